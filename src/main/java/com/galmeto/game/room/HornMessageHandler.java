/*
 * Runs horn display on the given Looper. Message 1 shows the SimpleRecord carried in obj, message
 * 2 hides the horn, and other codes are ignored.
 */
package com.galmeto.game.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeto.kkcommon.struct.SimpleRecord;

class HornMessageHandler extends Handler {
	final BangRedPacketFlyWay owner;
	HornMessageHandler(BangRedPacketFlyWay owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				owner.showHorn((SimpleRecord) msg.obj);
				break;
			case 2:
				owner.hideHorn();
				break;
		}
	}
}
