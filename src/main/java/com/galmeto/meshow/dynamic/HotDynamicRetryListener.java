/*
 * Handles a tap on the retry view. It hides the list, starts the loading animation, and then asks
 * the fragment, if one is attached, to reload home data.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

class HotDynamicRetryListener implements View.OnClickListener {
    final HotDynamicView holder;

    HotDynamicRetryListener(HotDynamicView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.listView.setVisibility(View.GONE);
        holder.progressBar.startLoading();
        if (holder.fragment != null) {
            holder.fragment.loadData();
        }
    }
}
