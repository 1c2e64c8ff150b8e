/*
 * Click listener that switches the password field between visible and masked input types, driven
 * by the passwordVisible flag of ResetPassWordActivity.
 */
package com.galmeto.meshow.retrievepw;

import android.text.InputType;
import android.view.View;

/**
 * Eye button: switches the password between shown and masked, keeping the caret at the end.
 */
class ResetPassWordVisibilityClickListener implements View.OnClickListener {
    final ResetPassWordActivity activity;

    ResetPassWordVisibilityClickListener(ResetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is read before it flips: when it is true, the text is set visible and the eye
        // is selected, and then the flag becomes false.
        if (activity.passwordVisible) {
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        activity.showPasswordView.setSelected(activity.passwordVisible);
        activity.passwordVisible = !activity.passwordVisible;
        // The caret is set after the input type change, so it ends up at the end of the text.
        activity.passwordInput.setSelection(activity.passwordInput.getText().length());
    }
}
