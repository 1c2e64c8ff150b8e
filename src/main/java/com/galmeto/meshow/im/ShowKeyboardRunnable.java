/*
 * Delayed task that forces the soft keyboard open for the chat panel's input field; ImDetailView
 * posts it with a delay in the DEFAULT style.
 */
package com.galmeto.meshow.im;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    InputMethodManager inputMethod;
    ImDetailView panel;

    ShowKeyboardRunnable(ImDetailView panel, InputMethodManager inputMethod) {
        this.panel = panel;
        this.inputMethod = inputMethod;
    }

    @Override
    public void run() {
        inputMethod.showSoftInput(panel.inputEdit, InputMethodManager.SHOW_FORCED);
    }
}
