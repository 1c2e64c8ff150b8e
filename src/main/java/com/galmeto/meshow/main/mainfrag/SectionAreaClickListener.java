/*
 * Opens the sort popup at its fixed position when the pinned section header, bound in
 * bindSectionView, is tapped.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

class SectionAreaClickListener implements View.OnClickListener {
    final RoomListAdapter adapter;

    SectionAreaClickListener(RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showSortPopup(v, true);
    }
}
