/*
 * Double-back-to-exit for the password dialog. It is active only while AppSettings says a password
 * must still be set; otherwise back keys return false and fall through to the dialog's default
 * handling.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.tencent.tmgp.meshow.R;

class PasswordBackKeyListener implements DialogInterface.OnKeyListener {
    PasswordBackKeyListener(PasswordSetDialog owner) {
        this.owner = owner;
    }

    final PasswordSetDialog owner;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean bRet = false;

        // Only the key release is handled, so one press is not counted twice.
        if (AppSettings.getInstance().needSetPassword() && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {

            if (!AppSettings.getInstance().needSetPassword()) {
                bRet = true;
            } else {
                long currTime = System.currentTimeMillis();
                // Presses at least 2000 ms apart show a toast and are consumed. A closer second
                // press dismisses the dialog, exits the app, posts message 2 (which the owner's
                // handler maps to dismiss()) and returns false.
                if (currTime - owner.lastBackPressTime >= 2000) {
                    CommonUtils
                            .showShortToast(
                                    owner.context,
                                    owner.context
                                            .getString(R.string.quit_again_toast));
                    owner.lastBackPressTime = currTime;
                    bRet = true;
                } else {
                    owner.dismiss();
                    MeshowApp.getInstance().exitApp();
                    owner.handler.sendEmptyMessageAtTime(2, 200);
                }
            }
        }

        return bRet;
    }
}
