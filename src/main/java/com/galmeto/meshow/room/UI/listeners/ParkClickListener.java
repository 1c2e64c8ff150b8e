/*
 * Handles a click on the park entry by branching on the fragment's login check, either showing the
 * login popup or sending a request for the user's cars.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

/**
 * The room info's park: a guest logs in; a user's own cars are asked (10005013), and the room
 * info takes the answer (no car: NoCarCallback).
 */
class ParkClickListener implements View.OnClickListener {
    final AbstractRoomFragment fragment;

    ParkClickListener(AbstractRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When isLoggedIn returns true, open popups are dismissed before the login popup is shown;
        // otherwise the invite popup is told first, then a request built from the current user id
        // and -1 goes out through the sns panel.
        if (fragment.isLoggedIn()) {
            fragment.popManager.dismiss();
            fragment.showLoginPop();
        } else {
            fragment.invitePop.onParkAsked();
            fragment.snsPanel.send(HttpManager.getInstance().createCancelRequest(AppSettings.getInstance().getUserId(), -1));
        }
    }
}
