/*
 * Fans room events out to fragments. Each RoomEventListener method here wraps its arguments in a
 * new FragmentVisitor and hands it to visitFragments on the RoomFragmentManager singleton. Every
 * visitor then calls the same-named method on a visited fragment, but only once that fragment's
 * view has been created. The dispatcher keeps no state of its own; the visitor objects carry the
 * arguments. Visitor class names do not follow the event names, so check the mapping below before
 * changing one.
 */
package com.galmeto.kkcommon.room.dispatch;

import android.content.Intent;

import com.galmeto.kkcommon.room.RoomEventListener;
import com.galmeto.kkcommon.room.RoomFragmentManager;

/**
 * 房间事件回调转发器
 */
public abstract class RoomEventDispatcher implements RoomEventListener {

    @Override
    public void onStreamLoadFailed() {
        // onStreamLoadFailed is carried by EnterCallback; onNetworkBlock below uses LeaveCallback.
        RoomFragmentManager.getInstance().visitFragments(new EnterCallback(this));
    }

    @Override
    public void onNetworkBlock() {
        RoomFragmentManager.getInstance().visitFragments(new LeaveCallback(this));
    }

    @Override
    public void onProgress(final int modeId) {
        // onProgress uses ModeCallback; onPlayPrepare uses ReadyCallback and onStopAction uses
        // ResetCallback.
        RoomFragmentManager.getInstance().visitFragments(new ModeCallback( this,  modeId));
    }

    @Override
    public void onIntent(final Intent intent) {
        RoomFragmentManager.getInstance().visitFragments(new IntentCallback(this, intent));
    }

    @Override
    public void onPlayPrepare() {
        RoomFragmentManager.getInstance().visitFragments(new ReadyCallback(this));
    }

    @Override
    public void onStopAction() {
        RoomFragmentManager.getInstance().visitFragments(new ResetCallback(this));
    }

    @Override
    public void onSocketUrlStart() {
        // onSocketUrlStart is carried by ExitCallback; onSocketUrlReady below uses PauseCallback.
        RoomFragmentManager.getInstance().visitFragments(new ExitCallback(this));
    }

    @Override
    public void onPlayState(final int code, final boolean flag, final long delay) {
        // The code, flag and delay become ProgressCallback's turn, playing and progress.
        RoomFragmentManager.getInstance().visitFragments(new ProgressCallback(this, code, flag, delay));
    }

    @Override
    public void onError(int code) {
        RoomFragmentManager.getInstance().visitFragments(new CodeCallback(this, code));
    }

    @Override
    public void onSocketUrlReady() {
        RoomFragmentManager.getInstance().visitFragments(new PauseCallback(this));
    }

    @Override
    public void onRoomInfoInited() {
        // DestroyCallback also catches exceptions thrown by a fragment's onRoomInfoInited.
        RoomFragmentManager.getInstance().visitFragments(new DestroyCallback(this));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        RoomFragmentManager.getInstance().visitFragments(new ActivityResultCallback(this, requestCode, resultCode, data));
    }

    @Override
    public void onFlagChanged(final boolean movable) {
        // onFlagChanged uses VisibilityCallback and onResumeDiff below uses RefreshCallback.
        RoomFragmentManager.getInstance().visitFragments(new VisibilityCallback(this, movable));
    }

    @Override
    public void onResumeDiff() {
        RoomFragmentManager.getInstance().visitFragments(new RefreshCallback(this));
    }

    @Override
    public void onEventData(final int eventId, final Object data) {
        RoomFragmentManager.getInstance().visitFragments(new EventCallback(this, eventId, data));
    }
}
