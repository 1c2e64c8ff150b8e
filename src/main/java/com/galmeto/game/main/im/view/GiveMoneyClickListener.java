/*
 * Positive button of the not-enough-money dialog. It dismisses the dialog, then opens payment for
 * the user id stored in GamePreferences.
 */
package com.galmeto.game.main.im.view;

import android.content.DialogInterface;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.util.CommonUtils;

class GiveMoneyClickListener implements DialogInterface.OnClickListener {
    final BangImDetailView chatView;

    GiveMoneyClickListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        CommonUtils.gotoPayment(chatView.context, GamePreferences.getInstance().getUserId());
    }
}
