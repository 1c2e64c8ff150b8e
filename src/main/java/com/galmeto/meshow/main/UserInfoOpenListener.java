/*
 * Opens UserInfoActivity for the card's user and then reports the click. One bundle carries the
 * numeric id under userid and the whole profile object under UserProfile.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Open user detail page
 */
class UserInfoOpenListener implements View.OnClickListener {
    final NameUserCard card;

    UserInfoOpenListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(card, UserInfoActivity.class);
        Bundle userData = new Bundle();
        userData.putLong("userid", card.userId);
        // Put as a Serializable, so the profile type must be serializable; the profile is sent
        // even when userInfo is null.
        userData.putSerializable("UserProfile", card.userInfo);
        intent.putExtras(userData);
        card.startActivity(intent);
        RemarkReporter.insertNormalPage(card, "130",
                "11509");
    }
}
