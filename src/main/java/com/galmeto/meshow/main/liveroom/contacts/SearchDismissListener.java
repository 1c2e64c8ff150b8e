/*
 * Closes GroupSearch when the dialog it is attached to is cancelled, for example by the back key.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

/**
 * 弹窗取消时关闭页面
 */

class SearchDismissListener implements DialogInterface.OnCancelListener{

    final GroupSearch activity;

    SearchDismissListener(GroupSearch owner){
        activity = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
