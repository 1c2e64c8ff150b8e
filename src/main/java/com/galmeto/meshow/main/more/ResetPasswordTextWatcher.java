/*
 * Text watcher on the old-password field that trims input past 16 characters and enables the
 * confirm button only while both password fields hold 6 to 16 characters. Unlike the new-password
 * watcher, it does not touch the strength view.
 */
package com.galmeto.meshow.main.more;

import android.text.Editable;
import android.text.TextWatcher;

class ResetPasswordTextWatcher implements TextWatcher
{
    private CharSequence lastText;
    private int          selectionStart;
    private int          selectionEnd;
    final ResetPassword  activity;

    ResetPasswordTextWatcher(ResetPassword activity)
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
        selectionStart = activity.oldPasswordEdit.getSelectionStart();
        selectionEnd = activity.oldPasswordEdit.getSelectionEnd();
        // Trimming works as in the new-password watcher: with 17 characters and the cursor at 17,
        // range 16 to 17 is deleted, and the re-entry from setText sees 16 and stops.
        if (lastText != null && lastText.length() > 0 && lastText.length() > 16)
        {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.oldPasswordEdit.setText(s);
            activity.oldPasswordEdit.setSelection(tempSelection);
        }
        // The same rule runs from both watchers, so editing either field re-evaluates the pair.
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
    }
}
