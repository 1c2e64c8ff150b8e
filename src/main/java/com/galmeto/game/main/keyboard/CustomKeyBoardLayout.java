/*
 * Bottom gift panel built on AutoHeightLayout. The constructor inflates the panel, registers the
 * gift layer as the view whose height the base class manages, shows the user's balance and asks
 * GiftRepository for gifts. GiftDataCallback pads the loaded list and passes it back through
 * setGiftList, which builds one GridView page per eight gifts inside a ViewPager, plus one
 * indicator dot per page. GiftItemClickListener and GiftPageChangeListener read the
 * package-visible gridAdapters, indicatorDots and keyBoardBarListener fields directly.
 * Soft-keyboard size changes are forwarded to the optional listener.
 */
package com.galmeto.game.main.keyboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.bangim.app.common.gift.GiftGridAdapter;
import com.galmeto.bangim.app.common.gift.GiftItem;
import com.galmeto.bangim.app.common.gift.GiftRepository;
import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部礼物键盘Layout
 */
public class CustomKeyBoardLayout extends AutoHeightLayout {

    private LinearLayout giftLayer;
    private ViewPager giftPager;
    private LinearLayout indicatorLayout;
    private TextView moneyText;
    private TextView rechargeText;


    /**
     * One adapter per page. Every adapter is refreshed on a click, so a highlight moved off
     * another page is redrawn there too.
     */
    List<GiftGridAdapter> gridAdapters = new ArrayList<GiftGridAdapter>();
    /**
     * Index i is the dot for pager page i, and GiftPageChangeListener depends on that alignment.
     */
    List<ImageView> indicatorDots = new ArrayList<ImageView>();

    /**
     * Null until setOnKeyBoardBarViewListener is called, so every use checks for null first.
     */
    OnKeyBoardBarListener keyBoardBarListener;


    public CustomKeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.kk_bang_im_key_board, this);
        // Must run after inflate because it looks up views from the inflated layout.
        initLayer();
    }

    private void initLayer() {
        giftLayer = (LinearLayout) findViewById(R.id.llGiftLayer);
        // Hands the gift layer to AutoHeightLayout, which shows, hides and sizes that view.
        this.setAutoHeightLayoutView(giftLayer);

        initViews();
    }

    /**
     * 初始化view
     *
     */
    private void initViews() {
        giftPager = (ViewPager) findViewById(R.id.vpGift);
        indicatorLayout = (LinearLayout) findViewById(R.id.llIndicator);
        moneyText = (TextView) findViewById(R.id.cur_mon);
        rechargeText = (TextView) findViewById(R.id.cur_mon_text);
        moneyText.setMovementMethod(LinkMovementMethod.getInstance());
        // The balance is set once here from stored preferences, and later updates come only
        // through setMoneyText.
        moneyText.setText(CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()) + " " + ResourceUtils.getStringByName("kk_money"));

        rechargeText.setOnClickListener(new RechargeClickListener(this));

        // 加载数据
        GiftRepository.getInstance().loadGifts(new GiftDataCallback(this));

        giftPager.setOnPageChangeListener(new GiftPageChangeListener(this));
    }

    void setGiftList(ArrayList<GiftItem> listGift) {
        setGiftListImpl(listGift);
    }

    /**
     * 设置礼物列表
     *
     * @param listGift
     */
    private void setGiftListImpl(ArrayList<GiftItem> listGift) {
        // A null list is ignored and the old pages stay. Otherwise all adapters, dots and pages
        // are rebuilt from scratch.
        if (listGift != null) {
            gridAdapters.clear();
            indicatorLayout.removeAllViews();
            indicatorDots.clear();
            List<View> views = new ArrayList<View>();
            for (GiftItem giftItem : listGift) {
                // Clears every selection so no gift shows as highlighted after a rebuild.
                giftItem.selected = false;
            }
            //每页8个礼物，计算页数
            int pageSize = listGift.size() % 8 == 0 ? (listGift.size() / 8) : (listGift.size() / 8 + 1);
            for (int ii = 0; ii < pageSize; ii++) {
                GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.kk_bang_im_gift_grid, null);
                // Page ii covers indices ii*8 up to, but not including, min(size, ii*8+8). subList
                // is a view on listGift, so flags set through a page list show up in the full
                // list.
                List<GiftItem> gifts = listGift.subList(ii * 8,
                        Math.min(listGift.size(), (ii + 1) * 8 ));
                GiftGridAdapter gridAdapter = new GiftGridAdapter(context, gridView, gifts);
                gridView.setAdapter(gridAdapter);
                views.add(gridView);
                gridAdapters.add(gridAdapter);
                // The listener gets the full list so it can clear every flag, and this page's
                // sublist so it can set the tapped one.
                gridView.setOnItemClickListener(new GiftItemClickListener(this, gridView, listGift, gifts));

                // generate dot indicator
                ImageView dot = new ImageView(context);
                dot.setImageResource(R.drawable.kk_bang_im_gift_dot);
                // Only the first dot starts selected, matching the pager's opening page 0.
                if (ii == 0) {
                    dot.setSelected(true);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(CommonUtils.dpToPx(context, 5 ), 0, CommonUtils.dpToPx(context, 5 ), 0);
                indicatorLayout.addView(dot, params);
                indicatorDots.add(dot);
            }

            PagerAdapter pagerAdapter = new GiftPagerAdapter(views);
            // A new adapter replaces the old pages whenever the list is rebuilt.
            giftPager.setAdapter(pagerAdapter);
        }
    }

    public void setOnKeyBoardBarViewListener(OnKeyBoardBarListener listener) {
        keyBoardBarListener = listener;
    }

    @Override
    public void onSoftKeyboardShown(int height) {
        super.onSoftKeyboardShown(height);
        if (keyBoardBarListener != null) {
            // All three keyboard callbacks report the same pair: the inherited barHeight and the
            // height passed in.
            keyBoardBarListener.onBarSizeChanged(barHeight, height);
        }
    }

    @Override
    public void onSoftKeyboardHidden(int height) {
        super.onSoftKeyboardHidden(height);
        if (keyBoardBarListener != null) {
            keyBoardBarListener.onBarSizeChanged(barHeight, height);
        }
    }

    @Override
    public void onSoftKeyboardChanged(int height) {
        super.onSoftKeyboardChanged(height);
        if (keyBoardBarListener != null) {
            keyBoardBarListener.onBarSizeChanged(barHeight, height);
        }
    }

    public void setMoneyText(String s) {
        moneyText.setText(s);
    }

    @Override
    public void showGiftLayer() {
        // INVISIBLE keeps the pager's space in the layout, unlike GONE.
        if (giftPager != null) {
            giftPager.setVisibility(View.VISIBLE);
        }
        super.showGiftLayer();
    }

    @Override
    public void hideGiftLayer() {
        if (giftPager != null) {
            giftPager.setVisibility(View.INVISIBLE);
        }
        super.hideGiftLayer();
    }

    public int getAutoViewHeight() {
        // The stored keyboard height, 260 unless a saved value replaces it, is treated as dp and
        // converted to pixels.
        return KeyboardUtils.dpToPx(context, KeyboardUtils.getKeyboardHeight(context));
    }

    /**
     * 礼物切换pageradapter
     *
     */
    public class GiftPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public GiftPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy lets it be added again later without already having a
            // parent.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * onGiftSelected fires only for real gifts (id > 0) tapped in a grid, and onBarSizeChanged
     * fires on each soft-keyboard size event.
     */
    public interface OnKeyBoardBarListener {
        void onGiftSelected(GiftItem giftItem);
        void onBarSizeChanged(int barHeight, int gridViewHeight);
    }
}
