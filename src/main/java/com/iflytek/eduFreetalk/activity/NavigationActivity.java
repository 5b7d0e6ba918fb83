/*
 * Hosts a web page inside the base web activity's container, choosing the URL from an explicit
 * extra, then a "url" query parameter on a VIEW intent, then the configured default. A full-screen
 * mask covers the web view after a load error other than a host lookup failure, and a back key
 * press shows the web view again before leaving. When a stored install flag is set, onCreate
 * registers a download-complete receiver that opens the package installer for the matching
 * download, and onDestroy releases it. A rightward horizontal swipe closes the screen when an
 * advertising preference is on, and page start and finish events drive analytics and a script
 * call.
 */
package com.iflytek.eduFreetalk.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iflytek.croods.cross.video.VideoWrapper;
import com.iflytek.eduFreetalk.DockConstants;
import com.iflytek.eduFreetalk.R;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.hybrid.IContentWrapper;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.mobilex.utils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

public class NavigationActivity extends BaseWebActivity {
	private final static String TAG = NavigationActivity.class.getSimpleName();
	/**
	 * Intent extra key written by launch and read first in onCreate when choosing the URL.
	 */
	private static final String EXTRA_URL = "extra_url";
	private TextView mTextView;
	private View mBackView;
	private View mShareView;
	private View mMaskView;
	private BroadcastReceiver mUpdateReceiver = null;

	/**
	 * Created on the first touch event, fed every event in dispatchTouchEvent and recycled on
	 * ACTION_UP, so each tracker spans one gesture.
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Close-on-swipe thresholds: horizontal travel must exceed XDISTANCE_MIN pixels, vertical
	 * travel must stay strictly within plus or minus YDISTANCE_MIN, and vertical speed in pixels
	 * per second must stay below YSPEED_MIN.
	 */
	private static final int XDISTANCE_MIN = 100;// X轴方向滑动距离阀值
	private static final int YDISTANCE_MIN = 100;// Y轴方向滑动距离阀值
	private static final int YSPEED_MIN = 1000;// Y轴上的移动速度
	/**
	 * Raw screen coordinates of the gesture's ACTION_DOWN and of its latest ACTION_MOVE.
	 */
	private float xMove;
	private float yMove;
	private float xDown;
	private float yDown;

	/**
	 * An empty or null url here falls through to the VIEW-intent and default-URL choices in
	 * onCreate.
	 */
	public static void launch(Activity context,String url){
		Intent intent = new Intent(context,NavigationActivity.class);
		intent.putExtra(EXTRA_URL,url);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);

		// Registers the update receiver only when the install flag is set; see initUpdateReceiver.
		initUpdateReceiver();

		// The mask is added over the web container at match-parent size and stays hidden until
		// onReceivedError shows it.
		mMaskView = this.getLayoutInflater().inflate(R.layout.layout_mask, null);
		ViewGroup.LayoutParams maskLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mViewContainer.addView(mMaskView, maskLayoutParams);
		mMaskView.setVisibility(View.GONE);

		mBackView = findViewById(R.id.head_back);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The button leaves this screen only when the web view has no history left to go
				// back through.
				if(!mAppView.backHistory()){
					// With flag 1 the button opens MainActivity instead of plain back navigation,
					// resetting the flag to 0 and storing tabBar as false before finishing.
					if(BootActivity.flag == 1){
						startActivity(new Intent(NavigationActivity.this,MainActivity.class));
						BootActivity.flag = 0;
						SharedPreferences prefs = NavigationActivity.this.getSharedPreferences("cross_prefers",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("tabBar",false);
						editor.commit();

						NavigationActivity.this.finish();

					}else{
						onBackPressed();
					}
				}
			}
		});
		mShareView = findViewById(R.id.head_share);
		mShareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap builds a new share sheet anchored to the bottom of the window.
				new PopupWindowActivity(NavigationActivity.this).showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		});

		// URL order: the EXTRA_URL extra, then for ACTION_VIEW intents the url query parameter of
		// the data URI, then mConfigUrl; for example, a VIEW intent with no extra whose data query
		// holds url=page.html loads ConfigParser.parseUrl("page.html").
		Intent intent = getIntent();
		String url = intent.getStringExtra(EXTRA_URL);
		if(TextUtils.isEmpty(url)){
			String action = intent.getAction();
			if(Intent.ACTION_VIEW.equals(action)){
				Uri uri = intent.getData();
				if(uri!=null){
					url = uri.getQueryParameter("url");
				}
			}
		}
		if(TextUtils.isEmpty(url)){
			loadUrl(mConfigUrl);
		}else{
			loadUrl(ConfigParser.parseUrl(url));
		}

		// Title order: BootActivity.titlevalue when BootActivity.flag is 1; otherwise the stored
		// isTitle string, where the default "0" means none is stored and the fixed title is shown.
		SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("cross_prefers",Context.MODE_PRIVATE);
		mTextView = findViewById(R.id.head_content);
		if (BootActivity.flag == 1 ){
			mTextView.setText(BootActivity.titlevalue);
		}else if (prefs.getString("isTitle","0").equals("0")){
			mTextView.setText("畅言教育");
		}else {
			mTextView.setText(prefs.getString("isTitle","0"));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only if initUpdateReceiver registered it; nulling it stops a second
		// unregister.
		if (mUpdateReceiver != null) {
			unregisterReceiver(mUpdateReceiver);
			mUpdateReceiver = null;
		}
	}

	@Override
	protected IContentWrapper buildContentWrapper() {
		return new VideoWrapper(this);
	}

	@Override
	protected ViewGroup buildWebContainer() {

		return findViewById(R.id.cross_container);
	}

	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		// Every error code except ERROR_HOST_LOOKUP swaps the web view for the mask, while a host
		// lookup failure leaves the web view showing; runOnUiThread keeps these view changes on
		// the UI thread.
		final boolean exit = (errorCode != WebViewClient.ERROR_HOST_LOOKUP);
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (exit) {
					mMaskView.setVisibility(View.VISIBLE);
					mAppView.getView().setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On back key down with the mask showing, the web view is shown at once and the mask is
		// hidden 200 ms later; the event still goes on to super, which reaches onKeyDown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mMaskView.getVisibility() == View.VISIBLE) {
				mAppView.getView().setVisibility(View.VISIBLE);
				mMaskView.postDelayed(new Runnable() {
					public void run() {
						mMaskView.setVisibility(View.GONE);
					}
				}, 200);
			}

		}
		return super.dispatchKeyEvent(event);
	}

	@SuppressWarnings("deprecation")
	private void initUpdateReceiver() {
		// This guard keeps repeated calls to at most one registered receiver.
		if (mUpdateReceiver == null) {
			if (PreferencesUtils.getBoolean(this, DockConstants.APK_INSTALL)) {
				// 更新完成，还原安装标志
				PreferencesUtils.putBoolean(this, DockConstants.APK_INSTALL, false);
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
				mUpdateReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(final Context context, final Intent intent) {
						if (intent != null) {
							String action = intent.getAction();
							if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
								// 当升级程序已经下载完成，即触发广播
								final long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
								// The stored id defaults to -2 and the extra to -1, so a value
								// missing on either side never matches and no install starts.
								final long downloadId = PreferencesUtils.getLong(context, "croods.upgrade.download.id", -2);
								if (id == downloadId) {
									installAPP(context, downloadId);
								}
							}
						}
					}
				};
				registerReceiver(mUpdateReceiver, intentFilter);
			}
		}
	}

	/**
	 * Opens the downloaded file through an ACTION_VIEW intent with the APK MIME type;
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
	 */
	private void installAPP(final Context context, long downloadId) {
		DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Intent install = new Intent(Intent.ACTION_VIEW);
		Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);
		install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}


	private boolean isSpecPhone() {
		String model = Build.MODEL.trim();
		UnicLog.i(TAG, "model=" + model);
		if ("Redmi Note 2".equals(model)) {
			return true;
		}
		return false;
	}
	/**
	 * The back key always finishes this activity and reports the event handled, without going back
	 * through web history; other keys go to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onPageFinished(String url) {
		super.onPageFinished(url);
		// The page's setWebViewFlag script is called both when a page starts and when it finishes.
		this.mAppView.loadUrl("javascript:setWebViewFlag()");
		// Manual page tracking: a page ending in /index.html starts the index.html record when it
		// finishes, and onPageStarted ends that record on the next load.
		if(url != null && url.endsWith("/index.html")) {
			MobclickAgent.onPageStart("index.html"); // 手动统计页面
		}
	}

	@Override
	protected void onPageStarted(String url) {
		super.onPageStarted(url);
		this.mAppView.loadUrl("javascript:setWebViewFlag()");
		// Ends the index.html record at every page start, whether or not one was started.
		MobclickAgent.onPageEnd("index.html");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every event is fed to the tracker before the switch, so getScrollVelocity includes the
		// current move.
		createVelocityTracker(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//获取第一次按下的坐标
				xDown = event.getRawX();
				yDown = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				//获取滑动时的坐标
				xMove = event.getRawX();
				yMove = event.getRawY();
				//滑动的距离
				int distanceX = (int) (xMove - xDown);
				int distanceY = (int) (yMove - yDown);

				//获取顺时速度
				int ySpeed = getScrollVelocity();

				// Example: down at (50, 400) and a move to (200, 430) at a vertical speed of 300
				// give distanceX 150 and distanceY 30, which pass all four checks and close the
				// screen if isAdvertising is true. Leftward swipes give a negative distanceX and
				// never pass. The event still reaches super afterwards.
				if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN && ySpeed < YSPEED_MIN) {
					SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("cross_prefers",Context.MODE_PRIVATE);
					if(prefs.getBoolean("isAdvertising",false)){
						finish();
					}

				}
				break;
			case MotionEvent.ACTION_UP:
				// Ends this gesture's tracker; the next event creates a new one.
				recycleVelocityTracker();
				break;
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * 创建VelocityTracker 计算滑动速度
	 * @param event
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取Y方向移动速度
	 * @return
	 */
	private int getScrollVelocity() {
		// Units of 1000 give pixels per second, and the absolute value makes upward and downward
		// motion compare alike against YSPEED_MIN.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}
}
