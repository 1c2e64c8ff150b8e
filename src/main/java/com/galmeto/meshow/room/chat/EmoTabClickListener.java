/*
 * Handles taps on an emoticon group tab. The tab's Integer tag, set to 0 or 1 by resetTabs, gives
 * the index used to style the tab and move the pager to the group's first page. Index 1 also sends
 * a page report.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class EmoTabClickListener implements View.OnClickListener {
    final EmoTabController tabController;

    EmoTabClickListener(EmoTabController tabController) {
        this.tabController = tabController;
    }

    @Override
    public void onClick(View arg0) {
        int index = (Integer) arg0.getTag();
        tabController.selectTab(index);
        tabController.scrollPagerTo(index);
        if (index == 1)
            RemarkReporter.insertNormalPage(tabController.context, "9", "902");
    }

}
