/*
 * Opens the rank type popup on click. It first rotates the arrow from 0 to -180 degrees, then
 * shows the popup using the held text view and the clicked view.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

class DropdownClickListener implements View.OnClickListener {
    final FamilyRankList list;
    final TextView textView;

    DropdownClickListener(FamilyRankList list, TextView textView) {
        this.list = list;
        this.textView = textView;
    }

    public void onClick(View v) {
        list.rotateArrow(0f, -180f, true);
        list.showRankTypePopup(textView, v);
    }
}
