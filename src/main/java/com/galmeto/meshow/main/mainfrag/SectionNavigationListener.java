/*
 * Action handler for the channel view: retry asks the presenter to reload, and choosing a section
 * opens NewSectionActivity for it.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Intent;

class SectionNavigationListener implements ChannelListView.ChannelActionListener {

    final MainChannelFragment fragment;

    SectionNavigationListener(MainChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // refresh
        if (fragment.presenter != null) {
            ((ChannelListPresenter) fragment.presenter).refresh();
        }
    }

    @Override
    public void onSectionSelected(int id, String title, String tagName) {
        Intent i = new Intent(fragment.context, NewSectionActivity.class);
        // The activity receives section type 2, the channel id, the title and the link under the
        // keys shown.
        i.putExtra("section", 2);
        i.putExtra("cataId", id);
        i.putExtra("cataName", title);
        i.putExtra("enterFrom", tagName);
        fragment.context.startActivity(i);
    }
}
