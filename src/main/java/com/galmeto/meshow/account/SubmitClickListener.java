/*
 * Click listener that calls requestCode on its PhoneRegisterVerify activity whenever the view is
 * clicked.
 */
package com.galmeto.meshow.account;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	final PhoneRegisterVerify verify;
	
	SubmitClickListener(PhoneRegisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
    public void onClick(View v) {
		verify.requestCode();
    }

}
