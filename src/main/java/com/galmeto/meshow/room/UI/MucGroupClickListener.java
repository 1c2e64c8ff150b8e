/*
 * Opens the room's chat group list for a RoomGameFragment. When isLoggedIn returns true it only
 * shows the login pop. Otherwise it turns off the stored group dot, starts RoomGroups with the
 * room id as "userid" and reports page 14/1407.
 */
package com.galmeto.meshow.room.UI;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.RoomGroups;

/**
 * 跳转到聊天群列表
 */
class MucGroupClickListener implements View.OnClickListener {

    final RoomGameFragment fragment;

    MucGroupClickListener(final RoomGameFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        LogUtils2.info(RoomGameFragment.TAG, "PRE_MUC_GROUP click");
        if (fragment.isLoggedIn()) {
            fragment.showLoginPop();
        } else {
            AppSettings.getInstance().setShowGroupDot(false);
            Intent intent = new Intent(fragment.getActivity(), RoomGroups.class);
            intent.putExtra("userid", fragment.roomId);
            fragment.startActivity(intent);

            RemarkReporter.insertNormalPage(fragment.getRoom(), "14", "1407");
        }
    }
}
