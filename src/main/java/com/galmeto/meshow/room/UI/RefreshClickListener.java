/*
 * When the network type is not 0, opens the red packet view on a RoomGameFragment and then reports
 * page 14/1405; with network type 0 it only shows a no-network toast.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class RefreshClickListener implements View.OnClickListener {

    final RoomGameFragment fragment;
    RefreshClickListener(final RoomGameFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (CommonUtils.getNetworkType(fragment.getRoom()) == 0) {
            CommonUtils.showShortToastRes(fragment.getRoom(), R.string.kk_error_no_network);
        } else {
            fragment.openRedPacket();
            RemarkReporter.insertNormalPage(fragment.getRoom(), "14", "1405");
        }
    }
}
