/*
 * Opens the name card of the member whose UserInfo is stored as the clicked view's tag. Views
 * without a tag are ignored, and a tag that is not a UserInfo would throw on the cast.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * 成员信息点击监听器
 */

class MemberClickListener implements View.OnClickListener {

    final GroupMembers members;

    MemberClickListener(GroupMembers owner){
        members = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            UserInfo memberInfo = (UserInfo) v.getTag();
            CommonUtils.openNameCard(members, memberInfo.getUserId(), false, false);
        }
    }
}
