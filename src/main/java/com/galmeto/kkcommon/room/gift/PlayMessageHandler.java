/*
 * Runs on the looper of the thread that built the player and turns each play message into a new
 * download task: code 1 starts a ShapeGiftTask and code 2 a ZipGiftTask. Messages without a
 * PlayTask, or with other codes, are ignored. A fresh task is made each time because an AsyncTask
 * can run only once.
 */
package com.galmeto.kkcommon.room.gift;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.LogUtils2;

class PlayMessageHandler extends Handler {
    final CocosGiftPlayer owner;

    PlayMessageHandler(CocosGiftPlayer cocosGiftPlayer) {
        super();
        this.owner = cocosGiftPlayer;
    }

    @Override
    public void handleMessage(Message message) {
        LogUtils2.verbose(CocosGiftPlayer.TAG, "handleMessage:" + message);
        if (message.obj != null && message.obj instanceof GiftPlayer.PlayTask) {
            GiftPlayer.PlayTask playTask = (GiftPlayer.PlayTask) message.obj;
            switch (message.what) {
                case 1:
                    owner.new ShapeGiftTask().execute(playTask);
                    break;
                case 2:
                    owner.new ZipGiftTask().execute(playTask);
                    break;
            }
        }
    }
}
