/*
 * Listener for message code 3: a tap asks the handler's RankActivity to load the current tab
 * again.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final RankMessageHandler handler;

	ReloadClickListener(RankMessageHandler handler){
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.loadCurrentTab();
	}
}
