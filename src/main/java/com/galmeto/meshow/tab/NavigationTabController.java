/*
 * Sets up a FragmentTabHost with four fragment tabs and mirrors them on a NavigationTabBar, whose
 * item taps go through TabClickListener to setCurrentTab. Every tab change, whether from a tap or
 * from code, reaches onTabChanged, which first marks the bar item and then forwards to the one
 * outside listener. lock and unlock gate only setCurrentTab, so changes made directly on the host
 * still go through. release drops the host, bar and listener, after which every method returns
 * without effect.
 */
package com.galmeto.meshow.tab;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.dynamic.DynamicFragment2;
import com.galmeto.meshow.main.MeFragment;
import com.galmeto.meshow.main.mainfrag.MainTabFragment;
import com.galmeto.meshow.news.NewsFragment;
import com.tencent.tmgp.meshow.R;

/**
 * Builds the four main tabs ("live", "dis", "news", "me") on the FragmentTabHost and drives the
 * NavigationTabBar under it: a tap on an item switches the tab, badges and labels are set by tag.
 * While locked (after the activity saved its state) taps are ignored.
 */
public class NavigationTabController implements TabHost.OnTabChangeListener {

    private static final String TAG = NavigationTabController.class.getSimpleName();

    private FragmentTabHost tabHost;

    private NavigationTabBar tabBar;

    private TabHost.OnTabChangeListener tabChangeListener;

    private boolean locked;

    public NavigationTabController(FragmentActivity activity, FragmentTabHost tabHost, NavigationTabBar tabBar,
            String tabId) {
        this.tabHost = tabHost;
        this.tabBar = tabBar;
        // setup must come before any addTab; the tab fragments are placed into the view with id
        // realtabcontent.
        tabHost.setup(activity, activity.getSupportFragmentManager(), R.id.realtabcontent);
        // The host's own tab row is hidden because the NavigationTabBar shows the tabs instead.
        tabHost.getTabWidget().setVisibility(View.GONE);
        // The order of the addTab calls fixes the tab indexes that getCurrentTab reports: live 0,
        // dis 1, news 2, me 3.
        addTab(activity, "live", R.string.kk_navigation_tab_live, R.drawable.kk_tab_hotscreen_selected,
                R.drawable.kk_tab_hotscreen_unselected, MainTabFragment.class);
        addTab(activity, "dis", R.string.kk_navigation_tab_dynamic, R.drawable.kk_tab_dis_selected,
                R.drawable.kk_tab_dis_unselected, DynamicFragment2.class);
        addTab(activity, "news", R.string.kk_navigation_tab_news, R.drawable.kk_tab_news_selected,
                R.drawable.kk_tab_news_unselected, NewsFragment.class);
        addTab(activity, "me", R.string.kk_navigation_tab_me, R.drawable.kk_tab_me_selected,
                R.drawable.kk_tab_me_unselected, MeFragment.class);
        // the middle of the bar, between "dis" and "news", is the place of the casual play panel (83dp, at the bottom centre)
        ((LinearLayout.LayoutParams) tabBar.getChildAt(2).getLayoutParams()).leftMargin = CommonUtils.dpToPx(activity, 83.0F);
        // The listener is attached before the first tab is chosen, so a move away from the
        // first-added tab reaches onTabChanged.
        tabHost.setOnTabChangedListener(this);
        tabHost.setCurrentTabByTag(tabId);
        // Called directly because choosing the tab that is already current, live as the first one
        // added, fires no change event, and the bar would otherwise not be told.
        tabBar.setSelectedTab(tabHost.getCurrentTabTag());
    }

    private void addTab(FragmentActivity activity, String tag, int textRes, int iconOn, int iconOff, Class<?> fragment) {
        // The indicator is just the tag since the host's tab row is hidden; the fragment is
        // created by the host with null arguments.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag), fragment, null);
        // Each bar item gets its own listener carrying its tag, so a tap switches by tag and not
        // by position.
        tabBar.addTab(tag, textRes, iconOn, iconOff, new TabClickListener(this, tag));
    }

    /** Switches to the tab with this tag, unless locked. */
    public void setCurrentTab(String tag) {
        // A tap after release also ends here because release sets tabHost to null; while locked,
        // taps change nothing.
        if (locked || tabHost == null) {
            return;
        }
        tabHost.setCurrentTabByTag(tag);
    }

    public int getCurrentTab() {
        // Returns -1 once released.
        return tabHost == null ? -1 : tabHost.getCurrentTab();
    }

    @Override
    public void onTabChanged(String tabId) {
        // The bar is updated before the outside listener runs, so that listener already sees the
        // bar matching tabId.
        if (tabBar != null) {
            tabBar.setSelectedTab(tabId);
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tabId);
        }
    }

    public void setOnTabChangeListener(TabHost.OnTabChangeListener listener) {
        // Only one listener is kept: a new call replaces the previous one, and null removes it.
        tabChangeListener = listener;
    }

    public void setTabFlag(String tag, int count) {
        if (tabBar != null) {
            tabBar.setFlag(tag, count);
        }
    }

    /** Sets the same count on every tab's badge. */
    public void resetTabFlags(int count) {
        if (tabBar != null) {
            // Example: with four tabs, resetTabFlags(0) calls setFlag with 0 for live, dis, news
            // and me, in bar order.
            for (int i = 0; i < tabBar.getTabCount(); i++) {
                tabBar.setFlag(tabBar.getTag(i), count);
            }
        }
    }

    public void setTabText(String tag, int textRes) {
        if (tabBar != null) {
            tabBar.setText(tag, textRes);
        }
    }

    public void lock() {
        // Blocks only setCurrentTab; onTabChanged, badges and labels keep working while locked.
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    public void reportCurrentTab() {
        if (tabHost != null) {
            LogUtils2.info(TAG, "current tab = " + tabHost.getCurrentTabTag());
        }
    }

    public void release() {
        if (tabHost != null) {
            // Detaching first stops the host from calling back into this controller after it is
            // released.
            tabHost.setOnTabChangedListener(null);
        }
        tabChangeListener = null;
        tabHost = null;
        tabBar = null;
    }

    /** Tap on a bar item: switches to its tab. */
    static class TabClickListener implements View.OnClickListener {
        final NavigationTabController controller;
        final String tag;

        TabClickListener(NavigationTabController controller, String tag) {
            this.controller = controller;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            // After release, a tap still reaches the controller, but setCurrentTab returns early.
            controller.setCurrentTab(tag);
        }
    }
}
