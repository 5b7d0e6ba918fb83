/*
 * Base for every player state: most event hooks do nothing by default, so a subclass overrides
 * only the events it reacts to. It also holds the shared behaviour: stopping or a hardware
 * acceleration error stops the video and sends the machine back to a new Prepare state, and
 * activity destroy releases the video view. It shows and hides the controller (top bar, bottom
 * bar, locker) through the machine's panel lookup and its auto-hide timer.
 */
package com.iflytek.croods.video.machine;

import android.view.View;
import android.widget.Toast;

import com.iflytek.croods.video.R;

import org.videolan.libvlc.MediaPlayer;

public abstract class State implements IState {
    /**
     * Owning machine, reached by subclasses for the video view, panel views and state changes; it
     * is cleared when this state is destroyed.
     */
    protected StateMachine mStateMachine;

    public State(StateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    @Override
    public void onStateCreate() {

    }

    @Override
    public void onStateDestroy() {
        // setState calls this on the old state only after the new state's onStateCreate, so the
        // machine already points at its successor; a replaced state must not handle further
        // events, since every hook that touches mStateMachine would dereference null.
        mStateMachine = null;
    }

    @Override
    public void onLockClicked() {

    }

    @Override
    public void onPlayClicked() {

    }

    @Override
    public void onSeekDragged(int progress) {

    }

    @Override
    public void onCloseClicked() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestroy() {
        mStateMachine.vodkaVideo.release();
    }

    @Override
    public void setSavedTime(int saveTime) {
        mStateMachine.vodkaVideo.setSavedTime(saveTime);
    }

    @Override
    public void onMediaPlayerStateChanged() {

    }

    @Override
    public void onProgressUpdate() {

    }

    @Override
    public void onStop() {
        mStateMachine.vodkaVideo.stop();
        // setState destroys this state, so nothing after this call may use mStateMachine.
        mStateMachine.setState(new Prepare(mStateMachine));
    }

    @Override
    public void onHardwareAccelerationError() {
        mStateMachine.vodkaVideo.stop();
        // The toast uses the video view's context, so it needs no Activity reference.
        Toast.makeText(mStateMachine.vodkaVideo.getContext(), R.string.hardware_acceleration_error, Toast.LENGTH_SHORT).show();
        mStateMachine.setState(new Prepare(mStateMachine));
    }

    @Override
    public void onMediaPlayerEvent(MediaPlayer.Event event) {
    }

    @Override
    public void onControllerHidden() {
        // A top bar set to GONE stays GONE, so a layout that removes it never gets it back as
        // INVISIBLE space.
        if (mStateMachine.findViewById(R.id.croods_vodka_top).getVisibility() != View.GONE) {
            mStateMachine.findViewById(R.id.croods_vodka_top).setVisibility(View.INVISIBLE);
        }
        mStateMachine.findViewById(R.id.croods_vodka_bottom).setVisibility(View.INVISIBLE);
        mStateMachine.findViewById(R.id.croods_vodka_locker).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onControllerToggle() {
        // The locker's visibility is the shown/hidden flag: INVISIBLE means hidden, so the
        // controls are shown; VISIBLE or GONE (shown outside full screen) means shown, so they are
        // hidden.
        int visibility = mStateMachine.findViewById(R.id.croods_vodka_locker).getVisibility();
        if (View.INVISIBLE == visibility) {
            if (mStateMachine.findViewById(R.id.croods_vodka_top).getVisibility() != View.GONE) {
                mStateMachine.findViewById(R.id.croods_vodka_top).setVisibility(View.VISIBLE);
            }
            mStateMachine.findViewById(R.id.croods_vodka_bottom).setVisibility(View.VISIBLE);
            // The lock button is offered only in full screen; elsewhere GONE, which the check
            // above still reads as shown.
            if (mStateMachine.isFullScreen()) {
                mStateMachine.findViewById(R.id.croods_vodka_locker).setVisibility(View.VISIBLE);
            } else {
                mStateMachine.findViewById(R.id.croods_vodka_locker).setVisibility(View.GONE);
            }
            // Schedules the automatic hide five seconds after the controls appear.
            mStateMachine.addHiddenRunnable();
        } else {
            onControllerHidden();
        }
    }
}
