/*
 * Handles a tap on one gift grid page. The tapped gift becomes the chat view's current gift, the
 * selection flags are rebuilt, and every grid adapter redraws. allGifts spans all pages, while
 * pageGifts holds only this page's items, so position i indexes this page.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galmeto.bangim.app.common.gift.GiftGridAdapter;
import com.galmeto.bangim.app.common.gift.GiftItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final BaseChatView chatView;
    final ArrayList allGifts;
    final GridView gridView;
    final List pageGifts;

    GridItemClickListener(BaseChatView chatView, GridView gridView, ArrayList allGifts, List pageGifts) {
        this.chatView = chatView;
        this.gridView = gridView;
        this.allGifts = allGifts;
        this.pageGifts = pageGifts;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is read from the grid's adapter. The send button is refreshed right away so it
        // reflects the new choice.
        chatView.giftInfo = (GiftItem) gridView.getAdapter().getItem(i);
        chatView.updateSendButton();

        // Clears every gift's flag first, so only one gift stays selected across all pages.
        Iterator iterator = allGifts.iterator();
        while (iterator.hasNext()) {
            GiftItem giftItem = (GiftItem) iterator.next();
            giftItem.selected = false;
        }

        // Marks the item at position i on this page. An i past the end of pageGifts marks nothing.
        for (int index = 0; index < pageGifts.size(); index++) {
            if (index == i) {
                ((GiftItem) pageGifts.get(index)).selected = true;
            }
        }
        // Every page adapter is notified, because the flags just cleared may belong to items on
        // other pages.
        iterator = chatView.gridAdapters.iterator();
        while (iterator.hasNext()) {
            GiftGridAdapter giftGridAdapter = (GiftGridAdapter) iterator.next();
            giftGridAdapter.notifyDataSetChanged();
        }
    }

}
