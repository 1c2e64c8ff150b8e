/*
 * Handles taps on notice rows of NewsNotifyAdapter. The row's tag gives the list position, and the
 * notice at that position is looked up. A type 4 notice opens the shop page in ActionWebview, and
 * an unread notice is marked read.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.struct.NoticeItem;

class NewsItemClickListener3 implements View.OnClickListener {

    final NewsNotifyAdapter adapter;

    NewsItemClickListener3(NewsNotifyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position that NewsNotifyAdapter.getView stores on the row root.
        int pos = (Integer) v.getTag();
        if (adapter.items == null || adapter.items.size() <= pos)
            return;

        ListItem item = adapter.items.get(pos);
        if (item == null || item.data == null || !(item.data instanceof NoticeItem))
            return;

        NoticeItem notice = (NoticeItem) item.data;
        if (notice.type == 4) {
            // Jump to Shop
            Intent intent = new Intent(adapter.context, ActionWebview.class);
            intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_VIP_URL.getUrl());
            intent.putExtra("ActionWebview.title", adapter.context.getString(R.string.kk_kktv_shop_title));
            adapter.context.startActivity(intent);
        }
        // Setting readFlag to 0 and refreshing makes getView hide the unread marker, which it
        // shows only while readFlag is 1.
        if (notice.readFlag == 1) {
            notice.readFlag = 0;
            adapter.notifyDataSetChanged();
        }
    }
}
