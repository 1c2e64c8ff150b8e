/*
 * Runnable that relayoutMemberList posts to infoView. It places memberList to the right of
 * infoView by making the left margin infoView's current width plus a gap. Top and right margins
 * are fixed, and a fixed width is applied in landscape only.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkplugin.AccountManager;

class RankLayoutTask implements Runnable {

    final RoomTopBarController owner;

    RankLayoutTask(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        int infoWidth = owner.infoView.getWidth();
        // The portrait gap is 10dp. For example, at 2 px per dp and an infoView 300 px wide, the
        // left margin is 20 + 300 = 320 px.
        int margin = CommonUtils.dpToPx(owner.context, 10);

        // Landscape uses a wider gap: 290dp when AppStorage's adjusted width exceeds screenWidth,
        // otherwise 330dp.
        if (AccountManager.getInstance().isLandscape()) {
            if (AppStorage.getAdjustedWidth() > AppStorage.screenWidth) {
                margin = CommonUtils.dpToPx(owner.context, 290);
            } else {
                margin = CommonUtils.dpToPx(owner.context, 330);
            }
        }

        RoomTopBarController.setViewMargins(owner.memberList,
                margin + infoWidth,
                CommonUtils.dpToPx(owner.context, 13),
                CommonUtils.dpToPx(owner.context, 44),
                0,
                CommonUtils.dpToPx(owner.context, 157));
    }
}
