/*
 * Rechecks the charge button after every edit of the card number. It reads both fields from
 * CardPayView, not just the edited one, so together with CardPasswordWatcher either edit keeps the
 * button in step.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the card number of the mobile card payment: the charge button is enabled only while both the
 * card number and the card password are filled in.
 */
class CardAccountWatcher implements TextWatcher {
    final CardPayView view;

    CardAccountWatcher(CardPayView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty checks only null or zero length, so a field holding just spaces still
        // counts as filled.
        view.chargeButton.setEnabled(!TextUtils.isEmpty(view.cardAccountEdit.getText())
                && !TextUtils.isEmpty(view.cardPwdEdit.getText()));
    }
}
