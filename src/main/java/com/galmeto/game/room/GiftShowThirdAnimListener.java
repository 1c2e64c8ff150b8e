/*
 * Ends the third of three gift-show slots: the slot is hidden, its playing flag is cleared and
 * message 1 asks the layout's handler to play the next queued gift or hide the layout.
 */
package com.galmeto.game.room;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.galmeto.kkcommon.util.LogUtils2;

class GiftShowThirdAnimListener implements Animation.AnimationListener {
	final GiftShowLayout layout;

	GiftShowThirdAnimListener(GiftShowLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LogUtils2.verbose(layout.logTag, "onAnimationEnd ");
		layout.item3.setVisibility(View.INVISIBLE);
		// Clearing the flag before sending lets the handler, which checks all three flags, count
		// this slot as free.
		layout.item3Playing = false;
		Message msg = layout.handler.obtainMessage(1);
		layout.handler.sendMessage(msg);
	}
}
