/*
 * Forwards a back click on GroupSearch to its onBack method, passing the clicked view.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * 点击返回
 */

class SearchBackListener implements View.OnClickListener {

    final GroupSearch activity;

    SearchBackListener(GroupSearch owner){
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.onBack(v);
    }
}
