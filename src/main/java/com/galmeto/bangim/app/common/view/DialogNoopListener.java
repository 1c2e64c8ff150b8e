/*
 * Negative-button handler for the resend confirmation dialog. Its onClick does nothing, so
 * choosing it leaves the failed message as it is.
 */
package com.galmeto.bangim.app.common.view;

import android.content.DialogInterface;

class DialogNoopListener implements DialogInterface.OnClickListener {
    final ResendItemClickListener resendListener;

    DialogNoopListener(ResendItemClickListener resendListener) {
        this.resendListener = resendListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
