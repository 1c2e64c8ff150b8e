/*
 * Click listener that empties the code input field of the PhoneRegisterVerify screen it was built
 * with.
 */
package com.galmeto.meshow.account;

import android.view.View;

class ClearInputListener implements View.OnClickListener {

	final PhoneRegisterVerify verify;
	
	ClearInputListener(PhoneRegisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
    public void onClick(View v) {
        verify.codeInput.setText("");
    }

}
