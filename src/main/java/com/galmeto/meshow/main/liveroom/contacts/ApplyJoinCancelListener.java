/*
 * Click handler that closes the GroupApplyJoin screen it was built with by finishing it, without
 * sending anything.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class ApplyJoinCancelListener implements View.OnClickListener {
    final GroupApplyJoin activity;
    ApplyJoinCancelListener(GroupApplyJoin activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
