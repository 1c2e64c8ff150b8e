/*
 * Click handler that empties the password input on the SetPassword screen by setting its text to
 * an empty string.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class SetPasswordClearListener implements View.OnClickListener
{
    final SetPassword activity;

    SetPasswordClearListener(SetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.passwordInput.setText("");
    }
}
