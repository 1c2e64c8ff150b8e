/*
 * Closes the GroupMembers activity by calling finish on it when the attached view is clicked.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GroupMembers activity;

    FinishClickListener(GroupMembers activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
