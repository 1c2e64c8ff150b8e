/*
 * Click handler whose only action is calling submitLogin on the StartKKLogin screen.
 */
package com.galmeto.meshow.account;

import android.view.View;

class KkLoginClickListener implements View.OnClickListener {
    final StartKKLogin login;

    KkLoginClickListener(StartKKLogin login) {this.login = login;}

    @Override
    public void onClick(View v) {
        login.submitLogin();
    }
}
