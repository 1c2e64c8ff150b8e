package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class ParamsPanelClickListener implements View.OnClickListener {

    final RoomGameFragment fragment;
    ParamsPanelClickListener(final RoomGameFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // A network type of 0 is treated as offline and only shows a toast; no report is made and
        // no panel opens.
        if (CommonUtils.getNetworkType(fragment.getRoom()) == 0) {
            CommonUtils.showShortToastRes(fragment.getRoom(), R.string.kk_error_no_network);
        } else {
            RemarkReporter.insertNormalPage(fragment.getRoom(), "14", "1403");
            fragment.chatContentLayout.setVisibility(View.INVISIBLE);
            fragment.chatBar.setBackgroundRes(R.color.transparent);
            // Reads the owner's user id from roomOwnerInfo (kept in balance, as RoomOwnerParser
            // stores it) with no null check, so that info must be loaded before this click.
            fragment.starRankLayout.setParams(fragment.roomOwnerInfo.getBalance());
            fragment.starRankLayout.setVisibility(View.VISIBLE);
        }
    }
}
