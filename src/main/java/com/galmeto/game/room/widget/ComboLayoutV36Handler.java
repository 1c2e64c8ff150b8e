/*
 * Runs two gift slots of a ComboLayoutV36. Messages 1 and 2 show a PlayGift in slot 0 or 1 and
 * schedule cancel 16 or 17 for 3000 ms later, and that cancel hands the slot to onSlotFinished.
 */
package com.galmeto.game.room.widget;

import android.os.Handler;
import android.os.Message;
import com.galmeto.game.room.mode.PlayGift;
import com.galmeto.kkcommon.util.LogUtils2;

class ComboLayoutV36Handler extends Handler {
	
	final ComboLayoutV36 layout;
	
	ComboLayoutV36Handler(ComboLayoutV36 blayout) {
		super();
		layout = blayout;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a PlayGift or null; any other type throws ClassCastException here.
		PlayGift playGift = (PlayGift) msg.obj; 
		// cancel messages (16, 17) carry no gift
		if (playGift == null && msg.what != 16 && msg.what != 17) {
			return;
		}
		switch (msg.what) {
		case 1:
			if (playGift != null) {
				// A null tag means the slot is empty, so only then does it slide in; setTag below
				// marks it taken for the next gift.
				if (layout.giftShows.get(0).getTag() == null) {
					layout.slideIn(layout.giftShows.get(0));
					playGift.position = 2;					
				}
				layout.giftShows.get(0).showGift(playGift);
				layout.giftShows.get(0).setData(playGift);
				layout.giftShows.get(0).setTag(playGift);
				layout.handler.sendEmptyMessageDelayed(16,
						1000 * 3);
			}
			break;
		case 2:
			if (playGift != null) {
				if (layout.giftShows.get(1).getTag() == null) {
					layout.slideIn(layout.giftShows.get(1));
					playGift.position = 2;					
				}
				layout.giftShows.get(1).showGift(playGift);
				layout.giftShows.get(1).setData(playGift);
				layout.giftShows.get(1).setTag(playGift);
				layout.handler.sendEmptyMessageDelayed(17,
						1000 * 3);
			}
			break;
		case 16:
			LogUtils2.debug("ComboLayoutNew", "cancel gift fir");
			layout.onSlotFinished(0);
			break;
		case 17:
			LogUtils2.debug("ComboLayoutNew", "cancel gift sec");
			layout.onSlotFinished(1);
			break;
		}

	}
}
