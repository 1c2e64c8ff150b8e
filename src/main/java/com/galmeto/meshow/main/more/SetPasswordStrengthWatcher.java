/*
 * Text watcher on the password input that trims input past 16 characters, updates the strength
 * view, and enables the commit button only for 6 or more characters. On a valid length it also
 * sets passwordFlag, which the submit listener reads.
 */
package com.galmeto.meshow.main.more;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galmeto.meshow.util.PasswordStrength;

class SetPasswordStrengthWatcher implements TextWatcher
{
    private CharSequence lastText;
    private int          selectionStart;
    private int          selectionEnd;
    final SetPassword    activity;

    SetPasswordStrengthWatcher(SetPassword activity)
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
        selectionStart = activity.passwordInput.getSelectionStart();
        selectionEnd = activity.passwordInput.getSelectionEnd();
        // Same trimming as the reset-password watchers: with 17 characters and the cursor at 17,
        // range 16 to 17 is deleted; the re-entry from setText sees 16 and stops.
        if (lastText != null && lastText.length() > 0 && lastText.length() > 16)
        {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.passwordInput.setText(s);
            activity.passwordInput.setSelection(tempSelection);
        }
        final String str = s.toString();
        // Empty text sends -1 to the strength view and always disables commit.
        if (TextUtils.isEmpty(str))
        {
            activity.strengthLayout.setStrength((byte) -1);
            activity.commitButton.setEnabled(false);
        }
        else
        {
            final byte strength = PasswordStrength.getStrength(str);
            activity.strengthLayout.setStrength(strength);
            // For example, 5 characters keeps commit off, while 6 turns it on and sets
            // passwordFlag, which SetPasswordSubmitListener clears after its extra report.
            if (str.length() >= 6)
            {
                activity.commitButton.setEnabled(true);
                activity.passwordFlag = true; // 重置设置密码标志，用于密码有效性统计
            }
            else
            {
                activity.commitButton.setEnabled(false);
            }
        }
    }
}
