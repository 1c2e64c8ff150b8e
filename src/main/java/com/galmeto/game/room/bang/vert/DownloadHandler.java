/*
 * Handles DownloadManager's messages. An update message carries a list of RoomFollowGiftInfo; a
 * non-empty list is saved to GamePreferences and passed to startDownload. A done message calls the
 * listener's onComplete when one is set.
 */
package com.galmeto.game.room.bang.vert;

import android.os.Handler;
import android.os.Message;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.model.RoomFollowGiftInfo;

import java.util.List;

class DownloadHandler extends Handler{
    final DownloadManager manager ;
    DownloadHandler(DownloadManager manager){
        this.manager = manager ;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The codes come from the manager's fields, 1 for update and 2 for done.
        if(msg.what == manager.msgUpdate ){
            List<RoomFollowGiftInfo> list = (List<RoomFollowGiftInfo>) msg.obj;
            if(!list.isEmpty()){
                // Saved before downloading because UnzipThread later reads this saved list to know
                // what to unzip.
                GamePreferences.getInstance().saveFollowGiftAnimationInfo(list);
                manager.startDownload(list);
            }
        }
        if (msg.what == manager.msgDone && manager.listener != null){
            manager.listener.onComplete();
        }
    }
}
