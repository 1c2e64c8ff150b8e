/*
 * Selects video level 7 only when the top bar is not animating, a switch listener exists and 7 is
 * not already chosen. Only if the listener accepts does the code store 7, close the panel, hide
 * the bar and color the 7 label orange and the 10 label white.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.view.View;

class ModeSevenClickListener implements android.view.View.OnClickListener {
	final TopBarManager owner;

	ModeSevenClickListener(TopBarManager owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if ((owner.rootView.getAnimation() == null || owner.rootView.getAnimation().hasEnded()) && owner.switchListener != null && owner.videoLevel != 7) {
			if (owner.switchListener.onLevelSelected(7)) {
				owner.videoLevel = 7;
				owner.levelPanel.setVisibility(View.GONE);
				owner.hide();
				owner.commonLevelView.setTextColor(owner.host.getActivity().getResources().getColor(R.color.kk_game_orange));
				owner.hdLevelView.setTextColor(owner.host.getActivity().getResources().getColor(R.color.kk_text_white));
			}
		}
	}
}
