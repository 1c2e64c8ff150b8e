/*
 * Enables the complete button of RegisterSuccess once the name field holds at least three
 * characters after trimming, and shows the clear button whenever the field is not empty.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.tmgp.meshow.R;

class UsernameInputWatcher implements TextWatcher {
    final RegisterSuccess mSuccess;

    UsernameInputWatcher(RegisterSuccess mSuccess) {
        this.mSuccess = mSuccess;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field hides the clear button and disables completion at once, without trimming.
        if (mSuccess.nameEdit.getText().length() == 0) {
            mSuccess.findViewById(R.id.username_clear).setVisibility(View.GONE);
            mSuccess.completeButton.setEnabled(false);
        } else {
            mSuccess.findViewById(R.id.username_clear).setVisibility(View.VISIBLE);
            String usName = mSuccess.nameEdit.getText().toString().trim();
            // The length is taken after trimming, so "  ab " counts as 2 and keeps the button
            // disabled while the clear button stays visible.
            if (usName.length() >= 3) {
                mSuccess.completeButton.setEnabled(true);
            } else {
                mSuccess.completeButton.setEnabled(false);
            }
        }
    }
}
