/*
 * On click, the keyboard for the theme editor is hidden when both the context and the editor
 * exist. startLive is then called in every case.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

import com.galmeto.kkplugin.util.PluginUtil;

class PosterViewSendClickListener implements View.OnClickListener {

	final RoomPosterView view;

	PosterViewSendClickListener(RoomPosterView pv){
		view = pv;
	}
	@Override
	public void onClick(View v) {
		if (view.context != null && view.themeEdit != null) {
			PluginUtil.hideKeyboard(view.context, view.themeEdit);
		}
		view.startLive();
	}

}
