/*
 * Builds the room's "more" panel: a horizontal strip of function tiles backed by TableAdapter, and
 * a vertical game list backed by GameListAdapter. A network error layout swaps in for the game
 * list when needed. The room fragment drives the panel from outside: it pushes games through
 * showGameList, toggles the error view, and changes tiles through setVoteVisible,
 * setMicroPhoneVisible and updateTableItem, which all work on TableAdapter's item list. The mic
 * controller reaches the same tile methods through the MeShowPreciousBoxCallback returned by
 * getMicToControlCallBack, and clicks flow back out through the package-visible callback field.
 */
package com.galmeto.meshow.room.precious;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.struct.GameInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.util.image.ImageLoader;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.HorizontalListView;
import com.galmeto.meshow.room.ListViewForScrollView;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.room.UI.listeners.MicControlView;
import com.galmeto.meshow.room.mic.MicController2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更多面板布局文件
 */

public class MeShowPreciousBox extends RelativeLayout implements MicControlView {

    private final String tag = MeShowPreciousBox.class.getSimpleName();

    private Context context;
    private View contentView;
    /**
     * Compared with the logged-in user's id when the default tiles are built; it stays 0 unless
     * the four-argument constructor sets it.
     */
    private long ownerId;
    /**
     * Package-visible so MeShowRetryListener and GameEnterClickListener can read it; only the
     * four-argument constructor sets it, so with the other constructors those clicks do nothing.
     */
    AbstractRoomFragment callback;

    private HorizontalListView tableList; // 靠上的功能表格
    private TableAdapter tableAdapter; //靠上的功能表格适配器
    private ListViewForScrollView gameList; // 游戏列表
    private GameListAdapter gameAdapter; //游戏列表适配器
    private View netErrorLayout; // 网络异常界面
    private TextView regetLabel; // [重新获取]按钮

    /**
     * Used when the panel is created without a fragment: callback stays null and ownerId stays 0.
     */
    public MeShowPreciousBox(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MeShowPreciousBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MeShowPreciousBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * ownerId and callback are assigned before initViews because building the tile adapter already
     * reads ownerId to decide whether the invisibility tile is added.
     */
    public MeShowPreciousBox(Context context, AbstractRoomFragment fragment, long ownerId) {
        super(context);
        this.ownerId = ownerId;
        this.callback = fragment;
        this.context =  context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated with a null parent, so layout_ attributes on the layout's root are dropped, and
        // addView gives it this RelativeLayout's default params.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.kk_room_more_table, null);
        addView(contentView);
        tableList = (HorizontalListView) contentView.findViewById(R.id.more_list);
        tableAdapter = new TableAdapter();
        tableList.setAdapter(tableAdapter);
        // 游戏列表开始
        gameList = (ListViewForScrollView) contentView.findViewById(R.id.game_list);
        // The header is added before setAdapter; ListView counts it as an extra row, while
        // GameListAdapter positions still start at the first game.
        gameList.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.kk_room_more_game_list_header, null));
        gameAdapter = new GameListAdapter();
        gameList.setAdapter(gameAdapter);
        // 游戏列表结束
        netErrorLayout = contentView.findViewById(R.id.net_work_error_layout);
        regetLabel = (TextView) contentView.findViewById(R.id.reget_game_list_lable);
        // The panel itself never hides the error layout after a retry; that takes a call to
        // hideNetworkError.
        regetLabel.setOnClickListener(new MeShowRetryListener(this));
    }

    /**
     * The parameter shadows the gameList field. A null list is ignored. An empty list calls
     * onNoGames and is still handed to the adapter, which then shows no rows; the adapter keeps
     * this same list object.
     */
    public void showGameList(ArrayList<GameInfo> gameList){
        if (gameList != null) {
            if (gameList.size() == 0) {
                onNoGames();
            }
            if (gameAdapter != null) {
                gameAdapter.setGames(gameList);
            }
        }
    }

    /**
     * Runs before the empty list reaches the adapter; the base panel adds no behaviour here.
     */
    public void onNoGames() {
        // 需要子类override
    }

    /**
     * Only the game list is swapped out; the tile strip stays visible.
     */
    public void showNetworkError(){
        if (netErrorLayout != null) {
            gameList.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only acts while the error layout is visible. The game list is made visible again here.
     */
    public void hideNetworkError(){
        if(netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE){
            netErrorLayout.setVisibility(View.GONE);
            gameList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the first tile whose sortOrder matches, or null; for example, 13 gives null until
     * the vote tile has been added.
     */
    public TableItem findTableItem(int tableSort){
        return tableAdapter.findItem(tableSort);
    }

    /**
     * Always true here; no state is read.
     */
    public boolean getMicroPhoneDisable(){
        return true;
    }

    /**
     * View.VISIBLE adds the vote tile (sort order 13) and View.GONE removes it; other values
     * change nothing.
     */
    public void setVoteVisible(int vis){
        tableAdapter.toggleVoteItem(vis);
    }

    /**
     * GONE removes the mic tile (sort order 1), INVISIBLE marks it selected and VISIBLE unmarks
     * it; nothing happens while the meshow config is disabled.
     */
    public void setMicroPhoneVisible(int vis) {
        tableAdapter.updateMicItem(vis);
    }

    /**
     * VISIBLE shows a badge with value as its count, GONE clears the badge, and any other
     * visibility is ignored.
     */
    public void updateTableItem(int tableSort, int vis, int value){
        tableAdapter.setItemBadge(tableSort, vis, value);
    }

    /**
     * Passes a count of 0, so VISIBLE gives the plain flag dot rather than a number.
     */
    public void updateTableItem(int tableSort, int vis){
        tableAdapter.setItemBadge(tableSort, vis, 0);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public MicController2.MicModeListener getMicToControlCallBack() {
        // Each call creates a new listener, all bound to this panel.
        return new MeShowPreciousBoxCallback(this);
    }

    @Override
    public void reset() {
        // Refills the strip from the same default TableItem objects, so the vote and mic tiles
        // drop out, while the badge and selected fields on the defaults carry over.
        if (tableAdapter != null) {
            tableAdapter.resetItems();
        }
    }

    @Override
    public void notifyTableChanged(){
        // tableAdapter is set in every constructor through initViews.
        tableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShown(){

    }

    @Override
    public void onHidden(){

    }

    /**
     * 靠上的功能表格适配器
     *
     */
    private class TableAdapter extends BaseAdapter {
        /**
         * Backing list in display order; the strip shows tiles in insertion order until
         * addVoteItem sorts it.
         */
        private ArrayList<TableItem> items;
        /**
         * Tile objects built once and re-added by every resetItems call; the lookup methods find
         * them by sort orders 4, 5, 6, 15, 20, 7 and 12.
         */
        public TableItem rankItem; // 榜单
        public TableItem weekRankItem; //周星榜
        public TableItem honorItem; //贵族
        public TableItem redPacketItem; //发红包
        public TableItem invisibleItem; //隐身
        public TableItem songItem; //选歌
        public TableItem mucItem; //群聊
        private ImageLoader imageLoader;

        public TableAdapter() {
            initItems();
            notifyDataSetChanged();
        }

        private void initItems() {
            // Icons load at 60 times AppStorage.scaleFactor pixels per side, e.g. 120 by 120 when
            // scaleFactor is 2.0.
            imageLoader = new ImageCache(getContext(),
                    (int) (60 * AppStorage.scaleFactor),
                    (int) (60 * AppStorage.scaleFactor));
            imageLoader.setPlaceholder(R.drawable.kk_room_star_icon);
            items = new ArrayList<TableItem>();
            //榜单
            rankItem = new TableItem();
            rankItem.sortOrder = 4;
            rankItem.title = getContext().getString(R.string.kk_room_rank_title);
            rankItem.iconRes = R.drawable.kk_room_fs_icon;
            //周星榜
            weekRankItem = new TableItem();
            weekRankItem.sortOrder = 5;
            weekRankItem.title = getContext().getString(R.string.kk_room_week_start_rank_str);
            weekRankItem.iconRes = R.drawable.kk_room_star_icon;
            //贵族
            honorItem = new TableItem();
            honorItem.sortOrder = 6;
            honorItem.title = getContext().getString(R.string.kk_room_honor);
            honorItem.iconRes = R.drawable.kk_room_honor_icon;
            //发红包
            redPacketItem = new TableItem();
            redPacketItem.sortOrder = 15;
            redPacketItem.title = getContext().getString(R.string.kk_redpacket);
            redPacketItem.iconRes = R.drawable.kk_redpacket_room_icon;
            //隐身
            invisibleItem = new TableItem();
            invisibleItem.sortOrder = 20;
            invisibleItem.title = getContext().getString(R.string.kk_make_invisible);
            invisibleItem.iconRes = R.drawable.kk_room_stealth_icon;
            //选歌
            songItem = new TableItem();
            songItem.sortOrder = 7;
            songItem.title = getContext().getString(R.string.kk_room_choice_song);
            songItem.iconRes = R.drawable.kk_room_sing_icon;
            //群聊
            mucItem = new TableItem();
            mucItem.sortOrder = 12;
            mucItem.title = getContext().getString(R.string.kk_muc_group_name);
            mucItem.isNew = false;
            mucItem.iconRes = R.drawable.kk_im_room_muc_icon;

            if (!TextUtils.isEmpty("")) {
            }

            // Every tile above must exist before this call, since addDefaultItems adds these
            // references.
            addDefaultItems();
        }

        @Override
        public int getCount() {
            // Returns 0 while items is null.
            return items == null ? 0 : items.size();
        }

        /**
         * Linear scan that returns the first match.
         */
        private TableItem findItem(int tableSort) {
            if (this.items != null) {
                for (int i = 0; i < this.items.size(); i ++) {
                    if(tableSort == this.items.get(i).sortOrder){
                        return this.items.get(i);
                    }

                }
            }
            return null;
        }

        /**
         * Scans for sort order 13. When found, GONE removes it and any other value leaves it. The
         * add happens only when the scan reaches the last index with no match and vis is VISIBLE,
         * so an empty list never gets a vote tile; for example, items 4,5,6,15,7,12 with VISIBLE
         * reach index 5 and add 13.
         */
        private void toggleVoteItem(int vis) {
            if (this.items != null) {
                for (int i = 0; i < this.items.size(); i ++) {
                    if (this.items.get(i).sortOrder == 13) {
                        if (vis == View.GONE) {
                            // The method returns right after the removal, so the shifted indices
                            // are never read.
                            items.remove(i);
                            notifyDataSetChanged();
                            // 只是一个重置！所以有了就不需要添加了
                        }
                        return;
                    }

                    if (i == (this.items.size() - 1) && vis == View.VISIBLE) {
                        addVoteItem();
                        return;
                    }
                }
            }
        }

        private void addVoteItem(){
            TableItem voteItem = new TableItem();
            voteItem.sortOrder = 13;
            voteItem.title = getContext().getString(R.string.kk_room_vote_str);
            voteItem.iconRes = R.drawable.kk_room_vote_icon;
            items.add(voteItem);

            // Sorting by sortOrder reorders every tile, e.g. 4,5,6,15,7,12 plus 13 becomes
            // 4,5,6,7,12,13,15.
            Collections.sort(items);
            notifyDataSetChanged();
        }

        private void updateMicItem(int vis){
            // Returns before any lookup while the meshow config is disabled, so even the add path
            // is skipped.
            if (!ConfigManager.getInstance().getMeshowConfig().isEnabled()) {
                return;
            }
            if (this.items != null) {
                for (int i = 0; i < this.items.size(); i ++) {
                    if (this.items.get(i).sortOrder == 1) {
                        if (vis == View.GONE) {
                            items.remove(i);
                            notifyDataSetChanged();
                            return;
                        } else if (vis == View.INVISIBLE) { // 说明是要下麦了
                            this.items.get(i).selected = true;
                            notifyDataSetChanged();
                            return;
                        } else if (vis == View.VISIBLE) { // 说明是要上麦了
                            this.items.get(i).selected = false;
                            notifyDataSetChanged();
                        }
                        return;
                    }
                    // Reached only when the last item is not the mic tile and vis is VISIBLE; the
                    // add is left to checkLoginState.
                    if (i == (this.items.size() - 1) && vis == View.VISIBLE) { //说明之前没有，还是要添加一下的
                        checkLoginState();
                        return;
                    }
                }
            }
        }

        /**
         * Clears the list in place, or creates it when null, then refills it with the defaults.
         */
        public void resetItems() {
            if (items != null) {
                items.clear();
            } else {
                items = new ArrayList<TableItem>();
            }
            addDefaultItems();
        }

        /**
         * Insertion order is the display order: rank, week star, honor, red packet, the optional
         * invisibility tile, song, group chat; nothing is sorted here.
         */
        private void addDefaultItems() {
            if (ConfigManager.getInstance().getMeshowConfig().isEnabled()) {
            }

            items.add(rankItem);
            items.add(weekRankItem);
            items.add(honorItem);
            items.add(redPacketItem);


            // The invisibility tile is added only when stealth is allowed and the viewer's user id
            // differs from the room owner's.
            if (AppSettings.getInstance().isStealthAllowed()) {
                if (ownerId != AppSettings.getInstance().getUserId()) {
                    items.add(invisibleItem);
                }
            }
            items.add(songItem);
            items.add(mucItem);

            notifyDataSetChanged();
        }

        private void checkLoginState(){
            if (ConfigManager.getInstance().getMeshowConfig().isEnabled()) {
            }
        }

        /**
         * Changes only the first tile with the given sort order; a missing tile, or a visibility
         * other than GONE or VISIBLE, leaves everything unchanged.
         */
        private void setItemBadge(int tableSort, int vis, int value) {
            if (this.items != null) {
                for (int i = 0; i < this.items.size(); i ++) {
                    if (this.items.get(i).sortOrder == tableSort) {
                        if (vis == View.GONE) {
                            this.items.get(i).showBadge = false;
                            this.items.get(i).badgeCount = 0;
                            notifyDataSetChanged();
                        } else if (vis == View.VISIBLE) { // 说明是要打开了
                            this.items.get(i).showBadge = true;
                            this.items.get(i).badgeCount = value;
                            notifyDataSetChanged();
                        }
                        return;
                    }
                }
            }
        }

        //Adapter override
        @Override
        public Object getItem(int position) {
            // ArrayList throws IndexOutOfBoundsException for positions outside items.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled through a TableViewHolder stored as the view's tag, which is why
            // the badge code below sets both badge views' visibility in every branch.
            TableViewHolder holder;
            if (convertView == null) {
                holder = new TableViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.kk_room_more_table_item, parent, false);
                holder.root = convertView.findViewById(R.id.root);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.flag = (ImageView) convertView.findViewById(R.id.flag);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.flagNumLayout = convertView.findViewById(R.id.flagnum);
                holder.flagNumber = (TextView) convertView
                        .findViewById(R.id.flagnumber);
                holder.percentText = (TextView) convertView.findViewById(R.id.percent_text);

                convertView.setTag(holder);
            } else {
                holder = (TableViewHolder) convertView.getTag();
            }

            // 根据table功能图标的数量，重新调整每个table功能图标的宽度。保证在当前分辨率下至少有5.2个
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.root
                    .getLayoutParams();
            // The cast requires holder.root to sit inside a RelativeLayout in the item layout.
            // With more than five tiles each is (int)(baseWidth / 5.2), e.g. 1080 gives 207 px,
            // against 1080 / 5 = 216 px for five or fewer.
            if (this.items.size() > 5) {
                params.width = (int) (AppStorage.baseWidth / 5.2f);
            } else {
                params.width = AppStorage.baseWidth / 5;
            }
            holder.root.setLayoutParams(params);
            holder.root.invalidate();

            TableItem item = this.items.get(position);
            if (item != null) {
                // Rebound on every bind, so a recycled view takes the new item's handler, or none
                // when it is null.
                holder.icon.setOnClickListener(item.clickListener);
                // A non-empty subtitle is loaded as an image URL and wins over iconRes. Otherwise
                // a selected tile uses selectedIconRes or, when that is 0, its normal icon passed
                // through CommonUtils.applyGrayFilter.
                if (!TextUtils.isEmpty(item.subtitle)) {
                    imageLoader.loadImage(item.subtitle, holder.icon);
                } else if (item.iconRes != 0) {
                    if (item.selected) {
                        if(item.selectedIconRes == 0){
                            Drawable d = getContext().getResources().getDrawable(item.iconRes);
                            CommonUtils.applyGrayFilter(d);
                            holder.icon.setImageDrawable(d);
                        }else{
                            holder.icon.setImageResource(item.selectedIconRes);
                        }
                    } else {
                        holder.icon.setImageResource(item.iconRes);
                    }
                }
                if (!TextUtils.isEmpty(item.title)) {
                    holder.text.setText(item.title);

                    //特殊处理
                    if (item.sortOrder == 20) {
                        if (AppSettings.getInstance().isStealth()) {
                            holder.text.setText(R.string.kk_make_visible);
                            holder.icon.setImageResource(R.drawable.kk_room_is_stealth_icon);
                        } else {
                            holder.text.setText(R.string.kk_make_invisible);
                            holder.icon
                                    .setImageResource(R.drawable.kk_room_stealth_icon);
                        }
                    }
                }
                // A count above 0 shows the number. A count of 0 shows the flag dot, and a new
                // item with red dots enabled also shows the "new" text in the number layout.
                // Without a badge both views are hidden unless that same new-item rule applies.
                if (item.showBadge) {
                    if (item.badgeCount > 0) {
                        holder.flagNumLayout.setVisibility(View.VISIBLE);
                        holder.flag.setVisibility(View.GONE);
                        holder.flagNumber.setText(String.valueOf(item.badgeCount));
                    } else {
                        holder.flag.setVisibility(View.VISIBLE);
                        holder.flagNumLayout.setVisibility(View.GONE);
                        if (item.isNew && AppSettings.getInstance().isShowRedDot()) {
                            holder.flagNumLayout.setVisibility(View.VISIBLE);
                            holder.flagNumber.setText(R.string.new_str);
                        }
                    }
                } else {
                    holder.flag.setVisibility(View.GONE);
                    holder.flagNumLayout.setVisibility(View.GONE);
                    if (item.isNew && AppSettings.getInstance().isShowRedDot()) {
                        holder.flagNumLayout.setVisibility(View.VISIBLE);
                        holder.flagNumber.setText(R.string.new_str);
                    }
                }
            }
            return convertView;
        }

        /**
         * Table 按钮ViewHolder
         *
         */
        private class TableViewHolder {
            View root;
            ImageView icon;
            ImageView flag;
            TextView text;
            View flagNumLayout;
            TextView flagNumber;
            TextView percentText;
        }
    }

    /**
     * 游戏列表适配器
     *
     */
    class GameListAdapter extends BaseAdapter {
        // 外部面板，供点击监听使用
        final MeShowPreciousBox outer = MeShowPreciousBox.this;
        private List<GameInfo> games;
        private ImageLoader imageLoader;

        public GameListAdapter() {
            reset();
        }

        /**
         * Creates a fresh image loader and an empty list, so getCount never sees null.
         */
        public void reset() {
            imageLoader = new ImageCache(getContext(), (int) (60 * AppStorage.scaleFactor),
                    (int) (60 * AppStorage.scaleFactor));
            games = new ArrayList<GameInfo>();
            notifyDataSetChanged();
        }

        /**
         * Null is ignored and the current list is kept; otherwise the given list is stored by
         * reference.
         */
        public void setGames(List<GameInfo> games){
            if (games != null) {
                this.games = games;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns a boxed 0 instead of throwing for positions past the end.
            return position >= games.size() ? 0 : games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameViewHolder holder;
            if (convertView == null) {
                holder = new GameViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.kk_room_more_game_item, parent, false);
                holder.root = convertView.findViewById(R.id.game_item_root_view);
                holder.icon = (ImageView) convertView.findViewById(R.id.game_icon);
                holder.name = (TextView) convertView.findViewById(R.id.game_name);
                holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
                holder.newIcon = (ImageView) convertView.findViewById(R.id.new_icon);
                holder.playersCount = (TextView) convertView.findViewById(R.id.players_count);
                holder.enterButton = (Button) convertView.findViewById(R.id.enter_game_btn);
                convertView.setTag(holder);
            } else {
                holder = (GameViewHolder) convertView.getTag();
            }

            GameInfo item = games.get(position);
            if (item != null) {
                if (!TextUtils.isEmpty(item.iconUrl)) {
                    imageLoader.loadImage(item.iconUrl, holder.icon);
                }
                if (!TextUtils.isEmpty(item.name)) {
                    holder.name.setText(item.name);
                }
                // vipLevel is a string: null, empty or non-numeric text throws
                // NumberFormatException and hides the VIP icon; for example, "2" shows it and "0"
                // hides it.
                try {
                    if (Integer.parseInt(item.vipLevel) > 0) {
                        holder.vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    holder.vipIcon.setVisibility(View.GONE);
                }

                if (item.newFlag == 1) {
                    holder.newIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.newIcon.setVisibility(View.GONE);
                }
                // Negative counts are shown as 0.
                if (item.playerCount >= 0) {
                    holder.playersCount.setText(String.format(
                            getResources().getString(R.string.kk_room_players_in_game),
                            item.playerCount));
                } else {
                    holder.playersCount.setText(String.format(
                            getResources().getString(R.string.kk_room_players_in_game),0));
                }
                // State 1 labels the button for entering and state 2 for starting; other states
                // keep the label already on the view.
                if (item.state == 1) {
                    holder.enterButton.setText(getResources().getString(R.string.kk_user_in));
                } else if (item.state == 2) {
                    holder.enterButton.setText(getResources().getString(R.string.kk_start_game));
                } else if (item.state == 3) {
                }

                // The button is wired only when gameUrl is set. GameEnterClickListener then calls
                // onGameEnter for state 1, and onGameStart for states 2 and 4 or for any other
                // state with an action URL.
                if (!TextUtils.isEmpty(item.gameUrl)) {
                    holder.enterButton.setClickable(true);
                    holder.enterButton.setOnClickListener(new GameEnterClickListener(this, item));
                } else {
                    holder.enterButton.setClickable(false);
                }
            }
            return convertView;
        }

        private class GameViewHolder {
            View root;
            ImageView icon;
            TextView name;
            ImageView vipIcon;
            ImageView newIcon;
            TextView playersCount;
            Button enterButton;
        }
    }



}
