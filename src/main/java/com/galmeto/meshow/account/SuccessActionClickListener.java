/*
 * Click handler that calls selectFemale on the RegisterSuccess screen it was built with, whatever
 * view was tapped.
 */
package com.galmeto.meshow.account;

import android.view.View;

class SuccessActionClickListener implements View.OnClickListener {
    final RegisterSuccess mSuccess;

    SuccessActionClickListener(RegisterSuccess mSuccess) {
        this.mSuccess = mSuccess;
    }

    @Override
    public void onClick(View v) {
        mSuccess.selectFemale();
    }
}
