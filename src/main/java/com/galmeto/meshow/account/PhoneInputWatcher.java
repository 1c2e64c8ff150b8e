/*
 * Watches the phone field of StartKKLogin. onTextChanged stores the new text, decides whether
 * login is enabled and empties the verify code field; afterTextChanged then cuts input beyond 11
 * characters when accountType is -4, shows or hides the delete button and sets report bit 0x1. The
 * two callbacks share mLastText, so afterTextChanged relies on onTextChanged having run first for
 * the same edit, which is the order Android calls them in.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class PhoneInputWatcher implements TextWatcher {

    /**
     * Cursor range read in afterTextChanged and used only for trimming input beyond 11 characters.
     */
    private int mSelectionStart;
    private int mSelectionEnd;
    /**
     * Text from the latest onTextChanged; afterTextChanged reads its length when accountType is
     * -4, so it has to be set by then.
     */
    private CharSequence mLastText;
    final StartKKLogin mLogin;

    PhoneInputWatcher(StartKKLogin mLogin) {
        this.mLogin = mLogin;
    }

    @Override
    public void afterTextChanged(Editable s) {

        mLogin.useSavedAccount = true;

        // Phone numbers are limited to 11 digits.
        if (mLogin.accountType == -4) {
            mSelectionStart = mLogin.phoneEdit.getSelectionStart();
            mSelectionEnd = mLogin.phoneEdit.getSelectionEnd();
            // A 12th character removes the character just before the cursor: typing a digit at the
            // end with the cursor at 12 deletes the range 11 to 12, leaving 11 digits.
            if (mLastText.length() > 11) {
                s.delete(mSelectionStart - 1, mSelectionEnd);
                int tempSelection = mSelectionStart;
                // Setting the text runs this watcher again and moves the cursor, so the position
                // saved before the call is restored afterward.
                mLogin.phoneEdit.setText(s);
                mLogin.phoneEdit.setSelection(tempSelection);
            }
        }

        if (mLogin.phoneEdit.getText().length() <= 0) {
            mLogin.deletePhoneButton.setVisibility(View.GONE);
        } else {
            if (mLogin.phoneEdit.hasFocus())
                mLogin.deletePhoneButton.setVisibility(View.VISIBLE);
            // When the dropdown button is gone, the delete button takes the layoutParams held by
            // StartKKLogin.
            if (mLogin.dropdownButton.getVisibility() == View.GONE) {
                mLogin.deletePhoneButton.setLayoutParams(mLogin.layoutParams);
            }
            mLogin.reportFlags |= 0x1;
        }

        s.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        LogUtils2.debug("TAG", "[TextWatcher][onTextChanged]" + s);
        mLastText = s;

        if (mLogin.accountType == -4) {
            if (mLogin.phoneEdit.getText().length() == 11 && mLogin.verifyCodeEdit.getText().length() > 0) {
                mLogin.loginButton.setEnabled(true);
            } else {
                mLogin.loginButton.setEnabled(false);
            }
        } else {
            if (mLogin.phoneEdit.getText().length() > 0 && mLogin.verifyCodeEdit.getText().length() > 0) {
                mLogin.loginButton.setEnabled(true);
            } else {
                mLogin.loginButton.setEnabled(false);
            }
        }
        // Every change, including the repeated one from the trimming setText, empties the verify
        // code field after the login state above was worked out from its old length.
        mLogin.verifyCodeEdit.setText("");

    }
}
