package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

/**
 * Menu item that picks from the gallery and closes the menu
 */
class ReportDismissClickListener implements View.OnClickListener {
    final NameUserCard card;
    final ContextMenuDialog dialog;

    ReportDismissClickListener(NameUserCard card, ContextMenuDialog dialog) {
        this.card = card;
        this.dialog = dialog;
    }

    /**
     * Starts the gallery pick, then closes the menu.
     */
    @Override
    public void onClick(View v) {
        card.pickFromGallery();
        dialog.dismiss();
    }
}
