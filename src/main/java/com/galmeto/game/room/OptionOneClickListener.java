/*
 * Selects decode type 1 only when the top bar is not animating, a switch listener exists and type
 * 1 is not current. Only if the listener accepts does the code store it, close the panel, hide the
 * bar and color the soft label orange and the hard label white.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.view.View;

class OptionOneClickListener implements android.view.View.OnClickListener {
	final TopBarManager owner;

	OptionOneClickListener(TopBarManager owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if ((owner.rootView.getAnimation() == null || owner.rootView.getAnimation().hasEnded()) && owner.switchListener != null && owner.decodeType != 1) {
			if (owner.switchListener.onDecodeSelected(1)) {
				owner.decodeType = 1;
				owner.levelPanel.setVisibility(View.GONE);
				owner.hide();
				owner.softLevelView.setTextColor(owner.host.getActivity().getResources().getColor(R.color.kk_game_orange));
				owner.hardLevelView.setTextColor(owner.host.getActivity().getResources().getColor(R.color.kk_text_white));
			}
		}
	}
}
