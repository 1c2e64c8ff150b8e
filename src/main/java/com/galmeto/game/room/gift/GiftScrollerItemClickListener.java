/*
 * Handles a tap on a gift in the scroller's grid. Unless a pre-click listener consumes the tap or
 * the gift's type is limited, it makes the tapped gift the shared selectedGift. It then clears the
 * highlight on the previously selected thumbnail, remembers the new one, and refreshes the
 * adapter.
 */
package com.galmeto.game.room.gift;

import android.view.View;

import com.galmeto.game.room.GiftBelongsHelper;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftScrollerItemClickListener implements View.OnClickListener {
    final GiftScroller.GiftAdapter holder;

    GiftScrollerItemClickListener(GiftScroller.GiftAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.info("GiftAdapter", "onClick");
        // Here a true result from onPreClick stops the click. This is the opposite of the layout's
        // send guard, where false stops it.
        if(null!=holder.scroller.preClickListener && holder.scroller.preClickListener.onPreClick()){
            return;
        }
        final Gift g = (Gift) v.getTag(R.string.kk_room_gift_pop_tag);
        LogUtils2.info("GiftAdapter", "onClick:" + g);
        int belong = g.getType();
        LogUtils2.info("GiftAdapter", "belong = " + belong);
        // if belongs to team or whatever, and is limited by team, return directly.
        if (belong > 0 && GiftBelongsHelper.isGiftLimited(belong)) {
            GiftBelongsHelper.createBelongsDialog(holder.scroller.context,
                    belong, holder.scroller.lastSelectTime);
            LogUtils2.info("GiftAdapter", "return");
            return;
        }
        GiftScroller.selectedGift = g;
        // The previous view is null before the first selection, so there is nothing to deselect
        // then.
        if(holder.scroller.selectedView!=null)
        holder.scroller.selectedView.setGiftSelected(false);
        holder.scroller.selectedView = (SelectableImageView) v.findViewById(R.id.gift_thumb);
        holder.notifyDataSetChanged();
    }
}
