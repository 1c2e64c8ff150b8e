/*
 * Bound to the horn text view each time a message is shown, so a tap reports the message currently
 * on display to the owner's callback, if one is set.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.kkcommon.struct.SimpleRecord;

class HornClickListener implements View.OnClickListener {

    final HornDisplayThread thread;
    final SimpleRecord message;

    HornClickListener(HornDisplayThread thread, SimpleRecord message) {
        this.thread = thread;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (thread.owner.callback != null) {
            thread.owner.callback.onHornClick(message);
        }
    }
}
