/*
 * Handles the outcome of a gift send. A result code of 0 stores the returned balance and shows it
 * in the keyboard layout. The specific code 20002002 opens the not-enough-money dialog. Any other
 * code shows its error message as a toast.
 */
package com.galmeto.game.main.im.view;

import com.galmeto.bangim.app.common.gift.GiftSendParser;
import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;

class RechargeResultListener implements TaskCallback<GiftSendParser> {
    final BangImDetailView chatView;

    RechargeResultListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
    }
	
	public void onResult(GiftSendParser result) throws Exception {
	
	    if (result.getResultCode() == 0) {
	        GamePreferences.getInstance().setMoney(result.getShowMoney());
	
	        // The balance is read back from GamePreferences, so the text always matches the value
	        // just stored.
	        chatView.keyboardLayout.setMoneyText(CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()) + " " + ResourceUtils.getStringByName("kk_money"));
	    } else if(result.getResultCode() == 20002002) {
            chatView.showNotEnoughMoneyDialog();
        } else {
	        CommonUtils.showShortToast(chatView.context, ErrorMessages.getErrorMessage(result.getResultCode()));
	    }
	}
}
