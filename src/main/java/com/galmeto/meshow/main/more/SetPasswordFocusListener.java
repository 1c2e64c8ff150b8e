/*
 * Focus listener that shows deleteButton only while the password input is focused and holds text,
 * and hides it in every other case.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class SetPasswordFocusListener implements View.OnFocusChangeListener
{
    final SetPassword activity;

    SetPasswordFocusListener(SetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            if (activity.passwordInput.getText().length() > 0)
                activity.deleteButton.setVisibility(View.VISIBLE);
            else
                activity.deleteButton.setVisibility(View.GONE);
        }
        else
        {
            // Losing focus always hides the button, even when text remains.
            activity.deleteButton.setVisibility(View.GONE);
        }
    }
}
