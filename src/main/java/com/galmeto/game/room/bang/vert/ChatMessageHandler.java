/*
 * Receiving side of the red packet lookup. MessageCallback posts a message with what == 1 carrying
 * a RedPacketInfo, and this handler passes it to the owning RedPacketShareDialog and then to its
 * callback if one is set.
 */
package com.galmeto.game.room.bang.vert;

import android.os.Handler;
import android.os.Message;

import com.galmeto.game.model.RedPacketInfo;

class ChatMessageHandler extends Handler{

	final RedPacketShareDialog owner;
	ChatMessageHandler(RedPacketShareDialog s){
		this.owner = s;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages with any other what code are ignored.
		if(msg.what == 1){
			RedPacketInfo redPacketInfo = (RedPacketInfo) msg.obj;
			owner.updateResult(redPacketInfo);
			if(owner.callback != null){
				owner.callback.onResultLoaded(redPacketInfo);
			}
		}
	}
}
