/*
 * Click handler that hands submission entirely to the ResetPassword activity's submit method.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class ResetPasswordSubmitListener implements View.OnClickListener
{
    final ResetPassword activity;

    ResetPasswordSubmitListener(ResetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.submit();
    }
}
