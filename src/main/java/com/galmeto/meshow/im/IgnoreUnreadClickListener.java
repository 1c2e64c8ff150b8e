/*
 * On click, refreshes the owner's conversation list, then reports a page event with the codes 190
 * and 19009.
 */
package com.galmeto.meshow.im;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class IgnoreUnreadClickListener implements View.OnClickListener {

    final MeshowIMView owner;

    IgnoreUnreadClickListener(MeshowIMView owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshList();
        RemarkReporter.insertNormalPage(owner.context, "190", "19009");
    }
}
