/*
 * Handles one countdown tick: it writes the remaining seconds into the label and, once they reach
 * zero, moves the controller to type 105 and stops the timer.
 */
package com.galmeto.game.room.vr;

import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.ResourceUtils;

class CountdownUpdateRunnable implements Runnable{
	final CountdownTask task;
	CountdownUpdateRunnable(CountdownTask countdownTask){
		task = countdownTask;
	}
	@Override
	public void run() {
		// A missing or hidden label stops the task, so the countdown ends as soon as its view goes
		// away.
		if (task.textView == null || task.textView.getVisibility() != View.VISIBLE) {
				task.cancel();
		} else {
			task.textView	.setText(String.format(ResourceUtils.getString2(R.string.kk_vr_charge_counter),task.seconds));
			if (task.seconds <= 0) {
				// The first zero tick records type 105 and clears the speak pair; if 105 was
				// already recorded, the gift list opens only when guide is enabled.
				if (task.owner.currentDialogType != 105) {
					task.owner.currentDialogType = 105;
					task.owner.dismissSpeakDialogs();
				} else if (task.owner.isGuideEnabled()) {
					task.owner.showDialog(105);
				}
				task.cancel();
			}
			task.seconds--;
		}
	}
}
