/*
 * Click handler that forwards every click to the owning Contacts screen's openGroupCreate,
 * whichever view was clicked.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final Contacts contacts;
    ActionClickListener(Contacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        contacts.openGroupCreate();
    }
}
