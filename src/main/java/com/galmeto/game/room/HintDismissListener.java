/*
 * Click handler for the first-run hint overlay built in GameRoomFragment.initViews: the first
 * click clears the preference flag and removes the overlay from rootLayout, so the hint does not
 * return.
 */
package com.galmeto.game.room;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.game.GamePreferences;

class HintDismissListener implements View.OnClickListener {

    final GameRoomFragment fragment;
    final RelativeLayout layout;

    HintDismissListener(GameRoomFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (GamePreferences.getInstance().isChatRoomGiftFirst()) {
            GamePreferences.getInstance().setChatRoomGiftFirst(false);
            fragment.rootLayout.removeView(layout);
        }
    }
}
