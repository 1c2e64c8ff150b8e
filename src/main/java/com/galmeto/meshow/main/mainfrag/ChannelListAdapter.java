/*
 * Builds and renders the channel page list. setChannelList sorts the groups by position and
 * flattens them into typed rows held in columnList. getView inflates and binds each row. Rows of
 * the two-room type are first offered to the base class, which reads their rooms through
 * getLeftItem and getRightItem. The channel grid adapter and the section click listeners report
 * back through itemListener, which the owning ChannelListView sets.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.struct.ChannelGroup;
import com.galmeto.meshow.util.widget.PinnedSectionListView;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows are a flat list of CataCdnType whose view type is set by setViewType(): 0 is the top grid, 1 a
 * section header, 2 a two-room row, 3 the footer and 4 a divider line.
 */
public class ChannelListAdapter extends RoomListAdapter2 implements AdapterLifecycle,
		PinnedSectionListView.PinnedSectionAdapter {
	final String logTag = ChannelListAdapter.class
			.getSimpleName();

	/**
	 * Only stored by the constructor; no method in this class reads it.
	 */
	private PinnedSectionListView listView;
	private ArrayList<CataCdnType> columnList;
	/**
	 * Snapshot of columnList.size() and the value getCount reports; it changes only when
	 * setChannelList finishes rebuilding the rows.
	 */
	private int itemCount;
	private ChannelGridAdapter gridAdapter;
	private Context context6;
	/**
	 * Read by SectionAreaClickListener2 and handed to the grid adapter, so section and grid taps
	 * reach the same handler.
	 */
	ChannelListView.ChannelActionListener itemListener;

	public ChannelListAdapter(Context context, PinnedSectionListView listView) {
		super(context);

		this.context6 = context;
		this.listView = listView;

		initColumns();
	}

	private void initColumns() {
		columnList = new ArrayList<CataCdnType>();
		itemCount = columnList.size();
	}

	/**
	 * A grid adapter made later in getView picks up the listener there, so calling this before or
	 * after data arrives has the same effect.
	 */
	public void setChannelActionListener(ChannelListView.ChannelActionListener listener) {
		this.itemListener = listener;
		if (this.gridAdapter != null) {
			this.gridAdapter.setOnChannelClickListener(this.itemListener);
		}
	}

	/**
	 * @Title: setChannelList
	 * @Description 设置主界面发现频道列表
	 */
	public void setChannelList(final ArrayList<ChannelGroup> list) {

		// An empty or null result leaves the previous rows and count in place, so a failed refresh
		// keeps the old content on screen.
		if (list == null || list.size() == 0) {
			// 动态内容为空
			LogUtils2.info(logTag, "append RoomList is null ");
			return;
		}

		// Sorting happens in place on the caller's list, so the top grid, which shares this list
		// object, sees the same order as the sections.
		sortByOrder(list);
        CataCdnType column;
		if (columnList != null) {
			columnList.clear();
		}
		// Dropping the grid adapter makes getView build a new one from the new list on the next
		// bind of row 0.
		gridAdapter = null;

		// 添加顶部列表栏目
		column = new CataCdnType();
		column.setViewType(0);
		column.setItemType(0);
		column.setData(list);
		// For groups A with 3 rooms, B with 1 and C with 4 (C last), the rows become: grid, header
		// A, row A0/A1, divider, header C, row C0/C1, row C2/C3, footer. That is 8 rows.
		columnList.add(0, column);

		for (int i = 0; i < list.size(); i++) {
			if(list.get(i) == null){
				continue;
			}

			ArrayList<RoomNode> list2 = list.get(i).getRoomList();
			// Groups with fewer than two rooms get no header and no rows.
			if (list2 == null || list2.size() <= 1) {
				continue;
			}

			// 添加栏目
			column = new CataCdnType();
			column.setViewType(1);
			column.setItemType(1);
			column.setTitle(list.get(i).getTitle());
			column.setSourceId(list.get(i).getChannelId());
			column.link = list.get(i).getLink();
			// The index after sorting, later passed to reportPosition when the section header is
			// tapped.
			column.setSortIndex(i);
			columnList.add(column);

			// Integer division drops an odd last room: 5 rooms give 2 rows, and the room at index
			// 4 is not shown.
			int rowNum = list2.size() / 2;
			for (int j = 0; j < rowNum; j++) {
				if ((j + 1) * 2 > list2.size()) {
					continue;
				}
				RoomNode r1 = list2.get(j * 2);
				// These two fields are reused to carry the room's index within the section and the
				// section's channel id. ChannelItemClickListener reports them in this role.
				r1.fansCount = j * 2;
				r1.vipLevel = column.getSourceId();
				RoomNode r2 = list2.get(j * 2 + 1);
				r2.fansCount = j * 2 + 1;
				r2.vipLevel = column.getSourceId();

				ArrayList<RoomNode> rowNodes = new ArrayList<RoomNode>(2);
				rowNodes.add(r1);
				rowNodes.add(r2);

				CataCdnType row = new CataCdnType();
				row.setViewType(2);
				row.setItemType(2);
				row.setData(rowNodes);

				columnList.add(row);

			}
			// The divider depends only on the group's index, so a shown group before a skipped
			// last group still gets a trailing divider.
			if (i < list.size() - 1) {
				appendSectionLine(columnList);
			}
		}

		// 添加底部栏目
		column = new CataCdnType();
		column.setViewType(3);
		column.setItemType(3);
		columnList.add(column);

		// The count is updated only after all rows are added, and notifyDataSetChanged then
		// redraws with the new rows.
		itemCount = columnList.size();
		this.notifyDataSetChanged();
	}

	private void appendSectionLine(List<CataCdnType> roomlist) {
		CataCdnType column = new CataCdnType();
		column.setViewType(4);
		column.setItemType(4);
		roomlist.add(column);
	}

	@Override
	public int getCount() {
        // While columnList exists this returns the last itemCount rather than the live list size.
        return columnList == null ? 0 : itemCount;
        }

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// There are five view types, 0 to 4, matching the setViewType() values set in setChannelList.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Returns type 0 for an empty list instead of indexing into it.
		if (columnList == null || columnList.size() == 0) {
			LogUtils2.error(logTag, "getItemViewType position = " + position
					+ ", mColumnList is null!!!");
			return type;
		}
		type = columnList.get(position).getViewType();
		return type;
	}

	@Override
	protected int[] getItemViewTypes() {
		// Type 2 is the two-room row, the type the base class builds itself using getLeftItem and
		// getRightItem.
		int[] result = { 2 };
		return result;
	}

	@Override
	protected RoomNode getLeftItem(int index) {
		// Both item accessors assume the row's data is a room list. getLeftItem needs at least one
		// entry, and getRightItem needs exactly two.
		if (index < columnList.size()) {
			ArrayList<RoomNode> list = (ArrayList<RoomNode>) columnList.get(
					index).getData();
			if (list.size() >= 1) {
				return list.get(0);
			}
		}
		return null;
	}

	@Override
	protected RoomNode getRightItem(int index) {
		if (index < columnList.size()) {
			ArrayList<RoomNode> list = (ArrayList<RoomNode>) columnList.get(
					index).getData();
			if (list.size() == 2) {
				return list.get(1);
			}
		}
		return null;
	}

	@Override
	protected void applyRowMargins(int itemType, View parent, View left,
			View right) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class gets the first chance at every position. Any non-null view it returns is
		// used as is and skips the binding below.
		View rowView = super.getView(position, convertView, parent);
		if (rowView != null) {
			return rowView;
		}

		View view = null;


		int itemViewType = getItemViewType(position);

		LogUtils2.info(
				logTag,
				"getView position=" + position + ",itemType="
						+ itemViewType + ",mCount = " + itemCount
						+ " mColumnList.size() = "
						+ columnList.size());

		ChannelViewHolder holder = null;

		// A recycled view is only handed back with the same view type, so its holder already has
		// the fields that the binding switch below uses.
		if (convertView == null) {
			holder = new ChannelViewHolder();
			switch (itemViewType) {
			case 0:
				view = inflater.inflate(R.layout.kk_channel_grid_layout, parent,
						false);
				holder.gridView = (GridView) view.findViewById(R.id.gridview);
				break;

			case 1:
				view = inflater.inflate(R.layout.kk_section_layout, parent,
						false);
				holder.sectionClickArea = view
						.findViewById(R.id.section_click_area);
				holder.sectionName = (TextView) view
						.findViewById(R.id.section_name);
				holder.sectionIcon = (ImageView) view
						.findViewById(R.id.section_icon);
				holder.sectionAction = (TextView) view
						.findViewById(R.id.section_action);
				holder.sectionActionImg = (ImageView) view
						.findViewById(R.id.section_action_img);
				break;
			case 3:
				view = LayoutInflater.from(context6).inflate(R.layout.kk_hot_bottom,
						parent, false);
				break;
			case 4:
				view = inflater.inflate(R.layout.kk_section_line_layout,
						parent, false);
				break;
			}
			// Footer and divider rows also get an empty holder, so the recycle branch can always
			// read one from the tag.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ChannelViewHolder) view.getTag();
		}

		switch (itemViewType) {
		case 0:
			if (position < columnList.size()) {
				CataCdnType item2 = columnList.get(position);
				if (item2 == null) {
					break;
				}
				final ArrayList<ChannelGroup> list = (ArrayList<ChannelGroup>) item2
						.getData();
				if (list == null || list.size() <= 0) {
					holder.gridView.setVisibility(GridView.GONE);
				} else {
					holder.gridView.setVisibility(GridView.VISIBLE);
					// A grid adapter is created from the current list and reused until
					// setChannelList supplies a new list.
					if (gridAdapter == null) {
						gridAdapter = new ChannelGridAdapter(context6, list);
						if (itemListener != null) {
							gridAdapter.setOnChannelClickListener(itemListener);
						}
					}
					holder.gridView.setAdapter(gridAdapter);
				}
			}
			break;
		case 1:
			CataCdnType item3 = columnList.get(position);
			if (item3 == null) {
				break;
			}

            // The group's link, forwarded as the third argument of onSectionSelected.
            String key3 = item3.link;

			holder.sectionName.setText(item3.getTitle());
			ViewGroup.LayoutParams lp = holder.sectionIcon.getLayoutParams();
			// The coloured marker is 2 by 15 units scaled by AppStorage.scaleFactor; a factor of 3
			// gives 6 by 45 pixels.
			lp.width = (int) (AppStorage.scaleFactor * 2);
			lp.height = (int) (AppStorage.scaleFactor * 15);
			holder.sectionIcon.setLayoutParams(lp);
			holder.sectionIcon.setImageResource(com.galmeto.bangim.R.color.kk_ff9b19);
			holder.sectionAction.setText(R.string.kk_more);
			holder.sectionAction.setTextColor(context6.getResources().getColor(com.galmeto.bangim.R.color.kk_text_black));
			// The id and title are kept on the click area as tags, and SectionAreaClickListener2
			// reads them back when it is tapped.
			holder.sectionClickArea.setTag(R.string.kk_channel_id_tag,
					item3.getSourceId());
			holder.sectionClickArea.setTag(R.string.kk_channel_title_tag,
					item3.getTitle());

			// A new listener is attached on every bind, so a recycled header reports the section
			// it currently shows.
			holder.sectionClickArea
					.setOnClickListener(new SectionAreaClickListener2(this, key3, item3));

			break;
		}

		return view;
	}

	/**
	 * Sort indexes 0 to 10 each pick a fixed code. Any other index leaves the code empty, but the
	 * report is still sent.
	 */
	final void reportPosition(int cataId, int position) {

		LogUtils2.debug(logTag, "position :" + position);
		String snPosition = "";
		switch (position) {
		case 0:
			snPosition = "5512";
			break;
		case 1:
			snPosition = "5513";
			break;
		case 2:
			snPosition = "5514";
			break;
		case 3:
			snPosition = "5515";
			break;
		case 4:
			snPosition = "5516";
			break;
		case 5:
			snPosition = "5517";
			break;
		case 6:
			snPosition = "5518";
			break;
		case 7:
			snPosition = "5519";
			break;
		case 8:
			snPosition = "5520";
			break;
		case 9:
			snPosition = "5521";
			break;
		case 10:
			snPosition = "5522";
			break;

		}
		RemarkReporter.insertCateRemark("55", snPosition, cataId);
	}

	/**
	 * sort ChannelGroup by order
	 */
	private void sortByOrder(ArrayList<ChannelGroup> channelGroupList) {

		if (channelGroupList == null) {
			return;
		}

		// This is a stable bubble sort by position ascending; it stops early after a pass that makes no
		// swaps.
		boolean isMove = true;

		// With positions [3, 1, 2], the first pass swaps to [1, 3, 2] and then [1, 2, 3]. The
		// second pass makes no swap, so the loop ends.
		for (int i = 1; i < channelGroupList.size() && isMove; i++) {
			isMove = false;
			for (int j = 0; j < channelGroupList.size() - i; j++) {
				if (channelGroupList.get(j).getPosition() > channelGroupList.get(j + 1)
						.getPosition()) {
					ChannelGroup aChannelGroup = channelGroupList.get(j);
					channelGroupList.set(j, channelGroupList.get(j + 1));
					channelGroupList.set(j + 1, aChannelGroup);
					isMove = true;
				}
			}
		}
	}

	@Override
	public boolean isSectionType(int position) {
		return position == 1;
	}

	@Override
	public void bindSectionView(View view) {

	}

	/**
	 * Only the fields for the inflated row type are filled. Grid rows set gridView, headers set
	 * the section fields, and footer and divider rows set none.
	 */
	class ChannelViewHolder {
		GridView gridView;
		View sectionClickArea;
		TextView sectionName;
		ImageView sectionIcon;
		TextView sectionAction;
		ImageView sectionActionImg;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public int getHeaderCount() {
		return 0;
	}
}
