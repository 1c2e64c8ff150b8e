/*
 * Switches the registration password field between two input types on each click, flipping the
 * owner's mPasswordVisible flag and the button icon together.
 */
package com.galmeto.meshow.account;

import android.text.InputType;
import android.view.View;

import com.tencent.tmgp.meshow.R;

class TogglePasswordVisibilityListener2 implements View.OnClickListener {
    final UserRegister owner;

    TogglePasswordVisibilityListener2(UserRegister userRegister) {
        owner = userRegister;
    }

	@Override
    public void onClick(View v) {
        // When the flag was true, it is cleared and the field gets the visible-password type with
        // the show icon; when false, it is set and the field gets the password type with the hide
        // icon.
        if (owner.mPasswordVisible) {
            owner.mPasswordVisible = false;
        	owner.mShowPasswordButton.setBackgroundResource(R.drawable.kk_pwd_show);
            owner.mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            owner.mPasswordVisible = true;
            owner.mShowPasswordButton.setBackgroundResource(R.drawable.kk_pwd_hide);
            owner.mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back at the end of the text after the input type change.
        if (owner.mPasswordInput.getText() != null) {
        	owner.mPasswordInput.setSelection(owner.mPasswordInput.getText().length());
        }
        // While the password field has focus, the account clear button is hidden.
        if (owner.mPasswordInput.hasFocus()) {
        	owner.mDeleteAccountButton.setVisibility(View.GONE);
        }
    }
}
