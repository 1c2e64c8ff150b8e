/*
 * Click handler that closes the ServiceAgreementActivity it was built with by calling finish on
 * it, whatever view was tapped.
 */
package com.galmeto.meshow.account;

import android.view.View;

class AgreementCloseClickListener implements View.OnClickListener {
    final ServiceAgreementActivity mActivity;

    AgreementCloseClickListener(ServiceAgreementActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
