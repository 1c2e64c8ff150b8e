package com.galmeto.meshow.main;

import android.content.DialogInterface;

/**
 * Finishes the card when the dialog is cancelled
 */
class CancelFinishListener implements DialogInterface.OnCancelListener {
    final NameUserCard card;

    CancelFinishListener(NameUserCard card) {
        this.card = card;
    }

    /**
     * Cancelling the dialog, by back press or an outside tap, closes the whole card.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        card.finish();
    }
}
