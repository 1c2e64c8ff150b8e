/*
 * Switches the StartKKLogin verify code field between masked and visible text, keeping the
 * passwordHidden flag, the eye icon and the input type in step with each other.
 */
package com.galmeto.meshow.account;

import android.text.InputType;
import android.view.View;

import com.tencent.tmgp.meshow.R;

class TogglePasswordVisibilityListener implements View.OnClickListener {
    final StartKKLogin mLogin;

    TogglePasswordVisibilityListener(StartKKLogin mLogin) {
        this.mLogin = mLogin;
    }

    @Override
    public void onClick(View v) {
        // passwordHidden holds the current state and each click moves to the other one: true
        // becomes false, shows the open eye and uses the visible password type.
        if (mLogin.passwordHidden) {
            mLogin.passwordHidden = false;
            mLogin.showPasswordIcon.setBackgroundResource(R.drawable.kk_pwd_open_eye);
            mLogin.verifyCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mLogin.passwordHidden = true;
            mLogin.showPasswordIcon.setBackgroundResource(R.drawable.kk_pwd_close_eye);
            mLogin.verifyCodeEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // After the input type changes, the cursor is placed at the end of whichever of the two
        // fields has focus; a field without focus is left as it is.
        if (mLogin.verifyCodeEdit.hasFocus() && mLogin.verifyCodeEdit.getText() != null)
            mLogin.verifyCodeEdit.setSelection(mLogin.verifyCodeEdit.getText().length());
        if (mLogin.phoneEdit.hasFocus() && mLogin.phoneEdit.getText() != null)
            mLogin.phoneEdit.setSelection(mLogin.phoneEdit.getText().length());

    }
}
