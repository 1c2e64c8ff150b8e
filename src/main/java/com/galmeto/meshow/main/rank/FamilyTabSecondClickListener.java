/*
 * Selects rank time index 1 on the family rank list when clicked, then records a page remark. The
 * sibling tab listeners do the same with indexes 0, 2 and 3.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class FamilyTabSecondClickListener implements View.OnClickListener {
    final FamilyRankList familyRankList;

    FamilyTabSecondClickListener(FamilyRankList familyRankList) {
        this.familyRankList = familyRankList;
    }

    @Override
    public void onClick(View v) {
        familyRankList.selectRankTime(1);
        RemarkReporter.insertNormalPage(familyRankList, "126", "12603");
    }
}
