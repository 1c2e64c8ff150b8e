/*
 * Shows a two-level city picker in an expandable list. loadCities parses a JSON array from a
 * bundled asset into top-level groups (parent_id 0) and per-parent child lists. The groups are
 * sorted, then the same list and sparse array are handed to CityListAdapter, so the activity and
 * adapter share them. Tapping a child returns that entry to the caller as the "cityId" extra with
 * RESULT_OK and closes the screen. onDestroy empties and drops the shared collections.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.SortableEntry;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySetter extends ExpandableListActivity {

	/**
	 * Renders groups from an ordered list and children from lists looked up by each group's key;
	 * ids are simply the positions.
	 */
	class CityListAdapter extends BaseExpandableListAdapter {

		private ArrayList<SortableEntry> groups = new ArrayList<SortableEntry>();

		private SparseArray<ArrayList<SortableEntry>> childrenByParent;

		public CityListAdapter() {
		}

		/**
		 * A null groups list is ignored, so the adapter keeps whatever data it already had,
		 * including its initial empty list.
		 */
		void setData(ArrayList<SortableEntry> groups,
				SparseArray<ArrayList<SortableEntry>> childrenByParent) {
			if (groups != null) {
				this.groups = groups;
				this.childrenByParent = childrenByParent;
			}
		}

		void release() {

			if (groups != null)
				groups.clear();
			groups = null;

			if (childrenByParent != null)
				childrenByParent.clear();
			childrenByParent = null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// children are keyed by the id of their group entry
			int parent = groups.get(groupPosition).sortKey;
			return childrenByParent.get(parent).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// This expects every group's key to have a list in childrenByParent, because
			// SparseArray.get yields null for an absent key.
			int parent = groups.get(groupPosition).sortKey;
			return childrenByParent.get(parent).size();
		}

		/**
		 * Rows are a fixed 100 pixels tall, while the indent scales. With scaleFactor 1.5, a child
		 * is padded 60 px and a bold group header 45 px, so children sit further right.
		 */
		public TextView createTextView(boolean isChild) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, 100);

			TextView textView = new TextView(CitySetter.this);
			textView.setId(com.galmeto.kkplugin.R.id.city_setter_list_item);
			textView.setTextSize(14);
			textView.setTextColor(Color.BLACK);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			if (isChild)
				textView.setPadding((int) (40 * AppStorage.scaleFactor), 0, 0, 0);
			else {
				textView.setTypeface(Typeface.DEFAULT_BOLD);
				textView.setPadding((int) (30 * AppStorage.scaleFactor), 0, 0, 0);
			}
			return textView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = createTextView(true);
			}

			SortableEntry city = (SortableEntry) getChild(groupPosition,
					childPosition);
			// The entry is stored as the view's tag because onChildClick reads the selection back
			// from the clicked view rather than from the positions.
			convertView.setTag(city);
			((TextView) convertView).setText(city.label);
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = createTextView(false);
			}
			((TextView) convertView).setText(((SortableEntry) getGroup(groupPosition)).label);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

	}

	private CityListAdapter adapter;

	private ArrayList<SortableEntry> cities;

	private SparseArray<ArrayList<SortableEntry>> citiesByParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_meshow_namecard_city_setter);

		((TextView) findViewById(R.id.kk_title_text)).setText(com.galmeto.bangim.R.string.kk_city_set);
		((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new CitySetterCloseListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		cities = new ArrayList<SortableEntry>();
		citiesByParent = new SparseArray<ArrayList<SortableEntry>>();

		loadCities();

		// This uses SortableEntry's own ordering and only reorders the groups; child lists keep
		// the order of the file.
		Collections.sort(cities);

		adapter = new CityListAdapter();
		adapter.setData(cities, citiesByParent);

		setListAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		RemarkReporter.insertNormalPage(this, "117", "97");
	}

	@Override
	protected void onResume() {
		super.onResume();
		RemarkReporter.insertNormalPage(this, "117", "99");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adapter != null)
			adapter.release();
		adapter = null;

		if (cities != null)
			cities.clear();
		cities = null;

		if (citiesByParent != null)
			citiesByParent.clear();
		citiesByParent = null;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent i = new Intent();
		// The value put here is the whole SortableEntry taken from the row's tag, not a numeric
		// id.
		i.putExtra("cityId", (SortableEntry) v.getTag()); // tag must be
															// SortableEntry
		setResult(Activity.RESULT_OK, i);
		finish();
		// The result is set and finish is requested before super runs, and super's return value is
		// passed on.
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	private void loadCities() {
		String data = readCityData();
		try {
			JSONArray jArr = new JSONArray(data);
			int size = jArr.length();
			for (int i = 0; i < size; i++) {
				JSONObject obj = (JSONObject) jArr.get(i);
				int id = obj.getInt("id");
				int parent = obj.getInt("parent_id");
				String label = obj.getString("name");
				SortableEntry city = new SortableEntry(id, parent, label);

				// A parent_id of 0 marks a group. Any other value puts the entry into its parent's
				// child list, which is created the first time that parent appears.
				if (0 != parent) {
					// it is a child
					if (null == citiesByParent.get(parent))
						citiesByParent.put(parent, new ArrayList<SortableEntry>());
					citiesByParent.get(parent).add(city);
				} else {
					// it is a group
					cities.add(city);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String readCityData() {
		StringBuilder data = new StringBuilder();
		try {
			InputStream is = getResources().getAssets().open(
					"kktv/city.dat");
			// The whole asset is read with a single read call into a buffer sized by available(),
			// then decoded as GBK.
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			is.close();
			data.append(new String(buffer, "gbk"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data.toString();
	}

}
