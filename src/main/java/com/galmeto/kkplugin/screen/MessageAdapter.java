/*
 * Binds ScreenShotFloatView.messages to the message ListView, reusing row views through a holder
 * kept in each row's tag. Each bind sets the action bar from the item's actionVisible flag. It
 * also attaches new select, kick and shut-up listeners for that item, so a tap acts on the item
 * the row shows now and not on one it showed before recycling.
 */
package com.galmeto.kkplugin.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.kkplugin.R;

class MessageAdapter extends BaseAdapter {
	final ScreenShotFloatView view;

	MessageAdapter(ScreenShotFloatView view) {
		this.view = view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		// A row is inflated only when the list offers no recycled view; the holder stores the
		// child lookups so later binds skip findViewById.
		if (null == convertView) {
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(view.context).inflate(R.layout.kk_plugin_screen_msg_item, parent, false);
			holder.msgText = (TextView) convertView.findViewById(R.id.msgview);
			holder.actionView = convertView.findViewById(R.id.action_view);
			holder.kickButton = convertView.findViewById(R.id.kick);
			holder.shutupButton = convertView.findViewById(R.id.shutup);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		ScreenShotFloatView.MessageItem item = view.messages.get(position);
		if (item.actionVisible) {
			holder.actionView.setVisibility(View.VISIBLE);
		} else {
			holder.actionView.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new MessageSelectListener(this, item));
		holder.kickButton.setOnClickListener(new KickClickListener(this, item, holder));
		holder.shutupButton.setOnClickListener(new ShutUpClickListener(this, item, holder));
		synchronized (view.messages) {
			holder.msgText.setText(view.messages.get(position).text);
		}
		return convertView;
	}

	/**
	 * Each row reports id 0 and getItem returns null; getView reads the messages list directly by
	 * position instead.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * With 35 stored messages only positions 0 to 19 are bound; with 7 messages all 7 are bound.
	 */
	@Override
	public int getCount() {
		// 最多显示20条
		return view.messages.size() < 20 ? view.messages.size() : 20;
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and kept in the row's tag.
	 */
	class MessageViewHolder {
		TextView msgText;
		View actionView;
		View kickButton;
		View shutupButton;
	}
}
