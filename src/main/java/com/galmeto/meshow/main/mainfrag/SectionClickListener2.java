/*
 * Opens the sort popup as a dropdown below the tapped section row inside the list; getView sets it
 * on each section row.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class SectionClickListener2 implements View.OnClickListener {
    final RoomListAdapter adapter;

    SectionClickListener2(RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        LogUtils2.verbose(adapter.tag, "clickArea---onClick");
        adapter.showSortPopup(view, false);
    }
}
