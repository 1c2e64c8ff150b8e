/*
 * Handles a tap on a city row. It saves that entry's priority as the area id and marks an area as
 * selected. It then recolours the tapped row and the previously selected one, and records the
 * tapped row as selected. Finally it forwards the click to the adapter's itemClickListener, which
 * must be set before any tap.
 */
package com.galmeto.meshow.area;

import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.meshow.AppSettings;

class CityItemClickListener implements View.OnClickListener {
	final CityAdapter adapter;
	final int position;
	CityItemClickListener(CityAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		AppSettings.getInstance().setAreaId(adapter.cityList.get(position).getPriority());
		AppSettings.getInstance().setAreaSelected(true);
		v.setBackgroundColor(adapter.context.getResources().getColor(R.color.kk_text_disable_gray));
		if(adapter.selectedView != null)
		{
			adapter.selectedView.setBackgroundColor(adapter.context.getResources().getColor(com.tencent.tmgp.meshow.R.color.kk_area_item_defutl_bg));
		}
		adapter.selectedView = v;
		adapter.itemClickListener.onClick(v);
	}

}
