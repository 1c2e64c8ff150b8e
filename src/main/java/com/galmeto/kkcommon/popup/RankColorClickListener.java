/*
 * Click handler for one row of RankColorPop's list; it passes the row's position to the popup's
 * ColorSelectListener, read on each click, and does nothing when no listener is set.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

class RankColorClickListener implements View.OnClickListener {
    final RankColorPop.ColorAdapter owner;
    final int position;

    RankColorClickListener(RankColorPop.ColorAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        if (this.owner.popup.listener != null) {
            this.owner.popup.listener.onItemSelected(this.position);
        }
    }
}
