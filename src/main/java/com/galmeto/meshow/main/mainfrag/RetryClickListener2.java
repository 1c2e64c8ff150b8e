/*
 * Handles a tap on the retry view by asking the action listener to reload and putting the view
 * back into its loading state.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {

    final ChannelListView fragment;

    RetryClickListener2(ChannelListView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // refresh
        if (fragment.listener != null) {
            // Message 1 hides the list and shows loading. It is sent only when a listener exists,
            // so without one the tap changes nothing.
            fragment.listener.onRetry();

            // ui
            fragment.handler.sendEmptyMessage(1);
        }
    }
}
