/*
 * Builds a teal win summary line: the stored name, then each entry of data.counts from the largest
 * key down as key, times text, value and count text, then the formatted total. Each key and the
 * total are coloured orange. setItem shows the line and loads the default avatar, then the gift
 * icon for data.type into that same avatar view.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.PendingStatQueue.PendingStat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WinTotalMessage implements ChatItemListener<ChatItemHolder> {

    private Context context;
    private SpannableStringBuilder text = new SpannableStringBuilder();
    private PendingStat data;

    public WinTotalMessage(Context context, PendingStat data) {
        this.context = context;
        this.data = data;
        buildWinText();
    }

    public void buildWinText() {
        text.append(data.name);
        text.append(ResourceUtils.getString2(R.string.kk_win_total));
        // Copies the entries into a list so they can be sorted without touching the map.
        List<Map.Entry<Integer, Integer>> list = new ArrayList(data.counts.entrySet());
        Collections.sort(list, new EntryKeyComparator(this));
        // One slot per entry plus a final slot for the total's range.
        int[] starts = new int[list.size() + 1];
        int[] ends = new int[list.size() + 1];
        int i = 0;
        int totalMoney = 0;
        for (Iterator<Map.Entry<Integer, Integer>> iterator = list.iterator(); iterator.hasNext(); i++) {
            Map.Entry<Integer, Integer> e = iterator.next();
            Integer k = e.getKey();
            Integer v = data.counts.get(k);
            // Each entry adds data.total * key * count: with a total of 10, key 5 and count 2, it
            // adds 100.
            totalMoney += (data.total * k * v);
            // Records where the key's digits start so they can be coloured after the base span.
            starts[i] = text.length();
            text.append("" + k);
            ends[i] = text.length();
            text.append(ResourceUtils.getString2(R.string.kk_times)).append("" + v).append(ResourceUtils.getString2(R.string.kk_ci));
            // Entries are joined by the separator string and the last one gets a comma. An empty
            // map adds neither, and only the total slot is filled.
            if (iterator.hasNext()) {
                text.append(ResourceUtils.getString2(R.string.kk_dot_chi));
            } else {
                text.append(",");
            }
        }

        // the total amount starts after the prefix of the formatted total string
        starts[i] = text.length() + 3;
        String total = CommonUtils.formatNumber(totalMoney);
        // A three-character total placed at 43 gives the range 43 to 46.
        ends[i] = starts[i] + total.length();
        text.append(ResourceUtils.getFormattedString(R.string.kk_total_win, total));

        text.setSpan(new ForegroundColorSpan(colorTeal), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Covers every entry and the total slot, so all of them are highlighted.
        for (i = 0; i < starts.length; ++i) {
            text.setSpan(new ForegroundColorSpan(colorOrange), starts[i], ends[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void setSource(NameClickListener l) {

    }

    @Override
    public void setAnchorView(View anchorView) {

    }

    @Override
    public void setItem(ChatItemHolder item) {
        if (item != null) {

            Glide.with(context)
                    .load(R.drawable.kk_room_bottom_info)
                    .asBitmap()
                    .into(item.avatar);

            // The second load targets the same view, so the gift icon takes the place of the
            // default drawable once it arrives.
            Glide.with(context)
                    .load(GiftManager.getInstance().getGiftIconUrl(data.type))
                    .into(item.avatar);

            item.messageView.setClickable(false);
            item.messageView.setText(text);
        }
    }

    @Override
    public void reset() {
        // Clears the only text, and nothing rebuilds it afterwards.
        text.clear();
    }

    @Override
    public void setTime(long ms) {

    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public void setChecked(boolean b) {

    }

    @Override
    public boolean isActive() {
        return false;
    }
}
