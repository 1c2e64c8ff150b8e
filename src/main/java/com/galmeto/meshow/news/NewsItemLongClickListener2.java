/*
 * Long-press handler for NewsNotification rows. For newsType 2, 3 or 4 it builds a NewsMenuPopup
 * wired to the pressed record and its list position, and shows it at the bottom through
 * rootViewHelper. Rows need both a record tag and a position tag, and records of type 0 get no
 * menu. It always returns false, so the long press is never reported as consumed.
 */
package com.galmeto.meshow.news;

import android.view.Gravity;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.meshow.room.poplayout.RoomPopLayout;

class NewsItemLongClickListener2 implements View.OnLongClickListener {
    final NewsNotification owner;

    NewsItemLongClickListener2(
            NewsNotification control) {
        owner = control;
    }

    @Override
    public boolean onLongClick(View view) {

        if (view.getTag(R.string.kk_news_idx_tag) == null
                || view.getTag(com.tencent.tmgp.meshow.R.string.kk_news_position_tag) == null) {
            return false;
        }

        BaseRecord record = (BaseRecord) view
                .getTag(R.string.kk_news_idx_tag);
        // The position tag is read through toString, so either an Integer or a numeric String
        // works; any other text throws NumberFormatException.
        int position = Integer.parseInt(
                view.getTag(com.tencent.tmgp.meshow.R.string.kk_news_position_tag).toString());

        if (record == null || record.type == 0) {
            return false;
        }

        switch (owner.newsType) {

            case 2:
            case 3:
            case 4:
                // A fresh popup is built for each press, and the listener must be set before its
                // getView, which attaches it to the buttons.
                owner.dataHelper = new NewsMenuPopup(owner, owner.rootViewHelper);
                owner.dataHelper.setClickListener(new NewsMenuClickListener(this, position, record));
                if (owner.rootViewHelper.isShowing()
                        && owner.rootViewHelper.getContent() instanceof RoomPopLayout) {
                    // keep the room popup that is already showing
                } else {
                    owner.rootViewHelper.setContent(owner.dataHelper);
                    owner.rootViewHelper.showAt(Gravity.BOTTOM);
                    // setButtonText uses deleteAllButton, which NewsMenuPopup creates only in
                    // getView, so it has to come after the popup content is inflated.
                    owner.dataHelper.setButtonText(com.tencent.tmgp.meshow.R.string.kk_news_delete_allmsg);
                }
                break;
        }

        return false;
    }
}
