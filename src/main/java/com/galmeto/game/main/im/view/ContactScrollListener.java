/*
 * Drives paging for the contact list: when scrolling settles and the last row, which is the footer
 * while it is attached, is visible, it asks for the next page.
 */
package com.galmeto.game.main.im.view;

import android.widget.AbsListView;

import com.galmeto.kkcommon.util.LogUtils2;

class ContactScrollListener implements android.widget.AbsListView.OnScrollListener {
    final ContactListView contactView;

    ContactScrollListener(ContactListView contactListView) {
        contactView = contactListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // idle at the last row: load the next page
        if (i == 0 && absListView.getLastVisiblePosition() == absListView.getCount() - 1)
            contactView.loadNextPage();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int r, int t) {
        // First visible plus visible count minus one is the last visible index; e.g. 10 and 5 give
        // 14.
        LogUtils2.info("BangIMContactView", (new StringBuilder()).append("onScroll lastItem = ").append((i + r) - 1).toString());
    }
}
