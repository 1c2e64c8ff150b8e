/*
 * Handles the result of a gift send. On success the new balance is stored in UserSettings and
 * shown; code 20002002 shows the not-enough-money prompt; any other code shows its error text as a
 * toast.
 */
package com.galmeto.bangim.app.common.view;

import com.galmeto.bangim.app.common.gift.GiftSendParser;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;

class MoneyResultCallback implements TaskCallback<GiftSendParser> {
    final BaseChatView chatView;

    MoneyResultCallback(BaseChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onResult(GiftSendParser giftSendParser) throws Exception {
        if (giftSendParser.getResultCode() == 0) {
            UserSettings.getInstance().setProfileLong(giftSendParser.getShowMoney());
            // The label is built from the value just stored: the formatted number, a space, then
            // the kk_money string.
            chatView.moneyView.setText(CommonUtils.formatNumber(UserSettings.getInstance().getProfileLong()) + " " + ResourceUtils.getStringByName("kk_money"));
        } else if (giftSendParser.getResultCode() == 20002002) {
            chatView.showNotEnoughMoney();
        } else {
            // ErrorMessages maps the result code to the text shown.
            CommonUtils.showShortToast(chatView.context, ErrorMessages.getErrorMessage(giftSendParser.getResultCode()));
        }
    }
}
