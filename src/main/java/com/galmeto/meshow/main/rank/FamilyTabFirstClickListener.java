/*
 * Selects rank time index 0 on the family rank list when clicked, then records a page remark. The
 * sibling tab listeners do the same with indexes 1 to 3.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class FamilyTabFirstClickListener implements View.OnClickListener {
    final FamilyRankList familyRankList;

    FamilyTabFirstClickListener(FamilyRankList familyRankList) {
        this.familyRankList = familyRankList;
    }

    @Override
    public void onClick(View v) {
        familyRankList.selectRankTime(0);
        RemarkReporter.insertNormalPage(familyRankList, "126", "12602");
    }
}
