/*
 * Posted by TopicTextWatcher when an edit inserts two characters. It refocuses the content editor
 * with the cursor just past them, unless the topic has changed.
 */
package com.galmeto.meshow.util.widget;

class DelayedFocusRunnable implements Runnable {

    DelayedFocusRunnable(TopicTextWatcher superP) {
        parent = superP;
    }

    final TopicTextWatcher parent;

    @Override
    public void run() {
        try {
            if (!parent.dialog.topicChanged) {
                parent.dialog.contentEdit.requestFocus();
                parent.dialog.contentEdit.setSelection(parent.lastStart + 2);
            }
        } catch (Exception e) {
        }
    }
}
