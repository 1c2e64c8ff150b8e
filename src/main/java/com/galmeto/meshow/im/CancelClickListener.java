/*
 * Negative-button handler for the delete-conversation dialog. Its onClick is empty, so choosing
 * cancel deletes nothing.
 */
package com.galmeto.meshow.im;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    ConversationItemLongClickListener owner;

    CancelClickListener(ConversationItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
