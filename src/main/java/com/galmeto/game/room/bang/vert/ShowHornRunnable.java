/*
 * Runs on the main thread to show one horn message: it applies the owner's stored visibility, then
 * sets the text built from the message's name and nick joined by a full-width colon, with its type
 * choosing the icon.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.kkcommon.struct.SimpleRecord;

class ShowHornRunnable implements Runnable {

    final HornDisplayThread thread;
    final SimpleRecord message;

    ShowHornRunnable(HornDisplayThread thread,
            SimpleRecord message) {
        this.thread = thread;
        this.message = message;
    }

    @Override
    public void run() {
        thread.owner.textView.setVisibility(thread.owner.visibility);

        String text = message.name + "\uff1a" + message.nick;
        thread.owner.textView.setText(thread.owner.buildHornText(text, message.type));
    }

}
