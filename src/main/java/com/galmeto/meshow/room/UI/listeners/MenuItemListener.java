/*
 * Handles menu popup actions. The popup manager is dismissed first, then id 2 opens the shop with
 * type 2 and id 3 opens the user card for userId. Id 1 dismisses again only if a MenuPopup is
 * current and showing.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.meshow.room.poplayout.MenuPopup;

class MenuItemListener implements MenuPopup.OnMenuActionListener {
    final AbstractRoomFragment activity;

    MenuItemListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuAction(int actionId, long userId, String name, boolean admin) {
        // This dismissal runs before the switch for every action id, including unknown ones.
        activity.popManager.dismiss();
        switch (actionId) {
            case 1:
                if (activity.popManager != null && activity.popManager.getCurrentPop() instanceof MenuPopup) {
                    if (activity.popManager.isShowing())
                        activity.popManager.dismiss();
                }
                break;
            case 2:
                activity.openShop(activity.roomId, 2);
                break;
            case 3:
                // This case falls through to default, which adds no further effect.
                activity.openUserCard(userId);
            default:
                break;
        }

    }
}
