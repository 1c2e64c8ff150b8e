/*
 * Click handler that switches the password input between masked and visible text, flips isMasked,
 * and swaps the toggle's drawable to match.
 */
package com.galmeto.meshow.main.more;

import android.text.InputType;
import android.view.View;

import com.tencent.tmgp.meshow.R;

class SetPasswordVisibilityListener implements View.OnClickListener
{
    final SetPassword activity;

    SetPasswordVisibilityListener(SetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.isMasked)
        {
            activity.isMasked = false; 
            activity.showPasswordToggle.setBackgroundResource(R.drawable.kk_pwd_show);
            // Visible-password input type shows the text as typed, while
            // TYPE_TEXT_VARIATION_PASSWORD in the other branch masks it.
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        else
        {
            activity.isMasked = true;
            activity.showPasswordToggle.setBackgroundResource(R.drawable.kk_pwd_hide);
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // After the type switch, the cursor is placed at the end of the text.
        if(null != activity.passwordInput.getText())
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
    }
}
