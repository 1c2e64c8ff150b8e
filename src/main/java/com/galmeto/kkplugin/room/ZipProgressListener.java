/*
 * Download listener that mirrors progress into the room's loading-percent view. On completion it
 * initializes the gift data before hiding that view.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.bang.vert.DownloadManager;
import com.galmeto.kkcommon.util.LogUtils2;

class ZipProgressListener implements DownloadManager.DownloadListener2 {

    final ChatRoom chatRoom;

    ZipProgressListener(ChatRoom room) {
        this.chatRoom = room;
    }

    @Override
    public void onProgress(int progress, int totalProgress) {
        LogUtils2.error("TEST", "progress : " + progress + "   totalProgress : " + totalProgress);
        // Both values reach the room unscaled, so a report of 30 of 120 leaves turning that into a
        // percentage to showLoadingPercent.
        chatRoom.showLoadingPercent(progress, totalProgress);
    }

    @Override
    public void onComplete() {
        LogUtils2.error("TEST", "onZipSuccess ");
        chatRoom.initGiftData();
        chatRoom.hideLoadingPercent();
    }
}
