/*
 * Runs on the UI handler after a reload: it hides the tapped row's count view, lowers the stored
 * counter by the old row's index, and replaces the row if the new record's time differs.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.meshow.AppSettings;

class NewsListRefreshRunnable implements Runnable {

    final NewsListLoadCallback parent;

    NewsListRefreshRunnable(NewsListLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.emptyView.setVisibility(View.INVISIBLE);
        // Reads the row at the position saved by NewsItemClickListener; a null skips both the
        // counter change and the row update.
        MsgSheet oldMsgSheet = (MsgSheet) parent.fragment.adapter.getItemOrNull(parent.fragment.position);
        if (oldMsgSheet != null) {
            // 更新本地消息计数
            AppSettings.getInstance().setCurMatchId(AppSettings.getInstance().getCurMatchId() - oldMsgSheet.index);
        }
        // 如果有会话变化，刷新会话
        if (parent.item != null && oldMsgSheet != null
                && parent.item.time != oldMsgSheet.time) {
            parent.fragment.adapter.updateItem(parent.fragment.position, parent.item);
        }
    }
}
