/*
 * Builds a horizontal gift panel. The gift list is padded to whole pages of nine and spread across
 * a ViewPager whose pages are three-column GridViews, with a row of dot indicators tracking the
 * current page. Tapping a cell stores that gift in the static selectedGift and redraws every built
 * page so only the matching cell is highlighted. Sends go through sendGift or
 * SendGiftClickListener, which check guest status, GiftTimer stock and the balance before calling
 * the OnGiftSendListener. The Handler drives the combo countdown, long-press repeat sends and
 * balance refresh by message code, and getView must run before anything touches balanceText or the
 * pager.
 */
package com.galmeto.game.room.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.bang.QuickSendPanel;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.room.RoomCallback;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.util.image.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 横版礼物面板，带ViewPager和页码指示器，支持礼物选择、赠送、倒计时连送。
 */
public class GiftHoriPopup implements PopupContent {
    /** 礼物拥有数量提供者 */
    public interface GiftOwnedCountProvider {
        /**
         * Returns how many of the gift the user already holds; sendGift subtracts a positive count
         * from a multi-unit send when it is smaller than the requested amount.
         */
        int getOwnedCount(Gift gift);
    }

    /** 礼物弹窗回调接口 */
    public interface GiftPopupCallback {

    }


    /**
     * ViewPager适配器，管理礼物网格页（每页9个）
     */
    class GiftPagerAdapter extends PagerAdapter {
        private final String logTag = "ViewPagerAdapter";
        /**
         * Grids built so far; instantiateItem returns a stored grid instead of inflating again,
         * and destroyItem leaves them here and in the container until clearPages.
         */
        private List<GridView> pages = new ArrayList<>();
        private int pageCount;

        /** 清除所有页面及其适配器 */
        public void clearPages() {
            // Each grid's adapter is destroyed, releasing its image cache, before the list is
            // dropped; the count is reset so the pager then reports zero pages.
            if (pages != null) {
                for (GridView child : pages) {
                    if (child.getAdapter() != null)
                        ((GiftGridAdapter) child.getAdapter()).destroy();
                }
                pages.clear();
            }
            pageCount = 0;
        }


        /** 设置总页数 */
        public void setPageCount(int count) {
            pageCount = count;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page objects are the GridViews themselves, so an identity check matches a view
            // to its item.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils2.info("ViewPagerAdapter", "instantiateItem:" + position);
            // The lookup by position finds the right grid only while pages are instantiated in
            // increasing order, because new grids are appended at the end of the list rather than
            // stored at their position.
            if (pages != null) {
                if (position < pages.size()) {
                    return pages.get(position);
                }
            }
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            GridView v = (GridView) layoutInflater.inflate(R.layout.kk_room_pop_hori_grid, null);
            // The popup's gridAdapter field is overwritten here, so it refers to the most recently
            // built page.
            gridAdapter = new GiftGridAdapter(position, v);
            v.setAdapter(gridAdapter);
            container.addView(v);
            pages.add(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Nothing is removed; the page stays attached and listed, which lets instantiateItem
            // return it again.
            LogUtils2.info(logTag, "destroyItem:" + position);
        }

        /** 刷新所有页面适配器 */
        public void refreshPages() {
            // Re-runs getView on every built page so the highlight follows selectedGift across
            // pages, not just on the page that was tapped.
            if (pages != null) {
                for (GridView v : pages) {
                    if (v.getAdapter() != null) {
                        GiftGridAdapter a = (GiftGridAdapter) v.getAdapter();
                        a.notifyDataSetChanged();
                    }
                }
            }
        }

    }


    private View rootView;
    private ViewPager viewPager;
    private ProgressBar loadingProgress;
    private TextView balanceLabel;
    TextView balanceText;
    TextView sendGiftButton;


    /**
     * 礼物网格单页适配器
     */
    class GiftGridAdapter extends BaseAdapter {
        private final String logTag = "GiftAdapter";
        private List<Gift> pageGifts;
        private ImageCache imageLoader;
        private GridView gridView;
        /**
         * Text color used for the owned-count line of GiftTimer gifts.
         */
        private final int selectedColor = Color.parseColor("#ffd739");
        private int count = 0;
        /** 每页3列 */
        private final int columns = 3;
        private final int itemsPerPage = 9;

        /** 所属的礼物面板 */
        final GiftHoriPopup popup = GiftHoriPopup.this;

        class GiftItemViewHolder {
            ImageView labelView;
            ImageView thumbView;
            TextView nameView;
            TextView priceView;
            RelativeLayout rootView;
        }

        /**
         * Takes this page's nine-entry window of the shared gifts list and adds empty Gift
         * placeholders for any shortfall, so the grid always has nine cells. Example: with 20
         * entries, page 2 gets subList(18, 20), 2 real gifts, then 7 placeholders.
         */
        GiftGridAdapter(int pageIndex, GridView gridView) {
            this.gridView = gridView;

            int fromIndex = pageIndex * itemsPerPage;
            int toIndex = Math.min(gifts.size(), (pageIndex + 1) * itemsPerPage);
            LogUtils2.info(logTag, "subList = " + fromIndex + "->" + (toIndex));
            pageGifts = gifts.subList(fromIndex, toIndex);

            int size = pageGifts.size();
            int pad = itemsPerPage - size;

            for (int i = 0; i < pad; i++) {
                pageGifts.add(new Gift());
            }
            count = pageGifts.size();

            LogUtils2.info(logTag, "mCount = " + (count));

            // Thumbnail cache sized 80 by 62 units, scaled by AppStorage.scaleFactor.
            imageLoader = new ImageCache(context, (int) (80f * AppStorage.scaleFactor), (int) (62f * AppStorage.scaleFactor));
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int arg0) {
            // Items are read by index from pageGifts and attached to cells through a view tag, so
            // getItem and getItemId are not used for lookup.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup arg2) {
            GiftItemViewHolder holder;
            LogUtils2.info(logTag, "getView:" + index + " mSelectedGift=" + selectedGift);
            // A new cell inflates the item layout, caches its child views in a holder and gets a
            // click listener bound to this adapter and holder; a recycled cell reuses both from
            // its tag.
            if (convertView == null) {
                holder = new GiftItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_bangvert_gift_pop_item, arg2, false);

                holder.thumbView = (ImageView) convertView.findViewById(R.id.gift_thumb);
                holder.labelView = (ImageView) convertView.findViewById(R.id.ivLabel);
                holder.nameView = (TextView) convertView.findViewById(R.id.gift_name);
                holder.priceView = (TextView) convertView.findViewById(R.id.gift_price);
                holder.rootView = (RelativeLayout) convertView.findViewById(R.id.pop_gift_item_root);
                convertView.setOnClickListener(new GiftItemClickListener(this, holder));
                convertView.setTag(holder);
            } else {
                holder = (GiftItemViewHolder) convertView.getTag();
            }

            // Each cell is given a third of the grid's current height so three rows fill the page.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = gridView.getHeight() / 3;
            convertView.setLayoutParams(layoutParams);

            Gift gift = pageGifts.get(index);
            // Placeholders have id 0; they only hide the thumbnail and get no gift tag here.
            if (gift.getGiftId() != 0) {
                // Matching by id and then pointing selectedGift at this instance keeps the static
                // selection on the object shown on screen even when the list was rebuilt with new
                // Gift objects.
                if (selectedGift != null && selectedGift.getGiftId() == gift.getGiftId()) {
                    selectedGift = gift;
                    holder.rootView.setBackgroundResource(R.drawable.kk_bang_gift_sel_bg);
                    animateSelect(holder.thumbView);
                } else {
                    LogUtils2.info(logTag, "to select =" + index);
                    holder.rootView.setBackgroundResource(0);
                }
                convertView.setTag(R.string.kk_room_gift_pop_tag, gift);

                String url_str_img = GiftManager.getInstance().getCategoryUrl(gift.getGiftId());
                LogUtils2.info(logTag, "thumbUrl=" + url_str_img);

                holder.thumbView.setVisibility(View.VISIBLE);


                //if gift is redpacket
                if (gift.getGiftId() == 1)
                    holder.thumbView.setImageResource(R.drawable.kk_bang_gift_redpacket);
                else
                    imageLoader.loadImage(url_str_img, holder.thumbView);

                holder.nameView.setText(gift.getName());
                // GiftTimer entries show their owned count in the highlight color instead of a
                // price; id 1 is the red-packet entry from addRedPacketItem, which shows a message
                // text and a local drawable instead of a loaded image.
                if (gift instanceof GiftTimer) {
                    holder.priceView.setTextColor(selectedColor);
                    holder.priceView.setText(context.getString(R.string.kk_send_gift_num) + ((GiftTimer) gift).getCount());
                } else {
                    if (gift.getGiftId() == 1)
                        holder.priceView.setText(context.getResources().getString(R.string.kk_room_redpakcet_message));
                    else
                        holder.priceView.setText(ResourceUtils.getStringByName("kk_money") + ":" + formatPrice(gift.getPrice()));
                }
                // A positive weight selects a corner label whose image is loaded by Glide; no image
                // for that weight hides the label.
                if (gift.getWeight() > 0) {
                    String url_str_label = GiftManager.getInstance().getGiftName(gift.getWeight());
                    if (url_str_label != null) {
                        holder.labelView.setVisibility(View.VISIBLE);
                        Glide.with(context).load(url_str_label).into(holder.labelView);
                    } else {
                        holder.labelView.setVisibility(View.GONE);
                    }
                } else {
                    holder.labelView.setVisibility(View.GONE);
                }
            } else {
                holder.thumbView.setVisibility(View.GONE);
            }


            return convertView;
        }

        String formatPrice(long cost) {
            return CommonUtils.formatNumber(cost);
        }

        /**
         * 选中动画（先放大1.2倍再缩小回1.0）
         */
        private void animateSelect(View view) {
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f),
                    ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f)
            );
            animSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animSet.setDuration(100).start();
            animSet.addListener(new GiftPulseListener(this, view));
        }

        /**
         * 销毁资源，释放图片加载器和视图引用
         */
        void destroy() {
            LogUtils2.info(logTag, "destroy");

            // After destroy the adapter has no image loader or grid, so getView must not run on it
            // again.
            if (imageLoader != null) {
                if (imageLoader.getCache() != null) {
                    imageLoader.getCache().clear();
                }
                imageLoader = null;
            }
            if (gridView != null)
                gridView = null;
        }

    }


    /**
     * Shared gift list; each page adapter takes a window of it, and the constructor and setGifts
     * keep its size a multiple of nine.
     */
    private ArrayList<Gift> gifts;

    private RoomCallback roomInfo;
    RoomMember receiver;
    private ArrayList<RoomMember> roomMembers;

    /**
     * Replaced on each refreshPager; GiftItemClickListener calls refreshPages on it after a tap.
     */
    GiftPagerAdapter pagerAdapter;
    private GiftGridAdapter gridAdapter;


    /**
     * Index of the highlighted indicator dot, updated by GiftPageChangeListener and read by
     * updatePageIndicators.
     */
    int selectedPage = 0;
    //页码指示器
    LinearLayout pageIndexLayout;
    QuickSendPanel quickSendPanel;
    /**
     * 当前选中的礼物
     */
    static Gift selectedGift;

    /**
     * Remaining combo countdown in milliseconds; reset to 3000 before each countdown and lowered
     * by 68 per tick in GiftPopupHandler.
     */
    int countdownMillis = 3000;
    private int popupWidth;

    GiftLayout2.OnGiftSendListener sendListener;
    private GiftOwnedCountProvider countProvider;
    private View.OnClickListener balanceClickListener;
    private GiftPopupCallback popupCallback;
    GiftSendStatus.Listener statusListener;
    Context context;
    /**
     * 每页最大网格数量，3列3行=9
     */
    private final int pageSize = 9;

    /**
     * A no-argument Handler binds to the constructing thread's looper, so the popup must be built
     * on a looper thread for its delayed messages to run.
     */
    Handler handler = new GiftPopupHandler(this);

    long roomId;

    public GiftHoriPopup(Context context, View gameRoomRoot, long roomId, View panelView) {
        this.roomId = roomId;
        this.context = context;
        popupWidth = (int) (CommonUtils.getStatusBarHeight((Activity) context) * AppStorage.scaleFactor);
        gifts = CommonUtils.getAllRoomItems();
        // 补齐到9的整数倍，使网格布局完整
        int pad = ((gifts.size() + pageSize - 1) / pageSize) * pageSize - gifts.size();
        // Example: 20 items give (20 + 8) / 9 = 3 pages and 27 slots, so 7 placeholders are
        // appended; 18 items need none.
        for (int i = 0; i < pad; i++) {
            gifts.add(new Gift());
        }
        quickSendPanel = new QuickSendPanel(context, panelView);
    }

    /**
     * Posting message 3 makes the balance text update run on the handler's thread rather than the
     * caller's.
     */
    public void refreshBalance() {
        // 刷新余额显示
        handler.sendEmptyMessage(3);
    }

    /**
     * 添加红包礼物选项到列表首位
     */
    private void addRedPacketItem() {
        Gift gift = new Gift();
        gift.setGiftId(1);
        gift.setName(context.getResources().getString(R.string.kk_redpacket));
        // Inserting at index 0 puts the red packet in the first cell of the first page, which
        // refreshPager then preselects.
        gifts.add(0, gift);
    }

    /**
     * 隐藏倒计时并重置发送按钮状态
     */
    public void hideCountdown() {
        // Removing every pending message stops countdown ticks, long-press repeats and any queued
        // balance refresh at once; status -1 tells the listener no countdown is active.
        if (quickSendPanel != null) {
            quickSendPanel.setSendBtnsVisible(View.GONE);
        }
        handler.removeCallbacksAndMessages(null);
        if (statusListener != null) {
            statusListener.onStatusChanged(-1);
        }
    }

    /**
     * 设置赠送目标和房间成员列表
     */
    public void setReceiver(RoomMember receiver, ArrayList<RoomMember> roomMembers) {
        this.roomMembers = roomMembers;
        this.receiver = receiver;
    }

    public void setStatusListener(GiftSendStatus.Listener listener) {
        statusListener = listener;
    }

    public void setPopupCallback(GiftPopupCallback callback) {
        popupCallback = callback;
    }

    public void setSendListener(GiftLayout2.OnGiftSendListener listener) {
        sendListener = listener;
    }

    public void setBalanceClickListener(View.OnClickListener listener) {
        balanceClickListener = listener;
    }

    public void setRoomInfo(RoomCallback roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * 构建并返回礼物弹窗的根视图
     */
    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView() {
        LogUtils2.info("GiftHoriPop", "getView");
        // The root is built once; later calls return it, so bindListeners and refreshPager run
        // only on the first call.
        if (rootView != null) {
            return rootView;
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_gift_hori_pop, null);
            bindViews(rootView);
            // bindListeners reads balanceClickListener at this point, so setBalanceClickListener
            // must be called before the first getView for the label to respond.
            bindListeners();
            return rootView;
        }
    }

    /**
     * 绑定视图控件引用
     */
    private void bindViews(View view) {
        LogUtils2.info("GiftHoriPop", "initView");

        viewPager = (ViewPager) view.findViewById(R.id.gift_scroller);
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress);
        balanceText = (TextView) view.findViewById(R.id.cur_mon);
        balanceLabel = (TextView) view.findViewById(R.id.cur_mon_text);
        sendGiftButton = (TextView) view.findViewById(R.id.send_gift_btn);
        pageIndexLayout = (LinearLayout) view.findViewById(R.id.idx_layout);

    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        viewPager.setOnPageChangeListener(new GiftPageChangeListener(this));
        quickSendPanel.setQuickSendListener(new GiftPopupSendListener(this));

        sendGiftButton.setOnClickListener(new SendGiftClickListener(this));
        quickSendPanel.setSendOnTouchListener(new GiftSendTouchListener(this));

        balanceText.setMovementMethod(LinkMovementMethod.getInstance());
        balanceText.setText(CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()) + " " + ResourceUtils.getStringByName("kk_money"));

        balanceLabel.setOnClickListener(balanceClickListener);
        refreshPager();
    }

    /**
     * 发送礼物（校验余额和库存后调用SendListener）
     */
    void sendGift(int size) {

        // Guests skip the selection, stock and balance checks; selectedGift is passed as is,
        // possibly null.
        if (GamePreferences.getInstance().isGuest()) {
            if (sendListener != null && receiver != null)
                sendListener.onSendGift(selectedGift, receiver, size);
        } else if (selectedGift == null) {
            CommonUtils.showShortToastRes(context, R.string.kk_select_a_gift);
        } else {

            //检查本地存储的礼物数量是否足够，只针对数量大于1的礼物
            if (countProvider != null && size > 1) {
                // Example: size 10 with 3 owned sends 7; with 0 owned, or 10 or more owned, size
                // stays 10.
                int localGiftCount = countProvider.getOwnedCount(selectedGift);
                if (localGiftCount > 0 && localGiftCount < size)
                    size = size - localGiftCount;
            }
            // Stock-limited gifts are checked against their owned count only, with no balance
            // check and no countdown.
            if (selectedGift instanceof GiftTimer) {
                GiftTimer timerGift = (GiftTimer) selectedGift;
                if (timerGift.getCount() < size) {
                    CommonUtils.showShortToast(context, context.getString(R.string.kk_gift_stock_no_enough, timerGift.getName()));
                    return;
                }
                if (sendListener != null && receiver != null)
                    sendListener.onSendGift(selectedGift, receiver, size);
            } else {
                if (sendListener != null && receiver != null) {
                    // The cost is computed in long, then compared with the stored balance before
                    // anything is sent.
                    long allCost = selectedGift.getPrice() * size;
                    //如果余额不足
                    if (allCost > GamePreferences.getInstance().getMoney()) {
                        sendListener.onInsufficientBalance();
                        return;
                    }

                    sendListener.onSendGift(selectedGift, receiver, size);
                    // The balance is re-read after the send call so the label shows whatever the
                    // listener left in preferences.
                    balanceText.setText(CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()) + " " + ResourceUtils.getStringByName("kk_money"));

                    // Gifts whose order is 1 send without a combo countdown; the others restart it
                    // at 3000 ms through message 16.
                    if (selectedGift.getOrder() != 1) {
                        countdownMillis = 3000;
                        // 开始连送倒计时
                        handler.sendEmptyMessage(16);
                    }
                }
            }
        }
    }


    /**
     * Replaces the list, prepends the red packet and pads to whole pages. Example: 17 gifts become
     * 18 and need no padding; 20 become 21 and get 6 placeholders. The pager is rebuilt only by
     * refreshPager, which in this class runs from the first getView.
     */
    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts = gifts;
        addRedPacketItem();
        int pad = ((this.gifts.size() + pageSize - 1) / pageSize) * pageSize - this.gifts.size();


        for (int i = 0; i < pad; i++) {
            this.gifts.add(new Gift());
        }
    }

    /**
     * 刷新ViewPager，更新页码指示器
     */
    private void refreshPager() {
        // An empty list shows the loading spinner; otherwise the first entry becomes the
        // selection.
        if (gifts == null || gifts.size() <= 0) {
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            loadingProgress.setVisibility(View.GONE);
            selectedGift = gifts.get(0);
        }

        int size = gifts.size();
        // Ceiling division: 27 entries give 3 pages, 28 give 4, 0 give 0.
        int pageCount = size % pageSize == 0 ? size / pageSize : size / pageSize + 1;
        LogUtils2.info("GiftHoriPop", "pageCount=" + pageCount);

        // The old adapter is detached before the new one is set, so the pager re-instantiates its
        // pages from the new adapter.
        viewPager.setAdapter(null);
        pagerAdapter = new GiftPagerAdapter();
        pagerAdapter.setPageCount(pageCount);
        viewPager.setAdapter(pagerAdapter);

        updatePageIndicators(pageCount);
    }

    private void updatePageIndicators(int pageCount) {
        // Existing dots are reused. Example: going from 2 to 4 pages adds two dots; going from 4
        // to 2 removes the last two; in both cases dot selectedPage is marked selected.
        int originPageCount = pageIndexLayout.getChildCount();

        LogUtils2.info("GiftHoriPop", "reSetIdxLayout:" + originPageCount + "->" + pageCount);

        if (pageCount >= originPageCount) {
            for (int i = 0; i < pageCount; i++) {
                ImageView imgView;
                if (i >= originPageCount) {
                    imgView = createIndicatorDot();
                    pageIndexLayout.addView(imgView);
                } else {
                    imgView = (ImageView) pageIndexLayout.getChildAt(i);
                }

                if (i == selectedPage) {
                    imgView.setImageResource(R.drawable.kk_room_gift_idx_selected);
                } else {
                    imgView.setImageResource(R.drawable.kk_room_gift_idx_normal);
                }
            }
        } else {
            int removeCount = originPageCount - pageCount;

            for (int j = removeCount; j > 0; j--) {
                pageIndexLayout.removeViewAt(pageIndexLayout.getChildCount() - 1);
            }

            int size = pageIndexLayout.getChildCount();
            LogUtils2.info("GiftHoriPop", "now pageCount = " + size);

            for (int i = 0; i < size; i++) {
                ImageView imgView = (ImageView) pageIndexLayout.getChildAt(i);
                if (i == selectedPage) {
                    imgView.setImageResource(R.drawable.kk_room_gift_idx_selected);
                } else {
                    imgView.setImageResource(R.drawable.kk_room_gift_idx_normal);
                }
            }
        }

    }

    private ImageView createIndicatorDot() {
        ImageView imgView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dots get 4 units of horizontal margin on each side, scaled by AppStorage.scaleFactor.
        layoutParams.setMargins((int) (4 * AppStorage.scaleFactor), 0, (int) (4 * AppStorage.scaleFactor), 0);
        imgView.setLayoutParams(layoutParams);
        return imgView;
    }


    /**
     * The adapter is detached before its pages are destroyed and all views removed; the list,
     * pending messages, two listeners and the static selection are cleared, while statusListener
     * and the root view are kept.
     */
    public void clear() {

        if (viewPager != null) {
            viewPager.setAdapter(null);
            if (pagerAdapter != null)
                pagerAdapter.clearPages();
            viewPager.removeAllViews();
        }

        if (gifts != null)
            gifts.clear();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        sendListener = null;
        balanceClickListener = null;
        selectedGift = null;
    }

    @Override
    public void release() {
        LogUtils2.info("GiftHoriPop", "release");
        // Only reports status -1; views, the list and pending messages are left as they are.
        if (statusListener != null) {
            statusListener.onStatusChanged(-1);
        }
    }

    @Override
    public int getX() {
        // Offsets the popup by heightOffset when that offset is positive and the adjusted width
        // differs from the screen width; otherwise it sits at 0.
        return AppStorage.heightOffset > 0 &&
                AppStorage.getAdjustedWidth() != AppStorage.screenWidth ?
                AppStorage.heightOffset : 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        // Fixed width of 280 units scaled by AppStorage.scaleFactor.
        return (int) (280 * AppStorage.scaleFactor);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupRightAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_whitr_0);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    /**
     * Produces the seconds digit followed by the tenths digit. Example: 3000 gives "30", 2932
     * gives "29", 68 gives "00".
     */
    final String formatCountdown(int millis) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((millis / 1000) % 10);
        stringBuilder.append((millis / 100) % 10);
        return stringBuilder.toString();
    }
}
