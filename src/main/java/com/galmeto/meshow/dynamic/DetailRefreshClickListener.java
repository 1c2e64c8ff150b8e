/*
 * Click handler that calls loadNews on its DynamicDetail screen on every click.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

class DetailRefreshClickListener implements View.OnClickListener {
    final DynamicDetail detail;

    DetailRefreshClickListener(final DynamicDetail detailIn) {
        detail = detailIn;
    }

    @Override
    public void onClick(final View v) {
        this.detail.loadNews();
    }
}
