/*
 * Shows the comment flow, the add button and the shadow view, then moves focus to the comment edit
 * box.
 */
package com.galmeto.meshow.widget;

import android.view.View;

class ShowCommentViewsRunnable implements Runnable {
    final AddCommentView view;

    ShowCommentViewsRunnable(AddCommentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.commentFlow.setVisibility(View.VISIBLE);
        view.addButton.setVisibility(View.VISIBLE);
        view.shadowView.setVisibility(View.VISIBLE);
        // Focus is requested after the views are made visible.
        view.commentEdit.requestFocus();
    }
}
