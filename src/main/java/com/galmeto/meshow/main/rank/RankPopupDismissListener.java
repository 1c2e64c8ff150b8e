/*
 * When the popup closes, turns the arrow back from -180 to 0 degrees and removes the mask view if
 * parentListLayout holds it at an index above 0.
 */
package com.galmeto.meshow.main.rank;

import android.widget.PopupWindow;

class RankPopupDismissListener implements PopupWindow.OnDismissListener {

    final RankActivity activity;

    RankPopupDismissListener(RankActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.animateArrow(-180f, 0f, false);
        if(activity.parentListLayout.indexOfChild(activity.maskView) > 0) {
            activity.parentListLayout.removeView(activity.maskView);
        }
    }

}
