/*
 * Builds the gift sending panel. getView creates the view tree once, rebuilds the category tabs on
 * every call from a copy of GiftManager's categories, and lists the first category's gifts.
 * Tapping a tab relists that category through showGifts, and tapping a gift sends one of it to the
 * current target through the send listener. release drops every view, so the next getView builds a
 * fresh tree.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.RoomMember;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

/**
 * 送礼面板：分类标签（含背包）和当前分类里的礼物，点一个礼物就送给选中的人一个。
 */
public class GiftPopLayout implements PopupContent {

    public interface OnGiftSendListener {
        void onGiftSend(Gift gift, RoomMember roomMember, int giftCount);
    }

    public interface OnUserSelectedListener {
        void onUserSelected(RoomMember member);
    }

    private final Context context;
    private OnGiftSendListener sendListener;
    private OnUserSelectedListener userListener;
    /**
     * Current recipient; may be null, in which case gift taps do nothing.
     */
    private RoomMember target;
    private LinearLayout view;
    /**
     * Created in getView; before that, or after release, setLoading does nothing.
     */
    private TextView loadingView;
    private LinearLayout tabs;
    private LinearLayout giftList;

    public GiftPopLayout(Context context, RoomMember target) {
        this.context = context;
        this.target = target;
    }

    public void setOnGiftSendListener(OnGiftSendListener listener) {
        sendListener = listener;
    }

    public void setTarget(RoomMember target) {
        this.target = target;
    }

    public void setOnUserSelectedListener(OnUserSelectedListener listener) {
        userListener = listener;
        // The new listener is told the current target at once, so it never waits for a later
        // selection to learn who is chosen.
        if (listener != null && target != null) {
            listener.onUserSelected(target);
        }
    }

    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hiding always removes the loading indicator so it is not visible when the panel opens again.
     */
    public void onHide() {
        setLoading(false);
    }

    @Override
    public View getView() {
        // The container, loading row, tab row and gift list are created together once and then
        // reused until release.
        if (view == null) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            loadingView = new TextView(context);
            loadingView.setText(R.string.kk_loading);
            loadingView.setVisibility(View.GONE);
            view.addView(loadingView);
            tabs = new LinearLayout(context);
            view.addView(tabs);
            giftList = new LinearLayout(context);
            giftList.setOrientation(LinearLayout.VERTICAL);
            view.addView(giftList);
        }
        // 每次打开按礼物管理里的分类重建标签（背包在最后，数量随 10010354 变），点一个列出它的礼物
        tabs.removeAllViews();
        // Iterating over a copy keeps the loop unaffected if GiftManager's list changes while the
        // tabs are built.
        for (final GiftCategory category : new ArrayList<GiftCategory>(GiftManager.getInstance().getAllCategories())) {
            TextView tab = new TextView(context);
            tab.setText(category.getCategoryName());
            tab.setPadding(0, 0, 24, 0);
            // Each tab's listener captures its own category, so a tap lists that category whatever
            // was shown before.
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGifts(category);
                }
            });
            tabs.addView(tab);
        }
        // The first category; GiftManager's selected index is the gift list's version, not a tab.
        showGifts(GiftManager.getInstance().getGiftCategory(0));
        return view;
    }

    /** Lists a category's gifts: a package gift with the count the user holds. */
    private void showGifts(GiftCategory category) {
        // The old rows are cleared first, so a null category or one with no gift list leaves the
        // list empty.
        giftList.removeAllViews();
        if (category == null || category.getGifts() == null) {
            return;
        }
        for (final Gift gift : category.getGifts()) {
            TextView item = new TextView(context);
            // Package gifts show the name GiftManager has for their id and the count held, while
            // ordinary gifts show their own name and price.
            if (gift instanceof GiftTimer) {
                item.setText(GiftManager.getInstance().getGiftName(gift.getGiftId()) + "  x" + ((GiftTimer) gift).getCount());
            } else {
                item.setText(gift.getName() + "  " + gift.getPrice());
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both a send listener and a target are required; the count sent is always 1.
                    if (sendListener != null && target != null) {
                        sendListener.onGiftSend(gift, target, 1);
                    }
                }
            });
            giftList.addView(item);
        }
    }

    @Override
    public int getWidth() {
        // Full width and wrap-content height, at offset 0,0 with no animation style.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        // A color of 0 is fully transparent, so the popup draws no background of its own.
        return new ColorDrawable(0);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    @Override
    public void release() {
        // Dropping all four views together keeps getView from reusing a half-torn-down tree.
        view = null;
        loadingView = null;
        tabs = null;
        giftList = null;
    }
}
