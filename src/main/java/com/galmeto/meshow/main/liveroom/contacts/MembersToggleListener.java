package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.bangim.R;

/**
 * 成员管理开关回调
 */

class MembersToggleListener implements View.OnClickListener {

    final GroupMembers activity;

    MembersToggleListener(GroupMembers owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        // setManageEnabled may refuse the change, so its return value, not the requested state,
        // drives the button text.
        boolean isManage = !activity.adapter.isManageEnabled();
        isManage = activity.adapter.setManageEnabled(isManage);
        activity.adapter.notifyDataSetChanged();
        // In manage mode the right button reads "done", otherwise it offers member management.
        if (isManage) {
            activity.rightButtonText.setText(activity.getString(R.string.task_verify_complete));
        } else {
            activity.rightButtonText.setText(activity
                    .getString(com.tencent.tmgp.meshow.R.string.kk_group_members_manager_str));
        }
    }
}
