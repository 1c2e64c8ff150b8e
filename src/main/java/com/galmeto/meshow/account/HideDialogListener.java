/*
 * Click listener that dismisses the limitDialog held by its PhoneRegisterVerify screen; the
 * clicked view is ignored.
 */
package com.galmeto.meshow.account;

import android.view.View;

class HideDialogListener implements View.OnClickListener {

	final PhoneRegisterVerify verify;
	
	HideDialogListener(PhoneRegisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
    public void onClick(View v) {
        verify.limitDialog.dismiss();
    }

}
