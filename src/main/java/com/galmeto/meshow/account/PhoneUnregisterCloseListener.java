/*
 * Click listener that hides the soft keyboard of PhoneUnregisterVerify's code input and then
 * finishes that same activity.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class PhoneUnregisterCloseListener implements View.OnClickListener {

	final PhoneUnregisterVerify verify;
	
	PhoneUnregisterCloseListener(PhoneUnregisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
    public void onClick(View v) {
        CommonUtils.hideKeyboard(verify, verify.codeInput);
        verify.finish();
    }

}
