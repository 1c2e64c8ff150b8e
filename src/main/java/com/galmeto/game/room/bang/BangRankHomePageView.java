/*
 * Compound view holding a BangTabHost and a ViewPager with a daily page and a total page, both
 * built for one room id. loadPages must run first, after the layout is inflated: it finds the
 * child views, creates the tabs and both pages, and fills pageViews. Other public methods check
 * their fields for null, so calls made before loadPages do nothing. Tab taps move the pager
 * through BangTabSelectListener, and swipes move the tab cursor through BangPageChangeListener.
 * userActionListener is shared by the close button and both pages.
 */
package com.galmeto.game.room.bang;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.game.room.BaseRoomFragment;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BangRankHomePageView extends LinearLayout {
    BangTabHost tabHost;
    ViewPager pager;
    Context context;
    TextView dailyTab;
    TextView totalTab;
    List<View> pageViews = new ArrayList<View>();
    /**
     * Each position's object is the page view itself, so isViewFromObject compares identity.
     * POSITION_NONE makes notifyDataSetChanged rebuild every page.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = pageViews.get(position);
            ((ViewPager) container).addView(view, 0);
            return view;
        }
    };
    private DailyRankView dailyPage;
    private BangTotalRankPage totalPage;
    /**
     * Start page index: 0 is the daily page and 1 the total page.
     */
    private int initPosition = 0;
    UserListPanel.UserListListener userActionListener;

    public BangRankHomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void loadPages(long roomId) {
        tabHost = (BangTabHost) findViewById(R.id.tabhost);
        // Both tab TextViews must exist before setupTabs styles them and adds them to the tab
        // host.
        dailyTab = new TextView(context);
        totalTab = new TextView(context);
        setupTabs(tabHost);
        pager = (ViewPager) findViewById(R.id.pages);
        findViewById(R.id.left_bt).setOnClickListener(new BangHomeLeftClickListener(this));
        // The adapter is attached while pageViews is still empty. The notifyDataSetChanged below,
        // after both pages are added, tells the pager about them.
        pager.setAdapter(pagerAdapter);

        dailyPage = new DailyRankView(context, roomId);
        totalPage = new BangTotalRankPage(context, roomId);

        // Add order fixes the indexes at daily 0 and total 1, matching the tab order in setupTabs.
        pageViews.add(dailyPage.getView());
        pageViews.add(totalPage.getView());

        pager.setCurrentItem(initPosition, true);
        pagerAdapter.notifyDataSetChanged();
        pager.setOnPageChangeListener(new BangPageChangeListener(this));
    }

    /**
     * The tab cursor is reset on the tab host's next posted run, the pager returns to
     * initPosition, and both pages reload.
     */
    public void refresh() {
        if (tabHost != null)
            tabHost.resetCursor();
        if (pager != null)
            pager.setCurrentItem(initPosition);
        if (dailyPage != null) {
            dailyPage.refresh();
        }
        if (totalPage != null) {
            totalPage.refresh();
        }
    }

    /**
     * Keeps the index for later refresh calls, and moves the pager and tab cursor now if loadPages
     * has already run.
     */
    public void setInitPostion(int initPosition) {
        this.initPosition = initPosition;
        if (pager != null)
            pager.setCurrentItem(this.initPosition);
        if (tabHost != null)
            tabHost.selectTab(initPosition);
    }

    public void setIsShowSelf(boolean isShowSelf){
        if(dailyPage != null){
            dailyPage.setSelfRowVisible(isShowSelf);
        }

        if(totalPage != null)
            totalPage.setSelfRowVisible(isShowSelf);
    }

    /**
     * Tabs are added daily first, then total. addTab tags each tab with its child index, and a tab
     * click passes that index on as the selected position.
     */
    private void setupTabs(BangTabHost tabHost) {
        if (tabHost != null) {
            tabHost.setup();
            styleTab(dailyTab, R.string.kk_daily_rank);
            tabHost.addTab(dailyTab);
            styleTab(totalTab, R.string.kk_total_rank);
            tabHost.addTab(totalTab);
            tabHost.setTabOnChangedListener(new BangTabSelectListener(this));
        }
    }

    /**
     * The tab wraps its text with 15dp of padding on each side and fills the bar's height. The
     * same TextView is returned.
     */
    private View styleTab(TextView tab, int textId) {
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabParams.gravity = Gravity.CENTER;
        tab.setPadding(CommonUtils.dpToPx(context, 15.0f), 0, CommonUtils.dpToPx(context, 15.0f), 0);
        tab.setLayoutParams(tabParams);
        tab.setText(textId);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(context.getResources().getColor(R.color.kk_black_100));
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tab;
    }

    /**
     * The close button uses the stored listener. The pages receive it only if loadPages ran before
     * this call.
     */
    public void setUserActionListener(UserListPanel.UserListListener listener) {
        this.userActionListener = listener;
        if (dailyPage != null) {
            dailyPage.setTabCallback(listener);
        }
        if (totalPage != null) {
            totalPage.setTabCallback(listener);
        }
    }

    /**
     * Like setUserActionListener, this reaches the pages only after loadPages.
     */
    public void setLoginCheckListener(BaseRoomFragment.ClickCallback roomAppLoginCheck) {
        if (dailyPage != null) {
            dailyPage.setCallback(roomAppLoginCheck);
        }
        if (totalPage != null) {
            totalPage.setCallback(roomAppLoginCheck);
        }
    }

    public void release() {
        if (dailyPage != null) {
            dailyPage.release();
        }
        if (totalPage != null) {
            totalPage.release();
        }
    }
}
