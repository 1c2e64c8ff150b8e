/*
 * Confirm handler of the low-balance dialog opened by ChoiceSongLayout.showRechargeDialog.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 点歌余额不足时打开充值页。
 */
class RechargeClickListener implements DialogInterface.OnClickListener {
    final ChoiceSongLayout layout;

    RechargeClickListener(ChoiceSongLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The payment activity is looked up by class name at run time; if it is missing, the
            // error is only printed and the dialog still closes.
            Intent intent = new Intent(layout.context,
                    Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            layout.context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
