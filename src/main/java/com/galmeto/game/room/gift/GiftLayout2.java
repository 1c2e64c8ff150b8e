/*
 * Builds a paged gift-picker popup for a room and sends gifts from it. addGifts and setOwnedGifts
 * fill two lists: a cash list padded to whole pages of eight, and an owned-stock list.
 * GiftPagerAdapter turns one of them, chosen by mode 1 or 2, into ViewPager pages; each page's
 * GiftGridAdapter shows an eight-item slice, and updatePageIndicator keeps a row of dots in step.
 * The chosen gift lives in the static selectedGift, shared by the grid adapters and sendGift.
 * sendGift checks the guard, the count limit and stock or balance before calling the send
 * listener, while updateGiftStock and removeGift shrink the stock list and rebuild the pages.
 */
package com.galmeto.game.room.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import java.util.Iterator;
import java.util.List;

public class GiftLayout2 implements PopupContent {

    /**
     * Gifts per page. Both page-count formulas and the grid slicing use it; addGifts pads with the
     * same value written as a literal 8.
     */
    private final int pageSize = 8;
    /**
     * Mode-1 list. addGifts replaces it with the caller's list, so this initial empty list is only
     * seen until that call.
     */
    ArrayList<Gift> giftList = new ArrayList();
    /**
     * Mode-2 list. setOwnedGifts copies into this same object instead of replacing it, so subList
     * views and references taken from it keep pointing at the live list.
     */
    ArrayList<Gift> ownedGifts = new ArrayList();
    ViewPager giftPager;
    private ProgressBar loadingBar;
    TextView balanceText;
    private TextView balanceLabel;
    Context context;
    TextView sendButton;
    LinearLayout pageIndexLayout;
    private GiftGridAdapter gridAdapter;
    /**
     * Page whose dot updatePageIndicator draws with the selected image; every other dot gets the
     * normal image.
     */
    int selectedPage = 0;
    private RoomCallback roomListener;
    BaseRoomFragment.ClickCallback sendGuard;
    private View.OnClickListener clickListener;
    private OnGiftPopListener giftPopListener;
    OnGiftSendListener sendListener;
    GiftPagerAdapter pagerAdapter;
    private View popView;
    private GiftLimitProvider countProvider;
    OnPopupDismissListener dismissListener;

    /**
     * sendGift sets this back to 3000 each time it posts message 16 after a successful send.
     */
    int idleTimeout = 3000;

    /**
     * Shared queue for the popup's deferred work. dismiss and reset drop every pending callback
     * and message on it.
     */
    Handler handler = new GiftPopHandler(GiftLayout2.this);
    /**
     * Status-bar height scaled by AppStorage.scaleFactor, computed once in the constructor. getY
     * subtracts it only on smart-bar devices.
     */
    private int topOffset;
    TextView cashTab;
    TextView stockText;
    private OnStockEmptyListener stockListener;
    TextView noStockText;
    QuickSendPanel bangPanel;
    long roomId;
    RoomMember sender;
    /**
     * Static, so one selection is shared by every instance and every grid adapter. getView matches
     * it by gift id; reset and removeGift clear it, and setupPager sets it to the first cash gift.
     */
    static Gift selectedGift;

    public GiftLayout2(Context context, View panelLayout, long roomId, View sendPanel) {
        this.roomId = roomId;

        this.context = context;
        // The context is cast to Activity to read the status bar height, so a context that is not
        // an Activity throws ClassCastException here.
        topOffset = (int) (CommonUtils.getStatusBarHeight((Activity) this.context) * AppStorage.scaleFactor);
        bangPanel = new QuickSendPanel(context, sendPanel);
    }

    /**
     * Inserts a synthetic gift with id 1 at the front of giftList. getView recognizes id 1 and
     * shows a local drawable and a fixed message instead of a URL thumbnail and a price.
     */
    private void addRedPacket() {
        Gift t = new Gift();
        t.setGiftId(1);
        t.setName(context.getResources().getString(R.string.kk_redpacket));
        giftList.add(0, t);
    }


    /**
     * Hides the quick-send buttons and empties the handler before reporting code -1, so queued
     * messages do not run against a dismissed popup.
     */
    public void dismiss() {
        if (bangPanel != null){
            bangPanel.setSendBtnsVisible(View.GONE);
        }
        handler.removeCallbacksAndMessages(null);
        if (dismissListener != null){
            dismissListener.onDismissCode(-1);
        }
    }

    /**
     * Posts message 32 rather than acting directly, so GiftPopHandler handles the update in queue
     * order with the other messages.
     */
    public void notifyUpdate() {
        Message msg = handler.obtainMessage(32);
        handler.sendMessage(msg);
    }

    //设置送礼者
    public void setSender(RoomMember sender) {
        this.sender = sender;
    }

    public void setGiftPopListener(OnGiftPopListener listener) {
        this.giftPopListener = listener;
    }

    public void setCountProvider(GiftLimitProvider countProvider) {
        this.countProvider = countProvider;
    }

    public void setDismissListener(OnPopupDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setSendGuard(BaseRoomFragment.ClickCallback guard) {
        this.sendGuard = guard;
    }

    public void setSendListener(OnGiftSendListener listener) {
        this.sendListener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setRoomListener(RoomCallback listener) {
        this.roomListener = listener;
    }

    public void setStockListener(OnStockEmptyListener listener) {
        this.stockListener = listener;
    }


    /**
     * Inflates and binds the popup once, then returns the cached view on later calls, so bindViews
     * and bindListeners run a single time. addGifts, setClickListener and the other setters read
     * during binding should be called before the first call.
     */
    @Override
    @SuppressLint({"NewApi", "InflateParams"})
    public View getView() {
        LogUtils2.info("GiftPop", "getView");
        if (popView != null) {
            return popView;
        } else {
            popView = LayoutInflater.from(context)
                    .inflate(R.layout.kk_bangvert_gift_pop, null);
            bindViews(popView);
            bindListeners();
            return popView;
        }

    }

    /**
     * Looks up every child view the other methods touch. The cash tab starts selected and the
     * no-stock text invisible, matching the mode-1 pager that setupPager installs.
     */
    private void bindViews(View root) {
        LogUtils2.info("GiftPop", "initView");

        giftPager = (ViewPager) root.findViewById(R.id.gift_scroller);

        loadingBar = (ProgressBar) root.findViewById(R.id.loading_progress);
        balanceText = (TextView) root.findViewById(R.id.cur_mon);
        balanceLabel = (TextView) root.findViewById(R.id.cur_mon_text);
        sendButton = (TextView) root.findViewById(R.id.send_gift_btn);
        pageIndexLayout = (LinearLayout) root.findViewById(R.id.idx_layout);
        cashTab = (TextView) root.findViewById(R.id.tv_gift_cash);
        stockText = (TextView) root.findViewById(R.id.tv_gift_stock);
        noStockText = (TextView) root.findViewById(R.id.tv_no_stock);

        cashTab.setSelected(true);
        noStockText.setVisibility(View.INVISIBLE);
    }

    /**
     * Wires the pager, send button, quick-send panel and both tabs to their listeners, writes the
     * balance, and finally builds the pager. This relies on bindViews having found every view
     * first.
     */
    private void bindListeners() {
        giftPager.setOnPageChangeListener(new GiftIndexPageListener(this));
        sendButton.setOnClickListener(new GiftSendClickListener(this));
        bangPanel.setQuickSendListener(new GiftBangListener(this));
        bangPanel.setSendOnTouchListener(new GiftTouchListener(this));

        balanceText.setMovementMethod(LinkMovementMethod.getInstance());
        // The balance is the stored money formatted by CommonUtils.formatNumber, followed by the
        // kk_money label, read once while the view is built.
        balanceText.setText(CommonUtils.formatNumber(GamePreferences.getInstance().getMoney()) + " "
                + ResourceUtils.getStringByName("kk_money"));
        // clickListener is passed by value here, so a listener set after the first getView never
        // reaches balanceLabel.
        balanceLabel.setOnClickListener(clickListener);
        cashTab.setOnClickListener(new GiftFirstTabClickListener(this));
        stockText.setOnClickListener(new GiftSecondTabClickListener(this));

        setupPager();
    }


    /**
     * Ceiling division by pageSize: 17 gifts give 17/8 = 2 with remainder 1, so 3 pages; 16 give
     * exactly 2; an empty list gives 0. Only the adapter's count changes, and nothing happens
     * while pagerAdapter is null. Callers still have to notify the pager themselves.
     */
    void updatePageCount(List<Gift> giftList) {
        int total = giftList.size();
        int pages = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
        LogUtils2.info("GiftPop", "pageCount=" + pages);
        if (pagerAdapter != null) {
            pagerAdapter.setPageCount(pages);
        }
    }

    /**
     * Supplies a per-gift limit that sendGift uses to reduce counts above one.
     */
    public interface GiftLimitProvider {
        int getGiftLimit(Gift gift);
    }

    /**
     * updateGiftStock calls it whenever an update does not bring a gift to zero, including when no
     * owned gift matches the id.
     */
    public interface OnStockEmptyListener {
        void onStockEmpty();
    }

    public interface OnGiftPopListener {
    }

    /**
     * Builds one GridView page per position: mode 1 slices giftList and mode 2 slices ownedGifts.
     * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged discards and
     * re-instantiates all pages; that is how mode and list changes reach the screen.
     */
    class GiftPagerAdapter extends PagerAdapter {
        private final String logTag = "ViewPagerAdapter";
        /**
         * instantiateItem clears this before adding, so it holds only the most recently built
         * grid. notifyGrids and destroyGrids therefore reach that grid alone.
         */
        private List<GridView> grids = new ArrayList();
        private int pageCount;
        private int mode;

        GiftPagerAdapter(int mode) {
            this.mode = mode;
        }

        public void setType(int type) {
            this.mode = type;
        }

        /**
         * Releases each tracked grid adapter's image loader and empties the list, and zeroes the
         * page count. reset calls it after the pager's adapter has been detached.
         */
        public void destroyGrids() {
            if (this.grids != null) {
                Iterator iterator = this.grids.iterator();

                while (iterator.hasNext()) {
                    GridView grid = (GridView) iterator.next();
                    if (grid.getAdapter() != null) {
                        GiftGridAdapter adapter = (GiftGridAdapter) grid.getAdapter();
                        adapter.destroy();
                    }
                }

                this.grids.clear();
            }

            this.pageCount = 0;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * In mode 2 with no owned gifts, it shows the no-stock text and returns the grids list as
         * the page key without adding a view. isViewFromObject never matches that key, so the page
         * stays blank. Otherwise it inflates a grid for this position and mode and returns the
         * grid as its own key. The outer gridAdapter field ends up holding the adapter of the last
         * page built.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils2.info("ViewPagerAdapter", "instantiateItem:" + position);
            Object item;
            if (mode == 2 && ownedGifts.isEmpty()) {
                noStockText.setVisibility(View.VISIBLE);
                item = this.grids;
            } else {
                noStockText.setVisibility(View.GONE);

                this.grids.clear();
                GridView grid = (GridView) LayoutInflater.from(context)
                        .inflate(R.layout.kk_room_gift_grid, null);
                item = grid;
                gridAdapter = new GiftGridAdapter(position, grid, this.mode);
                grid.setAdapter(gridAdapter);
                container.addView(grid);
                this.grids.add(grid);
            }

            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only grids were added to the container, so the list key from the empty mode-2 case
            // is skipped here.
            if (object instanceof View) {
                container.removeView((View) object);
            }

        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Refreshes the cells of the tracked grid in place, unlike notifyDataSetChanged on the
         * pager, which rebuilds the pages.
         */
        public void notifyGrids() {
            if (this.grids != null) {
                Iterator iterator = this.grids.iterator();

                while (iterator.hasNext()) {
                    GridView grid = (GridView) iterator.next();
                    if (grid.getAdapter() != null) {
                        GiftGridAdapter adapter = (GiftGridAdapter) grid.getAdapter();
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }


    /**
     * Shows one page's slice of the active list in a GridView, giving each cell half of the grid's
     * height so two rows fill the page.
     */
    class GiftGridAdapter extends BaseAdapter {
        /** The enclosing instance, read by the split-out listeners. */
        final GiftLayout2 layout = GiftLayout2.this;

        private final String logTag = "GiftAdapter";
        private GridView gridView;
        private List<Gift> gifts;
        private int count = 0;
        /**
         * Price-line color for GiftTimer gifts, whose price line shows a stock count instead of a
         * price.
         */
        private final int highlightColor = Color.parseColor("#ffd739");
        private ImageCache imageCache;
        private List<GiftViewHolder> holders = new ArrayList();
        private final int kind = 2;

        /**
         * The slice is [page*8, min(size, (page+1)*8)); page 1 of a 20-gift list gives 8 to 16,
         * and page 2 gives 16 to 20. subList returns a view backed by the source list, so a later
         * structural change to that list leaves this adapter stale until the pager rebuilds it.
         */
        GiftGridAdapter(int page, GridView grid, int mode) {
            this.gridView = grid;
            int start = page * pageSize;
            int end = Math.min(mode == 1 ? giftList.size() : ownedGifts.size(), (page + 1) * pageSize);
            LogUtils2.info("GiftAdapter", "subList = " + start + "->" + end);
            if (mode == 1) {
                this.gifts = giftList.subList(start, end);
            } else {
                // In mode 2, a slice that is out of range, such as a page past the end after a
                // removal, falls back to the whole ownedGifts list instead of throwing.
                if (ownedGifts.size() >= end && start < end) {
                    this.gifts = ownedGifts.subList(start, end);
                } else {
                    this.gifts = ownedGifts;
                }
            }

            // The count is fixed here; later changes to the source list do not change getCount.
            this.count = this.gifts.size();
            LogUtils2.info("GiftAdapter", "mCount = " + this.count);
            // Thumbnail cache sized 68 by 56 scaled units; destroy releases its loader.
            this.imageCache = new ImageCache(context,
                    (int) (68.0F * AppStorage.scaleFactor),
                    (int) (56.0F * AppStorage.scaleFactor));
        }


        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }


        /**
         * Reuses the holder kept in the plain view tag, attaching the item click listener only
         * when the view is first inflated. Each cell's height is half the grid's current height.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LogUtils2.info("GiftAdapter", "getView:" + position + " mSelectedGift=" + selectedGift);
            GiftViewHolder holder;
            if (convertView == null) {
                holder = new GiftViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_bangvert_gift_pop_item, parent, false);
                holder.thumbView = (ImageView) convertView.findViewById(R.id.gift_thumb);
                holder.videoIcon = (ImageView) convertView.findViewById(R.id.vide_gift_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.gift_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.gift_price);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.pop_gift_item_root);
                holder.labelIcon = (ImageView) convertView.findViewById(R.id.ivLabel);
                convertView.setOnClickListener(new GiftItemClickListener3(this, holder));
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }
            this.holders.add(holder);
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
            lp.width = AbsListView.LayoutParams.MATCH_PARENT;
            lp.height = this.gridView.getHeight() / 2;

            convertView.setLayoutParams(lp);
            // A gift id of 0 gets an empty cell with the thumbnail, video icon and label hidden.
            if (this.gifts.get(position).getGiftId() != 0) {
                Gift gift = this.gifts.get(position);
                // Matching by id instead of by reference, and then pointing selectedGift at this
                // instance, keeps the selection on the current object after the lists are rebuilt
                // with new Gift objects.
                if (selectedGift != null && selectedGift.getGiftId() == gift.getGiftId()) {
                    selectedGift = gift;
                    holder.rootLayout.setBackgroundResource(R.drawable.kk_bang_gift_sel_bg);

                } else {
                    LogUtils2.info("GiftAdapter", "to select =" + position);
                    holder.rootLayout.setBackgroundResource(0);
                }

                // Click listeners read the gift back from this keyed tag; the holder stays in the
                // plain tag.
                convertView.setTag(R.string.kk_room_gift_pop_tag, gift);
                String thumbUrl = GiftManager.getInstance().getCategoryUrl(gift.getGiftId());
                LogUtils2.info("GiftAdapter", "thumbUrl=" + thumbUrl);
                holder.thumbView.setVisibility(View.VISIBLE);
                // Id 1 is the red packet from addRedPacket, drawn from a local drawable rather
                // than loaded from thumbUrl.
                if(gift.getGiftId() == 1) {
                    holder.thumbView.setImageResource(R.drawable.kk_bang_gift_redpacket);
                }else {
                    Glide.with(context).load(thumbUrl).into(holder.thumbView);
                }

                holder.nameText.setText(gift.getName());
                // GiftTimer gifts show the send-count label followed by their stock count, in
                // highlightColor.
                if (gift instanceof GiftTimer) {
                    holder.priceText.setTextColor(this.highlightColor);
                    holder.priceText.setText(context.getString(R.string.kk_send_gift_num) + ((GiftTimer) gift).getCount());
                } else {
                    if(gift.getGiftId() == 1){
                        holder.priceText.setText(context.getResources().getString(R.string.kk_room_redpakcet_message));
                    }else {
                        holder.priceText.setText(formatMoney(gift.getPrice()) + " " + ResourceUtils.getStringByName("kk_money"));
                    }
                }
                holder.videoIcon.setVisibility(View.GONE);
                int giftWeight = gift.getWeight();
                //标签订制
                if (giftWeight > 0){
                    String url = GiftManager.getInstance().getGiftName(giftWeight);
                    if (url != null){
                        holder.labelIcon.setVisibility(View.VISIBLE);
                        Glide.with(context).load(url).into(holder.labelIcon);
                    }else {
                        holder.labelIcon.setVisibility(View.GONE);
                    }
                }else {
                    holder.labelIcon.setVisibility(View.GONE);
                }
            } else {
                holder.thumbView.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
                holder.labelIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Runs grow and shrink animators together over 100 ms with an accelerate-decelerate curve.
         * GiftScaleAnimListener, given this adapter and the view, receives the set's end event.
         */
        void animatePulse(View view) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f),
                    ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f)
            );
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.setDuration(100).start();
            set.addListener(new GiftScaleAnimListener(this, view));
        }

        /**
         * Releases the image loader and drops the cache and grid references. destroyGrids calls it
         * on the grids it discards.
         */
        void destroy() {
            LogUtils2.info("GiftAdapter", "destroy");
            if (this.imageCache != null) {
                if (this.imageCache.getLoader() != null) {
                    this.imageCache.getLoader().release();
                }
                this.imageCache = null;
            }

            if (this.gridView != null) {
                this.gridView = null;
            }
        }

        String formatMoney(long amount) {
            return CommonUtils.formatNumber(amount);
        }

        class GiftViewHolder {
            ImageView thumbView;
            ImageView videoIcon;
            TextView nameText;
            TextView priceText;
            RelativeLayout rootLayout;
            ImageView labelIcon;
        }
    }

    /**
     * dismiss and release both report code -1 through onDismissCode.
     */
    public interface OnPopupDismissListener {
        void onPopupHidden();

        void onDismissCode(int code);
    }

    /**
     * sendGift reports a send with the selected gift, the sender and the possibly reduced count.
     * It calls onInsufficientBalance instead when price times count exceeds the stored money.
     */
    public interface OnGiftSendListener{
        void onSendGift(Gift gift, RoomMember roomMember, int count);
        void onInsufficientBalance();
    }


    /**
     * Detaches the adapter before destroying grids and removing the pager's children, so the pager
     * stops tracking the old pages. It then empties both lists, drops pending handler work, and
     * clears the send and click listeners and the shared selection. giftList is the list passed to
     * addGifts, so the caller's list is emptied too. popView is kept, so a later getView returns
     * the old view without rebinding.
     */
    public void reset() {
        if (this.giftPager != null) {
            this.giftPager.setAdapter((PagerAdapter) null);
            if (this.pagerAdapter != null) {
                this.pagerAdapter.destroyGrids();
            }

            this.giftPager.removeAllViews();
        }

        if (this.giftList != null) {
            this.giftList.clear();
        }

        if (this.ownedGifts != null) {
            this.ownedGifts.clear();
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
        }

        this.sendListener = null;
        this.clickListener = null;
        selectedGift = null;
    }

    /**
     * A non-empty giftList hides the loading bar and preselects its first entry, which after
     * addGifts is the red packet. An empty one leaves the loading bar visible.
     */
    private void setupPager() {
        if (this.giftList != null && this.giftList.size() > 0) {
            this.loadingBar.setVisibility(View.GONE);
            selectedGift = this.giftList.get(0);
        } else {
            this.loadingBar.setVisibility(View.VISIBLE);
        }

        this.giftPager.setAdapter((PagerAdapter) null);
        // The page count is set before setAdapter, so the pager reads the right count when it
        // attaches.
        this.pagerAdapter = new GiftPagerAdapter(1);
        this.updatePageCount(this.giftList);
        this.giftPager.setAdapter(this.pagerAdapter);
        this.updatePageIndicator(pageIndexLayout, 1);
    }

    /**
     * Matches the dots to the page count of the list chosen by mode. removeAllViews runs first, so
     * the loop creates one dot per page; 20 mode-1 gifts give 3 dots, with the dot at selectedPage
     * drawn as selected.
     */
    final void updatePageIndicator(LinearLayout indexLayout, int mode) {
        indexLayout.removeAllViews();
        int total = mode == 1 ? this.giftList.size() : this.ownedGifts.size();
        int pages = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
        LogUtils2.info("GiftPop", "pageCount=" + pages);
        int childCount = indexLayout.getChildCount();
        LogUtils2.info("GiftPop", "reSetIdxLayout:" + childCount + "->" + pages);
        if (pages >= childCount) {
            for (int index = 0; index < pages; ++index) {
                ImageView dot;
                if (index >= childCount) {
                    dot = this.createIndexDot();
                    indexLayout.addView(dot);
                } else {
                    dot = (ImageView) indexLayout.getChildAt(index);
                }

                if (index == this.selectedPage) {
                    dot.setImageResource(R.drawable.kk_room_gift_idx_selected);
                } else {
                    dot.setImageResource(R.drawable.kk_room_gift_idx_normal);
                }
            }
        } else {
            int extra = childCount - pages;

            for (; extra > 0; --extra) {
                indexLayout.removeViewAt(indexLayout.getChildCount() - 1);
            }

            int remaining = indexLayout.getChildCount();
            LogUtils2.info("GiftPop", "now pageCount = " + remaining);

            for (int index = 0; index < remaining; ++index) {
                ImageView dot = (ImageView) indexLayout.getChildAt(index);
                if (index == this.selectedPage) {
                    dot.setImageResource(R.drawable.kk_room_gift_idx_selected);
                } else {
                    dot.setImageResource(R.drawable.kk_room_gift_idx_normal);
                }
            }
        }

    }

    /**
     * Wrap-content dot with 4 scaled units of margin on each side; updatePageIndicator sets its
     * image.
     */
    private ImageView createIndexDot() {
        ImageView dot = new ImageView(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (4.0F * AppStorage.scaleFactor), 0, (int) (4.0F * AppStorage.scaleFactor), 0);
        dot.setLayoutParams(params);
        return dot;
    }

    @Override
    public void release() {
        if (dismissListener != null) {
            dismissListener.onDismissCode(-1);
        }
    }

    @Override
    public int getX() {
        return 0;
    }

    /**
     * The popup sits 236 scaled units above the screenWidth edge. With screenWidth 1080 and
     * scaleFactor 1.5 that is 1080 - 354 = 726, minus topOffset when CommonUtils.hasSmartBar() is
     * true.
     */
    @Override
    public int getY() {
        int offset = 0;
        if (CommonUtils.hasSmartBar()) {
            offset = topOffset;
        }
        return AppStorage.screenWidth - (int) (236 * AppStorage.scaleFactor) - offset;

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

    @Override
    public Drawable getBackground() {
        return this.context.getResources().getDrawable(R.color.kk_whitr_0);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    /**
     * Joins the thousands and hundreds digits of type: 2345 gives 2 and 3, so "23". Java remainder
     * keeps the sign, so -2345 gives "-2-3".
     */
    String formatDigits(int type) {
        StringBuilder sb = new StringBuilder();
        int curr = (type / 1000) % 10;
        int next = (type / 100) % 10;
        sb.append(curr);
        sb.append(next);
        return sb.toString();
    }

    //背包中礼物数量更新或删除
    public void updateGiftStock(int giftId, long giftCount, String weight, String labelName) {
        GiftTimer g = null;
        for (Gift gift : ownedGifts) {
            if (gift.getGiftId() == giftId && gift instanceof GiftTimer) {
                g = (GiftTimer) gift;
                g.setCount(giftCount);
            }
        }
        LogUtils2.debug("GiftPop", "giftCount:" + (g != null ? g.getCount() : null));
        if (g != null && g.getCount() == 0) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.obj = g;
            handler.sendMessage(msg);
            removeGift(g);
        } else {
            if (stockListener != null) {
                stockListener.onStockEmpty();
            }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    void removeGift(Gift gift) {
        this.ownedGifts.remove(gift);
        this.updatePageCount(ownedGifts);
        // pagerAdapter is only used after the null check below; the dots and the stock tab exist
        // only once the popup view is built.
        if (pagerAdapter != null) {
            pagerAdapter.setType(2);
            pagerAdapter.notifyDataSetChanged();
        }
        if (popView != null)
            this.updatePageIndicator(pageIndexLayout, 2);
        selectedGift = null;
        if (popView != null && ownedGifts.isEmpty()){
            stockText.callOnClick();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    void sendGift(int giftCount) {
        if (sendGuard != null && !sendGuard.handle()) {
            return;
        }
        Gift g = selectedGift;
        if (g != null) {
            int giftCountMax;
            int limit;
            if (this.countProvider != null && giftCount > 1) {
                limit = this.countProvider.getGiftLimit(g);
                giftCountMax = limit > 0 && limit < giftCount ? giftCount - limit : giftCount;
            } else {
                giftCountMax = giftCount;
            }
            if (g instanceof GiftTimer) {
                GiftTimer stockGift = (GiftTimer) g;
                // Stock gifts need at least the reduced count in stock. A stock of zero also
                // removes the gift from the owned list.
                if (stockGift.getCount() < giftCountMax) {
                    CommonUtils.showShortToast(context, context.getString(R.string.kk_gift_stock_no_enough, ((GiftTimer) g).getName()));
                    if (stockGift.getCount() == 0) {
                        //更新礼物列表
                        this.removeGift(g);
                    }
                    return;
                }

                if (this.sendListener != null && this.sender != null) {
                    this.sendListener.onSendGift(selectedGift, this.sender, giftCountMax);
                }

                // For stock gifts, message 16 is posted whenever getOrder() is not 1, even if the
                // send listener or sender was null.
                if (g.getOrder() != 1) {
                    this.idleTimeout = 3000;
                    this.handler.sendEmptyMessage(16);
                }
            } else {
                if (sendListener != null && sender != null) {
                    // Cash gifts compare price times count against GamePreferences money. Message
                    // 16 is posted only after a send that passes this check.
                    if (g.getPrice() * giftCountMax > GamePreferences.getInstance().getMoney()) {
                        this.sendListener.onInsufficientBalance();
                    } else {
                        sendListener.onSendGift(selectedGift, sender, giftCountMax);
                        idleTimeout = 3000;
                        handler.sendEmptyMessage(16);
                    }
                }
            }
            return;
        } else {
            CommonUtils.showShortToastRes(context, R.string.kk_select_a_gift);
        }
    }

    /**
     * Adopts the caller's list and mutates it: puts the red packet first, then pads with blank
     * Gift objects up to a multiple of 8. 13 gifts plus the packet make 14, and (14+7)/8*8 = 16,
     * so 2 blanks are appended.
     */
    public void addGifts(ArrayList<Gift> gifts) {
        LogUtils2.verbose("GiftPop", "addGift " + gifts);
        this.giftList = gifts;
        addRedPacket();
        int padding = (this.giftList.size() + 8 - 1) / 8 * 8 - this.giftList.size();

        for (int index = 0; index < padding; ++index) {
            this.giftList.add(new Gift());
        }

    }

    /**
     * Copies into the existing list so the same object stays referenced. Notifying rebuilds the
     * pages in the adapter's current mode, using the page count last set by updatePageCount.
     */
    public void setOwnedGifts(ArrayList<Gift> gifts) {
        ownedGifts.clear();
        ownedGifts.addAll(gifts);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

    }
}
