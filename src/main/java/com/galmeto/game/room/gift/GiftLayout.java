/*
 * Shows a list of gifts as pages of a ViewPager, eight per page, with a row of dots marking the
 * current page. After inflation, onFinishInflate creates the empty gift list, looks up the child
 * views and attaches the page change listener. setData turns the current gift list into a fresh
 * GiftPagerAdapter, and that adapter builds one GridView per page, each with a GiftAdapter over
 * that page's slice. The static selectedGift is shared by every adapter and every GiftLayout
 * instance, and drives the selected highlight in each grid.
 */
package com.galmeto.game.room.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.game.room.GiftBelongsHelper;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.util.image.ImageCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiftLayout extends LinearLayout{

	/**
	 * Static, so it is shared by all GiftLayout instances and their adapters; getView swaps it for
	 * the list's own Gift object when the ids match.
	 */
	static Gift selectedGift;

	private ArrayList<Gift> gifts;

	private ViewPager mViewPager;
	private ProgressBar loadingProgress;
	private TextView currentMon,currentMonText, sendGiftButton;
	LinearLayout indexLayout;
	long lastTime;
	/**
	 * Index of the page whose dot is highlighted; setData sets or clamps it before updateIndexDots
	 * reads it.
	 */
	int currentPage = 0;
	/**
	 * Drives both the page count in setData and the slice bounds in the GiftAdapter constructor.
	 */
	private final int pageSize = 8; // 每一页的item数量
	Context context;
	private GiftPagerAdapter mPagerAdapter;

	/**
	 * Page count is the ceiling of size / pageSize: 16 gifts give 2 pages, 17 give 2 + 1 = 3, and
	 * 0 give 0. With keepPage, currentPage is pulled back to the last page when the list has
	 * shrunk, e.g. page 3 with 2 pages becomes 1.
	 */
	private void setData(boolean keepPage) {
		LogUtils2.info("GiftLayout","mViewPager has " + mViewPager.getChildCount() + " children");
		int size = gifts.size();
		LogUtils2.info("GiftLayout","giftSize=" + size);
		int pageCount;
		if(size % pageSize == 0){
			pageCount = size / pageSize;
		}else{
			pageCount = (size / pageSize) + 1;
		}
		LogUtils2.info("GiftLayout","pageCount=" + pageCount);
		//手动清理数据
		mViewPager.setAdapter(null);
		// A new adapter is built each time because GiftPagerAdapter caches its grids by position
		// and never drops them, so reusing it would keep showing grids built from the old list.
		mPagerAdapter = new GiftPagerAdapter();
		mPagerAdapter.setPageCount(pageCount);
		mViewPager.setAdapter(mPagerAdapter);

		if (keepPage) {
			if (pageCount <= currentPage) {
				currentPage = pageCount - 1;
			}
			mViewPager.setCurrentItem(currentPage, false);
		} else {
			mViewPager.setCurrentItem(0, false);
			currentPage = 0;
		}
		// Runs after currentPage is settled, so the dot for the page actually shown is the one
		// highlighted.
		updateIndexDots(pageCount);
	}

	/**
	 * Reuses the existing dot views, adding new ones or removing from the end until there is one
	 * dot per page, then gives the currentPage dot the selected image. For example, 5 dots and 3
	 * pages removes the last two and restyles the remaining three.
	 */
	private void updateIndexDots(int pageCount){
		int i = 0;
		int dotCount = indexLayout.getChildCount();
		LogUtils2.info("GiftLayout","reSetIdxLayout:" + dotCount + "->" + pageCount);

		if (pageCount >= dotCount) {
			while (i < pageCount) {
				ImageView dot;
				if(i >= dotCount){
					dot = getIdxLayoutDot();
					indexLayout.addView(dot);
				}else{
					dot = (ImageView) indexLayout.getChildAt(i);
				}
				if (i == currentPage) {
					dot.setImageResource(R.drawable.kk_gift_pop_idx_selected);
				} else {
					dot.setImageResource(R.drawable.kk_gift_pop_idx_normal);
				}
				i++;
			}
		} else {
			int extra = dotCount - pageCount;
			while(extra > 0){
				indexLayout.removeViewAt(indexLayout.getChildCount() - 1);
				extra--;
			}

			int count = indexLayout.getChildCount();
			LogUtils2.info("GiftLayout","now pageCount = " + count);
			while (i < count) {
				ImageView imageView = (ImageView) indexLayout.getChildAt(i);
				if (i == currentPage) {
					imageView.setImageResource(R.drawable.kk_gift_pop_idx_selected);
				} else {
					imageView.setImageResource(R.drawable.kk_gift_pop_idx_normal);
				}
				i++;
			}
		}
	}

	/**
	 * Builds one dot with 4 units of horizontal margin on each side, scaled by
	 * AppStorage.scaleFactor.
	 */
	private ImageView getIdxLayoutDot() {
		ImageView dot = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		layoutParams.setMargins((int) (4 * AppStorage.scaleFactor),0,(int) (4 * AppStorage.scaleFactor),0);
		dot.setLayoutParams(layoutParams);
		return dot;
	}


	/**
	 * Each constructor keeps the context, which is later used to inflate item views, create dots
	 * and build image caches.
	 */
	public GiftLayout(Context context) {
		super(context);
		this.context = context;
	}

	public GiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public GiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	/**
	 * The child views can only be found once inflation has finished, and gifts must exist before
	 * setData or any adapter reads it.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LogUtils2.info("GiftLayout","onFinishInflate");
		gifts = new ArrayList<Gift>();
		initViews();
		setPageChangeListener();
	}


	private void initViews() {
		LogUtils2.info("GiftLayout","initView");
		mViewPager = (ViewPager) findViewById(R.id.gift_scroller);
		loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
		currentMon = (TextView) findViewById(R.id.cur_mon);
		currentMonText = (TextView) findViewById(R.id.cur_mon_text);
		sendGiftButton = (TextView) findViewById(R.id.send_gift_btn);
        indexLayout = (LinearLayout) findViewById(R.id.idx_layout);
	}


	/**
	 * Adapter for one page's grid, covering only that page's slice of gifts.
	 */
	class GiftAdapter extends BaseAdapter {
		/** The enclosing layout, read by the split-out listeners. */
		final GiftLayout layout = GiftLayout.this;

		private final String logTag = "GiftAdapter";
		private ImageCache imageCache;
		private List<Gift> mGifts;
		private int mCount = 0;

		/**
		 * Slice is [start, end) with end capped at the list size: page 2 of 17 gifts gives start
		 * 16 and end min(17, 24) = 17, so one item. subList is a view of gifts, so a structural
		 * change to gifts makes this slice throw when it is read again.
		 */
		GiftAdapter(int pageIndex) {
			int start = pageIndex * pageSize;
			int temp = (pageIndex + 1) * pageSize;
			int realSize = gifts.size();
			int end = Math.min(realSize, temp);
			LogUtils2.info(logTag, "subList = " + start + "->" + end);
			this.mGifts = gifts.subList(start, end);
			mCount = mGifts.size();
			LogUtils2.info(logTag, "mCount = " + mCount);

			// Each page has its own image cache, sized from 40 units scaled by
			// AppStorage.scaleFactor.
			int r = (int) (40 * AppStorage.scaleFactor);
			imageCache = new ImageCache(context,r);
		}

		@Override
		public int getCount() {
			return mCount;
		}

		/**
		 * getItem and getItemId return no real data; getView stores the gift on each item view
		 * under a tag key instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogUtils2.info(logTag, "getView:" + position + " mSelectedGift="
					+ selectedGift);
			ViewHolder holder;
			// Only a newly inflated view gets a holder and a click listener; a recycled view
			// already has both and just gets new data bound below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.kk_vertfull_pop_gift_item, parent, false);

				holder.thumb = (SelectableImageView) convertView
						.findViewById(R.id.gift_thumb);
				holder.maskView = (ImageView)convertView.findViewById(R.id.gift_thumb_mask);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.gift_name);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.gift_price);

				convertView.setOnClickListener(new GiftItemClickListener2(this));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Gift gift = mGifts.get(position);
			// The gift stored in selectedGift is swapped for this list's object with the same id,
			// so the equals check further down compares against the instance being drawn.
			if (selectedGift != null
					&& selectedGift.getGiftId() == gift.getGiftId()) {
				selectedGift = gift;
			}
			convertView.setTag(R.string.kk_room_gift_pop_tag, gift);

			String url = GiftManager.getInstance().getCategoryUrl(
					gift.getGiftId());
			LogUtils2.info(logTag, "thumbUrl=" + url);
			imageCache.display(url,
					holder.thumb);
			holder.nameView.setText(gift.getName());
			// A GiftTimer shows its count in the highlight colour; any other gift shows its price
			// in orange, formatted by formatPrice.
			if(gift instanceof GiftTimer){
				holder.priceView.setTextColor(selectedColor);
				holder.priceView.setText(context.getString(R.string.kk_send_gift_num) + ((GiftTimer)gift).getCount());
			}else {
				holder.priceView.setTextColor(context.getResources().getColor(R.color.kk_game_orange));
				holder.priceView.setText(ResourceUtils.getStringByName("kk_money") + ":" + formatPrice(gift.getPrice()));
			}
			int giftType = gift.getType();
			// The mask is shown only for a positive type that GiftBelongsHelper reports as
			// limited.
			if (giftType > 0 && GiftBelongsHelper.isGiftLimited(giftType)) {
				holder.maskView.setVisibility(View.VISIBLE);
			} else {
				holder.maskView.setVisibility(View.GONE);
			}
			// The selected frame needs the gift to equal selectedGift and the mask not to be
			// showing.
			if (gift.equals(selectedGift) && !holder.maskView.isShown()) {
				holder.thumb.setGiftSelected(true);
			} else {
				holder.thumb.setGiftSelected(false);
			}
			return convertView;
		}

		// 格式化礼物价格(五万及以上以万为单位)
		String formatPrice(long price) {
			// Prices below 50000 are shown as-is; larger ones are shown in units of 10000 through
			// kk_gift_price_w. 120000 gives 12, 125000 gives 12.5, and 199990 becomes 19.999,
			// which rounds to "20.0" and is then shown as 20.
			String t;
			if (price >= 50000) {
				if (price % 10000 == 0) {
					t = context.getString(R.string.kk_gift_price_w, String.valueOf(price / 10000));
				} else {
					// 固定用点号作小数点，保证下面能解析回来
					String s = String.format(Locale.US,"%.1f", price / 10000.0f);
					// The rounded text is parsed back to find out whether rounding left a whole
					// number, which is then shown without ".0".
					float fs = Float.parseFloat(s);
					if (fs == (int) fs) {
						t = context.getString(R.string.kk_gift_price_w, ((int) fs));
					} else {
						t = context.getString(R.string.kk_gift_price_w, s);
					}
				}
			} else {
				t = String.valueOf(price);
			}
			return t;
		}

		/**
		 * Holds the child views of one item view so they are looked up only when it is inflated.
		 */
		class ViewHolder {
			SelectableImageView thumb;
			TextView nameView;
			TextView priceView;
			ImageView maskView;
		}

		/**
		 * Text colour for the count of a GiftTimer.
		 */
		private final int selectedColor = Color.parseColor("#ffd739");
	}

	/**
	 * destroyItem only logs, so once a page grid has been built it stays in the pager and in
	 * pageViews for the life of this adapter.
	 */
	private class GiftPagerAdapter extends PagerAdapter {
		private final String logTag = "GiftPagerAdapter";
		private int pageCount;


		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		/**
		 * Indexed by page position; a null entry marks a page that has not been built yet.
		 */
		private List<GridView> pageViews = new ArrayList<>();

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the GridView itself as the page key, so identity is the
			// test.
			return arg0 == arg1;
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(View container, int pos) {
			LogUtils2.info(logTag,"instantiateItem:" + pos);
			// Pages are cached by position and created when no page is cached at pos yet;
			// positions may arrive in any order.
			if(pageViews == null || pos >= pageViews.size() || pageViews.get(pos) == null){
				GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.kk_room_pop_gift_grid_fk, null);
				grid.setAdapter(new GiftAdapter(pos));
				((ViewPager) container).addView(grid);
				// Pads with nulls so set(pos) is valid when pages are built out of order: asking
				// for page 2 on an empty list adds three nulls, then fills index 2.
				while (this.pageViews.size() <= pos) {
					this.pageViews.add(null);
				}
				this.pageViews.set(pos, grid);
				return grid;
			}else{
				// The cached grid is still attached to the pager, because destroyItem never
				// removed it, so it is returned without being added again.
				return this.pageViews.get(pos);
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			LogUtils2.info(logTag, "destroyItem:" + position);
		}

	}


	/**
	 * The listener is handed this layout so it can reach its fields.
	 */
	private void setPageChangeListener() {
		mViewPager
				.setOnPageChangeListener(new GiftPageChangeListener2(this));
	}
}
