/*
 * Forwards the Dialog's dismiss event to whichever listener FamilyDialog holds at that moment, so
 * a listener set after show() still receives it; a null listener is skipped.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

class DialogDismissRelay implements DialogInterface.OnDismissListener
{
    final FamilyDialog owner;

    DialogDismissRelay(final FamilyDialog familyDialog) {
        owner = familyDialog;
    }
    
    public void onDismiss(final DialogInterface dialog) {
        if (owner.dismissListener != null) {
            owner.dismissListener.onDismiss(dialog);
        }
    }
}
