/*
 * Shows a gift picker in a popup: a ViewPager of eight-cell grids over either the gift list or the
 * stock list, a row of page dots, the current balance, a send button and a quick-send panel.
 * Callers set the callbacks and call addGifts before the first getView, which inflates the layout
 * once, binds listeners and builds the pager from the gift list. A send goes through sendGift or
 * GiftSendClickListener to GiftSendCallback, then posts GAME_SENDGIFT_BEGIN_MSG so PopupHandler
 * runs a 3000 ms countdown on the quick-send panel that ends in GiftSendListener.onFinished. The
 * selected gift is a static field, read directly by the split-out listener classes.
 */
package com.galmeto.game.room.vr;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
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
import com.galmeto.game.room.BaseRoomFragment;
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

public class GiftPopup implements PopupContent {
    /**
     * Message codes handled by PopupHandler: the countdown tick, the repeated hold-to-send, the
     * start of a countdown after a send, and a balance redraw.
     */
    static final int GAME_SHOW_COUNTDOWN = 1;
    static final int GAME_SENDGIFT_MSG = 2;
    static final int GAME_SENDGIFT_BEGIN_MSG = 16;
    static final int GAME_REFRESH_BALANCE = 32;

    Context context;
    private View contentView;

    ViewPager pager;
    GiftPagerAdapter pagerAdapter;
    private ProgressBar loadingBar;
    TextView moneyText;
    private TextView moneyLabelText;
    TextView sendButton;
    ArrayList<Gift> gifts = new ArrayList<Gift>();
    ArrayList<Gift> stockGifts = new ArrayList<Gift>();
    RoomMember receiver;
    TextView cashText, stockText, noStockText;
    /**
     * Static, so one selection is shared by every GiftPopup instance. It is cleared by removeGift
     * and set to the first gift by setupPager. When a cell with the same gift id is drawn, it is
     * replaced by that page's instance.
     */
    static Gift selectedGift = null;
    QuickSendPanel quickSendPanel;
    GiftSendListener sendListener;
    BaseRoomFragment.ClickCallback sendGuard;
    GiftSendCallback sendCallback;
    private GiftQuotaProvider quotaProvider;

    private GiftAdapter gridAdapter;

    private GiftPopObserver popObserver;
    private GiftPopCallback popCallback;
    private RoomCallback roomInfoProvider;

    private View.OnClickListener labelClickListener;

    /**
     * Index of the page whose dot is shown selected; GiftPageChangeListener moves it, and it is
     * read whenever the dots are rebuilt.
     */
    int currentPage = 0;
    LinearLayout indexLayout;
    /**
     * Milliseconds left on the quick-send countdown; each send resets it to 3000 and PopupHandler
     * takes 68 off per tick.
     */
    int countdown = 3000;
    /**
     * Number of gifts per grid page; page counts round up, so 17 gifts make 3 pages.
     */
    private final int pageSize = 8;
    /**
     * Built with the default Handler constructor, so messages run on the looper of the thread that
     * constructs the popup.
     */
    Handler handler = new PopupHandler(this);


    long roomId;
    private int navigationBarHeight;

    public GiftPopup(Context context, View anchorView, long roomId, View sendPanel) {
        this.roomId = roomId;
        this.context = context;
        // The context must be an Activity because of this cast; the scaled status bar height
        // stored here is subtracted in getY when a smart bar is present.
        this.navigationBarHeight = (int) (CommonUtils.getStatusBarHeight((Activity) context) * AppStorage.scaleFactor);
        this.quickSendPanel = new QuickSendPanel(context, sendPanel);
    }

    /**
     * 刷新金额
     */
    public void refreshBalance() {
        // The redraw is posted rather than done here, so PopupHandler updates moneyText on the
        // handler's thread; before getView has run the text view is null and the message does
        // nothing.
        handler.sendMessage(handler.obtainMessage(GAME_REFRESH_BALANCE));
    }

    public void setReceiver(RoomMember receiver) {
        this.receiver = receiver;
    }

    public void setPopObserver(GiftPopObserver popObserver) {
        this.popObserver = popObserver;
    }

    public void setQuotaProvider(GiftQuotaProvider quotaProvider) {
        this.quotaProvider = quotaProvider;
    }

    public void setSendListener(GiftSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setSendGuard(BaseRoomFragment.ClickCallback sendGuard) {
        this.sendGuard = sendGuard;
    }

    public void setSendCallback(GiftSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    public void setLabelClickListener(View.OnClickListener listener) {
        this.labelClickListener = listener;
    }

    public void setRoomInfoProvider(RoomCallback callback) {
        this.roomInfoProvider = callback;
    }

    public void setPopCallback(GiftPopCallback callback) {
        this.popCallback = callback;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @SuppressWarnings("deprecation")
    @Override
    public View getView() {
        LogUtils2.info("GiftPop", "getView");
        // The layout is inflated and wired only on the first call; later calls return the same
        // view, so any setter read in bindListeners must run before this.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_bangvert_gift_pop, null);
            initViews(contentView);
            bindListeners();
        }

        return contentView;
    }

    private void initViews(View contentView) {
        LogUtils2.info("GiftPop", "initView");
        pager = (ViewPager) contentView.findViewById(R.id.gift_scroller);
        loadingBar = (ProgressBar) contentView.findViewById(R.id.loading_progress);
        moneyText = (TextView) contentView.findViewById(R.id.cur_mon);
        moneyLabelText = (TextView) contentView.findViewById(R.id.cur_mon_text);
        sendButton = (TextView) contentView.findViewById(R.id.send_gift_btn);

        indexLayout = (LinearLayout) contentView.findViewById(R.id.idx_layout);
        cashText = (TextView) contentView.findViewById(R.id.tv_gift_cash);
        stockText = (TextView) contentView.findViewById(R.id.tv_gift_stock);
        // The stock tab starts hidden and the cash tab selected, so the first view lists the
        // normal gifts.
        stockText.setVisibility(View.GONE);
        noStockText = (TextView) contentView.findViewById(R.id.tv_no_stock);

        cashText.setSelected(true);
        noStockText.setVisibility(View.INVISIBLE);
    }

    private void bindListeners() {
        pager.setOnPageChangeListener(new GiftPageChangeListener(this));
        sendButton.setOnClickListener(new GiftSendClickListener(this));

        quickSendPanel.setQuickSendListener(new GiftSelectListener(this));
        quickSendPanel.setSendOnTouchListener(new GiftTouchListener(this));

        moneyText.setMovementMethod(LinkMovementMethod.getInstance());
        // The balance is read once here; later changes appear only through refreshBalance.
        moneyText.setText(CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()) + " "
                + ResourceUtils.getStringByName("kk_money"));


        // labelClickListener is read only at this point, so setting it after the first getView has
        // no effect on the label.
        moneyLabelText.setOnClickListener(labelClickListener);

        cashText.setOnClickListener(new GiftTabOneClickListener(this));
        stockText.setOnClickListener(new GiftTabTwoClickListener(this));

        // setupPager reads gifts, so addGifts must already have run for the pager to show anything
        // but the loading bar.
        setupPager();
    }

    void updatePageCount(List<Gift> l) {
        // Rounds the count up to whole pages: 17 gifts give 17 % 8 = 1, so 17 / 8 + 1 = 3 pages;
        // 16 give 2; an empty list gives 0.
        int orignSize = l.size();
        int pageCount;
        if (orignSize % pageSize == 0) {
            pageCount = orignSize / pageSize;
        } else {
            pageCount = orignSize / pageSize + 1;
        }

        LogUtils2.info("GiftPop", "pageCount=" + pageCount);
        // Before setupPager creates the adapter, the count is computed but not stored anywhere.
        if (pagerAdapter != null)
            pagerAdapter.setPageCount(pageCount);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    void removeGift(Gift gift) {
        // Drops the gift from stock, then recounts pages, switches the adapter to stock mode,
        // redraws and rebuilds the dots from the smaller list before clearing the selection.
        stockGifts.remove(gift);
        updatePageCount(stockGifts);
        pagerAdapter.setMode(GiftPagerAdapter.MODE_STOCK);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        updateIndexIndicator(indexLayout, GiftPagerAdapter.MODE_STOCK);
        selectedGift = null;
        // When the last stock gift is gone, the stock tab's own click listener is run; callOnClick
        // needs API 15, hence the annotation.
        if (stockGifts.isEmpty()) {
            stockText.callOnClick();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    void sendGift(int n) {
        // A guard that returns false cancels the send before any check or toast.
        if (sendGuard != null && !sendGuard.handle()) {
            return;
        }
        if (selectedGift == null) {
            CommonUtils.showShortToastRes(context, R.string.kk_select_a_gift);
        } else {
            // Only multi-gift sends are reduced. With n = 10 and a reduced count of 3, 7 gifts are
            // sent; a reduced count of 0, or of n or more, leaves n unchanged.
            if (quotaProvider != null && n > 1) {
                int publicNum = quotaProvider.getReducedCount(selectedGift);
                if (publicNum > 0 && publicNum < n) {
                    n = n - publicNum;
                }
            }
            // Stock gifts are checked against the count held, not the balance. Asking for more
            // than that count only shows a toast, and the gift leaves the list once its count is
            // 0.
            if (selectedGift instanceof GiftTimer) {
                GiftTimer timerGift = (GiftTimer) selectedGift;
                if (timerGift.getCount() < n) {
                    CommonUtils.showShortToast(context, context.getString(R.string.kk_gift_stock_no_enough, timerGift.getName()));
                    if (timerGift.getCount() == 0L) {
                        removeGift(selectedGift);
                    }
                } else {
                    if (sendCallback != null && receiver != null) {
                        sendCallback.onSendGift(selectedGift, receiver, n);
                    }
                    // Gifts with order 1 are sent without the quick-send countdown; for other
                    // stock gifts the countdown starts even when no callback or receiver is set.
                    if (selectedGift.getOrder() != 1) {
                        countdown = 3000;
                        handler.sendEmptyMessage(GAME_SENDGIFT_BEGIN_MSG);
                    }
                }
            } else {
                if (sendCallback != null && receiver != null) {
                    // The total is price times count against the stored balance: price 500 with n
                    // = 10 needs 5000, so a balance of 3000 reports insufficient funds and sends
                    // nothing.
                    if (selectedGift.getPrice() * n > GamePreferences.getInstance().getMoney()) {
                        sendCallback.onInsufficientBalance();
                        return;
                    }
                    sendCallback.onSendGift(selectedGift, receiver, n);
                    countdown = 3000;
                    handler.sendEmptyMessage(GAME_SENDGIFT_BEGIN_MSG);
                }
            }
        }
    }

    /**
     * Pages the grid views. mode picks the list that GiftAdapter reads (1 for gifts, 2 for stock).
     * pageCount is pushed in through updatePageCount rather than derived from the list.
     */
    @SuppressLint("NewApi")
    class GiftPagerAdapter extends PagerAdapter {
        final static int MODE_GIFT_NORMAL = 1;
        final static int MODE_STOCK = 2;
        private final String logTag = "ViewPagerAdapter";
        private int mode;

        public void setMode(int mode) {
            this.mode = mode;
        }

        private int pageCount;

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        GiftPagerAdapter(int mode) {
            this.mode = mode;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Holds at most the grid made by the latest instantiateItem, since each call clears it
         * before adding.
         */
        private List<GridView> pages = new ArrayList<GridView>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils2.info(logTag, "instantiateItem:" + position);
            Object page;
            // In stock mode with no stock gifts, the empty-stock text is shown and no view is
            // added to the container.
            if (mode == MODE_STOCK && stockGifts.isEmpty()) {
                noStockText.setVisibility(View.VISIBLE);
                // no stock gifts: nothing is added, the page list itself is returned
                page = pages;
            } else {
                noStockText.setVisibility(View.GONE);
                pages.clear();
                GridView pageView = (GridView) LayoutInflater.from(context).inflate(R.layout.kk_room_gift_grid, null);
                page = pageView;
                // gridAdapter is overwritten on every page build, so it refers to the most
                // recently created grid.
                gridAdapter = new GiftAdapter(position, pageView, mode);
                pageView.setAdapter(gridAdapter);
                container.addView(pageView);
                pages.add(pageView);
            }

            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only real views are removed; the list object returned for an empty stock has nothing
            // in the container.
            if (object instanceof View)
                container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so any notifyDataSetChanged destroys and
            // re-instantiates all live pages.
            return POSITION_NONE;
        }

        /**
         * 更新 每一页 的所有item
         */
        public void refreshPages() {

            // Asks each grid still held in pages to redraw its cells without rebuilding the pager.
            if (pages != null) {
                for (GridView grid : pages) {
                    if (grid.getAdapter() != null)
                        ((GiftAdapter) grid.getAdapter()).notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Fills one grid page with up to eight cells cut from gifts or stockGifts. It highlights the
     * cell matching selectedGift and shows a price, stock count or label icon for each gift.
     */
    class GiftAdapter extends BaseAdapter {
        /** The enclosing instance, read by the split-out listeners. */
        final GiftPopup popup = GiftPopup.this;


        private final String logTag = "GiftAdapter";
        private GridView gridView;
        private int count;
        private final int viewType;

        GiftAdapter(int page, GridView gridView, int mode) {
            this.viewType = 2;
            this.gridView = gridView;
            // The slice is [page * 8, min(list size, (page + 1) * 8)): for page 2 of 17 gifts that
            // is 16 to 17, one cell. addGifts pads the normal list to whole pages, so a normal
            // page gets eight cells.
            int startIdx = page * pageSize;
            int endIdx = Math.min(mode == GiftPagerAdapter.MODE_GIFT_NORMAL ? gifts.size() : stockGifts.size(), (page + 1) * pageSize);
            LogUtils2.info(logTag, "subList = " + startIdx + "->" + endIdx);

            // In normal mode, page must be below the page count, since subList rejects a start
            // index above the end index.
            if (mode == GiftPagerAdapter.MODE_GIFT_NORMAL) {
                pageGifts = gifts.subList(startIdx, endIdx);
            } else {
                // In stock mode, a slice that would be empty falls back to the whole stock list:
                // page 1 with 5 stock gifts gives 8 to 5, so all 5 are shown.
                if (stockGifts.size() < endIdx || startIdx >= endIdx) {
                    pageGifts = stockGifts;
                } else
                    pageGifts = stockGifts.subList(startIdx, endIdx);
            }

            count = pageGifts.size();
            LogUtils2.info(logTag, "mCount = " + count);

            imageLoader = new ImageCache(context, (int) (68 * AppStorage.scaleFactor), (int) (56 * AppStorage.scaleFactor));
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class GiftViewHolder {
            ImageView thumb;
            ImageView videoIcon;
            TextView nameText;
            TextView priceText;
            RelativeLayout root;
            ImageView labelIcon;
        }

        /**
         * Gains one holder on every getView call, recycled views included.
         */
        private List<GiftViewHolder> holders = new ArrayList<GiftViewHolder>();
        private ImageCache imageLoader;

        /**
         * 播放脉冲动画
         */
        void playPulseAnimation(View view) {
            // Runs four scale animators on both axes, between 1 and 1.2, together over 100 ms,
            // then attaches ScaleBounceAnimatorListener with this adapter and the view.
            AnimatorSet animSet = new AnimatorSet();
            animSet
                    .playTogether(
                            ObjectAnimator.ofFloat(view, "scaleX", 1, 1.2f),
                            ObjectAnimator.ofFloat(view, "scaleY", 1, 1.2f),
                            ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1),
                            ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1));
            animSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animSet.setDuration(100).start();

            animSet.addListener(new ScaleBounceAnimatorListener(this, view));
        }

        private final int highColor = Color.parseColor("#ffd739");
        private List<Gift> pageGifts;


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LogUtils2.info(logTag, "getView:" + position + " mSelectedGift=" + selectedGift);
            final GiftViewHolder holder;
            // A recycled cell reuses the holder kept in its tag; a new cell gets its click
            // listener once, when it is inflated.
            if (convertView == null) {
                holder = new GiftViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_bangvert_gift_pop_item, parent, false);

                holder.thumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
                holder.videoIcon = (ImageView) convertView.findViewById(R.id.vide_gift_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.gift_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.gift_price);
                holder.root = (RelativeLayout) convertView.findViewById(R.id.pop_gift_item_root);
                holder.labelIcon = (ImageView) convertView.findViewById(R.id.ivLabel);

                convertView.setOnClickListener(new GiftItemClickListener(GiftAdapter.this, holder));
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }
            holders.add(holder);
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Each cell is half the grid's height, giving two rows per page; before layout,
            // getHeight returns 0.
            params.height = (gridView.getHeight() / 2);
            convertView.setLayoutParams(params);

            // A gift id of 0 marks a blank padding cell: its images are hidden and no gift is
            // attached to the view.
            if (pageGifts.get(position).getGiftId() != 0) {
                final Gift gift = pageGifts.get(position);

                // Matching is by id, so a selected gift held as another instance still highlights
                // here, and selectedGift then points at this page's instance.
                if (selectedGift != null && selectedGift.getGiftId() == gift.getGiftId()) {
                    selectedGift = gift;
                    holder.root.setBackgroundResource(R.drawable.kk_bang_gift_sel_bg);
                } else {
                    LogUtils2.info(logTag, "to select =" + position);
                    holder.root.setBackgroundResource(0);
                }


                // Stores the gift under a keyed tag, separate from the holder kept in the plain
                // tag.
                convertView.setTag(R.string.kk_room_gift_pop_tag, gift);
                String url = GiftManager.getInstance().getCategoryUrl(gift.getGiftId());
                LogUtils2.info(logTag, "thumbUrl=" + url);
                holder.thumb.setVisibility(View.VISIBLE);
                // Gift id 1 uses a bundled image and a fixed message instead of a downloaded
                // thumbnail and a price.
                if (gift.getGiftId() == 1)
                    holder.thumb.setImageResource(R.drawable.kk_bang_gift_redpacket);
                else
                    Glide.with(context).load(url).into(holder.thumb);
                holder.nameText.setText(gift.getName());

                // Stock gifts show the count held, in the highlight colour, instead of a price.
                if (gift instanceof GiftTimer) {
                    holder.priceText.setTextColor(highColor);
                    String countStr = context.getString(R.string.kk_send_gift_num) + ((GiftTimer) gift).getCount();
                    holder.priceText.setText(countStr);
                } else {
                    if (gift.getGiftId() == 1) {
                        holder.priceText.setText(context.getResources().getString(R.string.kk_room_redpakcet_message));
                    } else {
                        holder.priceText.setText(
                                formatPrice(gift.getPrice()) + " " + ResourceUtils.getStringByName("kk_money"));
                    }
                }

                holder.videoIcon.setVisibility(View.GONE);

                //设置标签icon显示
                int weight = gift.getWeight();
                // A positive weight is looked up for a label image URL; with no URL, or a weight
                // of 0 or less, the label is hidden so a recycled cell drops its old label.
                if (weight > 0) {
                    String url2 = GiftManager.getInstance().getGiftName(weight);
                    if (url2 != null) {
                        holder.labelIcon.setVisibility(View.VISIBLE);
                        Glide.with(context).load(url2).into(holder.labelIcon);
                    } else {
                        holder.labelIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.labelIcon.setVisibility(View.GONE);
                }

            } else {
                holder.thumb.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
                holder.labelIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        String formatPrice(long price) {
            return CommonUtils.formatNumber(price);
        }
    }

    /**
     * Keeps the list passed in and appends padding to it, so the caller's list grows too.
     */
    public void addGifts(ArrayList<Gift> gifts) {
        LogUtils2.verbose("GiftPop", "addGift " + gifts);

        this.gifts = gifts;
        // pad the list with empty gifts up to a whole number of pages
        int needCompleNum = ((this.gifts.size() + pageSize - 1) / pageSize) * pageSize - this.gifts.size();
        for (int i = 0; i < needCompleNum; i++) {
            Gift gift = new Gift();
            this.gifts.add(gift);
        }
    }

    private void setupPager() {

        // With gifts present, the first one starts selected; with none, the loading bar stays
        // visible.
        if (gifts != null && gifts.size() > 0) {
            loadingBar.setVisibility(View.GONE);
            selectedGift = gifts.get(0);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
        }
        // Detaching first lets the pager clear pages built by any previous adapter before the new
        // one is set.
        pager.setAdapter(null);
        // Starts in mode 1, the normal gift list.
        pagerAdapter = new GiftPagerAdapter(1);


        updatePageCount(gifts);
        pager.setAdapter(pagerAdapter);
        updateIndexIndicator(indexLayout, 1);

    }

    /**
     * @param giftMode    1 代表礼物 列表， 2 表示 库存
     */
    final void updateIndexIndicator(LinearLayout indexLayout, int giftMode) {
        // Every dot is removed first, so curCount reads 0 below and the else branch creates one
        // fresh dot per page.
        indexLayout.removeAllViews();
        int targetCount = 0;
        if (giftMode == 1)
            targetCount = gifts.size();
        else
            targetCount = stockGifts.size();
        // Same round-up as updatePageCount: 9 stock gifts give 2 dots.
        targetCount = targetCount % pageSize == 0 ? targetCount / pageSize : targetCount / pageSize + 1;
        LogUtils2.info("GiftPop", "pageCount=" + targetCount);

        int curCount = indexLayout.getChildCount();
        LogUtils2.info("GiftPop", "reSetIdxLayout:" + curCount + "->" + targetCount);


        if (targetCount < curCount) {
            int removeIdx = curCount - targetCount;
            for (int i = removeIdx; i > 0; i--) {
                indexLayout.removeViewAt(indexLayout.getChildCount() - 1);
            }
            curCount = indexLayout.getChildCount();
            LogUtils2.info("GiftPop", "now pageCount = " + curCount);

            for (int i = 0; i < curCount; i++) {
                ImageView dot = (ImageView) indexLayout.getChildAt(i);
                if (i == currentPage) {
                    dot.setImageResource(R.drawable.kk_room_gift_idx_selected);
                } else {
                    dot.setImageResource(R.drawable.kk_room_gift_idx_normal);
                }
            }

        } else {
            for (int i = 0; i < targetCount; i++) {
                ImageView dot;

                if (i >= curCount) {
                    dot = createIndexDot();
                    indexLayout.addView(dot);
                } else {
                    dot = (ImageView) indexLayout.getChildAt(i);
                }

                // currentPage is not reset here; when it is beyond the new count, no dot is marked
                // selected.
                if (i == currentPage) {
                    dot.setImageResource(R.drawable.kk_room_gift_idx_selected);
                } else {
                    dot.setImageResource(R.drawable.kk_room_gift_idx_normal);
                }
            }
        }
    }


    /**
     * Makes a dot with no image and 4 scaled pixels of horizontal margin; callers set the image.
     */
    private ImageView createIndexDot() {
        ImageView dot;
        dot = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (4 * AppStorage.scaleFactor), 0, (int) (4 * AppStorage.scaleFactor), 0);
        dot.setLayoutParams(params);
        return dot;
    }


    @Override
    public void release() {
        //送礼结束回调
        if (sendListener != null) {
            // Passes -1, a value the countdown path does not send, since it reports a gift id or
            // 0.
            sendListener.onFinished(-1);
        }
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        // The vertical offset is the screen width minus 236 scaled pixels, less the stored bar
        // height when a smart bar is present.
        int smartBarHeight;
        if (CommonUtils.hasSmartBar())
            smartBarHeight = navigationBarHeight;
        else
            smartBarHeight = 0;
        return AppStorage.screenWidth - (int) (236 * AppStorage.scaleFactor) - smartBarHeight;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_whitr_0);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    String formatCountdown(int countdown) {
        // Returns two digits, whole seconds then tenths: 3000 gives "30", 1460 gives "14", 8 gives
        // "00"; only the last digit of the seconds is kept.
        StringBuilder builder = new StringBuilder();
        builder.append(countdown / 1000 % 10).append(countdown / 100 % 10);
        return builder.toString();
    }

    /**
     * onGiftSent fires each time a countdown starts; onFinished gets the selected gift id, or 0,
     * when a countdown runs out, and -1 from release.
     */
    public interface GiftSendListener {
        void onGiftSent();

        void onFinished(int n);
    }

    /**
     * onSendGift gets the gift, receiver and count once the stock or balance checks pass;
     * onInsufficientBalance is called instead when the total exceeds the balance.
     */
    public interface GiftSendCallback {
        void onInsufficientBalance();

        void onSendGift(Gift gift, RoomMember receiver, int count);
    }

    public interface GiftPopObserver {
        void onReset();

        void onRoomMessage(int screenWidth, long offset, String text, String userId);
    }

    public interface GiftPopCallback {


    }

    /**
     * getReducedCount gives how many gifts sendGift takes off a multi-gift send count.
     */
    public interface GiftQuotaProvider {
        int getReducedCount(Gift gift);
    }

}
