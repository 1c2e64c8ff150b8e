/*
 * Hides the soft keyboard when the card panel's background is tapped, for whichever card field is
 * in use.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class InputToggleListener implements View.OnClickListener
{
    final CardPayView owner;

    InputToggleListener(CardPayView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (owner.cardAccountEdit.hasFocus())
        {
            CommonUtils.hideKeyboard(owner.context, owner.cardAccountEdit);
        }
        else
        {
            // Any case where the account field lacks focus is treated as the password field,
            // including when neither field has focus.
            CommonUtils.hideKeyboard(owner.context, owner.cardPwdEdit);
        }
    }
}
