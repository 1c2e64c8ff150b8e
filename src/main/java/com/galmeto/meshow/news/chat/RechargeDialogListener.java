/*
 * Dialog button that dismisses the dialog and opens PaymentMethods from the adapter's context.
 * When that context implements BooleanCallback, it then calls onToggle(true) on it after starting
 * the activity.
 */
package com.galmeto.meshow.news.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.room.BooleanCallback;

class RechargeDialogListener implements DialogInterface.OnClickListener {

    final EmoPagerAdapter owner;

    RechargeDialogListener(EmoPagerAdapter o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(owner.context, PaymentMethods.class);
        owner.context.startActivity(intent);
        if (owner.context instanceof BooleanCallback) {
            ((BooleanCallback) owner.context).onToggle(true);
        }

    }
}
