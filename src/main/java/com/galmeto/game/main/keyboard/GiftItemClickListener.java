/*
 * Handles a tap on one grid page. Only gifts with a positive id are reported and highlighted, so
 * the -1 placeholders are ignored. Selection is exclusive across all pages: every flag in the full
 * list is cleared, the tapped item on this page is marked, then every page adapter redraws.
 */
package com.galmeto.game.main.keyboard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galmeto.bangim.app.common.gift.GiftGridAdapter;
import com.galmeto.bangim.app.common.gift.GiftItem;

import java.util.ArrayList;
import java.util.List;

class GiftItemClickListener implements AdapterView.OnItemClickListener {
    final CustomKeyBoardLayout layout;
    final GridView gridView;
    final ArrayList gifts;
    final List pageGifts;

    GiftItemClickListener(CustomKeyBoardLayout layout, GridView gridView, ArrayList gifts, List pageGifts) {
        this.layout = layout;
        this.gridView = gridView;
        this.gifts = gifts;
        this.pageGifts = pageGifts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GiftItem giftItem = (GiftItem) gridView.getAdapter().getItem(position);
        if (giftItem != null && giftItem.getId() > 0) {
            // The listener is told about the gift before the highlight flags change.
            if (layout.keyBoardBarListener != null) {
                layout.keyBoardBarListener.onGiftSelected(giftItem);
            }
            //设置选中效果
            for (GiftItem ga : (ArrayList<GiftItem>) gifts) {
                ga.selected = false;
            }
            // Marks only the item at the tapped position on this page. Because the page list is a
            // view on the full list, the full list sees the flag as well.
            for (int ii = 0; ii < pageGifts.size(); ii++) {
                if (ii == position) {
                    ((GiftItem) pageGifts.get(ii)).selected = true;
                }
            }
            for (GiftGridAdapter gridAdapter : layout.gridAdapters) {
                gridAdapter.notifyDataSetChanged();
            }
        }
    }
}
