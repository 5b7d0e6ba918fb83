/*
 * Holds the video controller in a locked mode that hides the play, close and expand controls,
 * disables timeline dragging and pins the end-time label to the right, while keeping the state it
 * came from. Entry goes through onStateCreate, and every exit path first calls unlockUI to undo
 * those view changes before handing control to the stored state or to a new Prepare. Progress
 * ticks still move the seek bar and start time. The mStateChange flag lets only the first of an
 * ESDeleted event or player state 6 or 7 stop playback.
 */
package com.iflytek.croods.video.machine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.croods.video.R;

import org.videolan.libvlc.MediaPlayer;

@SuppressWarnings("ResourceType")
public class Locked extends State {

	/**
	 * The end label's layout params are kept so unlockUI can clear the rule added in
	 * onStateCreate. unlockUI needs onStateCreate to have run first, or this is null.
	 */
	private RelativeLayout.LayoutParams mEndViewParams;
	private boolean mStateChange = false;

	private ImageView mLockView;
	private SeekBar mSeekView;
	private TextView mStartView;
	/**
	 * The state that was active when locking, passed in by Play or Pause as themselves. Unlocking
	 * returns to this same instance, not a new one.
	 */
	private IState mLastState;

	public Locked(StateMachine machine, IState state) {
		super(machine);
		mLastState = state;
	}

	@Override
	public void onStateCreate() {
		super.onStateCreate();

		mLockView = (ImageView) mStateMachine.findViewById(R.id.croods_vodka_locker);
		mLockView.setImageResource(R.drawable.ic_locked_circle);
		mLockView.setVisibility(View.VISIBLE);
		mStateMachine.findViewById(R.id.croods_vodka_loading).setVisibility(View.GONE);
		mStateMachine.findViewById(R.id.croods_vodka_ctrl).setVisibility(View.GONE);
		mStateMachine.findViewById(R.id.croods_vodka_close).setVisibility(View.GONE);
		mStateMachine.findViewById(R.id.croods_vodka_expand).setVisibility(View.GONE);

		// 禁止拖动
		mStateMachine.findViewById(R.id.croods_vodka_timeline).setEnabled(false);
		mSeekView = (SeekBar) mStateMachine.findViewById(R.id.croods_vodka_timeline);
		mStartView = (TextView) mStateMachine.findViewById(R.id.croods_vodka_start);

		// 获取需要修整的layout布局
		View endView = mStateMachine.findViewById(R.id.croods_vodka_end);
		// The cast holds only when the end label sits in a RelativeLayout. The same params object
		// is edited again in unlockUI.
		mEndViewParams = (RelativeLayout.LayoutParams) endView.getLayoutParams();
		// 为布局增加一个规则（居右）
		mEndViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// 重新设置调整后的布局
		endView.setLayoutParams(mEndViewParams);
	}

	@Override
	public void onProgressUpdate() {
		super.onProgressUpdate();

		int current = mStateMachine.vodkaVideo.getCurrentPosition();
		mSeekView.setProgress(current);
		mStartView.setText(StateMachine.getTimeDisplayString(current));
	}

	@Override
	public void onControllerToggle() {
		// The locker icon's visibility decides the toggle. When it is INVISIBLE, the bottom bar is
		// shown and the locker reappears only in full screen; otherwise onControllerHidden runs.
		int visibility = mStateMachine.findViewById(R.id.croods_vodka_locker).getVisibility();
		if (View.INVISIBLE == visibility) {
			mStateMachine.findViewById(R.id.croods_vodka_bottom).setVisibility(View.VISIBLE);
			if (mStateMachine.isFullScreen()) {
				mStateMachine.findViewById(R.id.croods_vodka_locker).setVisibility(View.VISIBLE);
			} else {
				mStateMachine.findViewById(R.id.croods_vodka_locker).setVisibility(View.GONE);
			}
		} else {
			onControllerHidden();
		}
	}

	@Override
	public void onStateDestroy() {
		super.onStateDestroy();

		mStateChange = false;
		mLockView = null;
		mSeekView = null;
		mStartView = null;
		mLastState = null;
	}

	@Override
	public void onLockClicked() {
		super.onLockClicked();

		// unlockUI runs before setState so the restored state finds the controls visible and the
		// timeline enabled again.
		unlockUI();

		mStateMachine.setState(mLastState);
	}

	@Override
	public void onMediaPlayerEvent(MediaPlayer.Event event) {
		super.onMediaPlayerEvent(event);
		switch (event.type) {
		// ESDeleted and player state 6 share one path: stop, unlock, then go to a fresh Prepare.
		// The first of them sets mStateChange, so a later one does nothing.
		case MediaPlayer.Event.ESDeleted:
			if (!mStateChange) {
				mStateChange = true;
				mStateMachine.vodkaVideo.stop();
				unlockUI();
				mStateMachine.setState(new Prepare(mStateMachine));
			}
			break;
		}
	}

	@Override
	public void onMediaPlayerStateChanged() {
		super.onMediaPlayerStateChanged();

		int nextState = mStateMachine.vodkaVideo.getPlayerState();
		switch (nextState) {
		case 6:
			if (!mStateChange) {
				mStateChange = true;
				mStateMachine.vodkaVideo.stop();
				unlockUI();
				mStateMachine.setState(new Prepare(mStateMachine));
			}
			break;
		// State 7 takes the same path and also shows the play_error toast.
		case 7:
			if (!mStateChange) {
				mStateChange = true;
				mStateMachine.vodkaVideo.stop();
				unlockUI();
				Toast.makeText(mStateMachine.vodkaVideo.getContext(), R.string.play_error, Toast.LENGTH_SHORT).show();
				mStateMachine.setState(new Prepare(mStateMachine));
			}
			break;
		}
	}

	private void unlockUI() {
		mLockView.setImageResource(R.drawable.ic_lock_circle);
		mStateMachine.findViewById(R.id.croods_vodka_close).setVisibility(View.VISIBLE);
		mStateMachine.findViewById(R.id.croods_vodka_ctrl).setVisibility(View.VISIBLE);
		mStateMachine.findViewById(R.id.croods_vodka_expand).setVisibility(View.VISIBLE);

		// 解锁时恢复拖动功能
		mStateMachine.findViewById(R.id.croods_vodka_timeline).setEnabled(true);
		// 获取需要修整的layout布局
		View endView = mStateMachine.findViewById(R.id.croods_vodka_end);
		// 还原规则
		mEndViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		// 重新设置调整后的布局
		endView.setLayoutParams(mEndViewParams);
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
		// A stored Play is restored through the two-argument setState and then clickPlay is
		// called, while a stored Pause is only restored. Each branch then calls onStateDestroy
		// directly to clear this state's fields.
		if (mLastState instanceof Play) {
			unlockUI();

			mStateMachine.setState(mLastState, false);
			mStateMachine.clickPlay();
			onStateDestroy();
		}
		if (mLastState instanceof  Pause) {
			unlockUI();

			mStateMachine.setState(mLastState, false);
			onStateDestroy();
		}
	}
}
