/*
 * Runs on the view's thread and marks the callback's record as the selected label in the owning
 * view's comment flow layout.
 */
package com.galmeto.meshow.widget;

class CommentSendRunnable implements Runnable {
    final CommentSendCallback source;

    CommentSendRunnable(CommentSendCallback source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.owner.view.commentFlowLayout.selectLabel(source.userNews);
    }
}
