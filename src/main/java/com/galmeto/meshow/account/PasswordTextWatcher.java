/*
 * Watches the registration password field. It cuts the field back past 16 characters, rechecks the
 * same account and password length rule as the account watcher to enable submit, and updates the
 * strength indicator from PasswordStrength.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galmeto.meshow.util.PasswordStrength;

class PasswordTextWatcher implements TextWatcher {
    final UserRegister owner;

    PasswordTextWatcher(UserRegister userRegister) {
        owner = userRegister;
    }

    /**
     * Set in onTextChanged and read in afterTextChanged for the same edit.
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
	 * 限制字符串长度为[6-16]
	 */
	@Override
	public void afterTextChanged(Editable editable) {  
		  selectionStart = owner.mPasswordInput.getSelectionStart();  
	      selectionEnd = owner.mPasswordInput.getSelectionEnd();  		      
		//注册：最多16个字符
	    if (lastText != null && lastText.length() > 0 && lastText.length() > 16) {  
	           // Removes only the one character before the cursor, so a 17th character typed at
	           // the end (cursor at 17) deletes the range 16 to 17 and leaves 16.
	           editable.delete(selectionStart - 1, selectionEnd);  
	           int tempSelection = selectionStart;  
	           owner.mPasswordInput.setText(editable);  
	           owner.mPasswordInput.setSelection(tempSelection);
	    }
		  
	    // For example, a 3-character account with a 16-character password enables submit; a 17th
	    // password character is removed above before this check runs.
	    if (owner.mAccountInput.getText().toString().length() >= 3
	    		&& owner.mPasswordInput.getText().toString().length() >= 6
	    		&& owner.mAccountInput.getText().toString().length() <= 16
	    		&& owner.mPasswordInput.getText().toString().length() <= 16) { //账号长度为[3-16]，密码长度为[6-16]
	    	owner.mSubmitButton.setEnabled(true);
	    } else {
	    	owner.mSubmitButton.setEnabled(false);
	    }
	    
	    String pwd = editable.toString();
	    // An empty password sets level -1 and skips PasswordStrength; otherwise the computed level
	    // is shown as it is.
	    if (TextUtils.isEmpty(pwd)) {
	    	owner.mStrengthLayout.setStrength((byte) -1);
	    } else {
	    	byte level = PasswordStrength.getStrength(pwd);
	    	owner.mStrengthLayout.setStrength(level);
	    }
	}  
  
}
