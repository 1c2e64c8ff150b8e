/*
 * Refreshes one updated message in the adapter by moving it to the end of the list, then
 * re-sorting and notifying the view.
 */
package com.galmeto.meshow.news;

class ConversationUpdateRunnable implements Runnable {
    final ConversationUpdateListener parent;
    final NewsMessage item;

    ConversationUpdateRunnable(ConversationUpdateListener parent, NewsMessage item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void run() {
        // The message is re-added only when the remove succeeded, so a message no longer in the
        // list is not put back.
        if (parent.fragment.items.remove(item)) {
            parent.fragment.items.add(item);
        }
        parent.fragment.sortItems();
        parent.fragment.notifyDataSetChanged();
    }
}
