/*
 * Dialog button handler that reaches through the member menu listener to its dialog and passes
 * that dialog's memberInfo to the dialog's listener through onForbidSpeak.
 */
package com.galmeto.game.room.widget;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final MemberMenuActionListener actionListener;

    ConfirmClickListener(MemberMenuActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens when the dialog has no listener set.
        if (actionListener.clickListener.dialog.listener != null) {
            actionListener.clickListener.dialog.listener.onForbidSpeak(actionListener.clickListener.dialog.memberInfo);
        }
    }
}
