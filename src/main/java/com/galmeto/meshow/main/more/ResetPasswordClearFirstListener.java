/*
 * Click handler that empties newPasswordEdit on the ResetPassword screen by setting its text to an
 * empty string.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class ResetPasswordClearFirstListener implements View.OnClickListener
{
    final ResetPassword activity;

    ResetPasswordClearFirstListener(ResetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.newPasswordEdit.setText("");
    }
}
