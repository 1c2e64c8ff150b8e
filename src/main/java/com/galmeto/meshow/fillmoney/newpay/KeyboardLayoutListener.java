/*
 * Updates the page's keyboardShown flag on every global layout: true while the root view is
 * shorter than 70% of AppStorage.screenWidth, false otherwise.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.view.ViewTreeObserver;

import com.galmeto.kkcommon.AppStorage;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FillMoneyPage fillMoneyPage;

    KeyboardLayoutListener(FillMoneyPage fillMoneyPage) {
        this.fillMoneyPage = fillMoneyPage;
    }

    @Override
    public void onGlobalLayout() {
        int currentSize = fillMoneyPage.rootView.getHeight();
        // With screenWidth 1080 the threshold is 756, so a root height of 700 sets the flag.
        if (currentSize < (AppStorage.screenWidth * 0.7)) {
            if (!fillMoneyPage.keyboardShown) {
                fillMoneyPage.keyboardShown = true;
            }
        } else if (fillMoneyPage.keyboardShown) {
            fillMoneyPage.keyboardShown = false;
        }
    }
}
