/*
 * Shows a room's daily contribution ranking: the owner row, the current user's row, three podium
 * slots and a paged ListView for everyone else. The constructor builds the views, registers with
 * the RankDataManager singleton and requests the first page of 20. onRankLoaded accepts only
 * results for this anchorId, advances the paging offset and hands the group to bindRankData, which
 * fills the fixed rows and calls appendList. appendList splits items between the podium list and
 * the sorted list, then posts message 0 so updateTopThree runs on the handler's thread while the
 * adapter redraws. The adapter's trailing loading row calls loadMore while pages remain, and
 * release detaches from the singleton and empties everything.
 */
package com.galmeto.game.room.bang;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.BaseRoomFragment;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.game.room.model.IndexedRoomItem;
import com.galmeto.game.room.model.RoomGroup;
import com.galmeto.game.room.model.RoomItem;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.LevelImageView;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日榜单展示控件
 * 
 */
public class DailyRankView implements RankDataManager.RankListener {

    /**
     * Name color for the row whose id matches the signed-in user id; every other name is set to
     * COLOR_BLACK, so recycled rows never keep the highlight.
     */
    private static final int COLOR_HIGHLIGHT = Color.parseColor("#f27979");
    private static final int COLOR_BLACK = Color.parseColor("#000000");

    View rootView;

    private View mainView = null;

    // 主播项数据包装
    private RankItemHolder anchorHolder;

    // 当前用户项数据包装
    private RankItemHolder selfHolder;

    // 主播项控件
    private ViewGroup anchorContainer;

    // 当前用户项控件
    private ViewGroup selfContainer;

    private CircleImageView topOneAvatar, topTwoAvatar, topThreeAvatar;

    private LevelImageView topOneLevel, topTwoLevel, topThreeLevel;

    private TextView topOneName, topTwoName, topThreeName;

    private TextView topOneTicket, topTwoTicket, topThreeTicket;

    /**
     * Avatar loader for list rows and the two fixed rows, created in initAvatarLoader.
     */
    private ImageCache imageLoader;

    private TextView noIncomeText;

    /**
     * Set in onRankLoaded; once true, the adapter drops its trailing loading row.
     */
    private boolean noMoreData = false; // 是否已达最后一页

    /**
     * Keeps loadMore to one outstanding request; cleared when an accepted result arrives, by
     * refresh and by release.
     */
    private boolean loadingInProgress = false;

    /**
     * Rows below the podium, kept sorted by index; an item equal to one already held is not added
     * again.
     */
    private List<IndexedRoomItem> rankItems = new ArrayList<IndexedRoomItem>();
    /**
     * At most three items, taken from the start of the first page received; they feed the podium
     * through updateTopThree.
     */
    private List<IndexedRoomItem> topItems = new ArrayList<IndexedRoomItem>();

    /**
     * Compared with the group owner's id in onRankLoaded; results for any other owner are ignored.
     */
    private long anchorId;

    Context context;

    private ListView listView;

    BaseAdapter adapter;

    /**
     * Number of items accepted so far, used as the offset of the next request.
     */
    private int rankOffset = 0;

    /**
     * Adapter count: the size of rankItems plus one loading row while noMoreData is false,
     * recomputed in appendList.
     */
    private int displayCount;

    /**
     * Shared process-wide singleton; every registered listener receives every reply, so this view
     * filters in onRankLoaded.
     */
    RankDataManager rankManager = RankDataManager.getInstance();

    /**
     * 主播榜有效榜单数
     */
    int rankThreshold = 0;

    /**
     * Must run on a thread with a Looper, because the handler field is created with the
     * no-argument Handler constructor as the object is built. Views exist before the listener is
     * registered and the first request goes out, and the avatar loader exists before any reply can
     * bind a row. The limit starts at Integer.MAX_VALUE so any nonzero self index counts as a
     * rank.
     */
    public DailyRankView(Context context, long roomId2) {
        this.context = context;
        this.anchorId = roomId2;
        setRankLimit(Integer.MAX_VALUE);
        initViews();
        rankManager.addListener(this);
        initAvatarLoader();
        loadMore();
    }

    void setRankLimit(int rankLimit) {
        this.rankThreshold = rankLimit;
    }

    /**
     * Adds a 70-pixel, non-selectable filler footer in the coins background color before setting
     * the adapter, since older Android versions require footers to be added before setAdapter.
     */
    private void setAdapterWithFooter(BaseAdapter adapter) {
        this.adapter = adapter;

        LinearLayout fillView = new LinearLayout(context);
        fillView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 70));
        fillView.setBackgroundColor(context.getResources().getColor(R.color.kk_room_redpackage_coins_bg));
        listView.addFooterView(fillView, null, false);
        listView.setAdapter(adapter);
    }

    /**
     * While the self row is shown, mainView is laid out above it. removeRule exists only from API
     * 17, so below that the ABOVE rule stays as set when the row is hidden.
     */
    public void setSelfRowVisible(boolean visible) {
        selfContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        if (visible) {
            lp.addRule(RelativeLayout.ABOVE, R.id.user_info);
        } else if (Build.VERSION.SDK_INT >= 17) {
            lp.removeRule(RelativeLayout.ABOVE);
        }
        mainView.setLayoutParams(lp);
        mainView.getParent().requestLayout();
    }

    /**
     * initViews passes the result to setAdapterWithFooter, which stores it in the adapter field
     * read by bindRankItemAt and RankItemClickListener.
     */
    BaseAdapter createAdapter() {
        return new RankAdapter();
    }

    /**
     * Inflates the layout without a parent and builds one holder each for the owner and self rows
     * by inflating a list row into its container. It looks up the podium views with avatar borders
     * turned off, and makes rootView clickable so touches on it stop there instead of reaching
     * views underneath.
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_bang_daily_rank, null);
        mainView = rootView.findViewById(R.id.mainView);
        noIncomeText = (TextView) rootView.findViewById(R.id.no_income);

        anchorContainer = (ViewGroup) rootView.findViewById(R.id.anchor_info);
        anchorHolder = createHolder(LayoutInflater.from(context).inflate(R.layout.bang_rank_item, anchorContainer));

        selfContainer = (ViewGroup) rootView.findViewById(R.id.user_info);
        selfHolder = createHolder(LayoutInflater.from(context).inflate(R.layout.bang_rank_item, selfContainer));

        listView = (ListView) rootView.findViewById(R.id.list);

        topOneAvatar = (CircleImageView) rootView.findViewById(R.id.cimg_portrait_rank_top_one);
        topOneAvatar.setBorderWidth(0);
        topTwoAvatar = (CircleImageView) rootView.findViewById(R.id.cimg_portrait_rank_top_two);
        topTwoAvatar.setBorderWidth(0);
        topThreeAvatar = (CircleImageView) rootView.findViewById(R.id.cimg_portrait_rank_top_three);
        topThreeAvatar.setBorderWidth(0);

        topTwoLevel = (LevelImageView) rootView.findViewById(R.id.level_rank_top_two);
        topOneLevel = (LevelImageView) rootView.findViewById(R.id.level_rank_top_one);
        topThreeLevel = (LevelImageView) rootView.findViewById(R.id.level_rank_top_three);

        topTwoName = (TextView) rootView.findViewById(R.id.tv_user_name_top_two);
        topOneName = (TextView) rootView.findViewById(R.id.tv_user_name_top_one);
        topThreeName = (TextView) rootView.findViewById(R.id.tv_user_name_top_three);

        topTwoTicket = (TextView) rootView.findViewById(R.id.tv_user_ticket_top_two);
        topOneTicket = (TextView) rootView.findViewById(R.id.tv_user_ticket_top_one);
        topThreeTicket = (TextView) rootView.findViewById(R.id.tv_user_ticket_top_three);

        setAdapterWithFooter(createAdapter());
        rootView.setClickable(true);
        listView.setOnItemClickListener(new RankItemClickListener(this));
        noIncomeText.setVisibility(View.GONE);
    }

    /**
     * Fills the podium slots in order from topItems. Each slot loads its avatar through Glide,
     * using the display-name value as the image source, and sets level, name and contribution text
     * plus a listener that opens that user's card. It stops at the first null item, so later
     * slots, and any slot beyond the items held, keep what they showed before.
     */
    private void updateTopThree() {
        if (topItems.size() > 0) {
            for (int i = 0; i < topItems.size(); i++) {
                IndexedRoomItem item = topItems.get(i);
                if (item == null)
                    return;
                switch (i) {
                    case 0:
                        Glide.with(context).load(item.getDisplayName()).asBitmap().into(topOneAvatar);
                        topOneAvatar.setOnClickListener(new TopOneClickListener(this, item));
                        RoomDialogUtil.setLevelImage(context, item.getPayload().getLevel(), topOneLevel);
                        topOneName.setText(item.getName());
                        topOneTicket.setText("贡献" + item.getCode() + "棒票");
                        break;
                    case 1:
                        Glide.with(context).load(item.getDisplayName()).asBitmap().into(topTwoAvatar);
                        RoomDialogUtil.setLevelImage(context, item.getPayload().getLevel(), topTwoLevel);
                        topTwoName.setText(item.getName());
                        topTwoTicket.setText("贡献" + item.getCode() + "棒票");
                        topTwoAvatar.setOnClickListener(new TopTwoClickListener(this, item));
                        break;
                    case 2:
                        Glide.with(context).load(item.getDisplayName()).asBitmap().into(topThreeAvatar);
                        RoomDialogUtil.setLevelImage(context, item.getPayload().getLevel(), topThreeLevel);
                        topThreeName.setText(item.getName());
                        topThreeTicket.setText("贡献" + item.getCode() + "棒票");
                        topThreeAvatar.setOnClickListener(new TopThreeClickListener(this, item));
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Asks for a page of 20 at the current offset, the same size onRankLoaded uses to spot the
     * last page. A call while a request is outstanding does nothing.
     */
    public void loadMore() {
        if (!loadingInProgress) {
            loadingInProgress = true;
            requestRank(anchorId, rankOffset, 20);
        }
    }

    /**
     * The reply comes back through RankRefreshCallback to onRankLoaded.
     */
    void requestRank(long roomId, int offset, int size) {
        rankManager.requestRankList(roomId, offset, size);
    }

    /**
     * Resets the paging state and the lists already held, so the first page fills them again.
     */
    public synchronized void refresh() {
        // Clearing the flag lets the new request go out even while an older one is still pending.
        loadingInProgress = false;
        rankOffset = 0;
        topItems.clear();
        rankItems.clear();
        loadMore();
    }

    private BaseRoomFragment.ClickCallback callback;

    public void setCallback(BaseRoomFragment.ClickCallback callback) {
        this.callback = callback;
    }

    private UserListPanel.UserListListener tabCallback;

    public void setTabCallback(UserListPanel.UserListListener tabCallback) {
        this.tabCallback = tabCallback;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Avatar size is 63dp converted to pixels; fade-in is off and the default head image shows
     * until each avatar arrives.
     */
    private void initAvatarLoader() {
        imageLoader = new ImageCache(context, CommonUtils.dpToPx(context, 63.0F));
        imageLoader.setImageFadeIn(false);
        imageLoader.setLoadingImage(R.drawable.kk_me_default_head_sculpture);
    }

    /**
     * Tag for the loading row view; getView checks the tag's type to decide whether a recycled
     * view can be reused.
     */
    class LoadMoreHolder {
        private ProgressBar progressBar;

        private TextView loadingInfo;
    }

    /**
     * Hides the index area by default and stores the holder as the view's tag, which getView reads
     * back when a view is recycled.
     */
    RankItemHolder createHolder(View view) {
        RankItemHolder holder = new RankItemHolder();
        holder.rankIconView = (ImageView) view.findViewById(R.id.rank_idx_icon);
        holder.rankIndexView = (TextView) view.findViewById(R.id.rank_idx_text);
        holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.moneyView = (TextView) view.findViewById(R.id.money);
        holder.levelView = (LevelImageView) view.findViewById(R.id.level);
        holder.idxLayout = view.findViewById(R.id.idx_layout);
        holder.idxLayout.setVisibility(View.GONE);
        view.setTag(holder);
        return holder;
    }

    /**
     * 显示排行榜项数据
     * 
     * @param position 位置
     * @param holder 存储当前排行榜数据的Holder
     * @param roomItem 当前数据
     * @param itemType 数据项
     */
    private void bindRankItem(int position, RankItemHolder holder, RoomItem roomItem, RankItemType itemType) {
        if (roomItem != null) {
            imageLoader.loadImage(roomItem.getDisplayName(), holder.avatarView); // 头像
            holder.nameView.setText(roomItem.getName()); // 名字
            if (roomItem.getId() == GamePreferences.getInstance().getUserId()) { // 给自己的昵称颜色加一个特别颜色标识
                holder.nameView.setTextColor(COLOR_HIGHLIGHT);
            } else {
                holder.nameView.setTextColor(COLOR_BLACK);
            }
            holder.avatarView.setTag(roomItem);
            // Any exception while setting the level, such as a missing payload, hides the level
            // image instead of failing the whole row.
            try {
                RoomDialogUtil.setLevelImage(context, roomItem.getPayload().getLevel(), holder.levelView);
            } catch (Exception e) {
                holder.levelView.setVisibility(View.INVISIBLE);
            }
        }
        // Callers must pass a non-null item, because the money text below reads it for every type.
        if (itemType == RankItemType.TYPE_ANCHOR) {
            holder.idxLayout.setVisibility(View.GONE);
            holder.moneyView.setText(context.getString(R.string.kk_bang_rank_anchor_money,
                    RoomDialogUtil.formatMoney(roomItem.getCode())));
        } else if (itemType == RankItemType.TYPE_SELF) {
            holder.idxLayout.setVisibility(View.GONE);
            // A zero score gets the zero-money text, a nonzero index up to rankThreshold shows
            // score and rank, and anything else shows the score alone. For example, index 12 under
            // the default limit shows rank 12, while index 0 shows no rank. The item must be an
            // IndexedRoomItem for the casts.
            if ((roomItem.getCode() == 0)) {
                holder.moneyView.setText(R.string.kk_bang_rank_self_zero_money);
            } else if (((IndexedRoomItem) roomItem).getIndex() <= rankThreshold &&
                    ((IndexedRoomItem) roomItem).getIndex() != 0) {
                holder.moneyView.setText(context.getString(R.string.kk_bang_rank_self_money,
                        RoomDialogUtil.formatMoney(roomItem.getCode()),
                        RoomDialogUtil.formatMoney((long) ((IndexedRoomItem) roomItem).getIndex())));
            } else {
                holder.moneyView.setText(context.getString(R.string.kk_bang_rank_self_exclude_rank,
                        RoomDialogUtil.formatMoney(roomItem.getCode())));
            }
        } else {
            holder.moneyView.setText(context.getString(R.string.kk_bang_rank_normal_money,
                    RoomDialogUtil.formatMoney(roomItem.getCode())));

            holder.idxLayout.setVisibility(View.VISIBLE);

            // 设置排行
            holder.idxLayout.setVisibility(View.VISIBLE);
            holder.rankIconView.setVisibility(View.GONE);
            holder.rankIndexView.setVisibility(View.VISIBLE);
            // List positions follow the three podium places, so position 0 is labeled 4 and
            // position 5 is labeled 9.
            holder.rankIndexView.setText(String.valueOf(position + 4));
        }
    }

    /**
     * Binds an adapter row as a normal entry; getItem never returns null, so an empty item is
     * bound past the end of the list.
     */
    void bindRankItemAt(int position, RankItemHolder holder) {
        IndexedRoomItem item = null;
        if (adapter != null) {
            item = (IndexedRoomItem) adapter.getItem(position);
        }
        bindRankItem(position, holder, item, RankItemType.TYPE_NORMAL);
    }

    @Override
    public void onRankLoaded(RoomGroup result, int requestPage) {
        if (result != null && result.getOwner() != null && result.getOwner().getId() == anchorId
                && requestPage == 0) {
            rankOffset = rankOffset + result.getItems().size();
            loadingInProgress = false;
            noMoreData = (rankOffset + 1 > result.getIndex()) || (result.getItems().size() < 20);
            bindRankData(result);
        }
    }

    /**
     * Fills the owner row, then the self row unless the selected user is the owner, in which case
     * the self row is hidden. An index of 0 hides the list but keeps its space. The items are then
     * appended, so calling this again adds to the lists instead of replacing them.
     */
    public void bindRankData(RoomGroup result) {
        if (result != null) {
            bindRankItem(-1, anchorHolder, result.getOwner(),
                    RankItemType.TYPE_ANCHOR);

            // handle SELF data
            if (result.getSelected().getId() == result.getOwner().getId()) {
                selfContainer.setVisibility(View.GONE);
            } else {
                bindRankItem(-1, selfHolder, result.getSelected(),
                        RankItemType.TYPE_SELF);
            }
            // handle List data
            if (result.getIndex() == 0) { // 上榜人数为0
                listView.setVisibility(View.INVISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                noIncomeText.setVisibility(View.GONE);
            }
            appendList(result.getItems(), true);
        }
    }

    @Override
    public void onRankChanged(RoomGroup result, int requestPage) {
    }

    /**
     * 清除数据缓存
     */
    private synchronized void clearData() {
        // The adapter is notified right after the lists are emptied so the ListView does not read
        // positions that no longer exist.
        topItems.clear();
        rankItems.clear();
        displayCount = 0;
        adapter.notifyDataSetChanged();
        imageLoader.getImageCache().clearCache();
    }

    /**
     * 设置排行榜的数据
     */
    public synchronized void appendList(List<IndexedRoomItem> data, boolean clear) {
        LogUtils2.verbose("DailyRankView", "setList " + data.size());
        for (int i = 0; i < data.size(); i++) {
            if (i < 3 && topItems.size() < 3) {
                topItems.add(data.get(i));
            } else {
                if (!rankItems.contains(data.get(i))) {
                    rankItems.add(data.get(i));
                }
            }
        }
        displayCount = rankItems.size() + ((noMoreData) ? 0 : 1);
        rankManager.sortRankItems(rankItems);
        handler.sendEmptyMessage(0);
        adapter.notifyDataSetChanged(); // 通知数据发生变化
    }

    /**
     * Synchronized like appendList and clearData, so the adapter reads a count from a finished
     * update.
     */
    private synchronized int getDisplayCount() {
        return displayCount;
    }

    /**
     * Unregisters from the singleton so later replies no longer reach this view, then resets
     * paging and empties the lists, adapter and avatar cache.
     */
    public void release() {
        rankManager.removeListener(this);
        loadingInProgress = false;
        rankOffset = 0;
        noMoreData = false;
        displayCount = 0;
        clearData();
    }

    /**
     * Rows are the sorted rankItems followed by one loading row while noMoreData is false; the
     * podium items are not part of the adapter.
     */
    private class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getDisplayCount();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            IndexedRoomItem item = null; // 防止为null时崩溃
            if (position < rankItems.size()) {
                item = rankItems.get(position);
            } else {
                item = new IndexedRoomItem();
            }
            return item;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the last row while more pages remain; once noMoreData is true every row is
            // type 0.
            return (position == getCount() - 1 && !noMoreData) ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case 0:
                    // A recycled view of the other row type, recognized by its tag, is replaced by
                    // a fresh inflation.
                    if (convertView == null || convertView.getTag() instanceof LoadMoreHolder) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.bang_rank_item, null);
                        createHolder(convertView);
                    }
                    RankItemHolder holder = (RankItemHolder) convertView.getTag();
                    bindRankItemAt(position, holder);
                    break;
                // Each bind of the loading row attempts a request; loadMore's flag keeps it to one
                // at a time.
                case 1:
                    if (convertView == null || convertView.getTag() instanceof RankItemHolder) {
                        LoadMoreHolder holder1 = new LoadMoreHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
                        holder1.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
                        holder1.loadingInfo = (TextView) convertView.findViewById(R.id.loading_more_info);
                        convertView.setTag(holder1);
                    }
                    loadMore(); // 加载更多项
                    LoadMoreHolder holder1 = (LoadMoreHolder) convertView.getTag();
                    showLoadingState(holder1);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        private void showLoadingState(LoadMoreHolder holder) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.loadingInfo.setVisibility(View.VISIBLE);
            holder.loadingInfo.setText(R.string.kk_loading);
        }

    }

    /**
     * Delivers on the Looper of the thread that built this view; message 0 redraws the podium and
     * other codes are ignored.
     */
    class RankHandler extends Handler {

        public RankHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateTopThree();
                    break;
                default:
                    break;
            }
        }
    }

    public RankHandler handler = new RankHandler();

    /**
     * View references for one rank row, stored as the row view's tag by createHolder.
     */
    class RankItemHolder {

        ImageView rankIconView;

        TextView rankIndexView;

        ImageView avatarView;

        TextView nameView;

        TextView moneyView;

        LevelImageView levelView;

        View idxLayout;
    }

    /**
     * Chooses the money text and index visibility in bindRankItem: owner row, ordinary list row or
     * the current user's row.
     */
    private enum RankItemType {
        TYPE_ANCHOR,
        TYPE_NORMAL,
        TYPE_SELF
    }
}
