/*
 * Builds the three-page main pager (home, hot and channel pages) and keeps it in step with the top
 * tab bar. Tab clicks move the pager through TabClickCallback. Page changes move the tab
 * indicator, set page visibility and report the tab through PagerPageChangeListener2. The history
 * and search header buttons share one click listener, and resume, pause and destroy are forwarded
 * to every non-null page.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.widget.TopBarIndicator;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class MainPagerView implements AdapterLifecycle {
    static final String TAG = MainPagerView.class.getSimpleName();

    Context context;
    List<MainPage> pages;

    TopBarIndicator topBar;
    ViewPager pager;
    private ImageView historyButton;
    private ImageView searchButton;

    private View rootView;

    private View.OnClickListener buttonClickListener = new HeaderButtonClickListener(this);

    private boolean startOnChannel;

    /**
     * Field initializers run before the constructor body, so this listener and buttonClickListener
     * already exist when initViews attaches them.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new PagerPageChangeListener2(this);

    /**
     * Returns 0 before the pager is found, which is the same index as the first page.
     */
    public int getCurrentPage() {
        return pager != null ? pager.getCurrentItem() : 0;
    }

    public MainPagerView(Context context, View rootView, boolean startOnChannel) {
        this.context = context;
        this.rootView = rootView;
        this.startOnChannel = startOnChannel;

        // The pages must exist before initViews, because the pager adapter built there reads this
        // list.
        createPages(startOnChannel);
        initViews();
    }

    /**
     * The list order sets the page positions 0, 1 and 2 that trackTab, the tab bar and
     * RecommendFirstSelectCallback rely on.
     */
    private void createPages(boolean startOnChannel) {
        pages = new ArrayList<MainPage>(3);
        HomeFragment homeFragment = new HomeFragment(context);
        // Only the home page gets a refresh listener. It replays the selection of page 1 under the
        // same start condition used in initViews.
        homeFragment.setRefreshListener(new RecommendFirstSelectCallback(this, startOnChannel));
        pages.add(homeFragment);
        pages.add(new HotFragment(context));
        pages.add(new MainChannelFragment(context));
    }

    private void initViews() {
        topBar = (TopBarIndicator) findViewById(R.id.topbar_indicator);
        topBar.setTabClickCallBack(new TabClickCallback(this));

        pager = (ViewPager) findViewById(R.id.main_view_page);
        pager.setAdapter(new PagesAdapter(pages));
        pager.setOnPageChangeListener(pageChangeListener);
        
        // Choosing the start page: with startOnChannel false and channel-first config, the channel
        // tab shows and page 2 is current. With startOnChannel false otherwise, page 1 is current.
        // With startOnChannel true neither branch runs, and the pager stays on page 0.
        if (!startOnChannel) {
            if(AppSettings.getInstance().getConfig().isChannelFirst()){
                topBar.setShowChannel(true);
                pager.setCurrentItem(2);
            }
        }
        if(!startOnChannel && !AppSettings.getInstance().getConfig().isChannelFirst()){
            pager.setCurrentItem(1);
        }
        historyButton = (ImageView) findViewById(R.id.history);
        searchButton = (ImageView) findViewById(R.id.search);
        historyButton.setOnClickListener(buttonClickListener);
        searchButton.setOnClickListener(buttonClickListener);
    }

    private View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Track tab names.
     * @param position page position
     */
    final void trackTab(int position) {
        // Positions outside 0 to 2 record nothing.
        switch (position) {
        case 0:
            RemarkReporter.insertNormalPage(context, "42", "4202");
            break;
        case 1:
            RemarkReporter.insertNormalPage(context, "42", "4206");
            break;
        case 2:
            RemarkReporter.insertNormalPage(context, "42", "4207");
            break;
        }
    }

    @Override
    public void onResume() {
        if (pages != null) {
            for (MainPage mainPage : pages) {
                if (mainPage != null) {
                    mainPage.onResume();
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (pages != null) {
            for (MainPage mainPage : pages) {
                if (mainPage != null) {
                    mainPage.onPause();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (pages != null) {
            for (MainPage mainPage : pages) {
                if (mainPage != null) {
                    mainPage.onDestroy();
                }
            }
        }
    }

    static class PagesAdapter extends PagerAdapter {
        private List<MainPage> pages;

        public PagesAdapter(List<MainPage> pages) {
            this.pages = pages;
        }

        /**
         * The page's own view is returned as the item key, so isViewFromObject can match by
         * identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position).getView();
            container.addView(view);
            LogUtils2.info(TAG, "instantiateItem position = " + position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Looks the view up again by position instead of using the key passed in.
            container.removeView(pages.get(position).getView());
            LogUtils2.info(TAG, "destroyItem position = " + position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
