/*
 * Builds a list menu inside a Dialog. Callers add items with addItem, each with a string resource,
 * an optional color resource, a click listener and a view id, then call show, or call prepare
 * followed by reveal. Showing appends a cancel item when showCancel is set, wraps the item list in
 * an ItemAdapter and puts the inflated content view into the dialog. Items render as centered
 * TextViews whose clicks go straight to each item's listener, while the cancel item and a click on
 * the top area dismiss the dialog.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;

import java.util.ArrayList;

public class ContextMenuDialog {

    /**
     * Package-visible so ItemDismissListener and TopViewClickListener can check and dismiss it.
     */
    Dialog dialog;
    private ListView listView;
    private View contentView;

    private View pinkLine;

    private Context context;
    private ArrayList<MenuItem2> items;
    private ItemAdapter adapter;

    /**
     * When true, addCancelItem appends a cancel entry at the end of the list each time it runs.
     */
    private boolean showCancel = true;

    /**
     * Picks the divider color in initDialog: 2 gives orange and any other value gives pink. It is
     * read only when initDialog runs, so setStyle affects only later initDialog calls.
     */
    private int style = 2;

    public ContextMenuDialog(Context context) {
        this.context = context;
        initItems();
        initDialog();
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Delegates to the one-argument constructor, then sets showCancel and builds the item list and
     * the dialog again.
     */
    public ContextMenuDialog(Context context, boolean showCancel) {
        this(context);
        this.showCancel = showCancel;
        initItems();
        initDialog();
    }

    private void initItems() {
        items = new ArrayList<MenuItem2>();
    }

    /**
     * The cancel item's position is the item count at the moment it is added, so it lands last.
     * Its listener only dismisses the dialog.
     */
    private void addCancelItem() {
        if (items == null)
            initItems();

        if (showCancel) {
            MenuItem2 item = new MenuItem2();
            item.position = items.size();
            item.text = context.getString(R.string.kk_dynamic_news_dialog_false);
            item.listener = new ItemDismissListener(this);
            items.add(item);
        }

    }

    @SuppressLint("InflateParams")
    private void initDialog() {
        // The dialog can be dismissed by touching outside it.
        dialog = new Dialog(context, R.style.Theme_ContextMenuDialog);
        dialog.setCanceledOnTouchOutside(true);

        // Inflated with no parent; the content view is attached to the dialog only in show or
        // prepare.
        contentView = LayoutInflater.from(context).inflate(R.layout.kk_contextmenu, null);
        listView = (ListView) contentView.findViewById(R.id.listview);
        pinkLine = contentView.findViewById(R.id.pinkline);
        if (style == 2) {
            pinkLine.setBackgroundColor(context.getResources().getColor(R.color.kk_game_orange));
        } else {
            pinkLine.setBackgroundColor(context.getResources().getColor(R.color.kk_standard_pink));
        }
        // The divider is colored but starts out invisible.
        pinkLine.setVisibility(View.INVISIBLE);

        // Over-scroll mode is available from API level 8, so older platforms skip this call.
        if (Build.VERSION.SDK_INT >= 8) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // A click on the layout's top view dismisses the dialog.
        contentView.findViewById(R.id.topview).setOnClickListener(new TopViewClickListener(this));
    }

    /**
     * 添加菜单条目，可以通过resource id指定标题颜色
     *
     * @param text
     * @param textColorRes
     * @param clickListener
     * @return
     */
    public ContextMenuDialog addItem(int text, int textColorRes, View.OnClickListener clickListener, int id) {

        if (items == null)
            initItems();

        MenuItem2 item = new MenuItem2();
        // Example: two addItem calls give positions 0 and 1. An id of -1 leaves the row view's id
        // unchanged, and a color of 0 selects the default gray in getView; the method returns this
        // so calls can be chained.
        item.itemId = id;
        item.position = items.size();
        item.text = context.getString(text);
        item.textColor = textColorRes;
        item.listener = clickListener;
        items.add(item);
        return this;
    }

    /**
     * 添加菜单条目，可以通过resource id指定标题颜色
     *
     * @param text
     * @param textColorRes
     * @param clickListener
     * @return
     */
    public ContextMenuDialog addItem(int text, int textColorRes, View.OnClickListener clickListener) {
        // Passes -1 as the id, which getView treats as no id.
        return addItem(text, textColorRes, clickListener, -1);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 显示菜单
     */
    public void show() {
        // The cancel item is added here rather than in addItem, so it comes after every item added
        // so far.
        addCancelItem();

        // The adapter is created once and keeps a reference to this same item list, so items added
        // later are counted by it.
        if (adapter == null)
            adapter = new ItemAdapter(items);

        listView.setAdapter(adapter);

        if (dialog == null || contentView == null)
            initDialog();

        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Does the same setup as show without showing the dialog, so the caller can adjust the dialog
     * before calling reveal.
     */
    public ContextMenuDialog prepare() {
        addCancelItem();

        if (adapter == null)
            adapter = new ItemAdapter(items);

        listView.setAdapter(adapter);

        if (dialog == null || contentView == null)
            initDialog();

        dialog.setContentView(contentView);

        return this;
    }

    /**
     * Shows the dialog that prepare set up. It relies on initDialog having already run, which each
     * constructor does.
     */
    public ContextMenuDialog reveal() {
        dialog.show();
        return this;
    }

    /**
     * One menu row: position is its index when added, textColor is a color resource id or 0, and
     * itemId is a view id or -1.
     */
    class MenuItem2 {
        private int position; // 条目位置
        private String text; // 文本标题
        private int textColor; //标题颜色
        private int itemId;
        private View.OnClickListener listener; // 条目点击事件
    }

    private class ItemAdapter extends BaseAdapter {

        private ArrayList<MenuItem2> items; // 条目集合

        public ItemAdapter(ArrayList<MenuItem2> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * getItem and getItemId return placeholders; getView reads the list directly by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                // New rows are plain TextViews built in code, with vertical padding of 10 times
                // AppStorage.scaleFactor in pixels; at a factor of 2.0 that is 20 pixels at the
                // top and bottom.
                holder = new ItemViewHolder();
                holder.label = new TextView(context);
                holder.label.setGravity(Gravity.CENTER);
                holder.label.setPadding(0, (int)(10 * AppStorage.scaleFactor), 0, (int)(10 * AppStorage.scaleFactor));
                holder.label.setTextSize(18);
                holder.label.setBackgroundResource(R.drawable.kk_view_foreground_bg);
                convertView = holder.label;
                convertView.setTag(holder);
            } else {
                // Recycled rows reuse their holder. Color and listener are set again for each
                // item, but the id is set only when it is not -1 and the text only when it is
                // non-empty, so otherwise the recycled row keeps its earlier values.
                holder = (ItemViewHolder) convertView.getTag();
            }

            MenuItem2 item = items.get(position);
            if (item != null) {
                if (item.itemId != -1) {
                    holder.label.setId(item.itemId);
                }
                if (item.textColor != 0) {
                    holder.label.setTextColor(context.getResources().getColor(item.textColor));
                } else {
                    holder.label.setTextColor(context.getResources().getColor(R.color.kk_app_background_gray));
                }
                if (!TextUtils.isEmpty(item.text))
                    holder.label.setText(item.text);
                if (item.listener != null) {
                    holder.label.setOnClickListener(item.listener);
                }
            }

            return convertView;
        }

        private class ItemViewHolder {
            TextView label;
        }
    }
}
