/*
 * A list adapter for the red-packet history. It keeps its own copy of AwardInfo records and binds
 * each one to a row showing the sender name and amount. A tapped row opens login or a detail
 * screen. Rows are recycled through a ViewHolder kept in the view tag, and release drops both the
 * items and the context.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.CommonUtils;

import java.util.ArrayList;

public class RedPacketAdapter extends BaseAdapter implements AdapterLifecycle
{
	private ArrayList<AwardInfo> items;
	protected Context context;

	/**
	 * The ListView argument is not kept.
	 */
	public RedPacketAdapter(ListView listView, Context context)
	{
		this.context = context;
		items = new ArrayList<AwardInfo>();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setItems(ArrayList<AwardInfo> items)
	{
		// Copies into the adapter's own list, so the caller may clear its list afterwards; a null
		// argument throws from addAll.
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	/**
	 * getView reads this layout id and the money string id for every row, so overriding them
	 * changes each row.
	 */
	public int getItemLayoutId()
	{
		return R.layout.kk_redpacket_page_item;
	}
	
	public int getMoneyStringId()
	{
		return R.string.kk_redpacket_much_money;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Inflated without attaching, because the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
			viewHolder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.bg_layout);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.redpacket_name);
			viewHolder.moneyView = (TextView) convertView.findViewById(R.id.redpacket_money);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AwardInfo info = items.get(position);
		if (info != null)
		{
			// The record is stored under a resource-id key, which HistoryItemClickListener reads
			// back on a tap.
			viewHolder.bgLayout.setTag(R.string.kk_redpacket_history_item_info, info);
			viewHolder.bgLayout.setOnClickListener(new HistoryItemClickListener(this));

			if (!TextUtils.isEmpty(info.nickName))
			{
				viewHolder.nameView.setText(context.getResources().getString(R.string.kk_redpacket_user_name, info.nickName));
			}
			else
			{
				viewHolder.nameView.setText("");
			}
			viewHolder.moneyView.setText(context.getResources().getString(getMoneyStringId(), CommonUtils.formatNumber(info.amount)));
		}
		else
		{
			// A null record clears the text and the click handler, because a recycled view may
			// still hold an earlier row's values.
			viewHolder.bgLayout.setOnClickListener(null);
			viewHolder.nameView.setText("");
			viewHolder.moneyView.setText("");
		}

		return convertView;
	}

	@Override
	public void refresh()
	{
		this.notifyDataSetChanged();
	}

	@Override
	public void reload()
	{
		this.notifyDataSetChanged();
	}

	@Override
	public void release()
	{
		if (items != null)
		{
			items.clear();
		}

		// After release, getCount dereferences a null list, so the adapter must not be used again.
		items = null;
		context = null;
	}

	class ViewHolder
	{
		RelativeLayout bgLayout;
		TextView nameView;
		TextView moneyView;
	}

	public void openDetail(AwardInfo info)
	{
		if (info != null)
		{
			// The context must be a RedPacketActivity when login is needed, or the cast fails.
			if (UserSettings.getInstance().needsLogin())
			{
				((RedPacketActivity) context).openLogin();
			}
			else
			{
				Intent intent = new Intent(context, RedPacketDetailsActivity.class);
				intent.putExtra("redPacketDetail", info);
				context.startActivity(intent);
			}
		}
	}
}
