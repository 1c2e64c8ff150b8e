/*
 * Mic request for the room: it shows the login pop when isLoggedIn returns true, a not-connected
 * toast below API level 14, and otherwise asks micManager for the mic if micManager exists.
 */
package com.galmeto.meshow.room.UI;

import android.os.Build;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

class OnliveClickListener implements View.OnClickListener {
    final MeshowRoomFragment fragment;

    OnliveClickListener(final MeshowRoomFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.isLoggedIn()) {
            fragment.showLoginPop();
        } else if (Build.VERSION.SDK_INT < 14) {
            CommonUtils.showShortToastRes(fragment.getRoom(), R.string.kk_onlive_not_connect);
        } else if (fragment.micManager != null) {
            fragment.micManager.requestMic();
        }
    }
}
