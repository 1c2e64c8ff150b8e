/*
 * Opens the sunshine detail dialog from the view's current data when the detail text is tapped.
 * The first tap builds the dialog, and later taps refresh and reuse the same builder.
 */
package com.galmeto.meshow.room.sunshine;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

    final SunshineView owner;

    DetailClickListener(SunshineView sunshine) {
        owner = sunshine;
    }

    @Override
    public void onClick(View v) {
        // There is nothing to show after stop() has cleared room, and a tap while the dialog is
        // already up would only show it again.
        if (owner.room == null || (owner.detailDialog != null && owner.detailDialog.isShowing())) {
            return;
        }
        if (owner.detailDialog == null) {
            owner.detailDialog = new SunshineDetailDialog.DetailDialogBuilder(owner.room.getRoomContext(), owner.items,
                    owner.currentItem, owner.totalCount, owner.pageNo);
            owner.detailDialog.createDialog().show();
        } else {
            // On reuse only the new list and state are passed. The counts given to the constructor
            // stay as first built until setIdle drops the builder.
            owner.detailDialog.update(owner.items, owner.currentItem).show();
        }

    }
}
