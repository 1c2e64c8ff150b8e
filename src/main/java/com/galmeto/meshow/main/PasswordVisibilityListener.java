/*
 * Toggles the password field between two input type combinations. It tracks the mode in the
 * owner's passwordVisible and swaps the button background to match.
 */
package com.galmeto.meshow.main;

import android.text.InputType;
import android.view.View;

import com.tencent.tmgp.meshow.R;

class PasswordVisibilityListener implements View.OnClickListener {
    PasswordVisibilityListener(PasswordSetDialog owner) {
        this.owner = owner;
    }

    final PasswordSetDialog owner;

    @Override
    public void onClick(View v) {
        // passwordVisible true switches to the hide image and adds VISIBLE_PASSWORD to the flags;
        // false switches back to the plain password variation.
        if (owner.passwordVisible) {
            owner.passwordVisible = false;
            owner.showPasswordButton
                    .setBackgroundResource(R.drawable.kk_enroll_hide_btn);
            owner.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD |
                    InputType.TYPE_CLASS_TEXT);
        } else {
            owner.passwordVisible = true;
            owner.showPasswordButton
                    .setBackgroundResource(R.drawable.kk_enroll_show_btn);
            owner.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the caret back at the end of the text after the input type change.
        if (owner.passwordEdit.getText() != null)
            owner.passwordEdit.setSelection(owner.passwordEdit.getText()
                    .length());
    }
}
