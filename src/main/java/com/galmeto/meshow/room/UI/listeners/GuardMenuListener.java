/*
 * Handles guard popup menu actions by id after logging them. Id 1 closes the guard popup if it is
 * showing, 2 opens the shop with type 2, 3 handles login, and 4 clears the landscape tab flag. Any
 * other id is only logged.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.poplayout.GuardPopup;

class GuardMenuListener implements GuardPopup.OnMenuActionListener {
    final AbstractRoomFragment activity;

    GuardMenuListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onGuardMenuAction(int actionId, long userId, String name, boolean admin) {
        LogUtils2.info(AbstractRoomFragment.TAG, "guardMenuListener:" + actionId + " " + userId + " " + name);
        switch (actionId) {
            case 1:
                // It only dismisses when the current popup is still a GuardPopup, so a different
                // popup shown in the meantime stays open.
                if (activity.popManager != null && activity.popManager.getCurrentPop() instanceof GuardPopup) {
                    if (activity.popManager.isShowing()) {
                        activity.popManager.dismiss();
                    }

                }
                break;
            case 2:
                activity.openShop(activity.roomId, 2);
                break;
            case 3:
                // A logged-in user gets the popup closed and the login popup shown, and a
                // logged-out user gets a login request.
                if (activity.isLoggedIn()) {
                    activity.popManager.dismiss();
                    activity.showLoginPop();
                } else {
                    activity.requestLogin(true);
                }
                break;
            case 4:
                // This case falls through to default, which only breaks.
                activity.isLandscapeTab = false;
            default:
                break;
        }
    }
}
