/*
 * Hides the comment flow, the add button and the shadow view together.
 */
package com.galmeto.meshow.widget;

import android.view.View;

class HideCommentViewsRunnable implements Runnable {
    final AddCommentView view;

    HideCommentViewsRunnable(AddCommentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.commentFlow.setVisibility(View.GONE);
        view.addButton.setVisibility(View.GONE);
        view.shadowView.setVisibility(View.GONE);
    }
}
