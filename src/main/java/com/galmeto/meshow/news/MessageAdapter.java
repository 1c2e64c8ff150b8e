/*
 * Binds message rows for a single message category. NewsListCallback wraps each MessageBoxItem in
 * a type 0 ListItem and hands the list to setData. getView then fills the avatar, unread dot,
 * coloured nickname text, time and comment from it. LoadMoreAdapter supplies paging and the
 * load-more row, set up here for pages of 10 starting at index 0. Every row's root shares one
 * MessageItemClickListener, which finds its item by the position tag. The remove methods drop
 * matching rows and, when the top row goes, republish the new top row as the summary message.
 */
package com.galmeto.meshow.news;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.room.struct.MessageBoxItem;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends LoadMoreAdapter<ListItem> {

	private ImageCache imageLoader;

	/**
	 * Category from the caller; it is copied into posted MsgSheet objects, and type 3 selects
	 * different message and report codes from other values.
	 */
	int type = -1;

	class ViewHolder {
		RelativeLayout root;
		CircleImageView headImg;
		ImageView readFlag;
		TextView content;
		TextView time;
		TextView comment;
		ImageView div;
	}

	public MessageAdapter(Context c, int type) {
		super(c);
		this.type = type;
		// Avatar loader sized to 44dp with fade-in off; its placeholder is reset on each row to
		// match the gender.
		imageLoader = new ImageCache(context, CommonUtils.dpToPx(context, 44));
		imageLoader.setImageFadeIn(false);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A -1 from the base class marks a data row, which then uses its ListItem type (always 0
		// from NewsListCallback); other values pass through unchanged.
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
		// With total at maxTotal, a page of 10 rows means more may follow, while a page of 7 rows
		// ends paging.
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

	/**
	 * One listener serves every row and finds its item through the Integer position stored in the
	 * root view's tag.
	 */
	private View.OnClickListener itemClickListener = new MessageItemClickListener(this);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate xml and set contentView for first creating
		View itemView = super.getView(position, convertView, parent);
		// A view from the base class, such as the load-more row, is returned unbound; only data
		// rows are inflated and filled below.
		if (itemView != null)
			convertView = itemView;
		else {

			int type = getItemViewType(position);
			// New rows inflate the type 0 layout and keep a ViewHolder in the tag; recycled rows
			// reuse that holder.
			if (null == convertView) {
				holder = new ViewHolder();

				switch (type) {
				case 0:// 动态
					convertView = LayoutInflater.from(context).inflate(R.layout.kk_message_dynamic, parent, false);

					// keep the reference to the widgets in tag
					holder.root = (RelativeLayout) convertView
							.findViewById(com.galmeto.bangim.R.id.root);
					holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_img);
					holder.readFlag = (ImageView) convertView.findViewById(R.id.news_readflag);
					holder.content = (TextView) convertView.findViewById(com.galmeto.kkplugin.R.id.content);
					holder.time = (TextView) convertView.findViewById(R.id.time);
					holder.comment = (TextView) convertView.findViewById(R.id.comment);
					holder.div = (ImageView) convertView.findViewById(R.id.div);

					convertView.setTag(holder);
					break;
				}
			} else
				holder = (ViewHolder) convertView.getTag();

			// Set the data in the views
			ListItem item = items.get(position);
			MessageBoxItem sheet = null;
			switch (type) {
			case 0:
				sheet = (MessageBoxItem) item.data;
				if (null == sheet)
					break;
				// The tag is reset on every bind because recycled rows change position.
				holder.root.setTag(position);
				holder.root.setOnClickListener(itemClickListener);

				int defResId = com.galmeto.bangim.R.drawable.kk_head_avatar_nosex;
				// gender 1 picks the male avatar, 0 the female one and any other value the neutral
				// one; the same resource is the placeholder and the image shown when avatarUrl is
				// null.
				if (sheet.gender == 1)
					defResId = com.galmeto.bangim.R.drawable.kk_head_avatar_men;
				else if (sheet.gender == 0)
					defResId = com.galmeto.bangim.R.drawable.kk_head_avatar_women;
				imageLoader.setLoadingImage(defResId);

				if (null != sheet.avatarUrl)
					imageLoader.loadImage(sheet.avatarUrl, defResId, holder.headImg);
				else
					holder.headImg.setImageResource(defResId);

				// INVISIBLE rather than GONE keeps the dot's space, so the layout does not shift
				// between read and unread rows.
				if (sheet.readState == 1)
					holder.readFlag.setVisibility(View.VISIBLE);
				else
					holder.readFlag.setVisibility(View.INVISIBLE);

				String nickname = sheet.nickname;
				String content = sheet.content;
				// Both parts must be non-empty: "Ann" and "liked your post" give "Ann liked your
				// post", with characters 0 to 3 coloured.
				if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(content)) {
					StringBuilder msg = new StringBuilder();
					msg.append(nickname).append(" ").append(content);
					SpannableStringBuilder ssb = new SpannableStringBuilder(msg.toString());
					ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.galmeto.bangim.R.color.kk_ff8400)), 0,
							nickname.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.content.setText(ssb);
				} else
					holder.content.setText("");

				holder.time.setText(RoomUtils.formatDynamicDate(context, sheet.time));

				String comment = sheet.comment;
				if (!TextUtils.isEmpty(comment)) {
					holder.comment.setVisibility(View.VISIBLE);
					holder.comment.setText(comment);
				} else {
					holder.comment.setVisibility(View.INVISIBLE);
				}

				// The margin is set on every bind because recycled rows keep their old params:
				// 74dp for most rows and 0 for the last row, so its divider spans the full width.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.div.getLayoutParams();
				params.leftMargin = CommonUtils.dpToPx(context, 74);
				if(position ==items.size()-1){
					try {
						 params.leftMargin = 0;
					} catch (Exception e) {

					}
				}
				holder.div.setLayoutParams(params);
				break;
			}
		}
		return convertView;
	}
	
	/**
	 * Removes rows whose MessageBoxItem has this userId and ignores 0. Matches are collected first
	 * and removed in one removeAll call, which avoids index shifts inside the loop. Because
	 * ListItem does not override equals, exactly those instances are removed.
	 */
	public void removeByUserId(long uId) {
		if (uId == 0)
			return;
		
		List<ListItem> toDeleteItems = new ArrayList<ListItem>();
		boolean deleted = false;
		boolean delTop = false;
		if(items != null && items.size() > 0){
			for(int i=0;i< items.size(); i++){
				if(items.get(i).data == null || !(items.get(i).data instanceof MessageBoxItem))
					continue;
				
				MessageBoxItem bean = (MessageBoxItem) items.get(i).data;
				if(bean == null)
					continue;
				
				if(bean.userId == uId){
					deleted = true;
					toDeleteItems.add(items.get(i));
					if(i == 0)
						delTop = true;
				}
					
				
			}
			if(deleted){
				items.removeAll(toDeleteItems);
				notifyDataSetChanged();
			}
			
			// If the top row was removed and rows remain, the new first row is posted as the
			// latest message, built the same way NewsListCallback builds it: removing A from [A,
			// B] posts B, and emptying the list posts nothing.
			if(delTop && items != null && items.size() > 0){
				if(items.get(0).data != null && items.get(0).data instanceof MessageBoxItem){
					MessageBoxItem bean = (MessageBoxItem) items.get(0).data;
					MsgSheet sheet = new MsgSheet();
					sheet.id = bean.id;
					sheet.time = bean.time;
					sheet.type = type;
					sheet.userId = UserSettings.getInstance().getUserId();
					sheet.attachment = bean.attachment;
					sheet.content = bean.nickname + bean.content;
					sheet.readState = bean.readState;
					sheet.relatedId = bean.relatedId;
					// type 3 sends code 2006 and any other type sends 12006.
					MessageCenter.getInstance().postMessage(new AppMessage(type == 3 ? 2006 : 12006, 0, 16, null, null, sheet));
				}
					
			}
		}
	}
	
	/**
	 * Same as removeByUserId but matches on roomId; a roomId of 0 is ignored.
	 */
	public void removeByRoomId(long roomId) {
		if (roomId == 0)
			return;
		
		List<ListItem> toDeleteItems = new ArrayList<ListItem>();
		boolean deleted = false;
		boolean delTop = false;
		if(items != null && items.size() > 0){
			for(int i=0;i< items.size(); i++){
				if(items.get(i).data == null || !(items.get(i).data instanceof MessageBoxItem))
					continue;
				
				MessageBoxItem bean = (MessageBoxItem) items.get(i).data;
				if(bean == null)
					continue;
				
				if(bean.roomId == roomId){
					deleted = true;
					toDeleteItems.add(items.get(i));
					if(i == 0)
						delTop = true;
				}
					
				
			}
			if(deleted){
				items.removeAll(toDeleteItems);
				notifyDataSetChanged();
			}
			
			if(delTop && items != null && items.size() > 0){
				if(items.get(0).data != null && items.get(0).data instanceof MessageBoxItem){
					MessageBoxItem bean = (MessageBoxItem) items.get(0).data;
					MsgSheet sheet = new MsgSheet();
					sheet.id = bean.id;
					sheet.time = bean.time;
					sheet.type = type;
					sheet.userId = UserSettings.getInstance().getUserId();
					sheet.attachment = bean.attachment;
					sheet.content = bean.nickname + bean.content;
					sheet.readState = bean.readState;
					sheet.relatedId = bean.relatedId;
					MessageCenter.getInstance().postMessage(new AppMessage(type == 3 ? 2006 : 12006, 0, 16, null, null, sheet));
				}
					
			}
		}
	}
}
