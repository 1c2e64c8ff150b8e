/*
 * Positive-button handler of the not-enough-money dialog that opens the payment activity.
 */
package com.galmeto.game.room.infocard;

import android.content.DialogInterface;
import android.content.Intent;

class RedPacketPaymentListener implements DialogInterface.OnClickListener {

    final RedPacketPopup owner;

    RedPacketPaymentListener(RedPacketPopup redPacketPopup) {
        owner = redPacketPopup;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // The activity class is looked up by name at run time; if it cannot be loaded, the
            // stack trace is printed and no screen opens.
            Intent payIntent = new Intent(owner.context, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            owner.context.startActivity(payIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
