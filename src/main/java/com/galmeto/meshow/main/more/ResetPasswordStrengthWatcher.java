/*
 * Text watcher on the new-password field that trims input past 16 characters, enables the confirm
 * button only while both password fields hold 6 to 16 characters, and updates the strength
 * indicator. onTextChanged keeps the latest text, and afterTextChanged checks its length.
 */
package com.galmeto.meshow.main.more;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galmeto.meshow.util.PasswordStrength;

class ResetPasswordStrengthWatcher implements TextWatcher
{
    /**
     * Latest text seen in onTextChanged; afterTextChanged reads its length to decide whether to
     * trim.
     */
    private CharSequence lastText;
    private int          selectionStart;
    private int          selectionEnd;
    final ResetPassword  activity;

    ResetPasswordStrengthWatcher(ResetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        lastText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        selectionStart = activity.newPasswordEdit.getSelectionStart();
        selectionEnd = activity.newPasswordEdit.getSelectionEnd();
        if (lastText != null && lastText.length() > 0 && lastText.length() > 16)
        {
            // This removes the character just before the cursor through the selection end. For
            // example, with 17 characters and the cursor at 17, range 16 to 17 is deleted, leaving
            // 16.
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            // setText fires this watcher again, but the text is now 16 characters, so that pass
            // does not trim.
            activity.newPasswordEdit.setText(s);
            activity.newPasswordEdit.setSelection(tempSelection);
        }
        // Both fields are checked on every edit, so a new password of 8 characters with an old one
        // of 5 still leaves the button disabled.
        if (activity.newPasswordEdit.getText().toString().length() >= 6
                && activity.oldPasswordEdit.getText().toString().length() >= 6
                && activity.newPasswordEdit.getText().toString().length() <= 16
                && activity.oldPasswordEdit.getText().toString().length() <= 16)
        {
            activity.confirmText.setEnabled(true);
        }
        else
        {
            activity.confirmText.setEnabled(false);
        }
        final String str = s.toString();
        // An empty field sends -1 to the strength view instead of calling getStrength.
        if (TextUtils.isEmpty(str))
            activity.strengthLayout.setStrength((byte) -1);
        else
        {
            final byte strength = PasswordStrength.getStrength(str);
            activity.strengthLayout.setStrength(strength);
        }
    }
}
