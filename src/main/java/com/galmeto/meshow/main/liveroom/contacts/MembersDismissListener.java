/*
 * Closes the GroupMembers activity when the dialog it is attached to is cancelled, for example by
 * the back key.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

/**
 * 页面取消监听器
 */

class MembersDismissListener implements DialogInterface.OnCancelListener {

    final GroupMembers activity;

    MembersDismissListener(GroupMembers owner){
        activity = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
