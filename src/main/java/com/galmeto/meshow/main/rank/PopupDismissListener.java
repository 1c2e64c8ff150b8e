/*
 * When the rank type popup closes, rotates the arrow back from -180 to 0 degrees and removes the
 * mask view from the parent list layout.
 */
package com.galmeto.meshow.main.rank;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FamilyRankList list;
    PopupDismissListener(FamilyRankList list) {
        this.list = list;
    }

    @Override
    public void onDismiss() {
        list.rotateArrow(-180f, 0f, false);
        // indexOfChild returns -1 when the mask is absent, so removal happens only when the mask
        // sits after the first child.
        if (list.parentListLayout.indexOfChild(list.maskView) > 0) {
            list. parentListLayout.removeView(list. maskView);
        }
    }
}
