/*
 * Implements double-back-to-exit for the nickname dialog. The first back release shows a toast,
 * and a second one within two seconds exits the app and kills the process.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.MeshowApp;
import com.tencent.tmgp.meshow.R;

class NicknameBackKeyListener implements DialogInterface.OnKeyListener {
    NicknameBackKeyListener(NicknameDialog owner) {
        this.owner = owner;
    }

    final NicknameDialog owner;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Only the key release counts, so a single press is not handled twice, once on down and
        // once on up.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            long currTime = System.currentTimeMillis();
            // lastBackPressTime starts at 0, so the first press always shows the toast. Example:
            // presses at 10000 ms and 11500 ms differ by 1500, so the second one exits.
            if (currTime - owner.lastBackPressTime >= 2000) {
                CommonUtils.showShortToast(owner.context,
                        owner.context.getString(R.string.quit_again_toast));
                owner.lastBackPressTime = currTime;
            } else {
                MeshowApp.getInstance().exitApp();
                android.os.Process.killProcess(android.os.Process.myPid());
                return false;
            }
            return true;
        }
        return false;
    }
}
