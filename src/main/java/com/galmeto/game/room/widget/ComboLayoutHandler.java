/*
 * Drives three combo gift slots of a ComboLayout through Handler messages. Each slot has a show
 * message (1, 16, 17) that either slides a new gift in or updates the running combo count, and a
 * cancel message (257, 273, 4096) that animates the slot out and frees it. Message 256 starts the
 * oldest queued gift. A show can schedule its own slot's cancel 3 s later, and every cancel sends
 * 256, so freeing a slot pulls in the next waiting gift. The shared state (giftShows, playCounts,
 * waitingTasks, handler) lives on the layout.
 */
package com.galmeto.game.room.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import com.galmeto.kkcommon.util.LogUtils2;

class ComboLayoutHandler extends Handler {

	final ComboLayout layout;
	
	ComboLayoutHandler(ComboLayout blayout) {
		layout = blayout;
	}
	
	@Override
	public void handleMessage(Message msg) {
		AnimatorSet set;
		switch (msg.what) {
		case 1: // MSG_FIR_GIFT
			// Only whether obj is null is tested; its value is never read here.
			if (msg.obj != null) { // 第一次进
				LogUtils2.info("ComboLayout", "MSG_FIR_GIFT");
				set = new AnimatorSet();
				// The view slides in from one full width to the left while Y and alpha are held at
				// 0 and 1; e.g. a 300 px wide view goes from translationX -300 to 0 over 250 ms.
				set.playTogether(
						ObjectAnimator.ofFloat(layout.giftShows.get(0), "translationX",
								-layout.giftShows.get(0).getWidth(), 0),
						ObjectAnimator.ofFloat(layout.giftShows.get(0), "translationY", 0, 0),
						ObjectAnimator.ofFloat(layout.giftShows.get(0), "alpha", 1, 1));
				set.setDuration(250).start();
			} else { // 重复进入
				layout.giftShows.get(0).postComboCount(layout.playCounts.get(0));
			}
			if (!layout.isSlotPlaying(0)) { // 如果不是重复播放的Gift，则3s后超时无连击取消本Gift
				// 257 is this slot's own cancel code, delivered 1000 * 3 = 3000 ms later.
				layout.handler.sendEmptyMessageDelayed(
						257, 1000 * 3);
			}
			break;
		case 16: // MSG_SEC_GIFT
			if (msg.obj != null) { // 第一次进
				LogUtils2.info("ComboLayout", "MSG_SEC_GIFT");
				set = new AnimatorSet();
				set.playTogether(
						ObjectAnimator.ofFloat(layout.giftShows.get(1), "translationX",
								-layout.giftShows.get(1).getWidth(), 0),
						ObjectAnimator.ofFloat(layout.giftShows.get(1), "translationY", 0, 0),
						ObjectAnimator.ofFloat(layout.giftShows.get(1), "alpha", 1, 1));
				set.setDuration(250).start();
			} else {
				layout.giftShows.get(1).postComboCount(layout.playCounts.get(1));
			}
			if (!layout.isSlotPlaying(1)) { // 如果不是重复播放的Gift，则3s后超时无连击取消本Gift
				layout.handler.sendEmptyMessageDelayed(
						273, 1000 * 3);
			}
			break;
		case 17: // MSG_TIR_GIFT
			if (msg.obj != null) { // 第一次进
				LogUtils2.info("ComboLayout", "MSG_TIR_GIFT");
				set = new AnimatorSet();
				set.playTogether(
						ObjectAnimator.ofFloat(layout.giftShows.get(2), "translationX",
								-layout.giftShows.get(2).getWidth(), 0),
						ObjectAnimator.ofFloat(layout.giftShows.get(2), "translationY", 0, 0),
						ObjectAnimator.ofFloat(layout.giftShows.get(2), "alpha", 1, 1));
				set.setDuration(250).start();
			} else {
				layout.giftShows.get(2).postComboCount(layout.playCounts.get(2));
			}
			if (!layout.isSlotPlaying(2)) { // 如果不是重复播放的Gift，则3s后超时无连击取消本Gift
				layout.handler.sendEmptyMessageDelayed(
						4096, 1000 * 3);
			}
			break;
		case 257: // MSG_FIR_CANCEL
			LogUtils2.info("ComboLayout", "MSG_FIR_CANCEL");
			// The slot is marked free before 256 is sent, so playTask can reuse it for the next
			// pending gift.
			layout.animateOut(layout.giftShows.get(0)); {
				layout.giftShows.get(0).setIsPlaying(false);
				layout.handler.sendEmptyMessage(256);
			} break;
		case 273: // MSG_SEC_CANCEL
			LogUtils2.info("ComboLayout", "MSG_SEC_CANCEL");
			layout.animateOut(layout.giftShows.get(1)); {
				layout.giftShows.get(1).setIsPlaying(false);
				layout.handler.sendEmptyMessage(256);
			} break;
		case 4096: // MSG_TIR_CANCEL
			LogUtils2.info("ComboLayout", "MSG_TIR_CANCEL");
			layout.animateOut(layout.giftShows.get(2)); {
				layout.giftShows.get(2).setIsPlaying(false);
				layout.handler.sendEmptyMessage(256);
			} break;
		case 256: // play the next pending gift
			if (layout.waitingTasks.size() > 0) {
				// remove(0) takes the oldest pending gift, so queued gifts start in arrival order,
				// at most one per 256 message.
				final ComboLayout.ComboGiftData giftTmp = layout.waitingTasks.remove(0);
				layout.playTask(giftTmp);
			}
			else LogUtils2.verbose("ComboLayout", "no more task to play");
			break;
		}
	}
}
