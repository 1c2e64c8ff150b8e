/*
 * Text watcher for the new password that updates three views after every edit: the submit button,
 * the delete button and the strength bar.
 */
package com.galmeto.meshow.retrievepw;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.meshow.util.PasswordStrength;

/**
 * Watches the new password: submit is enabled for 6 to 16 characters, the delete button shows
 * while there is text, and the strength bar follows the text (-1 when empty).
 */
class ResetPassWordTextWatcher implements TextWatcher {
    final ResetPassWordActivity activity;

    ResetPassWordTextWatcher(ResetPassWordActivity activity) {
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
        String text = s.toString();
        // Both bounds are inclusive and apply to the raw text, spaces included: 5 characters
        // disable submit, 6 and 16 enable it, and 17 disable it again.
        activity.submitButton.setEnabled(text.length() >= 6 && text.length() <= 16);
        activity.deleteButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // An empty field gets -1 instead of a computed value, so PasswordStrength is never called
        // with empty text.
        if (TextUtils.isEmpty(text)) {
            activity.strengthLayout.setStrength((byte) -1);
        } else {
            activity.strengthLayout.setStrength(PasswordStrength.getStrength(text));
        }
    }
}
