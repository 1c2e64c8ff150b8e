/*
 * Positive-button handler of the breaking-news jump dialog: it enters the payload's studio with
 * its room source and screen type, then reports the jump.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.BreakingNewsMgr.NewsListener;

class JoinRoomConfirmListener implements DialogInterface.OnClickListener {
    final HornResultListener parent;
    final NewsListener.NewsPayload result;

    JoinRoomConfirmListener(HornResultListener listener, NewsListener.NewsPayload payload) {
        parent = listener;
        result = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before enterRoom, so code run by that call already reads 19.
        AppStorage.retryCount = 19;
        CommonUtils.enterRoom(parent.owner.getRoom(), result.studioId, result.roomSource, result.screenType);
        RemarkReporter.insert2RoomRemark(parent.owner.getRoom(), "181", "18101",
                result.studioId, null, null);
    }
}
