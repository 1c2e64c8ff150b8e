/*
 * Negative button of the resend prompt built by MessageItemClickListener. Its body is empty, so
 * cancelling changes no message or view state here.
 */
package com.galmeto.game.main.im.view;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    final MessageItemClickListener parentListener;

    CancelClickListener2(MessageItemClickListener parentListener) {
        super();
        this.parentListener = parentListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
