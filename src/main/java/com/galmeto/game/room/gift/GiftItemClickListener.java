/*
 * Handles a tap on a gift cell: it reads the Gift that getView tagged on the cell and ignores
 * cells without one. Gifts limited by their type open a dialog and stay unselected; any other gift
 * becomes the static selection, and all pages are redrawn so the highlight moves.
 */
package com.galmeto.game.room.gift;

import android.view.View;

import com.galmeto.game.room.GiftBelongsHelper;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.util.LogUtils2;

/** 礼物网格项点击监听器，处理选中逻辑 */
class GiftItemClickListener implements View.OnClickListener {
    final GiftHoriPopup.GiftGridAdapter adapter;
    final GiftHoriPopup.GiftGridAdapter.GiftItemViewHolder holder;

    GiftItemClickListener(GiftHoriPopup.GiftGridAdapter adapter, GiftHoriPopup.GiftGridAdapter.GiftItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.info("GiftAdapter", "onClick");
        // Only cells bound to a real gift carry this tag, so placeholder cells end here.
        Object tag = v.getTag(R.string.kk_room_gift_pop_tag);

        if (tag == null) {
            LogUtils2.info("GiftAdapter", "empty gift onclick");
            return;
        }
        Gift gift = (Gift) tag;
        LogUtils2.info("GiftAdapter", "onClick:" + gift);

        // Shows the send button when no gift is selected or a different gift is tapped.
        if (GiftHoriPopup.selectedGift == null || gift.getGiftId() != GiftHoriPopup.selectedGift.getGiftId()) {
            // This runs before the limit check, so tapping a limited gift still reveals the send
            // button.
            adapter.popup.sendGiftButton.setVisibility(View.VISIBLE);
        }
        // 受限礼物弹出提示对话框，不选中
        int belong = gift.getType();
        LogUtils2.info("GiftAdapter", "belong = " + belong);
        // A positive type that GiftBelongsHelper reports as limited opens its dialog with the
        // popup's context and room id, and the current selection is left unchanged.
        if (belong > 0 && GiftBelongsHelper.isGiftLimited(belong)) {
            GiftBelongsHelper.createBelongsDialog(adapter.popup.context, belong, adapter.popup.roomId);
            LogUtils2.info("GiftAdapter", "return");
            return;
        }
        holder.rootView.setBackgroundResource(R.color.kk_background_white);
        GiftHoriPopup.selectedGift = gift;

        // Redrawing every built page clears the previous highlight even when it was on another
        // page.
        adapter.notifyDataSetChanged();
        adapter.popup.pagerAdapter.refreshPages();
    }
}
