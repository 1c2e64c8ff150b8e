/*
 * Cancel button of the sex dialog: throws away the pending choice by reloading it from the card's
 * status, then closes the dialog without changing anything.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Dialog;
import android.view.View;

class SexCancelClickListener implements View.OnClickListener {
    final MyNameCardEdit activity;
    final Dialog sexDialog;

    SexCancelClickListener(MyNameCardEdit activity, Dialog sexDialog) {
        this.activity = activity;
        this.sexDialog = sexDialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.sex = this.activity.cardInfo.getStatus();
        this.sexDialog.dismiss();
    }
}
