/*
 * Marks posts as followed in the owning DynamicListAdapter when an id is followed. Every
 * PostDetail item whose itemId equals that id and whose sortOrder is 0 gets sortOrder 1. The list
 * refreshes once, and only if at least one item changed.
 */
package com.galmeto.meshow.dynamic.adapter;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.meshow.dynamic.DynamicItem;
import com.galmeto.meshow.widget.DynamicContentView;

class DynamicAttentionListener implements DynamicContentView.AttentionListener {
    final DynamicListAdapter owner;

    DynamicAttentionListener(DynamicListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAttention(long followedId) {
        boolean hasChanged = false;
        for (DynamicItem item : owner.items) {
            if (item.data != null && item.data instanceof PostDetail) {
                PostDetail postDetail = (PostDetail) item.data;
                if (postDetail.itemId == followedId &&
                        postDetail.sortOrder == 0) {
                    postDetail.sortOrder = 1;
                    hasChanged = true;
                }
            }
        }
        if (hasChanged) {
            owner.notifyDataSetChanged();
        }
    }
}
