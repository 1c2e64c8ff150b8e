/*
 * Handles the permission guide's confirm button by closing the popup first and then handing the
 * same view to the caller's click listener.
 */
package com.galmeto.game.room.vr;

import android.view.View;

class PermissionConfirmClickListener implements View.OnClickListener {
    final PermissionGuideView guideView;

    PermissionConfirmClickListener(PermissionGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onClick(View v) {
        guideView.popup.dismiss();
        guideView.listener.onClick(v);
    }
}
