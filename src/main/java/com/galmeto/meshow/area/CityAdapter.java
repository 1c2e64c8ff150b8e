/*
 * List adapter for the area selection page. It keeps its own copy of the city entries, binds each
 * one to a row through a view holder, and marks the row whose priority equals the area id stored
 * in AppSettings. selectedView tracks that highlighted row so that CityItemClickListener can reset
 * its colour when another row is tapped. Each click is finally forwarded to itemClickListener.
 */
package com.galmeto.meshow.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.struct.StatInfo;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter
{
	ArrayList<StatInfo> cityList = new ArrayList<StatInfo>();
	Context context;
	View selectedView;
	View.OnClickListener itemClickListener;
	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	class CityViewHolder
	{
		TextView cityName;
		TextView allNum;
		TextView newsNum;
		ImageView newsIcon;
	}
	
	public CityAdapter(Context context)
	{
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setCities(ArrayList<StatInfo> zoneList)
	{
		// Clearing and then calling addAll copies the entries, so later changes to the caller's
		// list do not affect the rows.
		cityList.clear();
		cityList.addAll(zoneList);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		if(convertView == null)
		{
			holder = new CityViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.kk_hall_city_select_item, parent, false);
			holder.cityName = (TextView)convertView.findViewById(com.galmeto.kkplugin.R.id.city);
			holder.allNum = (TextView)convertView.findViewById(R.id.allnum);
			holder.newsNum = (TextView)convertView.findViewById(R.id.newsnum);
			holder.newsIcon = (ImageView)convertView.findViewById(R.id.ambitus_increase);
			convertView.setTag(holder);
		}else
		{
			holder = (CityViewHolder)convertView.getTag();
		}
		// An entry's priority is compared with the stored area id. For example, with area id 3 the
		// row with priority 3 gets the selected colour and becomes selectedView.
		if(cityList.get(position).getPriority() == AppSettings.getInstance().getAreaId())
		{
			convertView.setBackgroundColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_me_table_bg));
			selectedView = convertView;
		}else
		{
			// Recycled rows may still carry the selected colour, so every other row is reset to
			// white.
			convertView.setBackgroundColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_background_white));
		}
		holder.cityName.setText(cityList.get(position).getTitle());
		holder.allNum.setText(String.format(context.getResources().getString(com.galmeto.bangim.R.string.areacount), cityList.get(position).getTotal()));
		// Both branches set the same new-count text; only the increase icon depends on the count
		// being above zero.
		if(cityList.get(position).getCount() > 0)
		{
			holder.newsNum.setText(String.format(context.getResources().getString(com.galmeto.bangim.R.string.areaadd), cityList.get(position).getCount()));
			holder.newsIcon.setVisibility(View.VISIBLE);
		}else
		{
			holder.newsNum.setText(String.format(context.getResources().getString(com.galmeto.bangim.R.string.areaadd), cityList.get(position).getCount()));
			holder.newsIcon.setVisibility(View.GONE);
		}
		// A new listener per bind captures this row's current position, since recycled views move
		// between positions.
		convertView.setOnClickListener(new CityItemClickListener(this, position));
		return convertView;
	}
	
	public void setItemClickListener(View.OnClickListener clickListener)
	{
		itemClickListener = clickListener;
	}
}
