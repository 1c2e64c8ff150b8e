/*
 * For a room id above zero, reports page 14/1402, sends the rank request built by
 * SnsMessageBuilder, hides the chat content, makes the chat bar transparent and shows the rank
 * layout for this room. A zero or negative id ignores the click.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.handler.SnsMessageBuilder;

class SnsClickListener implements View.OnClickListener {

    final RoomGameFragment fragment;
    SnsClickListener(final RoomGameFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.roomId > 0) {
            RemarkReporter.insertNormalPage(fragment.getRoom(), "14", "1402");
            String Msg = SnsMessageBuilder.buildRankMessage();
            fragment.getPresenter().send(Msg);
            fragment.chatContentLayout.setVisibility(View.INVISIBLE);
            fragment.chatBar.setBackgroundRes(R.color.transparent);
            fragment.rankLayout.setRankParams(fragment.roomId, 0, 0);
            fragment.rankLayout.setVisibility(View.VISIBLE);
        }
    }
}
