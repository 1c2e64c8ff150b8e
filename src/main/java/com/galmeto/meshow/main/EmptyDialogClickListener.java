/*
 * Dialog button listener that does nothing when pressed. It keeps the owning MeFragment but never
 * uses it.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

/**
 * Empty dialog listener
 *
 */
class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final MeFragment owner;

    EmptyDialogClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // NOOP
    }
}
