/*
 * Handles menu clicks from a PopupLayout over RoomMessageHistory, reaching that screen through the
 * static RoomMessageHistory.activity field. Action 0 on the user's own entry is ignored, and
 * action 8 only closes the popup if it is showing PopupLayout content. Any other action goes back
 * to the caller as an activity result with action, userid, name and ismys extras; the screen is
 * finished and the same values are posted through MessageCenter.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.meshow.room.poplayout.PopupLayout;

final class PopupActionHandler implements PopupLayout.PopCallback {
    @Override
    public void onMenuClick(int actionId, long userId, String nickname, boolean isOwn) {
        if (actionId == 0 && isOwn)
            return;
        if (actionId == 8) {
            if (((RoomMessageHistory) RoomMessageHistory.activity).popLayout != null
                    && ((RoomMessageHistory) RoomMessageHistory.activity).popLayout.getContent() instanceof PopupLayout
                    && ((RoomMessageHistory) RoomMessageHistory.activity).popLayout.isShowing())
                ((RoomMessageHistory) RoomMessageHistory.activity).popLayout.dismiss();
            return;
        }
        final Intent resultData = new Intent();
        resultData.putExtra("action", actionId);
        resultData.putExtra("userid", userId);
        resultData.putExtra("name", nickname);
        resultData.putExtra("ismys", isOwn);
        RoomMessageHistory.activity.setResult(Activity.RESULT_OK, resultData);
        RoomMessageHistory.activity.finish();
        MessageCenter.getInstance().postMessage(new AppMessage(2043, 3, actionId, userId + "", nickname, isOwn));
    }
}
