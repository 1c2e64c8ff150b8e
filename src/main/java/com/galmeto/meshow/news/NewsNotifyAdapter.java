/*
 * Adapter for the notice list, built on LoadMoreAdapter. When the base class gives its own view
 * type or view for a row, that result is passed through unchanged. Rows of type 0 are drawn from a
 * NoticeItem: title, unread marker, formatted time, an optional fixed-size image and the text.
 * Each of these rows gets a NewsItemClickListener3 that finds its notice by position. Pages hold
 * 10 items and start at index 0.
 */
package com.galmeto.meshow.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.util.image.ImageLoader;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.room.struct.NoticeItem;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.List;

public class NewsNotifyAdapter extends LoadMoreAdapter<ListItem> {
    class ViewHolder {
        View itemRoot;
        View viewMore;
        TextView titleView;
        ImageView readFlagView;
        TextView timeView;
        ImageView imageView;
        TextView messageView;
    }



    private ImageLoader imageLoader;

    private int imageWidth = 0;
    private int imageHeight = 0;

    public NewsNotifyAdapter( Context context) {
        super(context);
        final int IMAGE_WIDTH = 600;
        final int IMAGE_HEIGHT = 230;
        // width minus 10 units on each side, scaled
        imageWidth = (int)(AppStorage.baseWidth - 10 * 2 * AppStorage.scaleFactor);
        // The height keeps the 600:230 ratio using integer division. For example, a baseWidth of
        // 1080 and a scaleFactor of 3 give a width of 1020 and a height of 1020*230/600 = 391.
        imageHeight = (imageWidth * IMAGE_HEIGHT / IMAGE_WIDTH);
        // The loader is built with the same size that getView later sets on each row's ImageView.
        imageLoader = new ImageCache(this.context, imageWidth, imageHeight);
        imageLoader.setDefaultImage(R.drawable.kk_match_default_bg);
        imageLoader.setFadeEnabled(false);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value returned by getItemViewType to be below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A base type other than -1 marks a row that the base class draws itself; only -1 falls
        // through to the item's own type.
        final int type = super.getItemViewType(position);
        if (type != -1)
            return type;
        return items.get(position).type;
    }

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
        // A non-null view means the base class has already drawn this row.
        View v = super.getView(position, convertView, parent);
        if (v != null) {
            return v;
        }
        ViewHolder holder;
        int type = getItemViewType(position);
        // ListView recycles views only within the same view type, so a recycled view's tag is the
        // ViewHolder stored when it was inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_news_notify_item, parent, false);
                holder.itemRoot = convertView.findViewById(com.tencent.tmgp.meshow.R.id.news_notify_item_root);
                holder.viewMore = convertView.findViewById(com.tencent.tmgp.meshow.R.id.news_viewmore);
                holder.titleView = (TextView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.news_title);
                holder.readFlagView = (ImageView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.news_readflag);
                holder.timeView = (TextView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.news_time);
                holder.imageView = (ImageView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.news_image);
                holder.messageView = (TextView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.news_message);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListItem item = items.get(position);
        if (type == 0) {
            NoticeItem notice = (NoticeItem) item.data;
            if (notice != null) {
                holder.titleView.setText(notice.title);
                // INVISIBLE rather than GONE keeps the marker's space, so the rest of the row does
                // not shift between read and unread.
                if (notice.readFlag == 1) {
                    holder.readFlagView.setVisibility(View.VISIBLE);
                } else {
                    holder.readFlagView.setVisibility(View.INVISIBLE);
                }
                holder.timeView.setText(RoomUtils.formatDynamicDate(context, notice.time));
                if (notice.imageUrl != null) {
                    String url = notice.imageUrl;
                    holder.imageView.setVisibility(View.VISIBLE);
                    imageLoader.load(url, holder.imageView);
                    // The size computed in the constructor is applied on every bind. The cast
                    // assumes the image sits inside a LinearLayout.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
                    lp.height = imageHeight;
                    lp.width = imageWidth;
                    holder.imageView.setLayoutParams(lp);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                if (notice.content != null) {
                    holder.messageView.setText(notice.content);
                }
                holder.viewMore.setVisibility(View.GONE);
                // NewsItemClickListener3.onClick reads this position back to find the notice.
                holder.itemRoot.setTag(position);
                holder.itemRoot.setOnClickListener(new NewsItemClickListener3(this));
            }
        }
        return convertView;
    }

    @Override
    protected boolean computeHasMore(List<ListItem> result, int requestSize) {
        // More pages are expected only when the batch is at least a full page and no larger than
        // the request. For example, with a requestSize of 10, a batch of 10 items gives true and a
        // batch of 7 gives false.
        if (result.size() >= getPageSize() && result.size() <= requestSize)
            return true;
        return false;
    }

    @Override
    public int getLoadMoreType() {
        return 1;
    }

    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 10;
    }
}
