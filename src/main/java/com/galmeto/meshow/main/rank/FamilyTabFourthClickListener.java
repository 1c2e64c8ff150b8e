/*
 * Selects rank time index 3 on the family rank list when clicked, then records a page remark. The
 * sibling tab listeners do the same with indexes 0 to 2.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class FamilyTabFourthClickListener implements View.OnClickListener {
    final FamilyRankList familyRankList;

    FamilyTabFourthClickListener(FamilyRankList familyRankList) {
        this.familyRankList = familyRankList;
    }

    @Override
    public void onClick(View v) {
        familyRankList.selectRankTime(3);
        RemarkReporter.insertNormalPage(familyRankList, "126", "12605");
    }
}
