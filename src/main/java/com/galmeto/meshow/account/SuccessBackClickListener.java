/*
 * Click handler that calls selectMale on the RegisterSuccess screen it was built with, whatever
 * view was clicked.
 */
package com.galmeto.meshow.account;

import android.view.View;

class SuccessBackClickListener implements View.OnClickListener {
    final RegisterSuccess mSuccess;

    SuccessBackClickListener(RegisterSuccess mSuccess) {
        this.mSuccess = mSuccess;
    }

    @Override
    public void onClick(View v) {
        mSuccess.selectMale();
    }
}
