/*
 * Click handler that only calls togglePasswordVisible on the ResetPassword activity; it does not
 * submit anything.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class ResetPasswordConfirmListener implements View.OnClickListener
{
    final ResetPassword activity;

    ResetPasswordConfirmListener(ResetPassword activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.togglePasswordVisible();
    }
}
