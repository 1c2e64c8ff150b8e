/*
 * Opens the topic picker popup from the poster view. The analytics event is sent on every click.
 * The popup is shown only when the context and the chartlet view both exist.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

import com.analytics.agent.EventAgent;

class PosterViewTopicClickListener implements View.OnClickListener {

	final RoomPosterView view;

	PosterViewTopicClickListener(RoomPosterView pv){
		view =pv;
	}
	@Override
	public void onClick(View v) {
		EventAgent.onEvent(view.context, "startstream_add_topic");
		if (view.context != null && view.chartletView != null) {
			((ChatRoom)view.context).getPopupPanel().setContent(view.chartletView);
			((ChatRoom) view.context).getPopupPanel().showAt(80);
		}
	}
}
