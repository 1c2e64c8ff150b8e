/*
 * Click handler for the precious box's game slot. It only shows the login pop when isLoggedIn
 * returns true, or a no-network toast when the network type is 0, and does nothing else.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

class PreciousBoxClickListener implements View.OnClickListener {
    final MeshowRoomFragment fragment;

    PreciousBoxClickListener(final MeshowRoomFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.isLoggedIn()) {
            fragment.showLoginPop();
        } else if (CommonUtils.getNetworkType(fragment.getRoom()) == 0) {
            CommonUtils.showShortToastRes(fragment.getRoom(), R.string.kk_error_no_network);
        }
    }
}
