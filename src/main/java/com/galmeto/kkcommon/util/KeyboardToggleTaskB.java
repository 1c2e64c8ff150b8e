package com.galmeto.kkcommon.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer job that toggles the soft keyboard, so the effect depends on its state when the job runs.
 */
final class KeyboardToggleTaskB extends TimerTask {

    final Context context;

    KeyboardToggleTaskB(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        InputMethodManager ims = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }
}
