/*
 * Forwards a click on the back control to MyGroups.onBack, passing the clicked view.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * 群聊页面退出
 */

class MyGroupsBackListener implements View.OnClickListener {

    final MyGroups groups;

    MyGroupsBackListener(MyGroups owner){
        groups = owner;
    }

    @Override
    public void onClick(View v) {
        groups.onBack(v);
    }
}
