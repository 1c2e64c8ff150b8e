/*
 * Click handler for one cell of the gift grid. It selects the tapped gift unless an interceptor
 * vetoes the click or the gift is already selected. If the gift's type is restricted for this
 * user, GiftBelongsHelper shows its dialog instead and the selection stays as it was.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.view.View;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftItemClickListener implements View.OnClickListener {
    final HDGiftScroller.GiftAdapter holder;

    GiftItemClickListener(HDGiftScroller.GiftAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.scroller.preClickListener != null && holder.scroller.preClickListener.interceptClick()) {
            return;
        }
        // Each cell must carry its adapter position as an Integer tag under the kk_room_gift_tag
        // key.
        Object obj = v.getTag(R.string.kk_room_gift_tag);
        int position = ((Integer) obj).intValue();
        Gift gift = holder.getGift(position);
        // Tapping the gift that is already selected changes nothing.
        if (gift == null || gift.equals(HDGiftScroller.selectedGift)) {
            return;
        }
        LogUtils2.verbose("GiftAdapter", "onClick:" + gift + " and cur sel gift : " + HDGiftScroller.selectedGift);

        int belong = gift.getType();
        LogUtils2.verbose("GiftAdapter", "belong = " + belong);
        if (belong > 0 && GiftBelongsHelper.isGiftLimited(belong)) {
            GiftBelongsHelper.createBelongsDialog(holder.scroller.context, belong, holder.scroller.roomId);
            LogUtils2.verbose("GiftAdapter", "return");
        } else {
            HDGiftScroller.selectedGift = gift;
            int[] loc = new int[2];
            // The thumbnail's screen position is stored on the scroller together with the new
            // selection.
            v.findViewById(R.id.gift_thumb).getLocationOnScreen(loc);
            holder.scroller.selectedIconX = loc[0];
            holder.scroller.selectedIconY = loc[1];
            GiftManager.getInstance().getCategoryUrl(gift.getGiftId());
            // The grids are redrawn against the new static selectedGift before the item listener
            // is told, so that listener sees the updated selection.
            holder.scroller.pagerAdapter.notifyGridsChanged();
            if (holder.itemClickListener != null) {
                holder.itemClickListener.onItemClick(holder);
            }
        }
    }

}
