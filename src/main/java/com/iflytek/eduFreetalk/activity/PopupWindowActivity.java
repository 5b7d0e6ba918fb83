/*
 * Shows a bottom share sheet with five platform buttons and a cancel button, dimming the host
 * activity's window from construction until dismissal. A tap on a platform button dismisses the
 * sheet, restores full window opacity, maps the button to a platform number from 1 to 5 and shares
 * a fixed set of parameters through the share library. Results go to a static listener that holds
 * the activity weakly, logs each outcome and shows a toast on success. The activity kept in
 * mContext is used both for dimming and for resolving content image paths.
 */
package com.iflytek.eduFreetalk.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.iflytek.croods.cross.share.SharePlatform;
import com.iflytek.eduFreetalk.R;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.utils.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PopupWindowActivity  extends PopupWindow {
    public static final String PLUGIN_NAME = "";
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    private View mView;
    private Activity mContext;
    /**
     * itemsOnClick is set by a field initializer, which runs right after super(context) returns,
     * so it is non-null when passed to initView.
     */
    public PopupWindowActivity(Activity context) {
        super(context);
        mContext=context;
        initView(context,itemsOnClick);
    }

    /**
     * Inflates the sheet, wires the buttons, sets size and touch behaviour, and dims the window
     * immediately, so the dim appears before showAtLocation is called.
     */
    private void initView(final Activity context, View.OnClickListener itemsOnClick)
    {

        /* Get the instance of the LayoutInflater */
        mView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_popupwindow, null);
        LinearLayout weiXFriend = mView.findViewById(R.id.weixinghaoyou);
        LinearLayout weiXMoments = mView.findViewById(R.id.pengyouquan);
        LinearLayout QQFriend = mView.findViewById(R.id.qqhaoyou);
        LinearLayout QQZone = mView.findViewById(R.id.qqkongjian);
        LinearLayout weibo = mView.findViewById(R.id.weibo);
        TextView cancelView = mView.findViewById(R.id.share_cancle);

        //取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
                //恢复背景
                backgroundAlpha(context,1);
            }
        });
        //设置按钮监听
        weiXFriend.setOnClickListener(itemsOnClick);
        weiXMoments.setOnClickListener(itemsOnClick);
        QQFriend.setOnClickListener(itemsOnClick);
        QQZone.setOnClickListener(itemsOnClick);
        weibo.setOnClickListener(itemsOnClick);
        //设置SelectPicPopupWindow的View
        this.setContentView(mView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);

        this.setTouchable(true);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //背景变暗
        backgroundAlpha(context,0.5f);
        //弹框关闭时恢复背景
        this.setOnDismissListener(new OnDismissListener() {

            public void onDismiss() {
                backgroundAlpha(context,1);
            }
        });
    }


    /**
     * 设置背景透明度
     * @param context
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context,float bgAlpha)
    {
        // Sets the window's alpha attribute, from 0.0 for fully transparent to 1.0 for opaque, and
        // adds FLAG_DIM_BEHIND; the same window is changed both when dimming and when restoring.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

    }

    //为弹出窗口实现监听类
    private View.OnClickListener  itemsOnClick = new View.OnClickListener(){

        public void onClick(View v) {
            //销毁弹出框
            dismiss();
            //恢复背景
            backgroundAlpha(mContext,1);

            // Platform numbers: qqhaoyou 1, qqkongjian 2, weibo 3, weixinghaoyou 4, pengyouquan 5;
            // any other ID shares nothing.
            switch (v.getId()) {
                case R.id.qqhaoyou:
                    share(1);
                    break;
                case R.id.qqkongjian:
                    share(2);
                    break;
                case R.id.weibo:
                    share(3);
                    break;
                case R.id.weixinghaoyou:
                    share(4);
                    break;
                case R.id.pengyouquan:
                    share(5);
                    break;
            }
        }
    };
    /**
     * 构建分享内容
     */
    private Platform.ShareParams buildShareParams() {

        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("我是分享标题");
        shareParams.setText("我是分享文本");
        // Share type 2 is passed through as is, along with the fixed title, text, link and site
        // fields.
        shareParams.setShareType(2);
        shareParams.setUrl("http://www.baidu.com");
        shareParams.setTitleUrl("http://www.hao123.com");// 标题的超链接
        shareParams.setSite("site是分享此内容的网站名称，仅在QQ空间使用");
        shareParams.setSiteUrl("http://sharesdk.cn");

        // The image source is chosen by scheme: http or https becomes an image URL, a content URI
        // is first resolved to a file path, and any other scheme is used as a local path only if
        // it names an existing regular file; a path with no scheme sets no image. The http path
        // here takes the first branch.
        String imagePath = "http://images.csdn.net/20130609/zhuanti.jpg";
        if (!TextUtils.isEmpty(imagePath)) {
            Uri uri = Uri.parse(imagePath);
            String scheme = uri.getScheme();
            if (scheme != null) {
                if (SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme)) {
                    shareParams.setImageUrl(imagePath);
                } else {
                    if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                        imagePath = BitmapUtils.getRealFilePath(mContext, uri);
                    }
                    File file = new File(imagePath);
                    if (file.isFile()) {
                        shareParams.setImagePath(imagePath);
                    }
                }
            }
        }

        return shareParams;
    }

    /** 分享到指定平台 */
    private void share(int platformType) {
        // When getPlatform returns null, nothing is shared and no message is shown.
        Platform platform = SharePlatform.getPlatform(platformType);
        if (platform != null) {
            // Each share gets a new listener, which holds the activity only weakly.
            platform.setPlatformActionListener(new MyPlatformActionListener(mContext));
            platform.share(buildShareParams());
        }
    }
    /** 分享回调监听器 */
    private static class MyPlatformActionListener implements PlatformActionListener {
        private WeakReference<Context> mContextReference = null;

        public MyPlatformActionListener(Context context) {
            mContextReference = new WeakReference<Context>(context);
        }

        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            UnicLog.i(PLUGIN_NAME, "Share to " + platform.getName() + " success.");

            // The toast shows only if the activity has not yet been collected.
            Context context = mContextReference.get();
            if (context != null) {
                Toast.makeText(context, "success" , Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Errors and cancels are only logged, and the user sees no message for them.
         */
        public void onError(Platform platform, int i, Throwable throwable) {
            UnicLog.w(PLUGIN_NAME, "Share to " + platform.getName() + " failed.", throwable);

        }

        public void onCancel(Platform platform, int i) {
            UnicLog.i(PLUGIN_NAME, "Share to " + platform.getName() + " cancel.");

        }

    }
}
