/*
 * Receives the parsed detail result for a PersonalVideo. On code 0 it stores the playback detail
 * as roomInfo, stamps it with the screen's videoId, initializes infoView if present and keeps the
 * chat list in chatDatas. It then posts what 1 to the screen's handler. Both fields must be set
 * before that post, because PersonalVideoHandler reads them. Any other code shows a network error
 * toast.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.os.Message;

import com.galmeto.game.parser.FollowGiftListParser;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class DetailLoadCallback implements TaskCallback<FollowGiftListParser> {
    final PersonalVideo owner;

    DetailLoadCallback(PersonalVideo video) {
        this.owner = video;
    }

    @Override
    public void onResult(FollowGiftListParser object) throws Exception {
        if (object.getResultCode() == 0) {
            owner.roomInfo = object.getPlaybackVideoDetail();
            owner.roomInfo.setVideoId(owner.videoId);

            if (owner.infoView != null)
                owner.infoView.initData(-1, owner.roomInfo.getDuration());

            LogUtils2.debug(owner.logTag, "detail:" + owner.roomInfo.toString());
            owner.chatDatas = object.getChatList();
            Message msg = owner.handler.obtainMessage();
            msg.what = 1;
            owner.handler.sendMessage(msg);
        } else {
            CommonUtils.showShortToastRes(owner, R.string.kk_playback_net_err_str);
        }
    }
}
