/*
 * Shows one page of the ConfigInfo list that UserSettings returns from getAdList in a grid of up
 * to eight cells. The constructor keeps a reference to that list and fixes the cell count for the
 * given page index. getView and getEmoticon both turn a grid position into the list index
 * pageIndex * 8 + position and check that index against the list size. Each cell shows the entry's
 * title as its caption and loads the entry's subtitle into its picture through an ImageCache.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.ConfigInfo;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class EmoticonGridAdapter extends BaseAdapter {
	private final String tag = EmoticonGridAdapter.class.getSimpleName();
	private ImageCache imageLoader;
	private Context context;
	/**
	 * Cells per page; every offset below multiplies the page index by this.
	 */
	private final int pageSize = 8;
	private int count;
	private int pageIndex;
	private ArrayList<ConfigInfo> emoticons = new ArrayList<ConfigInfo>();

	EmoticonGridAdapter(Context context, int pageIndex) {
		this.context = context;
		initImageLoader();
		this.pageIndex = pageIndex;
		emoticons = (ArrayList<ConfigInfo>) UserSettings.getInstance().getAdList();
		if (emoticons == null || emoticons.size() == 0) {
			count = 0;
			return;
		}
		// Count is the number of entries left from this page's first index, capped at eight. With
		// 20 entries, page 1 gets 8 (20 - 8 = 12 left), page 2 gets 4 (20 - 16) and page 3 gets 0.
		if (emoticons.size() - pageIndex * pageSize >= pageSize) {
			count = pageSize;
		} else if (emoticons.size() - pageIndex * pageSize > 0) {
			count = emoticons.size() - pageIndex * pageSize;
		} else {
			count = 0;
		}
	}

	private void initImageLoader() {
		imageLoader = new ImageCache(context, (int)(120 * AppStorage.scaleFactor));
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 获取当前页中 position 处的表情，越界时返回 null
	 */
	public ConfigInfo getEmoticon(int position) {
		if (emoticons == null || emoticons.size() <= 0 || (pageIndex * pageSize + position) >= emoticons.size()) {
			return null;
		}
		return emoticons.get(pageIndex * pageSize + position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.kk_room_muc_emo_gif_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.emo_image);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.emo_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For positions past the list, the inflated or recycled cell is returned without binding
		// any data.
		if (emoticons == null || emoticons.size() <= 0
				|| (pageIndex * pageSize + position) >= emoticons.size()) {
			return convertView;
		}
		ConfigInfo ad = emoticons.get(pageIndex * pageSize + position);
		if (ad == null) {
			return convertView;
		}
		// The subtitle is used as the image source and the title as the caption.
		imageLoader.loadImage(ad.getSubtitle(), viewHolder.image);
		viewHolder.name.setText(ad.getTitle());
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView name;
	}
}
