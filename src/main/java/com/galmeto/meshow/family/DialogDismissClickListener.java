/*
 * Click handler that only closes its FamilyDialog; FamilyDialog uses it for every cancel and
 * single acknowledge button.
 */
package com.galmeto.meshow.family;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
    final FamilyDialog owner;

    DialogDismissClickListener(final FamilyDialog familyDialog) {
        owner = familyDialog;
    }
    
    public void onClick(final View view) {
        owner.dismiss();
    }
}
