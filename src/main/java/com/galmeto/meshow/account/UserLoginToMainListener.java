/*
 * Leaves UserLogin for MainActivity with the Fragment extra set to live, reporting a page event
 * first.
 */
package com.galmeto.meshow.account;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.main.MainActivity;

class UserLoginToMainListener implements View.OnClickListener {
    final UserLogin login;

    UserLoginToMainListener(UserLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        RemarkReporter.insertNormalPage(login, "29", "2910");
        Intent intent = new Intent(login, MainActivity.class);
        intent.putExtra("Fragment", "live");
        login.startActivity(intent);
        // finish follows startActivity so the login screen does not remain beneath the main
        // screen.
        login.finish();
    }
}
