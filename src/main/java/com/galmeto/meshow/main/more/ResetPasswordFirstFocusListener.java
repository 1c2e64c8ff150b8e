/*
 * Focus listener that controls oldDeleteButton: the button is shown only while the field is
 * focused and holds text, and is hidden otherwise.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class ResetPasswordFirstFocusListener implements View.OnFocusChangeListener
{
    final ResetPassword activity;

    ResetPasswordFirstFocusListener(ResetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Losing focus always hides the button, even when text remains.
        if (hasFocus)
        {
            if (activity.oldPasswordEdit.getText().length() > 0)
                activity.oldDeleteButton.setVisibility(View.VISIBLE);
            else
                activity.oldDeleteButton.setVisibility(View.GONE);
        }
        else
            activity.oldDeleteButton.setVisibility(View.GONE);
    }
}
