/*
 * Switches the short-comment list between its two tabs. Each selection requests a fresh first
 * batch, passing 0 for hot or 1 for new as the first argument, starting from 0 with a total of 10.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.dynamic.adapter.SectionAdapter;

class ShortCommentTabListener implements SectionAdapter.SectionListener {
    final ShortCommentActivity activity;

    ShortCommentTabListener(ShortCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHotSelected() {
        activity.requestComments(0, 0, 10, false);
    }

    @Override
    public void onNewSelected() {
        activity.requestComments(1, 0, 10, false);
    }
}
