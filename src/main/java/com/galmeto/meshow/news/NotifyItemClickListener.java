/*
 * Opens an announcement when its row or view-more link is clicked. The position tag selects the
 * ActivityItem, and a non-empty url launches ActionWebview with the url, a bulletin title and
 * share fields. An activity remark with the item id is then reported.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.struct.ActivityItem;
import com.tencent.tmgp.meshow.R;

class NotifyItemClickListener implements View.OnClickListener {

	final NotifyAdapter adapter;
	
	NotifyItemClickListener(NotifyAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		int i = (Integer) v.getTag();
		// The size check skips tags that point past a list that has shrunk since binding.
		if (null != adapter.items && adapter.items.size() > i) {
			ListItem listItem = adapter.items.get(i);
			if(null != listItem && null != listItem.data && listItem.data instanceof ActivityItem){
				ActivityItem item = (ActivityItem) listItem.data;
				if(!TextUtils.isEmpty(item.url)){
					Intent intent = new Intent(adapter.context, ActionWebview.class);
					intent.putExtra("ActionWebview.url", item.url);
					intent.putExtra("ActionWebview.title",
							adapter.context.getString(R.string.kk_news_bulletin));
					intent.putExtra("com.galmeto.meshow.ActionWebview.shareTitle", item.title);
					intent.putExtra("com.galmeto.meshow.ActionWebview.shareContent", item.message);
					intent.putExtra("com.galmeto.meshow.ActionWebview.shareImageUrl", item.imageUrl);
					intent.putExtra("com.galmeto.meshow.ActionWebview.shareUrl", item.url);
					adapter.context.startActivity(intent);

					RemarkReporter.insertActivityRemark(adapter.context, "143", "14302", (int)item.id, item.url);
				}
				
				//更新状态
				if(item.readState == 1){
					// The unread flag clears even for items without a url, and
					// notifyDataSetChanged redraws the row without its dot.
					item.readState = 0;
					adapter.notifyDataSetChanged();
				}
					
			}
		}
	}

}
