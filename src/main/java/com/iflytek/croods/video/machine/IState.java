package com.iflytek.croods.video.machine;

import org.videolan.libvlc.MediaPlayer;

/**
 * A state of the player: StateMachine hands each control, activity and player event to the
 * current one.
 */
public interface IState {

    void onStateCreate();

    void onStateDestroy();

    void onLockClicked();

    void onPlayClicked();

    void onSeekDragged(int progress);

    void onCloseClicked();

    void onActivityPause();

    void onActivityDestroy();

    void setSavedTime(int saveTime);

    void onMediaPlayerStateChanged();

    void onProgressUpdate();

    void onStop();

    void onHardwareAccelerationError();

    void onMediaPlayerEvent(MediaPlayer.Event event);

    void onControllerHidden();

    void onControllerToggle();
}
