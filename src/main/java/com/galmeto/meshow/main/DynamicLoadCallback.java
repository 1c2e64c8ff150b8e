/*
 * Handles a feed response for the card's second dynamic list by turning posts into ItemState
 * entries. A post with a room gives one entry, and a post without a room gives one entry per
 * photo. The entries go into card.newsList, which is cleared first unless append is set, and a
 * visible copy refreshes card.helper when it is showing. Every path then passes a page of
 * DynamicItems to otherAdapter, with a type-0 item first on a fresh load, and stamps the refresh
 * layout with the current time.
 */
package com.galmeto.meshow.main;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.ItemState;
import com.galmeto.kkcommon.struct.LoginInfo;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.dynamic.DynamicItem;
import com.galmeto.meshow.room.sns.httpparser.ActorNewsParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic refresh callback
 */
class DynamicLoadCallback implements TaskCallback<ActorNewsParser> {
    final NameUserCard card;
    final boolean append;

    DynamicLoadCallback(NameUserCard card, boolean append) {
        this.card = card;
        this.append = append;
    }

    @Override
    public void onResult(ActorNewsParser actorNewsParser) {
        ArrayList<DynamicItem> photos = null;
        // size stays 0 when the result code is non-zero or the list is null, so appendPage is told
        // no posts arrived.
        int size = 0;
        if (actorNewsParser.getResultCode() == 0) {
            List<PostDetail> newsList = actorNewsParser.getNewsList();
            if (newsList != null) {
                size = newsList.size();
                // pageStart counts posts, not items, because it is the next paging offset.
                card.pageStart = card.pageStart + newsList.size();
                photos = new ArrayList<DynamicItem>();

                ArrayList items = new ArrayList();
                ItemState item;
                // The loop variable shadows the card field, so inside this loop card means the
                // post, not the NameUserCard.
                for (PostDetail card : newsList) {
                    // Null posts are skipped but still count in size and pageStart.
                    if (card == null) {
                        continue;
                    }
                    // A post with a room gives exactly one selected item carrying the room, and
                    // its photos are not used.
                    if (card.room != null) {
                        item = new ItemState();
                        item.header = card;
                        item.selected = true;
                        item.meta = card.room;
                        items.add(item);
                        photos.add(new DynamicItem(item, 1));
                    } else if (card.photos != null && card.photos.size() > 0) {
                        for (LoginInfo photo : card.photos) {
                            item = new ItemState();
                            item.header = card;
                            item.selected = false;
                            item.footer = photo;
                            items.add(item);
                            photos.add(new DynamicItem(item, 1));
                        }
                    }
                }
                // Created lazily, so the first successful response supplies the list even when the
                // card had none.
                if (card.newsList == null) {
                    card.newsList = new ArrayList<>();
                }
                if (!append) {
                    card.newsList.clear();
                }
                card.newsList.addAll(items);
                if (card.helper.isShowing()) {
                    // The flag is true when the post count reached otherAdapter's page size, for
                    // example 20 of 20; null posts still count toward size.
                    card.helper.refresh(card.copyVisible(card.newsList), size >= card.otherAdapter.getPageSize());
                }
            }
        }

        // After a failed response, photos is still null here and is handed to appendPage as is.
        if (append) {
            card.otherAdapter.appendPage(photos, size);

        } else {
            // A fresh load puts a type-0 item with no data first, so photos is created if the
            // response gave none.
            DynamicItem item = new DynamicItem<Long>(null, 0);
            if (photos == null) {
                photos = new ArrayList<DynamicItem>();
            }
            photos.add(0, item);
            card.otherAdapter.appendPage(photos, size);
        }

        // The time this result arrived, as hours and minutes, is shown as the last update.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(System.currentTimeMillis());
        card.refreshLayout.setUpdateDate(card.getString(R.string.last_update, time));
    }
}
