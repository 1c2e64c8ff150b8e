/*
 * Text watcher on the PhoneRegisterVerify code input; it enables nextButton only while exactly six
 * characters are present.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Enables the next button once a 6 digit code is entered.
 */
class VerifyCodeWatcher implements TextWatcher {

	final PhoneRegisterVerify verify;
	
	VerifyCodeWatcher(PhoneRegisterVerify verify) {
		this.verify = verify;
	}
	
	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void afterTextChanged(Editable s) {
        // Length is the only check here. At six characters a page remark is reported for each of
        // isFromRegister and isFromForget that is set, with a null Context.
        if (s.length() == 6) {
            verify.nextButton.setEnabled(true);
            
            if(verify.isFromRegister){
            	RemarkReporter.insertNormalPage((Context) null, "25", "2504");
            }
            if(verify.isFromForget){
                RemarkReporter.insertNormalPage((Context) null, "26", "2604");
            }
        } else {
            // Any other length, for example five after a deletion, disables the button again.
            verify.nextButton.setEnabled(false);
        }

    }

}
