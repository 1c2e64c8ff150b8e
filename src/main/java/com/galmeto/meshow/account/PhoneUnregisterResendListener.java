/*
 * Click listener that runs verifyCode on its PhoneUnregisterVerify activity each time the bound
 * view is clicked.
 */
package com.galmeto.meshow.account;

import android.view.View;

class PhoneUnregisterResendListener implements View.OnClickListener {

	final PhoneUnregisterVerify verify;
	
	PhoneUnregisterResendListener(PhoneUnregisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
    public void onClick(View v) {
        verify.verifyCode();
    }

}
