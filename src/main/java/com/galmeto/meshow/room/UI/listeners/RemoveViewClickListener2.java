/*
 * Click handler that removes the fragment's popupView from its rootLayout.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

class RemoveViewClickListener2 implements View.OnClickListener {
    final AbstractRoomFragment owner;

    RemoveViewClickListener2(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.rootLayout.removeView(owner.popupView);
    }
}
