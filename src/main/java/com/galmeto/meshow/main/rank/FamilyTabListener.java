/*
 * Handles a choice made in the rank colour popup. Index 0 switches the family list to the star
 * ranking and index 1 switches it to the rich ranking. Each case sets the tab title, resets the
 * rank time before switching, marks the matching string as selected in the popup and records a
 * page remark.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.popup.RankColorPop;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class FamilyTabListener implements RankColorPop.ColorSelectListener {
    final FamilyRankList list;
    final TextView tabTitle;
    final View view ;
    final RankColorPop popup;

    FamilyTabListener(FamilyRankList list, TextView tabTitle, View view, RankColorPop popup) {
        this.list = list;
        this.tabTitle = tabTitle;
        this.view = view;
        this.popup = popup;
    }

    @Override
    public void onItemSelected(int index) {
        // Any other index changes nothing here but still reaches the dismiss below.
        switch (index) {
            case 0:
                tabTitle.setText(R.string.tab_title_family_startop);
                list.resetRankTime();
                list.switchToStarRank(view);
                popup.setSelectedText(list.getString(R.string.tab_title_family_startop));
                RemarkReporter.insertNormalPage(list, "126", "12606");
                break;
            case 1:
                tabTitle.setText(R.string.tab_title_family_richtop);
                list.resetRankTime();
                list.switchToRichRank(view);
                popup.setSelectedText(list.getString(R.string.tab_title_family_richtop));
                RemarkReporter.insertNormalPage(list, "126", "12607");
                break;
        }
        // Runs for every index, so the popup closes even when the choice matches neither case.
        list.popupHelper.dismiss();
    }
}
