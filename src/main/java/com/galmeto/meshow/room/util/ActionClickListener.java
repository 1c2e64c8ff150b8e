/*
 * Click handler whose only effect is to call dismiss on the PopupManager given at construction, so
 * any click on the attached view closes that popup.
 */
package com.galmeto.meshow.room.util;

import android.view.View;

import com.galmeto.kkcommon.popup.PopupManager;

final class ActionClickListener implements View.OnClickListener {

    final PopupManager action;

    ActionClickListener(PopupManager action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.dismiss();
    }

}
