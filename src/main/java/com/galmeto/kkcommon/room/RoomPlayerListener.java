package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.play.PlayManager;
import com.galmeto.kkcommon.play.VideoPlayer;
import com.galmeto.kkcommon.util.LogUtils2;

class RoomPlayerListener implements VideoPlayer.PlayListener {
    final BaseKKRoom room;

    RoomPlayerListener(BaseKKRoom room) {
        this.room = room;
    }

    @Override
    public void onStopped() {
        LogUtils2.debug("roomlife", "BaseKKRoom onStreamLoadFailed()");
        PlayManager.getInstance().pausePlayback();
        room.roomDelegate.onStreamLoadFailed();
    }

    @Override
    public void onPrepared() {
        LogUtils2.debug("roomlife", "BaseKKRoom onPlayStart2()");
        room.roomDelegate.onStopAction();
        // Stores milliseconds since the last room entry, despite the field name.
        room.sessionId = System.currentTimeMillis() - room.lastEnterTime;
        room.reportRoomStat();
    }

    @Override
    public void onError() {
        LogUtils2.debug("roomlife", "BaseKKRoom onNetworkBlock()");
        room.roomDelegate.onNetworkBlock();
    }

    @Override
    public void onBuffering(int progress) {
        room.roomDelegate.onProgress(progress);
    }

    @Override
    public void onRetry() {
        LogUtils2.debug("roomlife", "BaseKKRoom onPlayPrepare1()");
        room.roomDelegate.onPlayPrepare();
    }

    @Override
    public void onReady() {
        LogUtils2.debug("roomlife", "BaseKKRoom onGetSocketUrlStart()");
        room.roomDelegate.onSocketUrlStart();
    }

    @Override
    public void onStateChanged(int state) {
        LogUtils2.debug("roomlife", "BaseKKRoom onGetSocketUrlFailed()");
        // As onUrlReady: the lookup answers on a worker thread, often before the fragments have
        // views (CodeCallback tells only those), so the failure waits for releaseCallback too.
        if (room.initialized && !room.isRoomLoading()) {
            room.pendingReleasable = () -> room.roomDelegate.onError(state);
            room.initialized = false;
        } else {
            room.roomDelegate.onError(state);
        }
    }

    @Override
    public void onUrlReady(String socketUrl) {
        LogUtils2.debug("roomlife", "BaseKKRoom onGetSocketUrl(), socket url = " + socketUrl
                + ", mNeedWaitSonCreated=" + room.initialized + ",isAllSonCreated=" + room.isRoomLoading());
        // While initialized and a fragment has no view yet, connecting is deferred to a pending
        // releasable (released by the fragments' onViewCreated) and the flag is cleared, so only
        // one deferral happens.
        if (room.initialized && !room.isRoomLoading()) {
            room.pendingReleasable = new SocketUrlWaitCallback(this, socketUrl);
            room.initialized = false;
        } else {
            // Otherwise connect now, in the same order as the deferred path.
            room.socketManager.connect(room.roomId,
                    room.roomSource, socketUrl);
            room.roomDelegate.onSocketUrlReady();
        }
    }

    @Override
    public void onRelease() {
        LogUtils2.debug("roomlife", "BaseKKRoom onResume2Diff()");
        room.roomDelegate.onResumeDiff();
    }

    @Override
    public void onMessage(int what, Object arg) {
        room.roomDelegate.onEventData(what, arg);
    }
}
