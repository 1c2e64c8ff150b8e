/*
 * Handles a tap on the new tab of a SectionAdapter header. It calls the adapter's SectionListener
 * if one is set, selects the new view and deselects the hot view, and clears hotSelected so that
 * later binds keep this choice.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.view.View;

class NewTabClickListener implements View.OnClickListener {
    final SectionAdapter owner;
    final View mostHotView;
    final View mostNewView;

    NewTabClickListener(SectionAdapter owner, View mostHotView, View mostNewView) {
        this.owner = owner;
        this.mostHotView = mostHotView;
        this.mostNewView = mostNewView;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onNewSelected();
        }

        mostHotView.setSelected(false);
        mostNewView.setSelected(true);
        owner.hotSelected = false;
    }
}
