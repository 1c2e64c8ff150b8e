/*
 * Selects rank time index 2 on the family rank list when clicked, then records a page remark. The
 * sibling tab listeners do the same with indexes 0, 1 and 3.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class FamilyTabThirdClickListener implements View.OnClickListener {
    final FamilyRankList familyRankList;

    FamilyTabThirdClickListener(FamilyRankList familyRankList) {
        this.familyRankList = familyRankList;
    }

    @Override
    public void onClick(View v) {
        familyRankList.selectRankTime(2);
        RemarkReporter.insertNormalPage(familyRankList, "126", "12604");
    }
}
