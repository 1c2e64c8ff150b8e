/*
 * Horizontal scrolling strip of text tabs, one per ViewPager page, with a colored bar drawn under
 * the current tab. setViewPager requires an adapter, installs the internal PageChangeListener and
 * builds the tabs from the page titles. While the pager scrolls, the listener records the page
 * index and offset fraction, scrolls the strip to keep the tab in view, and invalidates. onDraw
 * then uses that state to slide the bar between the current tab and the next. Every pager event is
 * passed on to the optional pageChangeListener, and selectedPosition keeps the tabs' selected
 * flags in step with the chosen page.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;

import java.util.Locale;

/**
 * 带滑动指示条的viewpager 的indicator view
 */
public class PageSlideIndicator extends HorizontalScrollView {

	/**
	 * Callback kept in tabClickListener, set through setTabClickListener.
	 */
	public interface TabClickListener {
		void onTabClicked(int postion);
	}

	TabClickListener tabClickListener;

	/**
	 * The single listener installed on the pager. It updates scroll and draw state first, then
	 * forwards each event.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			currentPosition = position;
			PageSlideIndicator.this.positionOffset = positionOffset;

			// The scroll offset in pixels is the fraction times the current tab's width. For
			// example, 0.5 × a 200 px tab gives 100 px.
			scrollToChild(position, (int) (positionOffset * tabsContainer
					.getChildAt(position).getWidth()));

			// Redraws so onDraw moves the bar to the new offset.
			invalidate();

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is ViewPager's idle state. When scrolling stops, the strip snaps to the
			// settled page with no offset.
			if (state == 0) {
				scrollToChild(viewPager.getCurrentItem(), 0);
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}

			// Marks the new tab selected and the previous one unselected. selectedPosition is
			// updated even when position has no tab.
			if (position < tabsContainer.getChildCount()) {
				tabsContainer.getChildAt(position).setSelected(true);
				tabsContainer.getChildAt(selectedPosition).setSelected(false);
			}
			selectedPosition = position;
		}
	}

	/**
	 * Holds one child per page, and the child index equals the page position.
	 */
	private LinearLayout tabsContainer;
	ViewPager viewPager;
	/**
	 * Set in populateTabs. While it is 0, scrollToChild and onDraw do nothing.
	 */
	private int pageCount;

	private final PageChangeListener internalPageListener = new PageChangeListener();

	public ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Page index and 0–1 fraction from the last onPageScrolled. onDraw reads them to place the
	 * bar.
	 */
	int currentPosition = 0;
	private float positionOffset = 0;

	private int selectedPosition = 0;

	private int indicatorColor;
	/**
	 * ARGB colors with a low alpha, so they are a faint black.
	 */
	private int dividerColor = 0x1A000000;
	private int underlineColor = 0x1A000000;

	private boolean shouldExpand = false;

	private boolean textAllCaps = true;

	/**
	 * These sizes are in dp (text size in sp) and are converted to pixels in the constructor
	 * before XML overrides are read.
	 */
	private int scrollOffset = 52;
	private int indicatorHeight = 3;

	private int dividerPadding = 2;
	private int tabPaddingLeftRight = 12;
	private int tabPadding = 24;
	private int tabPaddingVertical = 15;

	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private LinearLayout.LayoutParams expandedTabLayoutParams;

	private int tabTextSize = 16;
	private int tabTextColor = 0xff666666;
	private Typeface tabTypeface = null;
	private int tabTypefaceStyle = Typeface.BOLD;

	/**
	 * Last scroll position applied. scrollToChild skips scrollTo when the target is unchanged.
	 */
	private int lastScrollX = 0;

	/**
	 * -1 means no background, because updateTabStyles only applies ids greater than 0.
	 */
	private int tabBackgroundResId = -1;

	private Locale locale;
	private Paint rectPaint;

	public PageSlideIndicator(Context context) {
		this(context, null);
	}

	public PageSlideIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageSlideIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Fill-viewport lets the container span the full width. Clearing will-not-draw makes the
		// framework call onDraw, which a view group otherwise skips.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts each default to pixels. For example, 52 dp at density 2.0 becomes 104 px.
		scrollOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPaddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
		tabPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		tabTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);
		tabPaddingVertical = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPaddingVertical, dm);
		indicatorColor = Color.parseColor("#f4645e");
		// Get styles from xml
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PagerSlidingTabStrip);
		// Each attribute is read by its index in the styleable array, with the converted default
		// as the fallback. getDimensionPixelOffset truncates where getDimensionPixelSize rounds.
		indicatorColor = a.getColor(0, indicatorColor);
		dividerColor = a.getColor(7, dividerColor);
		underlineColor = a.getColor(9, underlineColor);
		indicatorHeight = a.getDimensionPixelSize(1, indicatorHeight);
		dividerPadding = a.getDimensionPixelSize(8, dividerPadding);
		tabPaddingLeftRight = a.getDimensionPixelSize(10, tabPaddingLeftRight);
		tabPadding = a.getDimensionPixelSize(3, tabPadding);
		tabBackgroundResId = a.getResourceId(4, tabBackgroundResId);
		shouldExpand = a.getBoolean(12, shouldExpand);
		scrollOffset = a.getDimensionPixelSize(11, scrollOffset);
		textAllCaps = a.getBoolean(13, textAllCaps);
		tabPaddingVertical = a.getDimensionPixelOffset(2, tabPaddingVertical);
		tabTextSize = a.getDimensionPixelSize(6, tabTextSize);
		tabTextColor = a.getColor(5, tabTextColor);
		// A TypedArray must be recycled after use so it can be reused.
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		rectPaint.setColor(indicatorColor);
		// Default tabs wrap their text. Expanded tabs use zero width and weight 1, so all tabs
		// share the width equally.
		defaultTabLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);
		// Used only to upper-case titles on API levels below 14.
		if (locale == null) {
			locale = getResources().getConfiguration().locale;
		}
	}

	/**
	 * The pager is stored before the adapter check. Because this replaces the pager's only page
	 * listener, outside code should listen through setOnPageChangeListener of this class instead.
	 */
	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}

		pager.setOnPageChangeListener(internalPageListener);
		populateTabs();
	}

	/**
	 * Positions at or beyond pageCount are ignored. A valid move comes back through the internal
	 * listener's callbacks.
	 */
	public void setPosition(int position) {
		if (position < pageCount) {
			if (viewPager != null) {
				viewPager.setCurrentItem(position);
			}
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * Rebuilds every tab from the adapter's count and titles, so setViewPager must have run first.
	 * Each getPageTitle must be non-null because toString is called on it.
	 */
	public void populateTabs() {
		tabsContainer.removeAllViews();
		pageCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < pageCount; i++) {
			addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
		}
		updateTabStyles();
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						// removeOnGlobalLayoutListener exists from API 16. Older versions use the
						// deprecated name, so the listener removes itself after its first layout
						// pass.
						if (Build.VERSION.SDK_INT > 15) {
							PageSlideIndicator.this.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							PageSlideIndicator.this.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				});
	}

	private void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		addTab(position, tab);
	}

	/**
	 * The tab is inserted at its page index. All tabs share one of the two layout param instances,
	 * chosen by shouldExpand.
	 */
	private void addTab(final int position, View tab) {
		tab.setFocusable(true);
		tab.setOnClickListener(new PageTabClickListener(this, position));
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tabsContainer.addView(tab, position,
				shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
	}

	/**
	 * Applies the background, the initial selected flag, the text size in pixels and the indicator
	 * color state list, so the selected state changes the text color. Caps use setAllCaps from API
	 * 14, otherwise the text is upper-cased once.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < pageCount; i++) {
			View v = tabsContainer.getChildAt(i);
			if (tabBackgroundResId > 0) {
				v.setBackgroundResource(tabBackgroundResId);
			}

			if (i == selectedPosition) {
				v.setSelected(true);
			}

			if (v instanceof TextView) {

				TextView tab = (TextView) v;

				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				try {
					tab.setTextColor(this.getResources().getColorStateList(
							R.color.kk_indicator_color));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				if (textAllCaps) {
					if (Build.VERSION.SDK_INT >= 14) {
						tab.setAllCaps(true);
					} else {
						tab.setText(tab.getText().toString().toUpperCase(locale));
					}
				}
			}
		}
	}

	/**
	 * The target is the tab's left edge plus offset, minus scrollOffset except at the very start.
	 * For example, a tab at left 300 with offset 50 and scrollOffset 104 gives 246, while tab 0
	 * with offset 0 gives 0, so the first tab sits flush.
	 */
	private void scrollToChild(int position, int offset) {
		if (pageCount == 0) {
			return;
		}

		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;

		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}

		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn in the layout editor or before any tabs exist.
		if (isInEditMode() || pageCount == 0) {
			return;
		}

		final int height = getHeight();
		// draw indicator line
		// default: line below current tab
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// if there is an offset, start interpolating left and right coordinates
		// between current and next tab
		if (positionOffset > 0f && currentPosition < pageCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			final float nextTabLeft = nextTab.getLeft();
			final float nextTabRight = nextTab.getRight();
			lineLeft = positionOffset * nextTabLeft + (1f - positionOffset)
					* lineLeft;
			lineRight = positionOffset * nextTabRight + (1f - positionOffset)
					* lineRight;
		}

		// the line is inset by 30px on each side of the tab
		canvas.drawRect(lineLeft + 30.0F, height - indicatorHeight,
				lineRight - 30.0F, height, rectPaint);
	}

	/**
	 * Parcels selectedPosition after the base view state. CREATOR rebuilds it from a Parcel.
	 */
	static class SavedState extends View.BaseSavedState {
		int selectedPosition;

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		SavedState(Parcel in) {
			super(in);
			selectedPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(selectedPosition);
		}
	}

	/**
	 * Page index from the last scroll callback. Mid-swipe it can differ from selectedPosition.
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setTabClickListener(TabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}
}
