/*
 * Passes the text of the tapped quick-chat item, looked up by position in chatTexts, to the quick
 * chat view's listener when one is set.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.widget.AdapterView;

class QuickChatItemClickListener implements AdapterView.OnItemClickListener{

	final RoomQuickChatView view;

	QuickChatItemClickListener(RoomQuickChatView v){
		view = v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The view parameter hides the field of the same name, so this.view is needed to reach the
		// quick chat view.
		if (this.view.clickListener != null) {
			this.view.clickListener.onQuickChatSelected(this.view.chatTexts.get(position));
		}
	}
}
