/*
 * Opens the chat group list from a MeshowRoomFragment. If isLoggedIn returns true it shows the
 * login pop. Otherwise it turns off the stored group dot, starts RoomGroups with the room id under
 * the "userid" extra and reports page 14/1407.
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
class RoomMucGroupClickListener implements View.OnClickListener {

    final MeshowRoomFragment fragment;

    RoomMucGroupClickListener(final MeshowRoomFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        LogUtils2.info(MeshowRoomFragment.TAG10, "PRE_MUC_GROUP click");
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
