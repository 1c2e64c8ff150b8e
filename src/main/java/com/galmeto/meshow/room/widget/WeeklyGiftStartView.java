/*
 * Rebuilds a vertical list of plain TextView rows from a gift list and a rank each time
 * updateGifts is called, and hides itself when there is nothing to show. release only empties the
 * rows and leaves the visibility as it was.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.GiftStar;

import java.util.List;

/**
 * 房间里主播本周的礼物之星：每个上榜礼物一行（礼物名和名次），后面是主播的周星名次。
 */
public class WeeklyGiftStartView extends LinearLayout {

    public WeeklyGiftStartView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WeeklyGiftStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the XML attributes, so it overrides any orientation given
        // there.
        setOrientation(VERTICAL);
    }

    public void updateGifts(List<GiftStar> gifts, int rank) {
        // Clearing first keeps repeated calls from stacking old rows under the new ones.
        removeAllViews();
        if (gifts == null || gifts.isEmpty()) {
            // With no gifts the rank row is not shown either, because the method returns here.
            setVisibility(GONE);
            return;
        }
        for (GiftStar gift : gifts) {
            TextView line = new TextView(getContext());
            line.setText(gift.giftName + " NO." + gift.ranking);
            addView(line);
        }
        // Example: gifts A (ranking 2) and B (ranking 5) with rank 3 give the rows "A NO.2", "B
        // NO.5" and "NO.3"; a rank of 0 or below adds no last row.
        if (rank > 0) {
            TextView rankLine = new TextView(getContext());
            rankLine.setText("NO." + rank);
            addView(rankLine);
        }
        setVisibility(VISIBLE);
    }

    public void release() {
        removeAllViews();
    }
}
