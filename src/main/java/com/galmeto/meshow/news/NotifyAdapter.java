/*
 * Backs the list of activity announcements. Each row shows an ActivityItem's title, unread dot,
 * time, optional banner image, message text, and a view-more link when the item has a url. The
 * banner size is computed once from the screen width, so every image shares the same 600:230
 * shape. LoadMoreAdapter supplies paging and the load-more row, with pages of 10 starting at 0.
 * Clicks on the row or its link go to one shared NotifyItemClickListener through position tags.
 */
package com.galmeto.meshow.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.util.image.ImageWorker;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.room.struct.ActivityItem;
import com.galmeto.meshow.room.util.RoomUtils;

import java.util.List;

public class NotifyAdapter extends LoadMoreAdapter<ListItem> {

	/**
	 * Banner size in pixels, derived in the constructor and applied to every image row.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;

	private ImageWorker imageLoader;

	class ViewHolder {
		View root;
		View viewMore;
		TextView title;
		ImageView readFlag;
		TextView time;
		ImageView image;
		TextView message;
	}

	public NotifyAdapter(Context c) {
		super(c);

		// The width is the base width less 20 scaled units, and the height keeps a 230/600 ratio
		// with integer truncation: a base width of 720 and a scale factor of 2 give 680 by 260.
		imageWidth = (int) (AppStorage.baseWidth - 20 * AppStorage.scaleFactor);
		imageHeight = imageWidth * 230 / 600;

		imageLoader = new ImageCache(context, imageWidth, imageHeight);
		imageLoader.setLoadingImage(R.drawable.kk_match_default_bg);
		imageLoader.setImageFadeIn(false);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A -1 from the base class marks a data row, which then uses its ListItem type; other
		// values pass through unchanged.
		int itemType = super.getItemViewType(position);
		if (itemType == -1)
			itemType = items.get(position).type;
		return itemType;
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
	protected boolean computeHasMore(List<ListItem> data, int total) {
		// A full page of 10 or more rows, not above total, means another page may follow.
		return data.size() >= getPageSize() && data.size() <= total;
	}

	@Override
	public int getPageSize() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0l;
	}
	
	private View.OnClickListener itemClickListener = new NotifyItemClickListener(this);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate xml and set contentView for first creating
		View itemView = super.getView(position, convertView, parent);
		// A view supplied by the base class, such as the load-more row, is returned without
		// binding.
		if (itemView != null)
			convertView = itemView;
		else {

			int type = getItemViewType(position);
			// Only new rows inflate the layout and build a holder; recycled rows reuse the one
			// stored in their tag.
			if (null == convertView) {
				holder = new ViewHolder();

				switch (type) {
				case 0:
					convertView = LayoutInflater.from(context).inflate(
							com.tencent.tmgp.meshow.R.layout.kk_news_notify_item, parent, false);

					// keep the reference to the widgets in tag
					holder.root = convertView.findViewById(com.tencent.tmgp.meshow.R.id.news_notify_item_root);
					holder.viewMore = convertView.findViewById(com.tencent.tmgp.meshow.R.id.news_viewmore);
					holder.title = (TextView) convertView
							.findViewById(com.tencent.tmgp.meshow.R.id.news_title);
					holder.readFlag = (ImageView) convertView
							.findViewById(com.tencent.tmgp.meshow.R.id.news_readflag);
					holder.time = (TextView) convertView
							.findViewById(com.tencent.tmgp.meshow.R.id.news_time);
					holder.image = (ImageView) convertView
							.findViewById(com.tencent.tmgp.meshow.R.id.news_image);
					holder.message = (TextView) convertView
							.findViewById(com.tencent.tmgp.meshow.R.id.news_message);

					convertView.setTag(holder);
					
				}
			} else
				holder = (ViewHolder) convertView.getTag();

			// Set the data in the views
			ListItem item = items.get(position);
			switch (type) {
			case 0:
				ActivityItem sheet = (ActivityItem) item.data;
				if (null != sheet) {
					holder.title.setText(sheet.title);

					if (sheet.readState == 1)
						holder.readFlag.setVisibility(View.VISIBLE);
					else
						holder.readFlag.setVisibility(View.INVISIBLE);

					holder.time.setText(RoomUtils.formatDynamicDate(context, sheet.time));

					// Rows with an imageUrl show the banner, sized to imageWidth by imageHeight;
					// rows without one collapse the image with GONE.
					if (null != sheet.imageUrl) {
						String url = sheet.imageUrl;
						holder.image.setVisibility(View.VISIBLE);
						imageLoader.loadImage(url, holder.image);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image
								.getLayoutParams();
						params.height = imageHeight;
						params.width = imageWidth;
						holder.image.setLayoutParams(params);
					} else {
						holder.image.setVisibility(View.GONE);
					}

					if (null != sheet.message)
						holder.message.setText(sheet.message);
					
					// View-more shows only when the url is non-empty, matching the listener, which
					// opens a page only in that case.
					if (TextUtils.isEmpty(sheet.url))
						holder.viewMore.setVisibility(View.GONE);
					else
						holder.viewMore.setVisibility(View.VISIBLE);
					
					// Both views carry the position, so either click resolves the same item.
					holder.root.setTag(position);
					holder.viewMore.setTag(position);
					holder.root.setOnClickListener(itemClickListener);
					holder.viewMore.setOnClickListener(itemClickListener);
					
				}else{
					// A null item detaches both listeners, so a recycled row cannot open another
					// item.
					holder.root.setOnClickListener(null);
					holder.viewMore.setOnClickListener(null);
				}
				break;
			}
		}
		return convertView;
	}
}
