/*
 * Handler that applies GroupMembers updates by message code. Code 2 shows a retry dialog for the
 * string resource in arg1, and 3 removes a member. Code 4 redraws the list, and 5 and 6 change a
 * member's role using the Long user id in obj. Other codes are ignored.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 成员列表页面的Handler
 */

class MembersHandler extends Handler {

    final GroupMembers activity;

    MembersHandler(GroupMembers owner){
        activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // An arg1 of 0, which is the Message default, shows nothing.
                if (msg.arg1 > 0) {
                    CommonUtils.showRetryDialogRes(activity, msg.arg1);
                }
                break;

            case 3:
                Long mUserId;
                // A missing obj, or one that is not a Long, skips the removal silently.
                if (msg.obj != null && msg.obj instanceof Long) {
                    mUserId = (Long) msg.obj;
                    LogUtils2.verbose(activity.tag, "KickMem userId:" + mUserId);
                    activity.adapter.removeMember(mUserId);
                }
                break;

            case 4:
                // Only this case tolerates a null adapter; cases 3, 5 and 6 use it directly, and 5
                // and 6 need a non-null Long obj.
                if (activity.adapter != null) {
                    LogUtils2.info(activity.tag, "GroupMembers Handler notifyDataSetChanged");
                    activity.adapter.notifyDataSetChanged();
                }
                break;

            case 5:
                Long deleteId = (Long) msg.obj;
                activity.adapter.promoteToAdmin(deleteId.longValue());
                break;

            // obj must be a Long user id of the admin set back to member.
            case 6:
                Long addId = (Long) msg.obj;
                activity.adapter.demoteToMember(addId);

                break;
        }
    }
}
