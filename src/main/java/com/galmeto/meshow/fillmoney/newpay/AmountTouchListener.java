/*
 * On a finger lift over the amount field, switches the page from a preset or committed amount back
 * to free entry. It removes the last character from text carrying the kk_yuan suffix, clears every
 * preset tile, and focuses the field with the selected background. It then disables the charge
 * button and shows the soft keyboard.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

class AmountTouchListener implements View.OnTouchListener {

    final FillMoneyPage fillMoneyPage;

    AmountTouchListener(FillMoneyPage fillMoneyPage) {
        this.fillMoneyPage = fillMoneyPage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                String moneyText = fillMoneyPage.moneyEdit.getText().toString();
                if (!TextUtils.isEmpty(moneyText) && moneyText.contains(fillMoneyPage.getStringRes(R.string.kk_yuan))) {
                    int inputMoneyLength = moneyText.length();
                    if (inputMoneyLength - 1 >= 0) {
                        // The shortened text lacks the suffix, so AmountTextWatcher processes it
                        // again and shows the commit button.
                        moneyText = moneyText.substring(0, inputMoneyLength - 1);
                        fillMoneyPage.moneyEdit.setText(moneyText);
                    }
                }

                fillMoneyPage.money10View.setSelected(false);
                fillMoneyPage.money50View.setSelected(false);
                fillMoneyPage.money100View.setSelected(false);
                fillMoneyPage.money500View.setSelected(false);
                fillMoneyPage.money1000View.setSelected(false);

                fillMoneyPage.moneyEdit.requestFocus();

                fillMoneyPage.moneyEdit.setBackground(fillMoneyPage.context.getResources().getDrawable(com.tencent.tmgp.meshow.R.drawable.kk_money_selected_shape));
                fillMoneyPage.moneyEdit.setHintTextColor(fillMoneyPage.context.getResources().getColor(com.galmeto.bangim.R.color.kk_text_disable_gray));
                // Stays disabled until a tile click or the commit path enables it again.
                fillMoneyPage.chargeButton.setEnabled(false);
                CommonUtils.showSoftInput(fillMoneyPage.context);
                break;
        }
        // Returning false lets the field still handle the touch itself.
        return false;
    }
}
