/*
 * Follows changes to the system UI and treats the status bar as visible while the FULLSCREEN flag
 * is clear. The room field stores the negation of that visibility. Fragment callbacks run only
 * when RoomTypeUtil.isBitTwoSet accepts currentFragmentId.
 */
package com.galmeto.kkcommon.room;

import android.view.View;

import com.galmeto.kkcommon.RoomTypes;
import com.galmeto.kkcommon.util.LogUtils2;

class StatusBarVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private final BaseKKRoom room;

    StatusBarVisibilityListener(BaseKKRoom room) {
        this.room = room;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        boolean statusBarVisible = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        // The room field is true while the FULLSCREEN flag is set, the opposite of the local
        // variable.
        room.statusBarVisible = !statusBarVisible;
        LogUtils2.debug("hsw", "on status bar shown=" + statusBarVisible);
        if (RoomTypes.RoomTypeUtil.isBitTwoSet(room.currentFragmentId)) {
            RoomFragmentManager.getInstance().getFragment(room.currentFragmentId)
                    .onLayoutChanged(statusBarVisible);
            // While statusBarHidden is false, a qualifying change only calls onLayoutChanged and
            // sets the flag; later changes also call onStatusBarChanged.
            if (room.statusBarHidden) {
                RoomFragmentManager.getInstance().getFragment(room.currentFragmentId)
                        .onStatusBarChanged(statusBarVisible);
            } else {
                room.statusBarHidden = true;
            }
        }
    }
}
