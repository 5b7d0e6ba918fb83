/*
 * Drives the controller while playback is paused: it shows the play icon, sets the timeline and
 * start time from the current position, and lets the user seek, resume or lock. Resuming only asks
 * the player to resume, and the switch to Play waits until the player reports state 3. States 6
 * and 7 stop playback and return to Prepare, and 7 also shows play_error.
 */
package com.iflytek.croods.video.machine;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.croods.video.R;

public class Pause extends State {

	private ImageView mPlayView = null;
	private SeekBar mTimeView = null;
	private TextView mStartView = null;

	public Pause(StateMachine machine) {
		super(machine);
	}

	@Override
	public void onStateCreate() {
		super.onStateCreate();
		
		if (mStateMachine.isFullScreen()) {
			mStateMachine.findViewById(R.id.croods_vodka_locker).setVisibility(View.VISIBLE);
		} else {
			mStateMachine.findViewById(R.id.croods_vodka_locker).setVisibility(View.GONE);
		}
		mStateMachine.findViewById(R.id.croods_vodka_loading).setVisibility(View.GONE);
		mPlayView = (ImageView) mStateMachine.findViewById(R.id.croods_vodka_ctrl);
		mPlayView.setImageResource(R.drawable.ic_play_circle);
		mPlayView.setEnabled(true);
		
		int length = mStateMachine.vodkaVideo.getDuration();
		int current = mStateMachine.vodkaVideo.getCurrentPosition();
		mTimeView = (SeekBar) mStateMachine.findViewById(R.id.croods_vodka_timeline);
		mTimeView.setProgress(current);
		// Dragging is allowed only for a positive duration. For example, a duration of 0 keeps the
		// bar disabled.
		mTimeView.setEnabled(length > 0);
		mStartView = (TextView) mStateMachine.findViewById(R.id.croods_vodka_start);
		mStartView.setText(StateMachine.getTimeDisplayString(current));
	}

	@Override
	public void onPlayClicked() {
		super.onPlayClicked();
		
		mPlayView.setImageResource(R.drawable.ic_pause_circle);
		// The button stays disabled until the player reports state 3 and a new Play takes over.
		mPlayView.setEnabled(false);

		mStateMachine.vodkaVideo.resume();
	}

	@Override
	public void onLockClicked() {
		super.onLockClicked();

		// Passing this lets Locked return to this same paused instance.
		mStateMachine.setState(new Locked(mStateMachine, this), false);
	}

	@Override
	public void onStateDestroy() {
		super.onStateDestroy();

		mTimeView = null;
		mPlayView = null;
	}

	@Override
	public void onSeekDragged(int position) {
		super.onSeekDragged(position);
		
		// The bar and label move at once to the dragged position, and then the player seeks.
		mTimeView.setProgress(position);
		mStartView.setText(StateMachine.getTimeDisplayString(position));
		mStateMachine.vodkaVideo.seekTo(position);
	}

	@Override
	public void onMediaPlayerStateChanged() {
		super.onMediaPlayerStateChanged();

		int nextState = mStateMachine.vodkaVideo.getPlayerState();
		switch (nextState) {
		case 3:
			mStateMachine.setState(new Play(mStateMachine));
			break;
		case 6:
			mStateMachine.vodkaVideo.stop();
			mStateMachine.setState(new Prepare(mStateMachine));
			break;
		case 7:
			mStateMachine.vodkaVideo.stop();
			Toast.makeText(mStateMachine.vodkaVideo.getContext(), R.string.play_error, Toast.LENGTH_SHORT).show();
			mStateMachine.setState(new Prepare(mStateMachine));
			break;
		}
	}
}
