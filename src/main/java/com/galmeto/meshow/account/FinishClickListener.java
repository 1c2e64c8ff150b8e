/*
 * Click handler that closes the RegisterSuccess activity it was built with by calling finish on
 * it.
 */
package com.galmeto.meshow.account;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RegisterSuccess mSuccess;

    FinishClickListener(RegisterSuccess mSuccess) {
        this.mSuccess = mSuccess;
    }

    @Override
    public void onClick(View v) {
        mSuccess.finish();
    }
}
