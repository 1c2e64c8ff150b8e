/*
 * Puts a loaded member list into the GroupMembers adapter. args[0] must be a List of UserInfo, and
 * a list of exactly one member also hides the right-hand button.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.List;

/**
 * 成员数据加载Task
 */

class MembersLoadTask implements Runnable{

    final GroupMembers activity;
    final Object[] args;

    MembersLoadTask(GroupMembers owner, Object[] args){
        activity = owner;
        this.args = args;
    }

    @Override
    public void run() {
        List<UserInfo> mlistInfo = (List<UserInfo>) args[0];
        LogUtils2.verbose(activity.tag, "GroupMembers getGroupMembers size = " + mlistInfo.size());

        // Sizes of 0 or 2 and above leave the button's visibility unchanged.
        if (mlistInfo.size() == 1) {
            activity.rightButtonText.setVisibility(View.GONE);
        }

        activity.adapter.setMembers(mlistInfo);
    }
}
