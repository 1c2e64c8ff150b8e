/*
 * Passes a view click to the owning UserCardDynamicAdapter's listener as onImageDynamicClick, if a
 * listener is set.
 */
package com.galmeto.meshow.main;

import android.view.View;

class OwnerClickForwarder implements View.OnClickListener {
    OwnerClickForwarder(UserCardDynamicAdapter owner) {
        this.owner = owner;
    }

    final UserCardDynamicAdapter owner;

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onImageDynamicClick();
        }
    }
}
