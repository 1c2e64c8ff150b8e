/*
 * Scroll listener for the name card list with three jobs. When the scroll state changes, it saves
 * the scroll position of whichever list is showing. It shows the top guide once after the user
 * scrolls past row index 4. It fades the title and swaps the title button icons while the first
 * row moves through the top 140dp. onScroll stores the first visible row, which
 * onScrollStateChanged reads later.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.AbsListView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * 用户名称卡滚动监听器。
 */
class UserCardScrollListener implements AbsListView.OnScrollListener {
    final NameUserCard userCard;
    /**
     * 140dp in pixels: the scroll distance over which the title fades in.
     */
    private float titleThreshold;
    /**
     * The last first-visible row seen by onScroll; the framework passes this value to onScroll but
     * not to onScrollStateChanged.
     */
    private int firstVisibleItem;

    UserCardScrollListener(NameUserCard card) {
        this.userCard = card;
        titleThreshold = CommonUtils.dpToPx(userCard, 140);
        firstVisibleItem = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The main and other lists keep separate saved positions: the row index plus the top
        // offset of the first child, which turns negative once that row is partly scrolled off.
        if (userCard.showMainList) {
            userCard.mainPosition = firstVisibleItem;
            if (view.getChildCount() > 0) {
                userCard.mainOffset = view.getChildAt(0).getTop();
            }
        } else {
            userCard.otherPosition = firstVisibleItem;
            if (view.getChildCount() > 0) {
                userCard.otherOffset = view.getChildAt(0).getTop();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // The guide is shown only while it is hidden and has never been shown before. Requiring
        // GONE keeps a second hide task from being queued while the tip is up. The tip hides after
        // 3000 ms.
        if (firstVisibleItem > 4 && userCard.topGuideText != null
                && userCard.topGuideText.getVisibility() == View.GONE
                && !UserSettings.getInstance().isHasShowNameCardTopGuide()) {
            userCard.topGuideText.setVisibility(View.VISIBLE);
            userCard.topGuideText.postDelayed(new UserCardHideTipRunnable(this), 3000);
        }
        // The title fades only while row 0 is on screen and has moved less than the threshold. In
        // every other case, including a null or empty list, the title is fully opaque and the
        // icons are gray.
        if (view != null && view.getCount() > 0 && firstVisibleItem == 0
                && Math.abs(view.getChildAt(0).getTop()) < titleThreshold) {
            if (userCard.titleText != null && userCard.titleText.getBackground() != null) {
                // Alpha is the scrolled distance divided by the threshold; with a 420px threshold,
                // a top of -210 gives 0.5.
                userCard.titleText.setAlpha(Math.abs(view.getChildAt(0).getTop()) / titleThreshold);

                if (userCard.rightButtonText != null) {
                    // Icons turn gray past 70 percent; with a 420px threshold, that means a top
                    // below -294.
                    if (Math.abs(view.getChildAt(0).getTop()) / titleThreshold > 0.7) {
                        userCard.rightButtonText.setImageResource(R.drawable.title_more_selector_gray);
                    } else {
                        userCard.rightButtonText.setImageResource(R.drawable.title_more_selector);
                    }
                }
                if (userCard.rightButton != null) {
                    if (Math.abs(view.getChildAt(0).getTop()) / titleThreshold > 0.7) {
                        userCard.rightButton.setImageResource(R.drawable.title_me_info_selector_gray);
                    } else {
                        userCard.rightButton.setImageResource(R.drawable.title_me_info_selector);
                    }
                }
                if (userCard.leftButton != null) {
                    if (Math.abs(view.getChildAt(0).getTop()) / titleThreshold > 0.7) {
                        userCard.leftButton.setImageResource(R.drawable.title_left_nevigation_white_selector_gray);
                    } else {
                        userCard.leftButton.setImageResource(R.drawable.title_left_nevigation_white_selector);
                    }
                }
            }
        } else {
            if (userCard.titleText != null && userCard.titleText.getBackground() != null) {
                userCard.titleText.setAlpha(1f);
                if (userCard.rightButtonText != null) {
                    userCard.rightButtonText.setImageResource(R.drawable.title_more_selector_gray);
                }
                if (userCard.rightButton != null) {
                    userCard.rightButton.setImageResource(R.drawable.title_me_info_selector_gray);
                }
                if (userCard.leftButton != null) {
                    userCard.leftButton.setImageResource(R.drawable.title_left_nevigation_white_selector_gray);
                }
            }
        }
    }
}
