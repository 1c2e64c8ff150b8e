/*
 * Shows the loading dialog with the stealth-switch text and then starts the status request through
 * HttpManager; nothing in this class dismisses the dialog.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;

class StealthSwitchClickListener implements View.OnClickListener {

    final RoomGameFragment fragment;

    StealthSwitchClickListener(final RoomGameFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.loadingDialog.setMessage(fragment.getResString(R.string.kk_stealth_switch));
        fragment.loadingDialog.show();
        HttpManager.getInstance().createStatusRequest();
    }
}
