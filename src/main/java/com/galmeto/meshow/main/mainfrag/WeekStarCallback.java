/*
 * Handles the weekly star ranking result for HomeDataManager. On code 0 with a rank list it passes
 * the list and its size to the view and resets the load state. On failure it logs the code, sends
 * zero and null, shows a relogin dialog for code 30001005, and notifies the load counter.
 */
package com.galmeto.meshow.main.mainfrag;

import android.app.Activity;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.GiftStar;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.httpparser.WeeklyGiftParser;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.util.List;

class WeekStarCallback implements TaskCallback<WeeklyGiftParser> {
    final HomeDataManager owner;

    WeekStarCallback(HomeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(WeeklyGiftParser parser) {
        int rc = parser.getResultCode();
        if (rc == 0) {
            // A null rank list on success leaves the view untouched, does not reset the load state
            // and does not notify the counter.
            if (parser.rankList != null) {
                List<GiftStar> list = parser.rankList;
                if (owner.view != null) {
                    owner.view.onWeekStars(list.size(), list);
                }
                owner.resetLoad();
            }

        } else {
            LogUtils2.error(HomeDataManager.TAG, "get weekstar failed rc = " + rc);
            if (owner.view != null) {
                owner.view.onWeekStars(0, null);
            }
            if (rc == 30001005) {
                // The context is cast to Activity, so the manager must have been built with an
                // Activity context for this dialog, or the cast throws.
                RoomUtils.showReloginDialog((Activity) owner.context,
                        owner.context.getString(R.string.app_name),
                        owner.context.getString(com.galmeto.bangim.R.string.kk_error_http_invalid_token), false);
            }
            if (owner.loadCallback != null) {
                owner.loadCallback.onStepDone(true);
            }
        }
    }
}
