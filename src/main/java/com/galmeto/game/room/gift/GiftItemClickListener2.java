/*
 * Click handler for one gift cell. It reads the Gift stored on the clicked view under the
 * kk_room_gift_pop_tag key. When the gift's type is positive and GiftBelongsHelper reports it
 * limited, it opens the belongs dialog using the layout's context and lastTime. Otherwise it makes
 * the gift the shared selection and refreshes the adapter.
 */
package com.galmeto.game.room.gift;

import android.view.View;

import com.galmeto.game.room.GiftBelongsHelper;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftItemClickListener2 implements View.OnClickListener {
    final GiftLayout.GiftAdapter adapter;

    GiftItemClickListener2(GiftLayout.GiftAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        LogUtils2.info("GiftAdapter", "onClick");
        Gift gift = (Gift) view.getTag(R.string.kk_room_gift_pop_tag);
        LogUtils2.info("GiftAdapter", "onClick:" + gift);
        int belong = gift.getType();
        LogUtils2.info("GiftAdapter", "belong = " + belong);
        // The positive check comes first, so a type of zero or below never reaches isGiftLimited
        // and is always selectable.
        if (belong > 0 && GiftBelongsHelper.isGiftLimited(belong)) {
            GiftBelongsHelper.createBelongsDialog(this.adapter.layout.context, belong, this.adapter.layout.lastTime);
            LogUtils2.info("GiftAdapter", "return");
        } else {
            // selectedGift is a static field on GiftLayout, so one selection is shared by every
            // adapter of that class. notifyDataSetChanged redraws the cells against the new
            // selection.
            GiftLayout.selectedGift = gift;
            this.adapter.notifyDataSetChanged();
        }

    }
}
