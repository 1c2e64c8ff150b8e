/*
 * Receives profile updates for a message and posts the list refresh onto the adapter's handler, so
 * the re-sort and redraw run on that handler's thread.
 */
package com.galmeto.meshow.news;

class ConversationUpdateListener implements NewsMessage.ProfileUpdateCallback {
    final NewsBoxAdapter fragment;

    ConversationUpdateListener(NewsBoxAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileUpdated(NewsMessage item) {
        fragment.handler.post(new ConversationUpdateRunnable(this, item));
    }
}
