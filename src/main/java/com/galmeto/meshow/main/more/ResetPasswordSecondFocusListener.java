/*
 * Focus listener that controls newDeleteButton: the button is shown only while the field is
 * focused and holds text, and is hidden otherwise.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class ResetPasswordSecondFocusListener implements View.OnFocusChangeListener
{
    final ResetPassword activity;

    ResetPasswordSecondFocusListener(ResetPassword activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Losing focus always hides the button, even when text remains.
        if (hasFocus)
        {
            if (activity.newPasswordEdit.getText().length() > 0)
                activity.newDeleteButton.setVisibility(View.VISIBLE);
            else
                activity.newDeleteButton.setVisibility(View.GONE);
        }
        else
            activity.newDeleteButton.setVisibility(View.GONE);
    }
}
