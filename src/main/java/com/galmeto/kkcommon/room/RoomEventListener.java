/*
 * Callbacks that the room passes to its fragments: playback and buffering state, socket-address
 * progress, back, forward, pause and resume actions, layout rules, errors and activity results.
 * RoomFragment implements it, and RoomFragmentDelegate forwards most of these calls to the current
 * fragment.
 */
package com.galmeto.kkcommon.room;

import android.content.Intent;
import android.widget.RelativeLayout;

public interface RoomEventListener {

    void onPlayState(int i, boolean b, long l);

    void onIntent(Intent intent);

    /**
     * Implementations may add rules to the given params; RoomFragment returns the same object, and
     * the delegate returns null when no fragment is current.
     */
    RelativeLayout.LayoutParams addLayoutRule(RelativeLayout.LayoutParams layoutParams);

    void onUrlGot(int secondary, String msg);

    int getPrimaryType();

    void onStopAction();

    void onBackAction();

    void onForwardAction();

    void onResumeAction();

    void onPauseAction();

    void onEventData(int what, Object arg);

    void onSocketUrlReady();

    void onSocketUrlStart();

    void onPlayPrepare();

    void onStreamLoadFailed();

    void onNetworkBlock();

    void onResumeDiff();

    void onProgress(int p);

    void onError(int e);

    boolean onToggle(boolean status);

    void onFlagChanged(boolean remote);

    void onRoomInfoInited();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    int getSecondaryType();
}
