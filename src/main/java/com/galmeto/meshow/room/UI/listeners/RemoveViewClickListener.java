/*
 * Click handler that removes the fragment's guide view from its root layout. A view that is not a
 * child of the root layout is left where it is.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class RemoveViewClickListener implements View.OnClickListener {
	final AbstractRoomFragment fragment;

	RemoveViewClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.rootLayout.removeView(fragment.guideView);
	}
}
