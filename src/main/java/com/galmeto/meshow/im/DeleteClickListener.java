/*
 * Confirm-button handler of the delete dialog: it passes the row position to the list's delete
 * listener, if one is set.
 */
package com.galmeto.meshow.im;

import android.content.DialogInterface;

class DeleteClickListener implements android.content.DialogInterface.OnClickListener {
    ConversationItemLongClickListener owner;
    int position;

    DeleteClickListener(ConversationItemLongClickListener owner, int position) {
        this.owner = owner;
        // The position is captured when the dialog is built and refers to the row at that moment.
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.owner.deleteListener != null) owner.owner.deleteListener.onConversationDelete(position);
    }
}
