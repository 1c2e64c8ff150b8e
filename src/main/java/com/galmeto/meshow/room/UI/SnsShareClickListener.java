/*
 * With a positive room id, reports page 14/1402, sends MessageBuilder.checkMessage() through the
 * presenter, and swaps the chat area for the rank layout set to this room. Otherwise the click is
 * ignored.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class SnsShareClickListener implements View.OnClickListener {

    final MeshowRoomFragment fragment;
    SnsShareClickListener(final MeshowRoomFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.roomId > 0) {
            RemarkReporter.insertNormalPage(fragment.getRoom(), "14", "1402");
            String Msg = MessageBuilder.checkMessage();
            fragment.getPresenter().send(Msg);
            fragment.chatContentLayout.setVisibility(View.INVISIBLE);
            fragment.chatBar.setBackgroundRes(R.color.transparent);
            fragment.rankLayout.setRankParams(fragment.roomId, 0, 0);
            fragment.rankLayout.setVisibility(View.VISIBLE);
        }
    }
}
