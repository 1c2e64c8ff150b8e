/*
 * Request listener whose onMessage, onFinish and onStateChanged methods are all empty, so a
 * request given this listener reports nothing back to the room.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.kkcommon.net.request.RequestTask;

class NoOpCallback implements RequestTask.Listener {
    final /* synthetic */ AbstractRoomFragment activity;

    NoOpCallback(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStateChanged(int state) {
    }
}
