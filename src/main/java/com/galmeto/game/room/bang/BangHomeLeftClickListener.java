/*
 * Click handler for the rank view's left button. It forwards to the user-action listener's onClose
 * and does nothing while no listener is set.
 */
package com.galmeto.game.room.bang;

import android.view.View;

class BangHomeLeftClickListener implements View.OnClickListener {
    final BangRankHomePageView view;

    BangHomeLeftClickListener(BangRankHomePageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.userActionListener != null)
            view.userActionListener.onClose();
    }
}
