/*
 * Click handler that empties oldPasswordEdit on the ResetPassword screen by setting its text to an
 * empty string.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class ResetPasswordClearSecondListener implements View.OnClickListener
{
    final ResetPassword activity;

    ResetPasswordClearSecondListener(ResetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.oldPasswordEdit.setText("");
    }
}
