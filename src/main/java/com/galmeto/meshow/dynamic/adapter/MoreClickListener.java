/*
 * Forwards a tap on the hot topic "more" button to the owner's HotCommentListener, if one is set.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final HotTopicAdapter owner;

    MoreClickListener(HotTopicAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onMoreClicked();
        }
    }
}
