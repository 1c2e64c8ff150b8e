/*
 * Shows one gift category as a ViewPager of three-column grids holding six gifts each, with a row
 * of dots for the pages, and tracks which gift is selected. updateGifts copies the category's
 * gifts into the shared list and adjusts the selection, then renderPages rebuilds the pager
 * adapter, moves the pager to a page and redraws the dots. With more than one page the pager gets
 * a copy of the last page in front and a copy of the first page at the end, so pager position p
 * shows gift page p - 1. The selected gift and the saved page are static, so every instance shares
 * them and they outlive any one view.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HDGiftScroller extends LinearLayout {

	/**
	 * Holds the page remembered across instances; saveCurrentPage writes it on a grid item click,
	 * and renderPages and isNeedShowSendAnim read it.
	 */
	private static int savedPage = 0;
	ViewPager pager;
	LinearLayout indexLayout;
	int currentPage = 0;
	/**
	 * Because this is static, getSelectedGift and setSelectedGift on any instance read and write
	 * the same value, and clearSelection resets it without needing an instance.
	 */
	static Gift selectedGift;

	private ArrayList<Gift> gifts;

	static final String logTag = HDGiftScroller.class.getSimpleName();
	Context context;

	public HDGiftScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	long roomId;
	GiftPagerAdapter pagerAdapter;

	public void setRoomid(long roomId) {
		this.roomId = roomId;
	}

	public HDGiftScroller(Context context) {
		super(context);
		this.context = context;
	}

	public Gift getSelectedGift() {
		return selectedGift;
	}
	
	/**
	 * Returns false until renderPages has built a pager adapter; after that it is true only while
	 * the current page equals the saved page.
	 */
	public boolean shouldShowSendAnim(){
		if (pagerAdapter != null) {
			return pagerAdapter.isNeedShowSendAnim();
		} else {
			return false;
		}
	}

	public int getSelectedGiftIconX() {
		return selectedIconX;
	}

	public int getSelectedGiftIconY() {
		return selectedIconY;
	}

	public void setSelectedGift(Gift gift) {
		selectedGift = gift;
	}

	private GiftSelectListener giftSelectListener;

	public void setGiftSelectListener(GiftSelectListener l) {
		giftSelectListener = l;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		LogUtils2.verbose(logTag, " >> " + "onFinishInflate");
		gifts = new ArrayList<Gift>();
		if (!isInEditMode()) {
			pager = (ViewPager) findViewById(R.id.scroller);
			indexLayout = (LinearLayout) findViewById(R.id.idx_layout);

			LogUtils2.verbose(logTag, "onFinishInflate end");
		}
	}

	private ImageView noDataView;

	public void renderPages(GiftCategory category, boolean needToFirstPage) {
		// gifts is null only before onFinishInflate has run, and in that case nothing is rendered.
		if (gifts != null) {
			{
				LogUtils2.info(logTag,
						"mViewPager has " + pager.getChildCount() + " children");
			}
			int giftSize = gifts.size();
			LogUtils2.info(logTag, "giftSize=" + giftSize);

			if (giftSize <= 0) {
				// show no data prompt
				if (noDataView == null) {
					noDataView = new ImageView(context);
					if(category.getCategoryId() == 0){
						noDataView.setImageResource(R.drawable.kk_attention_none_prompt_lucky);						
					} else {
						noDataView.setImageResource(ResourceUtils.getDrawableResId("kk_attention_none_prompt"));
					}
					noDataView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					noDataView.setId(R.id.no_data);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					// -1 is RelativeLayout.TRUE, which centres the prompt.
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					addView(noDataView, layoutParams);
				} else {
					noDataView.setVisibility(View.VISIBLE);
				}
			} else {
				// hide the no data prompt if it is shown
				if (noDataView != null) {
					noDataView.setVisibility(View.GONE);
				}
			}

			int pageCount;
			// Takes the ceiling of giftSize / 6: 12 gifts give 2 pages, 13 gifts give 13 / 6 + 1 =
			// 3, and 0 gifts give 0.
			if (giftSize % 6 == 0) {
				pageCount = giftSize / 6;
			} else {
				pageCount = giftSize / 6 + 1;
			}

			LogUtils2.info(logTag, "pageCount=" + pageCount);

			// Clearing the adapter first removes the old grids from the pager; the new adapter
			// then builds grids on fresh subList views of gifts, because the earlier views are
			// backed by the same list that updateGifts clears and refills.
			pager.setAdapter(null);

			pagerAdapter = new GiftPagerAdapter();

			pagerAdapter.setPageCount(pageCount);

			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(new GiftScrollerPageListener(this));
			if (needToFirstPage) {
				currentPage = 0;
				// The pager position is the gift page + 1 because position 0 holds the wrap-around
				// copy; with a single page the adapter reports one item, and ViewPager clamps
				// position 1 to 0.
				pager.setCurrentItem(currentPage + 1, false);
			} else {
				// Restores the page saved at the last item click; for example, savedPage 2 moves
				// the pager to position 3.
				pager.setCurrentItem(savedPage + 1, false);
				currentPage = savedPage;
			}

			updateIndexDots(pageCount);
		}
	}

	public void updateGifts(GiftCategory category, boolean keepSelect,
			long roomId, boolean needToFirstPage) {
		this.roomId = roomId;
		// When the category has no gift list, the previous gifts stay in place and are rendered
		// again.
		if (category.getGifts() != null) {
			LogUtils2.info(logTag, "setGifts:" + category.getGifts().size());
			if (gifts != null) {
				gifts.clear();
				gifts.addAll(category.getGifts());
			}
		}
		if (!keepSelect) {
			selectedGift = null;
		}
		// On a jump to the first page, a kept selection survives only if there is no stock
		// category or the stock category reports the gift id as owned.
		if (needToFirstPage && selectedGift != null) {
			GiftCategory category2 = GiftManager.getInstance()
					.getStockCategory();
			if (category2 != null
					&& !category2.hasOwnedGift(selectedGift.getGiftId())) {
				selectedGift = null;
			}
		}
		renderPages(category, needToFirstPage);
	}

	public void saveCurrentPage() {
		savedPage = currentPage;
	}

	public static void resetSavedPage() {
		savedPage = 0;
	}

	public static void clearSelection() {
		resetSavedPage();
		selectedGift = null;
	}

	private void updateIndexDots(int pageCount) {
		// add dot views
		int layoutPageCount = indexLayout.getChildCount();

		LogUtils2.verbose(logTag, "reSetIdxLayout:" + layoutPageCount + "->"
				+ pageCount);

		// A single page hides the dots but keeps the dots already added, along with their space.
		if (pageCount == 1) {
			indexLayout.setVisibility(View.INVISIBLE);
		} else {
			indexLayout.setVisibility(View.VISIBLE);

			// When the page count is equal or larger, existing dots are reused in order and new
			// ones appended; for example, 2 dots and 4 pages reuse 2 and add 2. Each dot's
			// drawable depends on whether its index equals currentPage.
			if (pageCount >= layoutPageCount) {
				for (int i = 0; i < pageCount; i++) {
					ImageView view;
					if (i >= layoutPageCount) {
						view = getIdxLayoutDot();
						indexLayout.addView(view);
					} else {
						view = (ImageView) indexLayout.getChildAt(i);
					}

					if (i != currentPage) {
						view.setImageResource(R.drawable.kk_gift_pop_idx_selected);
					} else {
						view.setImageResource(R.drawable.kk_gift_pop_idx_normal);
					}
				}
			} else {
				// clear useless pages
				int delta = layoutPageCount - pageCount;
				// Dots are removed from the end; for example, 5 dots and 3 pages remove 2. With 0
				// pages every dot is removed and the empty row stays visible.
				while (delta > 0) {
					indexLayout
							.removeViewAt(indexLayout.getChildCount() - 1);
					--delta;
				}

				int pageCount2 = indexLayout.getChildCount();
				LogUtils2.info(logTag, "now pageCount = " + pageCount2);
				for (int i = 0; i < pageCount2; i++) {
					ImageView view = (ImageView) indexLayout.getChildAt(i);

					if (i != currentPage) {
						view.setImageResource(R.drawable.kk_gift_pop_idx_selected);
					} else {
						view.setImageResource(R.drawable.kk_gift_pop_idx_normal);
					}
				}
			}
		}
	}

	private ImageView getIdxLayoutDot() {
		ImageView view;
		view = new ImageView(context);

		// The dot side is 4 scaled pixels truncated to an int, so a scale factor of 1.5 gives 6;
		// the same value is used as the left and right margin.
		int size = (int) (4 * AppStorage.scaleFactor);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,
				size);
		params.setMargins(size, 0, size, 0);
		view.setLayoutParams(params);

		return view;
	}

	public static interface GiftSelectListener {
		void onGiftSelected(Gift gift);
	}

	/**
	 * Adapter for one gift page, reading its slice of the enclosing gifts list.
	 */
	class GiftAdapter extends BaseAdapter {
		/** The enclosing instance, read by the split-out listeners. */
		final HDGiftScroller scroller = HDGiftScroller.this;

		private final String logTag = "GiftAdapter";
		private List<Gift> pageGifts;
		private int count = 0;
		ItemClickListener itemClickListener;

		@Override
		public Object getItem(int position) {
			return getGift(position);
		}

		/**
		 * Page n covers the indices from n*6 up to but not including min(size, n*6+6); for
		 * example, 13 gifts and page 2 give index 12 only, one gift. The count is fixed here and
		 * the slice is a subList view backed by gifts, so later changes to the list need a new
		 * adapter.
		 */
		GiftAdapter(int pageNum) {
			int fromIndex = pageNum * 6;
			int toIndex = Math.min(gifts.size(), (pageNum + 1) * 6);

			LogUtils2.info(logTag, "subList = " + fromIndex + "->" + toIndex);
			pageGifts = gifts.subList(fromIndex, toIndex);

			count = pageGifts.size();
			LogUtils2.info(logTag, "mCount = " + count);
		}

		public void setItemClickListener(ItemClickListener lis) {
			itemClickListener = lis;
		}

		public int getCount() {
			return count;
		}

		public Gift getGift(int pos) {
			// Positions at or past the page size return null.
			if (pageGifts != null && pos < pageGifts.size()) {
				return pageGifts.get(pos);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.kk_room_hd_pop_gift_item, null);
				holder.background = convertView.findViewById(R.id.bg);
				// The position tag and the click listener are attached only when the row is first
				// inflated.
				holder.background.setTag(R.string.kk_room_gift_tag, position);
				holder.background.setOnClickListener(new GiftItemClickListener(
						this));
				holder.thumb = (ImageView) convertView
						.findViewById(R.id.gift_thumb);
				holder.thumb.setDrawingCacheEnabled(true);
				holder.mask = (ImageView) convertView
						.findViewById(R.id.gift_thumb_mask);
				holder.name = (TextView) convertView.findViewById(R.id.gift_name);
				holder.price = (TextView) convertView
						.findViewById(R.id.gift_price);
				holder.cornerMark = (ImageView) convertView
						.findViewById(R.id.gift_corner_mark);
				convertView.setLayoutParams(new AbsListView.LayoutParams(RoomDialogUtil.dpToPx(context, 80), RoomDialogUtil.dpToPx(context, 110)));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Gift gift = pageGifts.get(position);
			LogUtils2.info(logTag, "GiftAdapter:" + this + "   -- getview : "
					+ gift);
			// Tags the row with the gift it is currently showing, and this is refreshed on every
			// bind.
			convertView.setTag(R.string.kk_room_gift_pop_tag, gift);

			String giftUrl = GiftManager.getInstance().getCategoryUrl(
					gift.getGiftId());
			Glide.with(context).load(giftUrl).asBitmap()
					.placeholder(R.drawable.kk_room_gift_default).into(holder.thumb);

			String cornerUrl;
			// A corner image is loaded only for a nonzero weight that GiftManager reports as not
			// blocked; the loaded URL is the getGiftName result for that weight.
			if (gift.getWeight() != 0
					&& GiftManager.getInstance().isNotBlocked(gift.getWeight())) {
				cornerUrl = GiftManager.getInstance().getGiftName(
						gift.getWeight());
			} else {
				cornerUrl = null;
			}

			if (cornerUrl != null) {
				Glide.with(context).load(cornerUrl).asBitmap()
						.into(holder.cornerMark);
			}

			holder.name.setText(gift.getName());
			if (gift instanceof GiftTimer) {
				holder.price.setTextColor(context.getResources().getColor(R.color.kk_text_white));
				holder.price.setText(context.getString(R.string.kk_send_gift_num)
						+ ((GiftTimer) gift).getCount());
			} else {
				holder.price.setTextColor(context.getResources().getColor(R.color.kk_text_white));
				holder.price.setText(formatPrice(gift.getPrice())
						+ ResourceUtils.getStringByName("kk_money"));
			}

			int giftType = gift.getType();
			// The mask shows only for positive types that GiftBelongsHelper.isGiftLimited accepts.
			if (giftType > 0
					&& GiftBelongsHelper.isGiftLimited(giftType)) {
				holder.mask.setVisibility(View.VISIBLE);
			} else {
				holder.mask.setVisibility(View.GONE);
			}

			LogUtils2.info(logTag, "selectedGift = " + selectedGift);
			// isShown also needs the mask's ancestors to be visible and attached to a parent, so
			// it is not the same test as the visibility set just above.
			if (gift.equals(selectedGift) && !holder.mask.isShown()) {
				holder.background.setBackgroundResource(R.drawable.kk_room_hd_gift_select_bg_p);
				LogUtils2.error(logTag, "GiftAdapter:" + this);

			} else {
				holder.background.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			}

			return convertView;
		}

		String formatPrice(long price) {
			String value;

			float million = 10000.0f;
			// Prices below 50000 are shown as plain numbers, such as 49999; larger prices are
			// shown in units of 10000 through kk_gift_price_w.
			if (price >= 50000) {
				// Exact multiples of 10000 use integer division, so 60000 gives 6.
				if (price % (long) million == 0) {
					value = context.getString(
							R.string.kk_gift_price_w,
							String.valueOf(price / (long) million));
				} else {
					// Locale.US keeps a dot as the decimal separator so parseFloat can read the
					// text back; 55000 gives "5.5", while 99999 rounds to "10.0" and is passed on
					// as the int 10.
					String priceStr = String.format(Locale.US, "%.1f", price / million);
					float parsedPrice = Float.parseFloat(priceStr);
					if (parsedPrice == (int) parsedPrice) {
						value = context.getString(
								R.string.kk_gift_price_w,
								(int) parsedPrice);
					} else {
						value = context.getString(
								R.string.kk_gift_price_w, priceStr);
					}
				}
			} else {
				value = String.valueOf(price);
			}

			return value;
		}

		class ViewHolder {
			View background;
			ImageView thumb;
			ImageView mask;
			TextView name;
			TextView price;
			ImageView cornerMark;
		}
	}

	class GiftPagerAdapter extends PagerAdapter implements ItemClickListener {

		/**
		 * Maps pager positions to grids for the life of this adapter; renderPages replaces the
		 * whole adapter rather than clearing this map.
		 */
		private HashMap<Integer, GridView> cachedGrids = new HashMap<Integer, GridView>();
		private int pageCount;

		public void setPageCount(int count) {
			pageCount = count;
		}

		@Override
		public synchronized int getCount() {

			// 0 pages give 0 positions, 1 page gives 1, and n > 1 pages give n + 2 to hold the
			// wrap-around copies; 3 pages give 5 positions.
			return pageCount == 0 ? 0 : (pageCount == 1 ? pageCount : pageCount + 2);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container,
				int position) {
			GridView grid;
			GiftAdapter adapter;

			LogUtils2.info(logTag, "instantiateItem:" + position);
			// destroyItem never removes a grid, so a cached grid is still a child of the container
			// and is returned without being added again.
			if (cachedGrids != null && cachedGrids.get(position) != null) {
				grid = cachedGrids.get(position);
			} else {
				grid = (GridView) LayoutInflater.from(context).inflate(
						R.layout.kk_room_pop_gift_grid_fk, null);

				grid.setNumColumns(3);
				// with several pages, the extra first and last pages show the last and first gift pages
				if (pageCount == 1) {
					adapter = new GiftAdapter(0);
				} else {
					// With 3 pages, position 0 shows page 2, position 4 shows page 0, and
					// positions 1 to 3 show pages 0 to 2.
					if (position == 0)
						adapter = new GiftAdapter(pageCount - 1);
					else if (position == pageCount + 1)
						adapter = new GiftAdapter(0);
					else
						adapter = new GiftAdapter(position - 1);
				}
				grid.setAdapter(adapter);
				adapter.setItemClickListener(this);
				container.addView(grid);
				cachedGrids.put(position, grid);
			}
			return grid;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			LogUtils2.info(logTag, "destroyItem:" + position);

		}

		public boolean isNeedShowSendAnim(){
			// Compares the live page with the static page stored at the last item click.
			boolean result = currentPage == savedPage;
			LogUtils2.info(logTag, "isNeedShowSendAnim = " + result);
			return result;
		}
		@Override
		public synchronized void onItemClick(GiftAdapter adapter) {
			LogUtils2.verbose(logTag, "itemclick onClick : " + adapter);
			saveCurrentPage();
		}

		public void notifyGridsChanged() {
			// Asks the GiftAdapter of every cached grid to rebind its rows, which re-checks each
			// row's highlight against selectedGift.
			for (Map.Entry<Integer, GridView> entry : cachedGrids
					.entrySet()) {
				if (entry.getValue().getAdapter() != null) {
					((GiftAdapter) entry.getValue().getAdapter())
							.notifyDataSetChanged();
				}

			}
		}
	}

	interface ItemClickListener {
		void onItemClick(GiftAdapter adapter);
	}

	int selectedIconX;
	int selectedIconY;

	public static interface PreClickListener {
		boolean interceptClick();
	}

	public void setOnPreClickListener(PreClickListener preClickListener) {
		this.preClickListener = preClickListener;
	}

	PreClickListener preClickListener;
}
