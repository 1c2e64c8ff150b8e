/*
 * On click, runs finishAll on the family rank list, then finishes the list itself, then records a
 * page remark with two fixed codes.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ExitClickListener implements View.OnClickListener {
    final FamilyRankList list;
    ExitClickListener(FamilyRankList list) {
        this.list = list;
    }

    public void onClick(View v) {
        list.finishAll();
        list.finish();
        RemarkReporter.insertNormalPage(list, "126", "98");
    }
}
