/*
 * Share sheet built on SharePopupWindow. The constructor fills a list of share items, each pairing
 * an icon, a text resource, a label and one of the base class's share listeners. getView inflates
 * the layout once, lays the items out in a grid through ShareAdapter, hooks up the cancel button
 * and measures the title to set popupHeight. Taps go through ShareItemClickListener, which passes
 * a label-based key before invoking the item's listener.
 */
package com.galmeto.game.room.infocard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.popup.SharePopupWindow;
import com.galmeto.kkcommon.struct.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹框
 */
public class SharePopup extends SharePopupWindow {

    //list中是item
    private List<ShareItem> shareItems;
    //标记直播状态
    boolean streamMode;
    /**
     * Selects six grid columns instead of three.
     */
    private boolean wideLayout = false; // 布局更大

    /**
     * Builds the share sheet; buildShareText fills the item list (WeChat friend and moments, QQ,
     * QZone) with the share listeners of SharePopupWindow.
     */
    public SharePopup(Context context, UserProfile profile, int contentType, boolean streamMode, boolean wideLayout) {
        super(context, profile, contentType);
        // The list must exist before buildShareText adds to it.
        this.shareItems = new ArrayList<ShareItem>();
        this.streamMode = streamMode;
        this.wideLayout = wideLayout;
        buildShareText();
    }

    /**
     * Defaults to the three-column layout.
     */
    public SharePopup(Context context, UserProfile profile, int contentType, boolean streamMode) {
        this(context, profile, contentType, streamMode, false);
    }

    /**
     * Each call appends the four items again, so a second call duplicates them.
     */
    public void buildShareText() {
        addShareItem(R.drawable.kk_share_weixin_friend, R.string.kk_room_share_weixin_friend, "weixin", friendShareListener);
        addShareItem(R.drawable.kk_share_weixin_circle, R.string.kk_room_share_weixin_circle, "circle", circleShareListener);
        addShareItem(R.drawable.kk_share_qq, R.string.kk_room_share_qq, "qq", qqShareListener);
        addShareItem(R.drawable.kk_share_qqkj, R.string.kk_room_share_qqkj, "qqzone", qqZoneShareListener);
    }

    /**
     * Items appear in the grid in the order they are added.
     */
    private void addShareItem(int iconRes, int textRes, String label, View.OnClickListener clickListener) {
        ShareItem item = new ShareItem();
        item.iconRes = iconRes;
        item.textRes = textRes;
        item.label = label;
        item.clickListener = clickListener;
        shareItems.add(item);
    }


    @Override
    public View getView() {
        // The view is built once and cached in rootView; later calls return the same view, so the
        // column count and adapter are set up only once.
        if (rootView != null) {
            return rootView;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_common_room_new_pop_share_layout, null);
        rootView.setFocusable(true);
        GridView gridView = (GridView) rootView.findViewById(R.id.pop_share_gridview);

        if (wideLayout) {
            gridView.setNumColumns(6);
        } else {
            gridView.setNumColumns(3);
        }
        gridView.setAdapter(new ShareAdapter(context, shareItems, streamMode));
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(cancelListener);
        //计算popup高度
        LinearLayout titleLayout = (LinearLayout) rootView.findViewById(R.id.sharetitlelayout);
        // Measuring with unspecified specs gives the title layout's natural size, and popupHeight
        // is taken from the title alone, not from the grid.
        titleLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = (titleLayout.getMeasuredHeight());

        return rootView;
    }

    /**
     * Fields have no setters here; buildShareText sets them.
     */
    public class ShareItem {

        //icon资源
        private int iconRes;
        //描述资源
        private int textRes;
        //动作标记
        private String label;
        //监听
        private View.OnClickListener clickListener;


        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }

        public String getLabel() {
            return label;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

    }

    /**
     * Binds the share items to grid cells, using the popup's item list itself rather than a copy.
     */
    class ShareAdapter extends BaseAdapter {

        private List<ShareItem> items;
        Context context;
        //标记是否是直播状态
        boolean streamMode;

        public ShareAdapter(Context context, List<ShareItem> data, boolean streamMode) {
            this.context = context;
            items = data;
            this.streamMode = streamMode;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for an empty list; an index past the end of a non-empty list throws.
            return items == null || items.size() <= 0 ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ShareItem item = (ShareItem) getItem(i);
            ViewHolder viewHolder;
            // Recycled cells reuse the ViewHolder stored in their tag, which skips the
            // findViewById lookups.
            if (view == null) {
                view = View.inflate(context, R.layout.kk_common_room_new_pop_share_item, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.kk_share_item_icon);
                viewHolder.description = (TextView) view.findViewById(R.id.kk_share_item_description);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.icon.setImageResource(item.getIconRes());
            viewHolder.description.setText(context.getResources().getString(item.getTextRes()));
            // The click listener is reset on every bind because a recycled cell may have shown a
            // different item.
            view.setOnClickListener(new ShareItemClickListener(this, item));
            return view;
        }

        private class ViewHolder {
            private ImageView icon;
            private TextView description;
        }
    }

}
