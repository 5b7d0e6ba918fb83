/*
 * Drives the controller before playback starts and after it ends or fails. It shows the controls,
 * hides the lock, and disables the timeline, which shows the saved time. Pressing play shows the
 * spinner, disables the button and starts the player. The first PositionChanged then moves to a
 * new Play, while an EncounteredError event or player state 5, 6 or 7 resets the button and
 * spinner so the user can try again.
 */
package com.iflytek.croods.video.machine;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.croods.video.R;
import com.iflytek.logger.UnicLog;

import org.videolan.libvlc.MediaPlayer;

@SuppressWarnings("ResourceType")
public class Prepare extends State {

	private View mProgressView = null;
	private ImageView mPlayView = null;

	private boolean mStateChanging = false;

	public Prepare(StateMachine machine) {
		super(machine);
	}

	@Override
	public void onStateCreate() {
		super.onStateCreate();

		// A top bar that is GONE stays gone, while one that is INVISIBLE is shown again.
		if (mStateMachine.findViewById(R.id.croods_vodka_top).getVisibility() != View.GONE) {
			mStateMachine.findViewById(R.id.croods_vodka_top).setVisibility(View.VISIBLE);
		}
		mStateMachine.findViewById(R.id.croods_vodka_bottom).setVisibility(View.VISIBLE);
		mStateMachine.findViewById(R.id.croods_vodka_locker).setVisibility(View.GONE);
		mProgressView = mStateMachine.findViewById(R.id.croods_vodka_loading);
		mProgressView.setVisibility(View.GONE);
		mPlayView = (ImageView) mStateMachine.findViewById(R.id.croods_vodka_ctrl);
		mPlayView.setImageResource(R.drawable.ic_play_circle);
		mPlayView.setEnabled(true);

		SeekBar seekView = (SeekBar) mStateMachine.findViewById(R.id.croods_vodka_timeline);
		seekView.setEnabled(false);
		int saveTime = mStateMachine.vodkaVideo.getSavedTime();
		seekView.setProgress(saveTime);
		TextView startView = (TextView) mStateMachine.findViewById(R.id.croods_vodka_start);
		startView.setText(StateMachine.getTimeDisplayString(saveTime));

		// The flag is cleared on each create so a new playback attempt can move to Play again.
		mStateChanging = false;
    }

	@Override
	public void onStateDestroy() {
		super.onStateDestroy();

		mProgressView = null;
		mPlayView = null;
	}

	/**
	 * This override and the next are empty, so controller taps and hide requests change nothing in
	 * this state.
	 */
	@Override
	public void onControllerToggle() {
	}

	@Override
	public void onControllerHidden() {
	}

	@Override
	public void onPlayClicked() {
		super.onPlayClicked();

		// Loading is shown and the button disabled until PositionChanged or EncounteredError
		// answers the start.
		mProgressView.setVisibility(View.VISIBLE);
		mPlayView.setImageResource(R.drawable.ic_pause_circle);
		mPlayView.setEnabled(false);
		mStateMachine.vodkaVideo.start();
	}

	@Override
	public void onMediaPlayerEvent(MediaPlayer.Event event) {
		super.onMediaPlayerEvent(event);

		if (!mStateChanging) {
			if (event.type == MediaPlayer.Event.PositionChanged) {
				mStateMachine.setState(new Play(mStateMachine));
				// This makes later PositionChanged events ignored, so only one Play is created.
				mStateChanging = true;
			} else if (event.type == MediaPlayer.Event.EncounteredError) {
				// mStateChanging stays false, so after this reset another press can start playback
				// and still reach Play.
				mProgressView.setVisibility(View.GONE);
				mPlayView.setImageResource(R.drawable.ic_play_circle);
				mPlayView.setEnabled(true);
				Toast.makeText(mStateMachine.vodkaVideo.getContext(), R.string.play_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onMediaPlayerStateChanged() {
		super.onMediaPlayerStateChanged();

		int nextState = mStateMachine.vodkaVideo.getPlayerState();
		switch (nextState) {
		case 3:
			UnicLog.i(StateMachine.TAG, "Ready to going to playing");
			break;
		// State 6 has no break and runs on into case 5, so it also logs the stop message and
		// repeats the same reset.
		case 6:
			UnicLog.i(StateMachine.TAG, "Ready to going to end");
			mProgressView.setVisibility(View.GONE);
			mPlayView.setImageResource(R.drawable.ic_play_circle);
			mPlayView.setEnabled(true);
		case 5:
			UnicLog.i(StateMachine.TAG, "Ready to going to stop");
			mProgressView.setVisibility(View.GONE);
			mPlayView.setImageResource(R.drawable.ic_play_circle);
			mPlayView.setEnabled(true);
			break;
		// State 7 resets the views the same way and adds the play_error toast.
		case 7:
			mProgressView.setVisibility(View.GONE);
			mPlayView.setImageResource(R.drawable.ic_play_circle);
			mPlayView.setEnabled(true);
			Toast.makeText(mStateMachine.vodkaVideo.getContext(), R.string.play_error, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
