/*
 * Click handler that reports a page event, opens MainActivity with the Fragment extra set to live,
 * and finishes StartUserLogin.
 */
package com.galmeto.meshow.account;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.main.MainActivity;

class StartUserLoginToMainListener implements View.OnClickListener {
    final StartUserLogin login;

    StartUserLoginToMainListener(StartUserLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        RemarkReporter.insertNormalPage(login, "29", "2910");
        Intent intent = new Intent(login, MainActivity.class);
        intent.putExtra("Fragment", "live");
        login.startActivity(intent);
        // Finishing after startActivity removes the login screen from the back stack.
        login.finish();
    }
}
