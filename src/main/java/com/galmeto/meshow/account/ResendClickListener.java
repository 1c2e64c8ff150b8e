/*
 * Click listener that calls verifyCode on the PhoneRegisterVerify activity it holds, once per
 * click.
 */
package com.galmeto.meshow.account;

import android.view.View;

class ResendClickListener implements View.OnClickListener {

	final PhoneRegisterVerify verify;
	
	ResendClickListener(PhoneRegisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
    public void onClick(View v) {
        verify.verifyCode();
    }

}
