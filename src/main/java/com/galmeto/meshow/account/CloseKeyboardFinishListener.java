/*
 * Click listener that hides the soft keyboard tied to the code input and then finishes the
 * PhoneRegisterVerify activity it holds.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class CloseKeyboardFinishListener implements View.OnClickListener {

	final PhoneRegisterVerify verify;
	
	CloseKeyboardFinishListener(PhoneRegisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(verify, verify.codeInput);
        verify.finish();
    }

}
