/*
 * Handler bound to a RoomVideoChatLayout owner; handleMessage reads the message's what code but
 * takes no action on it.
 */
package com.galmeto.kkplugin.room.mode;

import android.os.Handler;
import android.os.Message;

class VideoChatLayoutHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
	int what = msg.what;
    }

    VideoChatLayoutHandler(RoomVideoChatLayout roomVideoChatLayout) {
	this.owner = roomVideoChatLayout;
    }

    final RoomVideoChatLayout owner;
}
