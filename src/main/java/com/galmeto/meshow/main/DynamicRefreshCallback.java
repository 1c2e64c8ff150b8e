/*
 * Handles a feed response for the card's main list. Each post, null ones included, is wrapped as a
 * type-1 DynamicItem and passed to mainAdapter.appendData. A fresh load puts a type-0 item with no
 * data first, even when the request failed, and either way the refresh layout shows the current
 * time.
 */
package com.galmeto.meshow.main;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.dynamic.DynamicItem;
import com.galmeto.meshow.room.sns.httpparser.ActorNewsParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic refresh callback
 */
class DynamicRefreshCallback implements TaskCallback<ActorNewsParser> {
    final NameUserCard card;
    final boolean append;

    DynamicRefreshCallback(NameUserCard card, boolean append) {
        this.card = card;
        this.append = append;
    }

    @Override
    public void onResult(ActorNewsParser actorNewsParser) {

        ArrayList<DynamicItem> posts = null;
        if (actorNewsParser.getResultCode() == 0) {
            List<PostDetail> newsList = actorNewsParser.getNewsList();
            if (newsList != null) {
                posts = new ArrayList<DynamicItem>();
                // Null posts are not filtered here, unlike in DynamicLoadCallback, so each one
                // becomes an item.
                for (PostDetail card : newsList) {
                    posts.add(new DynamicItem(card, 1));
                }
            }
        }

        // After a failed append, posts is null when it is handed to appendData.
        if (append) {
            card.mainAdapter.appendData(posts);
        } else {
            DynamicItem item = new DynamicItem<Long>(null, 0);
            if (posts == null) {
                posts = new ArrayList<DynamicItem>();
            }
            posts.add(0, item);
            card.mainAdapter.appendData(posts);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(System.currentTimeMillis());
        card.refreshLayout.setUpdateDate(card.getString(R.string.last_update, time));
    }
}
