/*
 * Runnable that shows a short toast saying the group's admin slots are full, on the GroupMembers
 * activity it was built with.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * 提示管理员已满
 */

class AdminFullToast implements Runnable{

    final GroupMembers activity;

    AdminFullToast(GroupMembers owner){
        activity =  owner;
    }

    @Override
    public void run() {
        CommonUtils.showShortToastRes(activity, R.string.kk_group_admin_is_full);
    }
}
