/*
 * Adds a new message to the top of the float view's list, trims old entries, and refreshes the
 * adapter.
 */
package com.galmeto.kkplugin.screen;

class ShotAddRunnable implements Runnable {
    final ScreenShotFloatView floatView;
    final ScreenShotFloatView.MessageItem item;
    ShotAddRunnable(ScreenShotFloatView view, ScreenShotFloatView.MessageItem messageItem) {
        this.floatView = view;
        this.item = messageItem;
    }

    @Override
    public void run() {
        // Index 0 puts the newest message first.
        floatView.messages.add(0, item);
        // trim the list once it grows past 30 entries
        if (floatView.messages.size() > 30) {
            // When the list reaches 31 entries, everything from index 21 on is removed, leaving
            // the 21 newest.
            floatView.messages.subList(21, floatView.messages.size()).clear();
        }
        floatView.messageAdapter.notifyDataSetChanged();
    }
}
