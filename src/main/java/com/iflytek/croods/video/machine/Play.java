/*
 * Drives the controller during playback. The constructor, not onStateCreate, sets the pause icon,
 * the timeline range and the start and end times, and creates a main-looper Handler. Progress
 * ticks move the bar and start label. PositionChanged events rearm a delayed runnable that shows
 * the loading spinner once positions stop arriving. Pressing the button pauses the player, and the
 * move to Pause waits for player state 4. ESDeleted and states 6 and 7 stop playback and go to
 * Prepare, and the lock button hands this instance to Locked.
 */
package com.iflytek.croods.video.machine;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.croods.video.R;

import org.videolan.libvlc.MediaPlayer;

public class Play extends State {

	private ImageView mPlayView = null;
	private SeekBar mTimeView = null;
	private TextView mStartView = null;

	/**
	 * This flag guards against a second stop and Prepare when event ESDeleted and states 6/7 both
	 * arrive.
	 */
	private boolean mStateChange = false;
	private boolean mShowLoading = false;
	private final static int LOADING_TIME_INTERVAL = 1000;

	private Handler mHandler;

	public Play(StateMachine machine) {
		super(machine);

		if (mStateMachine.isFullScreen()) {
			mStateMachine.findViewById(R.id.croods_vodka_locker).setVisibility(View.VISIBLE);
		} else {
			mStateMachine.findViewById(R.id.croods_vodka_locker).setVisibility(View.GONE);
		}
		mStateMachine.findViewById(R.id.croods_vodka_loading).setVisibility(View.GONE);
		mPlayView = (ImageView) mStateMachine.findViewById(R.id.croods_vodka_ctrl);
		mPlayView.setImageResource(R.drawable.ic_pause_circle);
		mPlayView.setEnabled(true);
		
		int length = mStateMachine.vodkaVideo.getDuration();
		int current = mStateMachine.vodkaVideo.getCurrentPosition();
		mTimeView = (SeekBar) mStateMachine.findViewById(R.id.croods_vodka_timeline);
		// With max set to the duration, progress and seek positions use the same scale as
		// getCurrentPosition and getDuration. A zero duration leaves the bar disabled.
		mTimeView.setEnabled(length > 0);
		mTimeView.setMax(length);
		mTimeView.setProgress(current);
		mStartView = (TextView) mStateMachine.findViewById(R.id.croods_vodka_start);
		TextView endView = (TextView) mStateMachine.findViewById(R.id.croods_vodka_end);
		mStartView.setText(StateMachine.getTimeDisplayString(current));
		endView.setText(StateMachine.getTimeDisplayString(length));

		// The Handler is bound to the main looper, so mLoadingRunnable changes the spinner on the
		// UI thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onStateCreate() {
		super.onStateCreate();
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
		// When the activity pauses, the pause button is pressed in code: the player pauses, and
		// Pause follows once state 4 arrives.
		onPlayClicked();
	}

	@Override
	public void onStateDestroy() {
		super.onStateDestroy();

		// Dropping every pending runnable keeps the spinner from appearing after this state is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		mTimeView = null;
		mStartView = null;
		mStateChange = false;
	}

	@Override
	public void onProgressUpdate() {
		super.onProgressUpdate();
		
		int current = mStateMachine.vodkaVideo.getCurrentPosition();
		mTimeView.setProgress(current);
		mStartView.setText(StateMachine.getTimeDisplayString(current));
	}

	@Override
	public void onLockClicked() {
		super.onLockClicked();

		// Play is kept without being destroyed, so its pending loading runnable is dropped here.
		mHandler.removeCallbacks(mLoadingRunnable);
		mStateMachine.setState(new Locked(mStateMachine, this), false);
	}

	@Override
	public void onPlayClicked() {
		super.onPlayClicked();
		
		mPlayView.setImageResource(R.drawable.ic_play_circle);
		// The button stays disabled until state 4 hands over to Pause.
		mPlayView.setEnabled(false);

		mStateMachine.vodkaVideo.pause();
	}

	@Override
	public void onMediaPlayerEvent(MediaPlayer.Event event) {
		super.onMediaPlayerEvent(event);

		switch (event.type) {
		case MediaPlayer.Event.PositionChanged:
			// hide the loading view and show it again if no further event arrives within the interval
			if (mStateMachine.findViewById(R.id.croods_vodka_loading).getVisibility() == View.VISIBLE) {
				mStateMachine.findViewById(R.id.croods_vodka_loading).setVisibility(View.GONE);
			}
			// Each PositionChanged event pushes the deadline back. The spinner appears only if none
			// arrives for 1000 ms.
			mHandler.removeCallbacks(mLoadingRunnable);
            // For example, events at 0 ms and 400 ms leave one runnable due at 1400 ms. If no
            // event follows, the spinner shows at that time.
            mHandler.postDelayed(mLoadingRunnable, LOADING_TIME_INTERVAL);
			break;
		case MediaPlayer.Event.ESDeleted:
			if (!mStateChange) {
				mStateChange = true;
				mStateMachine.vodkaVideo.stop();
				mStateMachine.setState(new Prepare(mStateMachine));
			}
			break;
		}
	}

	/**
	 * The runnable only shows the spinner; the next PositionChanged hides it again.
	 */
	private Runnable mLoadingRunnable = new Runnable() {
		@Override
		public void run() {
			mStateMachine.findViewById(R.id.croods_vodka_loading).setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void onMediaPlayerStateChanged() {
		super.onMediaPlayerStateChanged();

		int nextState = mStateMachine.vodkaVideo.getPlayerState();
		switch (nextState) {
		case 4:
			mStateMachine.setState(new Pause(mStateMachine));
			break;
		case 6:
			if (!mStateChange) {
				mStateChange = true;
				mStateMachine.vodkaVideo.stop();
				mStateMachine.setState(new Prepare(mStateMachine));
			}
			break;
		case 7:
			if (!mStateChange) {
				mStateChange = true;
				mStateMachine.vodkaVideo.stop();
				Toast.makeText(mStateMachine.vodkaVideo.getContext(), R.string.play_error, Toast.LENGTH_SHORT).show();
				mStateMachine.setState(new Prepare(mStateMachine));
			}
			break;
		}
	}

	@Override
	public void onSeekDragged(int position) {
		super.onSeekDragged(position);
		// Unlike in Pause, only the player seeks here; the bar and label catch up on the next
		// progress tick.
		mStateMachine.vodkaVideo.seekTo(position);
	}
}
