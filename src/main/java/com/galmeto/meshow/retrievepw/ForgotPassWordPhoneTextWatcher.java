/*
 * Text watcher for the phone field that updates both the next button and the delete button of
 * ForgotPassWordActivity after each edit.
 */
package com.galmeto.meshow.retrievepw;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables the next button and shows the delete button only while a number is typed.
 */
class ForgotPassWordPhoneTextWatcher implements TextWatcher {
    final ForgotPassWordActivity activity;

    ForgotPassWordPhoneTextWatcher(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text counts, with no length or digit check: one character enables next and
        // shows delete, and clearing the field hides delete with GONE.
        boolean empty = TextUtils.isEmpty(s);
        activity.nextButton.setEnabled(!empty);
        activity.deleteButton.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
