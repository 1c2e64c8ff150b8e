/*
 * Opens the dynamic detail screen for a tapped message row, whose adapter position is the view's
 * tag. It then logs a page event that depends on the adapter type and marks the item read.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.dynamic.DynamicDetail;
import com.galmeto.meshow.room.struct.MessageBoxItem;

class MessageItemClickListener implements View.OnClickListener {

	final MessageAdapter adapter;

	MessageItemClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer set during binding, or unboxing throws.
		int i = (Integer) v.getTag();
		// The size check ignores clicks on positions that are stale after the list shrank.
		if (null != adapter.items && adapter.items.size() > i) {
			ListItem listItem = adapter.items.get(i);
			if (null != listItem && null != listItem.data
					&& listItem.data instanceof MessageBoxItem) {
				MessageBoxItem item = (MessageBoxItem) listItem.data;
				PostDetail detail = new PostDetail();
				// The news id travels in the PostDetail's timestamp field.
				detail.timestamp = item.newsId;
				Intent intent = new Intent(adapter.context, DynamicDetail.class);
				intent.putExtra("usernews", detail);

				adapter.context.startActivity(intent);
				// Type 3 logs 14102; every other type logs 14202.
				if(adapter.type == 3){
					RemarkReporter.insertNormalPage(adapter.context, "80", "14102");
				}else
					RemarkReporter.insertNormalPage(adapter.context, "80", "14202");

				// 更新状态
				if (item.readState == 1) {
					// The item is changed in place, so the whole list is refreshed to redraw it.
					item.readState = 0;
					adapter.notifyDataSetChanged();
				}

			}
		}
	}

}
