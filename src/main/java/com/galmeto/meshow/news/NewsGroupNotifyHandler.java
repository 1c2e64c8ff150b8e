/*
 * Applies list state changes to the group notification screen, keyed by what. Value 1 shows
 * loading, 2 applies a loaded page, 3 adds one entry, and 4 reacts to deletions.
 */
package com.galmeto.meshow.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.event.model.ContactInfo;
import com.galmeto.meshow.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Locale;

class NewsGroupNotifyHandler extends Handler {
	
	final NewsGroupNotify activity;
	
	NewsGroupNotifyHandler(NewsGroupNotify activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.progressBar.showLoading();
			this.activity.emptyView.setVisibility(View.GONE);
			this.activity.listView.setVisibility(View.GONE);
			break;
		case 2 :{
			SimpleDateFormat fmtDate = new SimpleDateFormat("HH:mm", Locale.getDefault());
			long tick = System.currentTimeMillis();
			String refreshTime = fmtDate.format( tick );
			this.activity.refreshView.setUpdateDate(this.activity.getString(R.string.last_update, refreshTime));
			this.activity.progressBar.hideLoading();
			
			// A missing or empty page ends paging. The empty view appears only if the adapter
			// holds nothing, so pages loaded earlier stay visible.
			if( activity.messageList == null || this.activity.messageList.size() == 0){
				this.activity.adapter.setNoMore(true);
				if(this.activity.adapter.getCount() == 0){
					this.activity.emptyView.setVisibility(View.VISIBLE);
				}
				
				break;
			}
			// A page with fewer than 20 entries is treated as the last. For example, 12 entries
			// set no-more, while exactly 20 leave it unset.
			if(this.activity.messageList.size() < 20) {
				this.activity.adapter.setNoMore(true);
			}
			this.activity.emptyView.setVisibility(View.GONE);
			this.activity.listView.setVisibility(View.VISIBLE);
			this.activity.adapter.appendNews(this.activity.messageList);
			// Once entries are appended, the type 13 sheet is marked read for the current user.
			this.activity.msgManager.markRead(AppSettings.getInstance().getUserId(), 13, 0L, true);
		}
			break;
		case 3:
			this.activity.progressBar.hideLoading();
			// msg.obj must be an Object[] whose first element is the ContactInfo to add.
			Object[] parameters = (Object[])msg.obj;
			ContactInfo bean = (ContactInfo) parameters[0];
			this.activity.adapter.addNews(bean);
			this.activity.emptyView.setVisibility(View.GONE);
			this.activity.listView.setVisibility(View.VISIBLE);
			break;
		case 4:
			
			// arg1 8 comes from a single delete and 7 from delete-all.
			if (msg.arg1 == 8) {
				// a single deletion leaves the views as they are
			} else if(msg.arg1 == 7){
				this.activity.emptyView.setVisibility(View.VISIBLE);
				this.activity.listView.setVisibility(View.GONE);
				
			}
			break;
		default:
			break;
		}
	}

}
