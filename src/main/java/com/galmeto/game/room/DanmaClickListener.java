/*
 * Flips the panel's danmaku flag and swaps the button icon and label to match. It then passes the
 * new state to the panel's visibility listener, if one is set.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.view.View;

class DanmaClickListener implements View.OnClickListener {
	final DanmakuControlPanel owner;
	DanmaClickListener(DanmakuControlPanel owner) {
		this.owner = owner;
	}
	public void onClick(View v) {
		if (owner.danmaEnabled) {
			owner.danmaEnabled = false;
			owner.danmaIcon.setImageResource(R.drawable.kk_danma_close);
			owner.danmaText.setText(R.string.kk_danma_close);
		} else {
			owner.danmaEnabled = true;
			owner.danmaIcon.setImageResource(R.drawable.kk_danma_open);
			owner.danmaText.setText(R.string.kk_danma_open);
		}
		if (owner.visibilityListener != null) {
			owner.visibilityListener.onDanmaStateChanged(owner.danmaEnabled);
		}
	}
}
