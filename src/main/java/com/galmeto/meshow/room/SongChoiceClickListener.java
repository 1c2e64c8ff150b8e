/*
 * Handles a tap on a song choice in a dialog. In free mode, or when the user's balance covers the
 * price, it builds a message for the song, passes it to the layout's callback and records the pay
 * mode. Otherwise it stores the price and song id on the layout and shows the recharge dialog. The
 * dialog is dismissed in every case.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.handler.SnsMessageBuilder;

class SongChoiceClickListener implements View.OnClickListener {
    final ChoiceSongLayout layout;
    final String songId;
    final long price;
    final Dialog dialog;

    SongChoiceClickListener(ChoiceSongLayout layout, String songId, long price, Dialog dialogue) {
        this.layout = layout;
        this.songId = songId;
        this.price = price;
        this.dialog = dialogue;
    }

    @Override
    public void onClick(View v) {
        RemarkReporter.insertNormalPage(layout.context, "19", "1903");
        if (layout.freeMode) {
            String msg = SnsMessageBuilder.buildLoginMessage(songId, 1);
            if (msg != null && layout.callback != null) {
                layout.callback.onResult(msg);
                // payMode changes only when a message was built and a callback exists; 1 marks the
                // free path and 0 the paid one.
                layout.payMode = 1;
            }
        } else if (AppSettings.getInstance().getMoney() < price) {
            layout.pendingPrice = price;
            try {
                // A non-numeric song id leaves the previous pendingSongId in place, while
                // pendingPrice is already updated.
                layout.pendingSongId = Integer
                        .valueOf(songId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            layout.showRechargeDialog();
        } else {
            String msg = SnsMessageBuilder.buildLoginMessage(songId, 0);
            if (msg != null && layout.callback != null) {
                layout.callback.onResult(msg);
                layout.payMode = 0;
            }
        }
        dialog.dismiss();
    }
}
