/*
 * Horizontally scrolling row of text tabs bound to a ViewPager. setViewPager registers the
 * indicator as the pager's page change listener and builds one tab per adapter page. Page
 * selection calls setCurrentItem, which marks the matching tab selected and posts a
 * TabSelectionRunnable for it; each pager event is also forwarded to an optional outer listener.
 * Tab clicks go through TabClickListener. setViewPager must run before populateTabs or
 * setCurrentItem, which both need a bound pager.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Used for pages whose adapter title is null.
     */
    private final static CharSequence EMPTY_TITLE = "";
    private final LinearLayout tabLayout;
    private final View.OnClickListener tabClickListener = new TabClickListener(this);
    OnTabReselectedListener reselectedListener;
    /**
     * Minimum width each TabView grows to in its own onMeasure; -1 turns the minimum off.
     */
    private int tabWidth;
    ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Last index given to setCurrentItem; it is reapplied after the tabs are rebuilt and when an
     * exact-width measure changes size.
     */
    private int selectedIndex;

    /**
     * 当前屏幕宽度
     */
    private int viewportWidth = 0;

    @SuppressLint("InflateParams")
    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        viewportWidth = getResources().getDisplayMetrics().widthPixels;
        // Inflated without a parent and added as the scroll view's single child, wrapping its
        // content horizontally so the row can scroll.
        tabLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.kk_section_tab_linear, null);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.reselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        final int childCount = tabLayout.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabWidth = viewportWidth / childCount;
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabWidth = -1;
        }
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(selectedIndex);
        }
    }

    /**
     * Pending scroll-to-tab job. Only one is kept; it is replaced on each selection and reposted
     * when the view is attached again.
     */
    Runnable tabSelectionRunnable;

    /**
     * Runs on every selection from setCurrentItem. It cancels any pending job and posts a new one
     * for the tab at position.
     */
    private void onTabReselected(int position) {
        final View tabView = tabLayout.getChildAt(position);
        if (tabSelectionRunnable != null) {
            removeCallbacks(tabSelectionRunnable);
        }
        tabSelectionRunnable = new TabSelectionRunnable(this, tabView);
        post(tabSelectionRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tabSelectionRunnable != null) {
            post(tabSelectionRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabSelectionRunnable != null) {
            removeCallbacks(tabSelectionRunnable);
        }
    }

    /**
     * Zero width with weight 1 lets the linear layout share spare space among tabs, and TabView's
     * onMeasure applies tabWidth as a minimum.
     */
    private void addTab(int index, CharSequence text) {
        TabView tabView = new TabView(getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int selectedPosition, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(selectedPosition, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab highlight is synced before forwarding; setCurrentItem also sets the pager to the
        // page it is already on.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Binding the same pager again does nothing. A pager without an adapter throws
     * IllegalStateException before it is bound.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        populateTabs();
    }

    /**
     * Rebuilds all tabs from the adapter after clearing the old ones, so it can run again when the
     * pages change. The indicator hides itself with one page or none.
     */
    public void populateTabs() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        final int size = adapter.getCount();
        if (size <= 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(i, title);
        }
        // For example, a selectedIndex of 5 with 3 pages becomes 2.
        if (selectedIndex > size) {
            // Current tab is the last.
            selectedIndex = (size - 1);
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    /**
     * Throws IllegalStateException if no pager is bound. It selects the pager page and the
     * matching tab; an item outside the tab range leaves no tab selected.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        selectedIndex = item;
        viewPager.setCurrentItem(item);

        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                onTabReselected(item);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Tab text view styled by the TabPageIndicatorStyle attribute. addTab sets its index and
     * TabClickListener reads it.
     */
    class TabView extends TextView {
        private int index;

        public TabView(Context context) {
            super(context, null, R.attr.TabPageIndicatorStyle);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (tabWidth > 0 && getMeasuredWidth() < tabWidth) {
                final int widthSpec = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthSpec, heightMeasureSpec);
            }
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Called by TabClickListener when the tab that is already current is clicked again.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

}
