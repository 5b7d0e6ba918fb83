/*
 * Stand-in for the social share service's Platform (see README). It sends nothing: share() hands
 * its listener onComplete with the fields that it was given.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    /** The action that onComplete reports for share() */
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private final HashMap<String, Object> mFields = new HashMap<String, Object>();

        public void setTitle(String title) {
            mFields.put("title", title);
        }

        public void setText(String text) {
            mFields.put("text", text);
        }

        public void setShareType(int shareType) {
            mFields.put("shareType", shareType);
        }

        public void setUrl(String url) {
            mFields.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            mFields.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            mFields.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            mFields.put("siteUrl", siteUrl);
        }

        public void setImageUrl(String imageUrl) {
            mFields.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            mFields.put("imagePath", imagePath);
        }
    }

    private final String mName;
    private PlatformActionListener mListener;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the real platform, which reaches its service, this stub calls onComplete at once on
     * the caller's thread with a copy of the fields, and does nothing when no listener is set.
     */
    public void share(ShareParams params) {
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.mFields));
        }
    }
}
