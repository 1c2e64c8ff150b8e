/*
 * Listener for message code 2: a tap makes the handler's RankActivity load its current tab again.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

class RetryClickListener implements View.OnClickListener  {
	final RankMessageHandler handler;

	RetryClickListener(RankMessageHandler handler){
		this.handler = handler;
	}
	@Override
	public void onClick(View v) {
		handler.activity.loadCurrentTab();
	}
}
