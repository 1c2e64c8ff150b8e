/*
 * Runs on the main thread and pushes the owner message's current messageText, including any newly
 * prepended recharge badge, into the bound message view.
 */
package com.galmeto.meshow.room.chat;

class BadgeTextUpdater implements Runnable {
    final BadgeBitmapCallback owner;

    BadgeTextUpdater(BadgeBitmapCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.viewHolder.messageView.setText(owner.owner.messageText);
    }
}
