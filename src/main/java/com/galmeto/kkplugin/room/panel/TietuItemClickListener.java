/*
 * Routes a tap on an item in the sticker list to the adapter's toggleSelection for that position.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.View;
import android.widget.AdapterView;

class TietuItemClickListener implements AdapterView.OnItemClickListener {
    final TietuPopup popup;

    TietuItemClickListener(TietuPopup popup) {
        this.popup = popup;
    }

    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {

        // The adapter stays null until TietuPopup.getView builds the list, so taps before then do
        // nothing.
        if (this.popup.adapter != null) {
            this.popup.adapter.toggleSelection(position);
        }
    }
}
