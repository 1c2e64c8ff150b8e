/*
 * Handles a tap on one gift cell in the layout's grid. After an optional send guard and a tag
 * check, it records the tapped gift as the shared selectedGift, pulses its thumbnail, and
 * refreshes this grid and the pager's other grids. A gift whose type is limited opens a belongs
 * dialog instead and is not selected.
 */
package com.galmeto.game.room.gift;

import android.view.View;

import com.galmeto.game.room.GiftBelongsHelper;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftItemClickListener3 implements View.OnClickListener {
    final GiftLayout2.GiftGridAdapter adapter;
    final GiftLayout2.GiftGridAdapter.GiftViewHolder holder;

    GiftItemClickListener3(GiftLayout2.GiftGridAdapter adapter, GiftLayout2.GiftGridAdapter.GiftViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.info("GiftAdapter", "onClick");
        // The guard blocks the tap entirely when handle() returns false. With no guard set, every
        // tap goes through.
        if(null!=adapter.layout.sendGuard && !adapter.layout.sendGuard.handle()){
            return;
        }
        final Gift g = (Gift) v.getTag(R.string.kk_room_gift_pop_tag);
        if (g == null) {
            LogUtils2.info("GiftAdapter", "empty gift onclick");
            return;
        }
        LogUtils2.info("GiftAdapter", "onClick:" + g);
        // Tapping a gift other than the current selection shows the send button again. Tapping the
        // same gift leaves the button as it is.
        if (null!= GiftLayout2.selectedGift) {
            if(g.getGiftId() != GiftLayout2.selectedGift.getGiftId()){
                adapter.layout.sendButton.setVisibility(View.VISIBLE);
            }

        }
        // A type of zero or below skips the limit check altogether.
        int belong = g.getType();
        LogUtils2.info("GiftAdapter", "belong = " + belong);
        // if belongs to team or whatever, and is limited by team, return directly.
        if (belong > 0 && GiftBelongsHelper.isGiftLimited(belong)) {
            GiftBelongsHelper.createBelongsDialog(adapter.layout.context,
                    belong, adapter.layout.roomId);
            LogUtils2.info("GiftAdapter", "return");
            return;
        }
        holder.rootLayout.setBackgroundResource(R.color.kk_background_white);
        GiftLayout2.selectedGift = g;
        adapter.animatePulse(holder.thumbView);
        adapter.notifyDataSetChanged();
        adapter.layout.pagerAdapter.notifyGrids();
    }
}
