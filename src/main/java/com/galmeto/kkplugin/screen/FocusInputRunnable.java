/*
 * Focuses an edit text and then toggles the soft keyboard. It is a Runnable so it can run later on
 * a posted thread.
 */
package com.galmeto.kkplugin.screen;

import android.widget.EditText;

import com.galmeto.kkplugin.util.PluginUtil;

class FocusInputRunnable implements Runnable {
    final ScreenCaptureManager manager;
    final EditText editText;
    FocusInputRunnable(ScreenCaptureManager screenCaptureManager, EditText editText) {
        this.manager = screenCaptureManager;
        this.editText = editText;
    }

    @Override
    public void run() {
        // Focus is requested first so the edit text already holds focus when the keyboard is
        // toggled.
        editText.requestFocus();
        PluginUtil.toggleKeyboard(manager.context);
    }
}
