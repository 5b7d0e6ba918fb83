/*
 * Combines a video surface with an inflated control layer and passes button clicks, seek-bar
 * releases and lifecycle calls to a StateMachine built from both. Touches on the mask view become
 * gestures while a video plays. A steep vertical drag on the right changes music-stream volume,
 * and on the left it asks the listener for brightness. A horizontal drag previews a new position
 * and seeks on release. The expand button toggles between a screen-sized layout and a recorded
 * original size and tells the listener. Each ACTION_DOWN stores the gesture's start point, start
 * volume and start position, and later moves and the release read them.
 */
package com.iflytek.croods.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.croods.utils.ScreenUtils;
import com.iflytek.croods.video.R;
import com.iflytek.croods.video.machine.StateMachine;
import com.iflytek.mobilex.utils.FileUtils;

import java.text.DecimalFormat;

public class VodkaView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = VodkaView.class.getSimpleName();

    /**
     * Once a gesture commits to volume, brightness or seek, the do*Touch methods refuse the other
     * kinds until the next ACTION_DOWN resets this to TOUCH_NONE.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_VOLUME = 1;
    private static final int TOUCH_BRIGHTNESS = 2;
    private static final int TOUCH_SEEK = 3;

    private VideoView mVideoView;
    private StateMachine mStateMachine;
    /**
     * -1 in mTouchX/mTouchY means no previous point, so deltas are zero. mVol holds the volume as
     * a float so that fractional steps add up across moves.
     */
    private float mTouchY = -1f, mTouchX = -1f, mVol;
    private int mTouchAction = TOUCH_NONE;
    /**
     * Position read at ACTION_DOWN; every seek jump is added to this start point, not to the
     * previous move's target.
     */
    private int mTouchPosition = -1;

    /**
     * Shorter side of the view in pixels, used to scale vertical drags; 0 means it is measured
     * again at the next touch.
     */
    private int mSurfaceYDisplayRange;
    private TextView mNameView = null;
    private View mLockerView = null;

    /**
     * -1 means not yet recorded; resetScreen restores these when leaving full screen.
     */
    private int mOriginalWidth = -1;
    private int mOriginalHeight = -1;
    private boolean mFullScreen = false;
    private boolean mTopShown = false;

    private View mHeadView;

    private TextView mConfigView;
    private AudioManager mAudioManager;
    private int mAudioMax;
    private View mExpandView;
    private float mInitTouchY;

    private OnVodkaListener mOnVodkaListener = null;

    /**
     * onBrightnessChanged gets the drag as a fraction of the gesture range, positive for upward.
     * Its return value is shown multiplied by 100 as a percentage.
     */
    public interface OnVodkaListener {
        void onCloseButtonClick();

        float onBrightnessChanged(float direction);

        void onScreenButtonClick(boolean fullScreen);
    }

    public VodkaView(Context context) {
        super(context);
        init(context, null);
    }

    public VodkaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VodkaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VodkaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The video view is added before the control layout so the controls draw above it. headShow is
     * read before initView, because initView applies mTopShown. The StateMachine is built last,
     * once both views exist.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void init(Context context, AttributeSet attrs) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);

        mVideoView = new VideoView(context);
        addView(mVideoView, layoutParams);

        ViewGroup layoutView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_video_control, null);
        addView(layoutView);
        if (null != attrs) {
            mTopShown = attrs.getAttributeBooleanValue(null, "headShow", mTopShown);
        }
        initView(layoutView);
        mStateMachine = new StateMachine(mVideoView, layoutView);
    }

    public void setHeadShow(boolean show) {
        mTopShown = show;
        mHeadView.setVisibility(mTopShown ? VISIBLE : GONE);
    }

    /**
     * The locker is found through this view's own findViewById, which works only because the
     * control layout has already been added as a child.
     */
    private void initView(View layoutView) {
        mHeadView = layoutView.findViewById(R.id.croods_vodka_top);
        mHeadView.setVisibility(mTopShown ? VISIBLE : GONE);

        mConfigView = layoutView.findViewById(R.id.croods_vodka_cfg);
        mExpandView = layoutView.findViewById(R.id.croods_vodka_expand);
        mNameView = layoutView.findViewById(R.id.croods_vodka_name);
        mLockerView = findViewById(R.id.croods_vodka_locker);

        layoutView.findViewById(R.id.croods_vodka_close).setOnClickListener(this);
        layoutView.findViewById(R.id.croods_vodka_ctrl).setOnClickListener(this);
        mLockerView.setOnClickListener(this);
        mExpandView.setOnClickListener(this);

        SeekBar seekView = layoutView.findViewById(R.id.croods_vodka_timeline);
        seekView.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        layoutView.findViewById(R.id.croods_vodka_mask).setOnTouchListener(mMaskTouchListener);
    }

    public void setOnVodkaListener(OnVodkaListener onVodkaListener) {
        mOnVodkaListener = onVodkaListener;
    }

    /**
     * Captures the current laid-out size the first time full screen is toggled, unless
     * setVideoSize already supplied one.
     */
    private void recordOriginalSizeIfNeed() {
        if (-1 == mOriginalWidth) {
            mOriginalWidth = getWidth();
        }
        if (-1 == mOriginalHeight) {
            mOriginalHeight = getHeight();
        }
    }

    /**
     * Sets the size resetScreen returns to. A later call replaces a size recorded earlier.
     */
    public void setVideoSize(int width, int height) {
        mOriginalWidth = width;
        mOriginalHeight = height;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.croods_vodka_close == id) {
            mStateMachine.clickClose();
            if (null != mOnVodkaListener) {
                mOnVodkaListener.onCloseButtonClick();
            }
        } else if (R.id.croods_vodka_ctrl == id) {
            mStateMachine.clickPlay();
        } else if (R.id.croods_vodka_locker == id) {
            mStateMachine.clickLock();
        } else if (R.id.croods_vodka_expand == id) {
            // The size must be recorded before fullScreen() overwrites the layout params.
            recordOriginalSizeIfNeed();
            boolean fullScreen = !mFullScreen;
            mStateMachine.clickFullScreen(fullScreen);

            if (null != mOnVodkaListener) {
                mOnVodkaListener.onScreenButtonClick(fullScreen);
            }

            if (fullScreen) {
                fullScreen();
                mHeadView.setVisibility(VISIBLE);
            } else {
                // Unlock on the way out, because the locker button is hidden just below and a lock
                // left on would have no button to clear it.
                if (mStateMachine.isLocked()) {
                    mStateMachine.clickLock();
                }
                resetScreen();
                mLockerView.setVisibility(GONE);
                mHeadView.setVisibility(mTopShown ? VISIBLE : GONE);
            }
            this.mFullScreen = fullScreen;
            // The new size gives the gestures a new range at the next touch.
            mSurfaceYDisplayRange = 0;
        }
    }

    /**
     * Index 0 of the screen size is used as width and index 1 as height. The surface is resized
     * before the new params are applied to this view.
     */
    private void fullScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        int[] size = ScreenUtils.getScreenSize(getContext());
        params.width = size[0];
        params.height = size[1];

        mVideoView.changeSurfaceLayout(params.width, params.height);

        setLayoutParams(params);
        invalidate();
    }

    private void resetScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = mOriginalWidth;
        params.height = mOriginalHeight;
        setLayoutParams(params);

        mVideoView.changeSurfaceLayout(mOriginalWidth, mOriginalHeight);
        invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Goes through the expand button's click, so the listener callback and every state change of a
     * manual toggle happen too.
     */
    public void reverseScreen() {
        mExpandView.performClick();
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void start() {
        mStateMachine.clickPlay();
    }

    public void stop() {
        mStateMachine.onStop();
    }

    public void onDestroy() {
        mStateMachine.onDestroy();
        mOnVodkaListener = null;
    }

    public void setSavedTime(int savedTime) {
        mStateMachine.setSavedTime(savedTime);
    }

    public void onPause() {
        mStateMachine.onPause();
    }

    public void setVideoURI(Uri uri) {
        // The title defaults to the file name taken from the URI string.
        setVideoURI(uri, FileUtils.getFileName(uri.toString()));
    }

    public void setVideoURI(Uri uri, String titleName) {
        mStateMachine.create(uri);
        mNameView.setText(titleName);
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only when the thumb is released, passing the bar's progress value to the state
            // machine.
            mStateMachine.dragSeek(seekBar.getProgress());
        }
    };

    /**
     * When locked, each event only toggles the controller and returns false. When neither locked
     * nor playing, nothing happens and false is returned.
     */
    private OnTouchListener mMaskTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean isConsumed = false;
            if (mStateMachine.isLocked()) {
                isConsumed = false;
                mStateMachine.toggleController();
            } else if (mStateMachine.isPlaying()) {
                int screenWidthPixel = VodkaView.this.getWidth();
                int screenHeightPixel = VodkaView.this.getHeight();
                float screenWidthDipPixel = ScreenUtils.pxToDp(getContext(), screenWidthPixel);
                // Cached from the first touch during playback, and again after each switch of size.
                if (mSurfaceYDisplayRange == 0) {
                    mSurfaceYDisplayRange = Math.min(screenWidthPixel, screenHeightPixel);
                }
                // Deltas are measured from the last stored point and stay zero on the first event
                // after a release.
                float x_changed = 0f;
                float y_changed = 0f;
                if (mTouchX != -1f && mTouchY != -1f) {
                    x_changed = event.getRawX() - mTouchX;
                    y_changed = event.getRawY() - mTouchY;
                }
                // Steepness of the move. A pure vertical move gives Infinity and counts as
                // vertical. 0/0 gives NaN, which fails "> 2" and falls to the seek branch, where a
                // zero gesture returns at once.
                float coef = Math.abs(y_changed / x_changed);
                // Horizontal pixels divided by the view width in dp, times 2.54. With a 360 dp
                // width, a 200 px move gives 200/360*2.54 ≈ 1.41.
                float xgesturesize = ((x_changed / screenWidthDipPixel) * 2.54f);
                // Grows with vertical drift from the down point and never drops below 1. With no
                // drift it is 1, and with drift equal to the width in dp it is 3. Seek jumps are
                // divided by it, so drifting the finger gives finer seeking.
                float scrollFactor = Math.max(1, (0.5f + Math.abs(mInitTouchY - event.getRawY()) / screenWidthDipPixel) * 2);
                int[] viewXy = new int[2];
                mVideoView.getLocationOnScreen(viewXy);

                // Maps the touch into video pixels by scaling the offset from the surface's screen
                // origin. A touch 540 px into a 1080 px wide view of a 1920 px video gives x =
                // 960.
                int videoViewX = Math.round((event.getRawX() - viewXy[0]) * mVideoView.getVideoWidth() / mVideoView.getWidth());
                int videoViewY = Math.round((event.getRawY() - viewXy[1]) * mVideoView.getVideoHeight() / mVideoView.getHeight());

                // Mouse event codes passed to the video view: 0 = button down, 1 = button up, 2 = move
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mVideoView.sendMouseEvent(2, 0, videoViewX, videoViewY);

                        // Moves under 5% of the range return false without updating the stored
                        // point, so small moves add up until they cross it. With a range of 1080
                        // px that is 54 px.
                        if (mTouchAction != TOUCH_SEEK && coef > 2) {
                            if (Math.abs(y_changed / mSurfaceYDisplayRange) < 0.05) {
                                return false;
                            }
                            // The point moves only after a step is applied, so each vertical step
                            // measures from the last one.
                            mTouchX = event.getRawX();
                            mTouchY = event.getRawY();
                            // The right 3/7 of the width controls volume and the left 3/7 controls
                            // brightness, measured within the view (the mask fills it). On a 700px
                            // view that is x > 400 and x < 300, and the middle strip does neither.
                            if ((int) event.getX() > (screenWidthPixel * 4 / 7)) {
                                doVolumeTouch(y_changed);
                            }
                            if ((int) event.getX() < screenWidthPixel * 3 / 7) {
                                doBrightnessTouch(y_changed);
                            }
                        } else {
                            // mTouchX is not updated on this branch, so x_changed is the total
                            // distance since the down point and the jump is recomputed from
                            // mTouchPosition on each move.
                            doSeekTouch(Math.round(scrollFactor), xgesturesize, false);
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // Audio
                        mTouchX = event.getRawX();
                        mInitTouchY = mTouchY = event.getRawY();
                        mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        mTouchPosition = mVideoView.getCurrentPosition();
                        mTouchAction = TOUCH_NONE;
                        mVideoView.sendMouseEvent(0, 0, videoViewX, videoViewY);
                        // Consuming the down event makes the later moves and the release reach
                        // this listener.
                        isConsumed = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        mVideoView.sendMouseEvent(1, 0, videoViewX, videoViewY);
                        // A tap with no gesture toggles the controls. A seek is committed with
                        // seek=true and its label hidden, and volume or brightness only hide their
                        // label.
                        if (mTouchAction == TOUCH_NONE) {
                            mStateMachine.toggleController();
                        } else if (mTouchAction == TOUCH_SEEK) {
                            doSeekTouch(Math.round(scrollFactor), xgesturesize, true);
                            mConfigView.setVisibility(View.GONE);
                        } else {
                            mConfigView.setVisibility(View.GONE);
                        }
                        mTouchX = -1f;
                        mTouchY = -1f;
                        break;
                }
                // An event is consumed when it is a down or when a gesture has committed.
                isConsumed = isConsumed || mTouchAction != TOUCH_NONE;
            }
            return isConsumed;
        }
    };

    /**
     * Upward drags are positive. With a range of 1080, y_changed = -108 gives 0.1. The action
     * commits even without a listener; only the label needs one.
     */
    private void doBrightnessTouch(float y_changed) {
        if (mTouchAction == TOUCH_NONE || mTouchAction == TOUCH_BRIGHTNESS) {
            mTouchAction = TOUCH_BRIGHTNESS;
            float distance = -y_changed / mSurfaceYDisplayRange;
            mStateMachine.screenTouched();

            if (null != mOnVodkaListener) {
                float curr = mOnVodkaListener.onBrightnessChanged(distance);
                DecimalFormat df = new DecimalFormat("#.00");
                mConfigView.setVisibility(View.VISIBLE);
                mConfigView.setText(getResources().getString(R.string.bright_percent, df.format(curr * 100) + "%"));
            }
        }
    }

    /**
     * The drag is scaled to the stream's steps. With a range of 1080 and a maximum of 15,
     * y_changed = -108 adds 1.5. The sum is clamped to 0..max and truncated. The action commits to
     * volume only inside setAudioVolume, so only when delta is nonzero.
     */
    private void doVolumeTouch(float y_changed) {
        if (mTouchAction == TOUCH_NONE || mTouchAction == TOUCH_VOLUME) {
            float delta = -((y_changed / mSurfaceYDisplayRange) * mAudioMax);
            mVol += delta;
            int vol = (int) Math.min(Math.max(mVol, 0), mAudioMax);
            if (delta != 0f) {
                mStateMachine.screenTouched();
                setAudioVolume(vol);
            }
        }
    }

    private void setAudioVolume(int vol) {
        // The volume is first set silently and read back. Only if the stream did not take the
        // value is it set again with the system volume UI shown.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);

        int setVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (vol != setVol) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI);
        }
        mTouchAction = TOUCH_VOLUME;

        // Integer percentage: volume 7 of 15 shows 46%.
        int percent = vol * 100 / mAudioMax;
        mConfigView.setVisibility(View.VISIBLE);
        mConfigView.setText(getResources().getString(R.string.volume_percent, percent + "%"));
    }

    private void doSeekTouch(int coef, float gesturesize, boolean seek) {
        // Guards the division in the jump formula below.
        if (coef == 0) {
            coef = 1;
        }

        // Before committing, a move needs at least 1 gesture unit and a seekable video. After
        // commit the threshold is skipped, so a move back to zero gives a jump of 0.
        if (mTouchAction != TOUCH_SEEK && (Math.abs(gesturesize) < 1 || !mVideoView.canSeekForward())) {
            return;
        }

        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_SEEK) {
            return;
        }

        mTouchAction = TOUCH_SEEK;
        int time = mVideoView.getDuration();

        // Signed jump in the units of getDuration: (600000*(g/8)^4 + 3000)/coef. For g = 1.41 and
        // coef 1 that is about 579 + 3000 = 3579. For g = 8 it is 603000.
        int jump = (int) (Math.signum(gesturesize) * ((600000 * Math.pow((gesturesize / 8), 4)) + 3000) / coef);

        int toPosition = mTouchPosition + jump;

        // The target is clamped to 0..duration.
        if (jump > 0 && ((mTouchPosition + jump) > time)) {
            toPosition = time;
        } else if (jump < 0 && ((mTouchPosition + jump) < 0)) {
            toPosition = 0;
        }

        // Only a release commits the seek. The label is set visible again just below, and the
        // ACTION_UP branch hides it afterwards.
        if (seek && time > 0) {
            mConfigView.setVisibility(GONE);
            mStateMachine.dragSeek(toPosition);
        }
        if (time > 0) {
            mConfigView.setVisibility(View.VISIBLE);
            mConfigView.setText(getResources().getString(R.string.to_time, StateMachine.getTimeDisplayString(toPosition)));
        } else {
            mConfigView.setVisibility(View.VISIBLE);
            mConfigView.setText(getResources().getString(R.string.unseekable_stream));
        }
    }

    public int getCurrentPosition() {
        // These accessors read the video view directly and fall back to 0 or false when it is
        // null.
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    public int getLength() {
        return mVideoView == null ? 0 : mVideoView.getDuration();
    }

    public boolean isSeekable() {
        return mVideoView == null ? false : mVideoView.canSeekForward();
    }
}
