/*
 * Dialog button handler that focuses the GroupSearch input and selects all its text, so the next
 * typing replaces it. It then calls CommonUtils.scheduleTask with the activity.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.util.CommonUtils;

/**
 * 全选搜索内容
 */

class SelectAllListener implements DialogInterface.OnClickListener {

    final GroupSearch activity;

    SelectAllListener(GroupSearch activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.searchEdit.requestFocus();
        activity.searchEdit.selectAll();
        CommonUtils.scheduleTask((Context) activity);
    }
}
