/*
 * Click handler that empties the reason input on the GroupApplyJoin screen. Setting null text on a
 * TextView leaves the field blank.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class ApplyReasonClearListener implements View.OnClickListener {
    final GroupApplyJoin activity;
    ApplyReasonClearListener(GroupApplyJoin activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        activity.inputEdit.setText(null);
    }
}
