/*
 * Applies the soon sort (sortType 4) picked in the sort popup, tells the host, redraws the list,
 * closes the popup and reports the choice.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class SoonSortClickListener implements View.OnClickListener {
    final RoomListAdapter adapter;

    SoonSortClickListener(RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.sortType = 4;
        if (adapter.listener2 != null && adapter.columns != null) {
            // The host gets 0 when the section column comes first, 1 when an ad column comes first
            // and the section is pinned, and -1 otherwise; [ad, section, rows] with no pinned view
            // gives -1.
            if (adapter.columns.size() > 0 && adapter.columns.get(0).getItemType() == 1) {
                adapter.listener2.onSortChanged(0);
            } else if (adapter.columns.size() > 1 && adapter.columns.get(0).getItemType() == 0) {
                if (adapter.sectionVisible) {
                    adapter.listener2.onSortChanged(1);
                } else {
                    adapter.listener2.onSortChanged(-1);
                }
            } else {
                adapter.listener2.onSortChanged(-1);
            }
        }
        adapter.notifyDataSetChanged();
        adapter.popupWindow.dismiss();
        RemarkReporter.insertNormalPage(adapter.context, "54", "5404");
    }
}
