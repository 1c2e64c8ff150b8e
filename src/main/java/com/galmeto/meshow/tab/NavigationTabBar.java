package com.galmeto.meshow.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation bar of the main screen: one item a tab (icon, label and an unread badge).
 * It only draws; NavigationTabController tells it which tab is selected.
 */
public class NavigationTabBar extends LinearLayout {

    /** One tab item: tag, its icons and the views that show it. */
    static class Item {
        String tag;
        int iconOn;
        int iconOff;
        View view;
        ImageView icon;
        TextView text;
        TextView flag;
    }

    private final List<Item> items = new ArrayList<Item>();

    public NavigationTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab item at the end of the bar; a click on it goes to the given listener. */
    public void addTab(String tag, int textRes, int iconOn, int iconOff, View.OnClickListener listener) {
        Context context = getContext();
        Item item = new Item();
        item.tag = tag;
        item.iconOn = iconOn;
        item.iconOff = iconOff;

        RelativeLayout layout = new RelativeLayout(context);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(VERTICAL);
        inner.setGravity(Gravity.CENTER_HORIZONTAL);
        inner.setId(View.generateViewId());
        item.icon = new ImageView(context);
        item.icon.setImageResource(iconOff);
        inner.addView(item.icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.text = new TextView(context);
        item.text.setText(textRes);
        item.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        item.text.setTextColor(getResources().getColor(R.color.kk_tab_txt_noselect));
        inner.addView(item.text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(inner, innerParams);

        item.flag = new TextView(context);
        item.flag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        item.flag.setTextColor(0xffffffff);
        item.flag.setGravity(Gravity.CENTER);
        item.flag.setBackgroundResource(R.drawable.kk_base_im_msg_unread_bg);
        item.flag.setVisibility(View.GONE);
        RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flagParams.addRule(RelativeLayout.RIGHT_OF, inner.getId());
        flagParams.addRule(RelativeLayout.ALIGN_TOP, inner.getId());
        layout.addView(item.flag, flagParams);

        layout.setOnClickListener(listener);
        item.view = layout;
        addView(layout, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        items.add(item);
    }

    /** Marks the item with this tag as selected and every other one as not. */
    public void setSelectedTab(String tag) {
        for (Item item : items) {
            boolean on = item.tag.equals(tag);
            item.icon.setImageResource(on ? item.iconOn : item.iconOff);
            item.text.setTextColor(getResources().getColor(on ? R.color.kk_tab_txt_selected : R.color.kk_tab_txt_noselect));
            item.view.setSelected(on);
        }
    }

    /** A count above 0 shows the badge (99+ above 99); 0 or less hides it. */
    public void setFlag(String tag, int count) {
        Item item = find(tag);
        if (item == null) {
            return;
        }
        if (count > 0) {
            item.flag.setText(count > 99 ? "99+" : String.valueOf(count));
            item.flag.setVisibility(View.VISIBLE);
        } else {
            item.flag.setVisibility(View.GONE);
        }
    }

    public void setText(String tag, int textRes) {
        Item item = find(tag);
        if (item != null) {
            item.text.setText(textRes);
        }
    }

    public int getTabCount() {
        return items.size();
    }

    public String getTag(int index) {
        return items.get(index).tag;
    }

    private Item find(String tag) {
        for (Item item : items) {
            if (item.tag.equals(tag)) {
                return item;
            }
        }
        return null;
    }
}
