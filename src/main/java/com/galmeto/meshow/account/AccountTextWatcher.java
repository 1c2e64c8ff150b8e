/*
 * Watches the registration account field, cuts it back when it grows past 16 characters, and
 * enables the submit button only when both the account and password lengths are in range.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;

class AccountTextWatcher implements TextWatcher {
    final UserRegister owner;

    AccountTextWatcher(UserRegister userRegister) {
        owner = userRegister;
    }

    /**
     * Set in onTextChanged and read in afterTextChanged, which TextWatcher calls after it for the
     * same edit.
     */
    private CharSequence lastText;        
	private int selectionStart;  
	private int selectionEnd;  
  
	@Override  
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {   
		lastText = s;
	}  
  
	@Override  
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) { }  
	/***
	 * 注册：用户输入时，存在直接黏贴情况，故作处理
	 * 限制字符串长度为[3-16]
	 */
	@Override
	public void afterTextChanged(Editable editable) {  
		  selectionStart = owner.mAccountInput.getSelectionStart();  
	      selectionEnd = owner.mAccountInput.getSelectionEnd();  		      
		//注册：最多16个字符
	    if (lastText != null && lastText.length() > 0 && lastText.length() > 16) {  
	           editable.delete(selectionStart - 1, selectionEnd);  
	           int tempSelection = selectionStart;  
	           owner.mAccountInput.setText(editable);  
	           owner.mAccountInput.setSelection(tempSelection);
	    }
		  
	    // The password watcher checks the same rule, so the button is right whichever field
	    // changed last; for example, a 3-character account with a 5-character password leaves it
	    // disabled.
	    if (owner.mAccountInput.getText().toString().length() >= 3
	    		&& owner.mPasswordInput.getText().toString().length() >= 6
	    		&& owner.mAccountInput.getText().toString().length() <= 16
	    		&& owner.mPasswordInput.getText().toString().length() <= 16) { //账号长度为[3-16]，密码长度为[6-16]
	    	owner.mSubmitButton.setEnabled(true);
	    } else {
	    	owner.mSubmitButton.setEnabled(false);
	    }
	}  
  
}
