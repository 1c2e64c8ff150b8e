/*
 * Empties the GroupSearch input when the clear button is tapped; setting null text leaves the
 * field empty.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * 点击删除键，清除编辑框文本
 */

class ClearTextListener implements View.OnClickListener {

    final GroupSearch activity;

    ClearTextListener(GroupSearch activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText(null);
    }
}
