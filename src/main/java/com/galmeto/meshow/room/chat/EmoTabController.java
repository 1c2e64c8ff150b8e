/*
 * Drives the emoticon panel. It finds the pager, scroller, index dots and VIP promotion view
 * inside the given container, builds a static tab, and builds a VIP tab only when UserSettings'
 * list is non-empty. Tab taps reach selectTab and scrollPagerTo through EmoTabClickListener. reset
 * rebuilds the tabs and returns to the first group and page. Positions come from EmoScroller's
 * count list of cumulative page ends, so a group's first page is the previous group's end.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.ConfigInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.struct.FacePack;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab controller for the emo
 */
public class EmoTabController {
    private final static String TAG = EmoTabController.class.getSimpleName();
    private LinearLayout container;
    /**
     * Package-visible for the tab and shop listeners; VipShopClickListener casts it to Activity.
     */
    Context context;
    private EmoScroller emoScroller;
    // currently selected tab index
    private int currentIndex;
    private List<FacePack> emoList;
    private HorizontalScrollView tabScroll;
    private LinearLayout tabContainer;
    private View normalTab;
    private View vipTab;
    private TextView normalTabText;
    private TextView vipTabText;
    private ViewPager viewPager;
    /**
     * Read by VipShopClickListener to tag the shop URL and the intent.
     */
    long roomId;
    private LinearLayout indexLayout;
    private ProgressBar loadingProgress;
    // VIP emo list
    private ArrayList<ConfigInfo> vipEmoticons;
    private RelativeLayout vipView;
    private TextView openVipButton;

    public EmoTabController(Context context, LinearLayout container) {
        this.emoList = new ArrayList<>();
        vipEmoticons = new ArrayList<>();
        // -1 means no tab is selected, so the first selectTab call always applies styling.
        currentIndex = -1;
        // Created before initViews because resetTabs attaches it to the tabs.
        tabClickListener = new EmoTabClickListener(this);
        this.context = context;
        this.container = container;
        initViews();
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * select the tab
     */
    void selectTab(int idx) {
        // Repeating the current index does nothing; resetTabs sets the index back to -1 to force
        // re-styling.
        if (currentIndex == idx) {
            LogUtils2.info(TAG, "currentIndex=" + currentIndex);
            return;
        } else {
            // Only 0 and 1 change styling; any other index is just stored.
            if (idx == 0) {
                if (normalTab != null) {
                    normalTab.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
                }
                if (normalTabText != null) {
                    normalTabText.setTextColor(context.getResources().getColor(R.color.kk_ff8400));
                }
                if (vipTab != null) {
                    vipTab.setBackgroundColor(context.getResources().getColor(R.color.kk_f6f7f6));
                }
                if (vipTabText != null) {
                    vipTabText.setTextColor(context.getResources().getColor(R.color.kk_818181));
                }
                if (vipView != null) {
                    vipView.setVisibility(View.GONE);
                }
            } else if (idx == 1) {
                if (vipTab != null) {
                    vipTab.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
                }
                if (vipTabText != null) {
                    vipTabText.setTextColor(context.getResources().getColor(R.color.kk_ff8400));
                }
                if (normalTab != null) {
                    normalTab.setBackgroundColor(context.getResources().getColor(R.color.kk_f6f7f6));
                }
                if (normalTabText != null) {
                    normalTabText.setTextColor(context.getResources().getColor(R.color.kk_818181));
                }
                if (vipView != null) {
                    // A profile value of 100004 keeps the promotion view hidden even on the VIP
                    // tab.
                    if (UserSettings.getInstance().getProfileIntG() == 100004) {
                        vipView.setVisibility(View.GONE);
                    } else {
                        vipView.setVisibility(View.VISIBLE);
                    }
                }
            }
            currentIndex = idx;
        }

    }

    /**
     * Re-applies the promotion view's visibility after the profile value may have changed, but
     * only while the VIP tab is selected.
     */
    public void refreshVipView() {
        if (currentIndex == 1 && vipView != null) {
            if (UserSettings.getInstance().getProfileIntG() == 100004) {
                vipView.setVisibility(View.GONE);
            } else {
                vipView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        // All lookups run from the constructor, so the container must already hold these ids or
        // the listener setup below fails.
        emoScroller = (EmoScroller) container.findViewById(R.id.giftscroller);
        viewPager = (ViewPager) container.findViewById(R.id.viewpager);
        vipView = (RelativeLayout) container.findViewById(R.id.open_vip_view);

        openVipButton = (TextView) container.findViewById(R.id.open);
        openVipButton.setOnClickListener(new VipShopClickListener(this));
        indexLayout = (LinearLayout) container.findViewById(R.id.idx_layout);
        loadingProgress = (ProgressBar) container.findViewById(R.id.loading_progress);
        tabScroll = (HorizontalScrollView) container.findViewById(R.id.tab_layout);
        createTabs();
        // Initialised last, after the tabs exist.
        emoScroller.init(this, context, viewPager, indexLayout, loadingProgress);
    }

    private EmoTabClickListener tabClickListener;

    /** 构造表情分组选择tab,有静态表情，VIP表情 */
    private void createTabs() {
        tabContainer = new LinearLayout(context);
        // normalTab is inflated once and reused by every reset, while vipTab is inflated anew on
        // each reset that has VIP entries.
        normalTab = LinearLayout.inflate(context, R.layout.kk_room_muc_emo_tab_item, null);
        resetTabs();
    }

    @SuppressLint("CutPasteId")
    private void resetTabs() {
        LogUtils2.info(TAG, "resetTabs");
        // Cleared so the next selectTab applies its styling.
        currentIndex = -1;
        tabContainer.removeAllViews();
        tabScroll.removeAllViews();
        normalTabText = (TextView) normalTab.findViewById(R.id.emo_tv);
        normalTabText.setText(context.getString(R.string.kk_room_emo_static));
        normalTabText.setTextColor(context.getResources().getColor(R.color.kk_ff8400));
        normalTab.setBackgroundColor(context.getResources().getColor(R.color.kk_background_ap_white));
        // A view can have only one parent, so the static tab is detached from any LinearLayout
        // still holding it before being added again.
        if (normalTab.getParent() != null && normalTab.getParent() instanceof LinearLayout) {
            ((LinearLayout) normalTab.getParent()).removeAllViews();
        }
        if (tabContainer.findViewWithTag(0) == null) {
            try {
                tabContainer.addView(normalTab);
            } catch (Exception e) {
                LogUtils2.error(TAG, e.toString());
            }

        }
        // Tag 0 is what EmoTabClickListener reads back as the tab index.
        normalTab.setTag(0);
        normalTab.setOnClickListener(tabClickListener);

        // VIP emo
        vipEmoticons = (ArrayList<ConfigInfo>) UserSettings.getInstance().getAdList();

        if (vipEmoticons != null && vipEmoticons.size() > 0) {
            vipTab = LinearLayout.inflate(context, R.layout.kk_room_muc_emo_tab_item, null);
            vipTab.setBackgroundColor(context.getResources().getColor(R.color.kk_f6f7f6));
            vipTabText = (TextView) vipTab.findViewById(R.id.emo_tv);
            vipTabText.setText(context.getString(R.string.kk_room_emo_vip));
            vipTabText.setTextColor(context.getResources().getColor(R.color.kk_818181));
            if (tabContainer.findViewWithTag(1) == null) {
                try {
                    tabContainer.addView(vipTab);
                } catch (Exception e) {
                    LogUtils2.error(TAG, e.toString());
                }
            }
            // Tag 1 marks the VIP tab for the click listener.
            vipTab.setTag(1);
            vipTab.setOnClickListener(tabClickListener);
        }

        // A HorizontalScrollView holds a single child, so it is emptied before tabContainer goes
        // in.
        if (tabScroll.getChildCount() != 0) {
            tabScroll.removeAllViews();
        }
        try {
            tabScroll.addView(tabContainer);
        } catch (Exception e) {
            LogUtils2.error(TAG, e.toString());
        }
    }

    /**
     * Moves the pager without animation to the first page of group idx; an idx at or past the list
     * size is ignored.
     */
    final void scrollPagerTo(int idx) {
        ArrayList<EmoScroller.EmoCountInfo> emoCountList = emoScroller.getEmoCountList();
        if (emoCountList.size() > idx) {
            int pageCount = emoCountList.get(idx).getPageCount();
            if (idx == 0) {
                viewPager.setCurrentItem(0, false);
            } else {
                // Reduces to the previous group's cumulative end: counts [3,5] and idx 1 give 5 -
                // (5 - 3) = 3.
                int toPos = pageCount - (pageCount - emoCountList.get(idx - 1).getPageCount());
                // The jump happens only when that page lies before the last group's end.
                if (toPos < emoCountList.get(emoCountList.size() - 1).getPageCount()) {
                    viewPager.setCurrentItem(toPos, false);
                }
            }
        }
    }

    /** reset to the initial state, scroll pager to the first page */
    public void reset() {
        // The order matters. The tabs are rebuilt with the index at -1 so selectTab(0) re-styles
        // them. The dots and scroller are then refreshed before the pager returns to page 0.
        resetTabs();
        selectTab(0);
        scrollEmoTo(0);
        emoScroller.refresh();
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Sets the index dots for one group. Group 0 uses its own end as the page count, and later
     * groups use the difference of ends, so counts [3,5] and faceId 1 give 5 - 3 = 2.
     */
    private void scrollEmoTo(int faceId) {
        ArrayList<EmoScroller.EmoCountInfo> emoCountList = emoScroller.getEmoCountList();
        // A null, empty or too short list leaves the dots unchanged.
        if (emoCountList != null && emoCountList.size() > 0 && faceId < emoCountList.size()) {
            if (faceId == 0) {
                emoScroller.setIndexDots(emoCountList.get(0).getPageCount(), 0);
            } else {
                // the count of last faceid
                int count = emoCountList.get(faceId - 1).getPageCount();
                int currPage = emoCountList.get(faceId).getPageCount() - count;
                emoScroller.setIndexDots(currPage, 0);
            }
        }
    }

    /**
     * The listener is kept by the scroller, not by this controller.
     */
    public void setEmoClickListener(EmoClickListener clickListener) {
        emoScroller.setEmoClickListener(clickListener);
    }

    /**
     * Receives picked emoticons: static taps send type 0 with a null ConfigInfo, VIP taps send
     * type 1 with the tapped item.
     */
    public interface EmoClickListener {
        /**
         * Callback to click the emo
         * 
         * @param emoType
         *            0-static, 1-VIP
         * @param label
         *            label
         * @param vipEmo
         *            if type is 1, set this parameter, otherwise set null
         */
        void onEmoSelected(int emoType, String label, ConfigInfo vipEmo);
    }

}
