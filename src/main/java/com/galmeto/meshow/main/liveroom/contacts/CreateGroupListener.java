/*
 * Opens the GroupSearch screen from MyGroups on click, then reports a page event with codes "148"
 * and "14802" through RemarkReporter.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * 打开群搜索页面
 */

class CreateGroupListener implements View.OnClickListener {

    final MyGroups groups;

    CreateGroupListener(MyGroups owner){
        groups = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(groups, GroupSearch.class);
        groups.startActivity(intent);
        RemarkReporter.insertNormalPage(groups, "148", "14802");
    }
}
