/*
 * Handles a tap on one gift cell. The gift is read from the view's tag. Limited gift types open a
 * belongs dialog instead; any other gift becomes the selection in GiftPopup.selectedGift, and the
 * adapter and pager then redraw.
 */
package com.galmeto.game.room.vr;

import android.view.View;

import com.galmeto.game.room.GiftBelongsHelper;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftItemClickListener implements View.OnClickListener {
    final GiftPopup.GiftAdapter adapter;
    final GiftPopup.GiftAdapter.GiftViewHolder viewHolder;

    GiftItemClickListener(GiftPopup.GiftAdapter adapter, GiftPopup.GiftAdapter.GiftViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        LogUtils2.info("GiftAdapter", "onClick");
        // The tap goes on only when no send guard is set or the guard's handle call returns true.
        if (adapter.popup.sendGuard == null || adapter.popup.sendGuard.handle()) {
            Gift g = (Gift) view.getTag(R.string.kk_room_gift_pop_tag);
            if (g == null) {
                LogUtils2.info("GiftAdapter", "empty gift onclick");
            } else {
                LogUtils2.info("GiftAdapter", "onClick:" + g);

                // Tapping a gift other than the current selection makes the send button visible;
                // the same gift, or a first tap with nothing selected, leaves it as it is.
                if (GiftPopup.selectedGift != null && g.getGiftId() != GiftPopup.selectedGift.getGiftId()) {
                    adapter.popup.sendButton.setVisibility(View.VISIBLE);
                }
                int belong = g.getType();
                LogUtils2.info("GiftAdapter", "belong = " + belong);
                // A type of 0 or less is never checked; a positive limited type only opens the
                // dialog, and the selection stays unchanged.
                if (belong > 0 && GiftBelongsHelper.isGiftLimited(belong)) {
                    GiftBelongsHelper.createBelongsDialog(adapter.popup.context, belong, adapter.popup.roomId);
                    LogUtils2.info("GiftAdapter", "return");
                } else {
                    viewHolder.root.setBackgroundResource(R.color.kk_background_white);
                    // selectedGift is read through the class, so every popup shares one selection;
                    // the adapter and pager refresh after it is set so they draw the new choice.
                    GiftPopup.selectedGift = g;
                    adapter.playPulseAnimation(viewHolder.thumb);
                    adapter.notifyDataSetChanged();
                    adapter.popup.pagerAdapter.refreshPages();
                }
            }
        }
    }
}
