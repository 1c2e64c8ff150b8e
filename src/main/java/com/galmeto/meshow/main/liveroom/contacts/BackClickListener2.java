/*
 * Click handler that forwards every click to the owning Contacts screen's onBack, whichever view
 * was clicked.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final Contacts contacts;
    BackClickListener2(Contacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        contacts.onBack();
    }
}
