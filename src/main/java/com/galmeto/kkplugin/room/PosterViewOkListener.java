/*
 * Handles the start-live dialog's OK button. If prepareStart returns false and a poster listener
 * exists, the recent topic is removed, the theme is saved and the landscape choice is stored
 * before onStartLive runs. This order means the settings are saved before the live session starts.
 * Otherwise only pendingStartLive is set.
 */
package com.galmeto.kkplugin.room;

import android.content.DialogInterface;

import com.galmeto.kkplugin.AccountManager;

class PosterViewOkListener implements DialogInterface.OnClickListener {

	final RoomPosterView view;

	PosterViewOkListener(RoomPosterView pv){
		view = pv;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!view.prepareStart()) {
			if (view.posterClickListener != null) {
				view.removeRecentTopic();
				view.saveTheme();
				AccountManager.getInstance().setLiveLandscape(view.landscape);
				view.posterClickListener.onStartLive();
			}
		} else {
			view.pendingStartLive = true;
		}
	}
}
