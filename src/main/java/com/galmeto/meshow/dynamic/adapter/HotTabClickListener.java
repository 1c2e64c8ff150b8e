/*
 * Handles a tap on the hot tab of a SectionAdapter header. It calls the adapter's SectionListener
 * if one is set, selects the hot view and deselects the new view, and sets hotSelected so that
 * later binds keep this choice.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.view.View;

class HotTabClickListener implements View.OnClickListener {
    final SectionAdapter owner;
    final View mostHotView;
    final View mostNewView;

    HotTabClickListener(SectionAdapter owner, View mostHotView, View mostNewView) {
        this.owner = owner;
        this.mostHotView = mostHotView;
        this.mostNewView = mostNewView;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onHotSelected();
        }

        mostHotView.setSelected(true);
        mostNewView.setSelected(false);
        owner.hotSelected = true;
    }
}
