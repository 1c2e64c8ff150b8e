/*
 * Cleans up the free-entry amount after each edit. It shows or hides the commit button and the
 * right padding, strips leading zeros, and caps the value at the page's maxMoney with a toast.
 * Text holding the kk_yuan suffix, which formatAmount produces once an amount is committed, is
 * left untouched. The flag needReFormat stops the watcher's own setText calls from being cleaned
 * up a second time.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AmountTextWatcher implements TextWatcher {

    final FillMoneyPage fillMoneyPage;
    /**
     * Matches from the first non-'0' character onward, so "007" gives "7"; a text made only of
     * zeros finds nothing and the field is emptied.
     */
    private Pattern p;
    /**
     * Set just before the watcher calls setText itself; the nested afterTextChanged that setText
     * fires synchronously sees it, clears it and skips the cleanup.
     */
    private boolean needReFormat;
    private String mLastVisibleText;

    AmountTextWatcher(FillMoneyPage fillMoneyPage) {
        this.fillMoneyPage = fillMoneyPage;
        p = Pattern.compile("[^0]\\d*");
        needReFormat = false;
        mLastVisibleText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        String inputString = s.toString();
        if (inputString.contains(fillMoneyPage.getStringRes(R.string.kk_yuan))) {
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputString = s.toString();
        if (!inputString.contains(fillMoneyPage.getStringRes(R.string.kk_yuan))) {
            if (inputString.length() > 0) {
                fillMoneyPage.commitButton.setVisibility(View.VISIBLE);
                // Right padding of 30 scaled units is kept only while the commit button is
                // visible.
                fillMoneyPage.moneyEdit.setPadding(0, 0, (int) (30f * AppStorage.scaleFactor), 0);
            } else {
                fillMoneyPage.commitButton.setVisibility(View.GONE);
                fillMoneyPage.moneyEdit.setPadding(0, 0, 0, 0);
            }

            if (needReFormat) {
                needReFormat = false;
            } else {
                if (inputString.startsWith("0")) {
                    needReFormat = true;
                    Matcher m = p.matcher(inputString);
                    if (m.find()) {
                        inputString = m.group();
                        fillMoneyPage.moneyEdit.setText(inputString);
                    } else {
                        fillMoneyPage.moneyEdit.setText("");
                    }
                }

                // Re-read because the setText above may have replaced the text.
                inputString = fillMoneyPage.moneyEdit.getText().toString();

                if (!TextUtils.isEmpty(inputString) && fillMoneyPage.maxMoney > 0) {
                    Integer amount = Integer.valueOf(inputString);
                    if(fillMoneyPage.maxMoney > 0 && amount > fillMoneyPage.maxMoney) {
                        CommonUtils.showToast(fillMoneyPage.context, fillMoneyPage.getFormatString(R.string.kk_max_money_tip, fillMoneyPage.maxMoney));
                        fillMoneyPage.moneyEdit.setText(fillMoneyPage.maxMoney + "");
                        // By now the nested afterTextChanged fired by setText has stored the
                        // capped text in mLastVisibleText, so with maxMoney 5000 the cursor lands
                        // at position 4, the end.
                        fillMoneyPage.moneyEdit.setSelection(mLastVisibleText.length());
                    } else {
                        mLastVisibleText = inputString;
                    }
                }
            }
        }
    }
}
