/*
 * Builds a horizontally scrolling sticker picker as popup content, where toggling one item
 * disables all the others. getView inflates the layout once and hands the item list to
 * TietuAdapter, which keeps its own copy. Taps reach the adapter through TietuItemClickListener;
 * the adapter flips the tapped item, stores the chosen id in GamePreferences (or -1 when cleared)
 * and tells the TietuSelectionListener. The remaining overrides set the popup's size, animation,
 * background and outside-touch behavior.
 */
package com.galmeto.kkplugin.room.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.widget.HorizontalListView;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

import java.util.ArrayList;

/**
 * 贴图选择面板
 */
public class TietuPopup extends BasePopup {
    private TietuSelectionListener listener;
    private ArrayList<ItemInfo> items;
    private Context context;
    private View contentView;
    private HorizontalListView choiceList;
    /**
     * Package-private so TietuItemClickListener can reach it; null until the first getView.
     */
    TietuAdapter adapter;

    public TietuPopup(Context context, TietuSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Takes effect only if called before the first getView, because the adapter copies the list
     * when it is created and nothing here passes later lists to it.
     */
    public void setItems(ArrayList<ItemInfo> items) {
        this.items = items;
    }

    @Override
    public View getView() {
        // The cached view is returned on later calls, so the layout, adapter and click listener
        // are set up only once.
        if (contentView != null)
            return contentView;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.kk_plugin_room_tietu_pop_layout, null);

        choiceList = (HorizontalListView) contentView
                .findViewById(R.id.kk_room_tietu_choice_list);

        // An empty list keeps the adapter and its counts working when setItems was never called.
        if(items == null){
            items = new ArrayList<>();
        }

        adapter = new TietuAdapter(context, items);
        choiceList.setAdapter(adapter);
        choiceList.setOnItemClickListener(new TietuItemClickListener(this));

        return contentView;
    }

    @Override
    public void release() {

    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(context.getResources().getColor(
                R.color.kk_plugin_tietu_pop_bg_color));
    }

    @Override
    public boolean getOutsideTouchable() {
        // Touches outside the popup are not handled by it.
        return false;
    }

    public interface TietuSelectionListener {
        void onTietuAdded(int id);

        void onTietuRemoved(int id);
    }

    class TietuAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        private ImageCache imageLoader;

        public TietuAdapter(Context context, ArrayList<ItemInfo> items) {
            super();
            this.context = context;
            // Images are cached at 32dp converted to pixels for this device, with fade-in turned
            // off.
            imageLoader = new ImageCache(context, PluginUtil.dpToPx(context,
                    32.0F));
            imageLoader.setImageFadeIn(false);

            setItems(items);
        }

        /**
         * Null input leaves the current items untouched; otherwise the list is replaced by a copy
         * of the given references and the view is refreshed.
         */
        public void setItems(ArrayList<ItemInfo> items) {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        /**
         * Example: with three items where index 1 is enabled, toggling 1 disables all of them,
         * stores -1 and reports onTietuRemoved for item 1. Toggling 0 instead enables item 0,
         * disables item 1 without an onTietuRemoved call for it, stores item 0's id and reports
         * onTietuAdded. A position outside the list leaves every item disabled and calls nothing.
         */
        public void toggleSelection(int position) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    boolean selected = items.get(i).enabled;
                    items.get(i).enabled = !selected;
                    // Stores the id of the item just enabled, or -1 once the tapped item is
                    // switched off.
                    GamePreferences.getInstance().setSelectTietuId(
                            items.get(i).enabled ? items.get(i).id : -1);
                    if (listener != null) {
                        if (items.get(i).enabled) {
                            listener.onTietuAdded(items.get(i).id);
                        } else {
                            listener.onTietuRemoved(items.get(i).id);
                        }
                    }
                } else {
                    items.get(i).enabled = false;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return position < 0 || position >= items.size() ? null : items
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; selection works by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TietuViewHolder holder;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a holder tag so later reuse skips the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.kk_plugin_tietu_choice_item, null);
                holder = new TietuViewHolder();

                holder.icon = (ImageView) convertView
                        .findViewById(R.id.kk_tietu_icon);
                holder.title = (TextView) convertView
                        .findViewById(R.id.kk_tietu_title);
                holder.selectedIcon = (ImageView) convertView
                        .findViewById(R.id.kk_tietu_selected_icon);

                convertView.setTag(holder);
            } else {
                holder = (TietuViewHolder) convertView.getTag();
            }

            // A position past the list, a null item or a null name leaves a recycled row showing
            // what it showed before.
            if (position < items.size()) {
                ItemInfo item = items.get(position);
                if (item != null) {
                    if (item.name != null) {
                        holder.title.setText(item.name);
                    }
                    if (item.imageUrl != null) {
                        imageLoader.loadImage(item.imageUrl, holder.icon);
                    } else if (item.count > 0) {
                        holder.icon.setImageResource(item.count);
                    }

                    // The marker's visibility and the icon's selected state both follow enabled,
                    // so they change together on each toggle.
                    holder.selectedIcon
                            .setVisibility(item.enabled ? View.VISIBLE
                                    : View.GONE);

                    holder.icon.setSelected(item.enabled);
                }
            }
            return convertView;
        }

        class TietuViewHolder {
            ImageView icon;
            TextView title;
            ImageView selectedIcon;
        }
    }

}
