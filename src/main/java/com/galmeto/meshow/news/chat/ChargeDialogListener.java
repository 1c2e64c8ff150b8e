package com.galmeto.meshow.news.chat;

import android.content.DialogInterface;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkplugin.R;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

/**
 * Confirm button of a paid face pack dialog; the price comes as text and must parse as a whole
 * number.
 */
class ChargeDialogListener implements DialogInterface.OnClickListener {

    final MulChat chat;
    final AppMessage info;
    final int actionRes;
    final int param;
    final String label;

    ChargeDialogListener(MulChat chat, AppMessage info, int actionRes, int param, String labelUrl) {
        this.chat = chat;
        this.info = info;
        this.actionRes = actionRes;
        this.param = param;
        this.label = labelUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            long coin = Long.valueOf(info.getStringHParam());
            // The download-app action starts the download directly, without any charge.
            if (actionRes == R.string.kk_s_download_app) {
                chat.chatBar.setEmoSize(0, param);
            } else {
                long b = AppSettings.getInstance().getMoney();
                // Short on money, the recharge dialog shows and the emoticon pages reset so the
                // request is not left pending.
                if (b < coin) {
                    chat.showNotEnoughMoneyDialog();
                    chat.chatBar.resetEmo();
                } else {
                    HttpManager.getInstance().buyFacePack(label, coin, param);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
