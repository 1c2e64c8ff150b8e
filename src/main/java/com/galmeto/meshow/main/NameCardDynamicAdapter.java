/*
 * List adapter for a name card's dynamic posts that adds a pinned section header, an empty-state
 * row and a footer to the rows built by DynamicListAdapter. getItemViewType asks the base class
 * first, then falls back to stored item types or to the empty or footer row at the last position.
 * getView likewise lets the base class build rows and only builds the header and empty rows
 * itself. Header tab clicks go out through listener, and the empty row's add button uses
 * addClickListener when showAddButton is set.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.dynamic.DynamicItem;
import com.galmeto.meshow.dynamic.adapter.DynamicListAdapter;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.util.widget.PinnedSectionListView;
import com.tencent.tmgp.meshow.R;

import java.util.Iterator;

public class NameCardDynamicAdapter extends DynamicListAdapter implements PinnedSectionListView.PinnedSectionAdapter {

	/**
	 * Fixed at construction; chooses which layout the empty row shows and whether its button gets
	 * addClickListener.
	 */
	private boolean showAddButton = false;

	public interface DynamicActionListener {
		// 动态tab点击
		public void onAddDynamic();

		// 图集tab点击
		public void onImageDynamicClick();
	}

	public DynamicActionListener listener;

	private View.OnClickListener addClickListener = null;

	/**
	 * show sets showAddButton, and the top margin is turned off for every instance.
	 */
	public NameCardDynamicAdapter(Context context, boolean show) {
		super(context);
		showAddButton = show;
		setShowTopMargin(false);
	}

	public void setAddClickListener(View.OnClickListener addClickListener) {
		this.addClickListener = addClickListener;
	}

	/**
	 * View type codes used here are 0 header, 1 content, 2 load-more, 3 footer and 4 empty;
	 * getViewTypeCount returns 5 to cover codes 0 to 4.
	 */
	@Override
	public int getLoadMoreType() {
		return 2;
	}

	@Override
	public int getFooterViewType() {
		return 3;
	}

	public int getEmptyViewType() {
		return 4;
	}

	@Override
	protected boolean isContentType(int viewType) {
		return viewType == 1;
	}

	@Override
	protected int getCommentStyle() {
		return 6;
	}

	/**
	 * Resolves a type only when the base returns -1. Rows before the last, or any row while
	 * hasMore is set, take the stored item's type. With no more pages, the last row becomes the
	 * empty row if items holds exactly one entry, and the footer otherwise. Example: hasMore
	 * false, itemCount 5, items.size() 4, position 4 gives 3, the footer. A position at or past
	 * items.size() that is not that last row keeps -1.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = super.getBaseItemViewType(position);
		if (type == -1) {
			if (this.hasMore || position != this.itemCount - 1) {
				if (position < this.items.size()) {
					type = this.items.get(position).type;
				}
			} else {
				if (items.size() == 1) {
					type = getEmptyViewType();
				} else {
					type = getFooterViewType();
				}
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getStartIndex() {
		return 0;
	}

	@Override
	public int getPageSize() {
		return 10;
	}

	protected boolean isHeaderType(int viewType) {
		return viewType == 0;
	}

	protected boolean isEmptyType(int viewType) {
		return viewType == 4;
	}

	public void setListener(DynamicActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Matches postId against each PostDetail's timestamp, removes only the first match and
	 * refreshes; with no match the list and view stay untouched.
	 */
	@Override
	public void removeDynamic(long postId) {
		Iterator<DynamicItem> ite = this.items.iterator();
		while (ite.hasNext()) {
			DynamicItem item = ite.next();
			if (item.data != null && item.data instanceof PostDetail) {
				PostDetail dynamic = (PostDetail) item.data;
				if (dynamic.timestamp == postId) {
					ite.remove();
					NameCardDynamicAdapter.this.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list afterwards.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
		}
	}

	public static class AddDynamicHolder {
		/**
		 * 无动态布局
		 */
		public LinearLayout noDynamicLayout;
		/**
		 * 有动态布局
		 */
		public LinearLayout addDynamicLayout;
		/**
		 * 添加动态按钮
		 */
		public Button addDynamicButton;
	}

	/**
	 * Rows the base class builds are returned as they are. Otherwise header and empty rows are
	 * inflated once and reused through their view tags, and any other type yields null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = super.getView(position, convertView, parent);
		if (result != null) {
			convertView = result;
		} else {
			int type = getItemViewType(position);
			if (isHeaderType(type)) {
				// header布局
				LoadMoreAdapter.ViewPair holder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.kk_meshow_nameusercard_section, parent,
							false);
					holder = new LoadMoreAdapter.ViewPair();
					holder.first = convertView.findViewById(R.id.nomal_dynamic);
					holder.second = convertView.findViewById(R.id.image_dynamic);
					convertView.setTag(holder);
				} else {
					holder = (LoadMoreAdapter.ViewPair) convertView.getTag();
				}

				// The first tab is always shown selected, and new click listeners are attached on
				// every bind, including binds of reused views.
				holder.first.setSelected(true);
				holder.second.setSelected(false);
				holder.first
						.setOnClickListener(new NormalDynamicClickListener(this));

				holder.second
						.setOnClickListener(new ImageDynamicClickListener(this));
			} else if (isEmptyType(type)) {
				// 动态空布局
				AddDynamicHolder holder = null;
				if (convertView == null) {
					convertView = LayoutInflater
							.from(context)
							.inflate(
									R.layout.kk_meshow_nameusercard_add_dynamic,
									parent, false);

					holder = new AddDynamicHolder();
					holder.noDynamicLayout = (LinearLayout) convertView
							.findViewById(R.id.no_dynamic_ll);

					holder.addDynamicLayout = (LinearLayout) convertView
							.findViewById(R.id.add_dynamic_ll);

					holder.addDynamicButton = (Button) convertView
							.findViewById(R.id.add_dynamic);

					convertView.setTag(holder);
				} else {
					holder = (AddDynamicHolder) convertView.getTag();
				}

				// Both branches set every visibility and the button listener, so a recycled empty
				// row never keeps the other mode's state.
				if (showAddButton) {
					holder.noDynamicLayout.setVisibility(View.GONE);
					holder.addDynamicLayout.setVisibility(View.VISIBLE);
					holder.addDynamicButton.setOnClickListener(addClickListener);
				} else {
					holder.noDynamicLayout.setVisibility(View.VISIBLE);
					holder.addDynamicLayout.setVisibility(View.GONE);
					holder.addDynamicButton.setOnClickListener(null);
				}

			} else {
				convertView = null;
			}
		}

		return convertView;
	}

	/**
	 * Only the row at position 0 is pinned as a section.
	 */
	@Override
	public boolean isSectionType(int position) {
		return position == 0;
	}

	@Override
	public void bindSectionView(View headerView) {

	}

	/**
	 * Returns 40 dp converted to pixels for this context.
	 */
	@Override
	public int getHeaderCount() {
		return CommonUtils.dpToPx(context, 40f);
	}
}
