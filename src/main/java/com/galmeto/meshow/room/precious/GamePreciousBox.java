/*
 * A room panel view that inflates one layout holding a horizontal strip of feature tiles and a
 * vertical game list, each fed by its own inner adapter. updateGameList replaces the games. The
 * list can be swapped for a network-error layout whose retry label hands the box to a retry
 * listener. Tiles are TableItem objects keyed by sortOrder: the public setters look them up by
 * that key to toggle badges or to add and remove the vote tile, then the adapter redraws. reset
 * rebuilds the default tiles, and the MicControlView methods expose the box itself and a new
 * mic-mode callback.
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

public class GamePreciousBox extends RelativeLayout implements MicControlView {

	private final String tag = GamePreciousBox.class.getSimpleName();
	private Context context;
	private View container;
	private GameListAdapter gameAdapter;
	private ListViewForScrollView gameList;
	private TableAdapter tableAdapter;
	private HorizontalListView moreList;
	private View networkErrorLayout;
	private TextView retryLabel;
	/**
	 * Only the four-argument constructor sets callback and ownerId; the other constructors leave
	 * them null and 0.
	 */
	AbstractRoomFragment callback;
	private long ownerId;

	public GamePreciousBox(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public GamePreciousBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public GamePreciousBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public GamePreciousBox(Context context,AbstractRoomFragment callback, long ownerId) {
		super(context);
		this.context = context;
		this.callback = callback;
        this.ownerId = ownerId;
		// ownerId must be assigned before initViews, because building the tile adapter reads it
		// when deciding whether to add the stealth tile.
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// The layout is inflated without a parent and then added as a child, so the layout_
		// attributes on its root are not applied.
		container = LayoutInflater.from(getContext()).inflate(R.layout.kk_room_more_table, null);
		this.addView(container);
		moreList = (HorizontalListView) container.findViewById(R.id.more_list);
		tableAdapter = new TableAdapter();
		moreList.setAdapter(tableAdapter);
		gameList = (ListViewForScrollView) container.findViewById(R.id.game_list);
		View header = LayoutInflater.from(getContext()).inflate(R.layout.kk_room_more_game_list_header, null);
		// The header is added before setAdapter, which older ListView versions require, and it
		// sits above every game row.
		gameList.addHeaderView(header);
		gameAdapter = new GameListAdapter();
		gameList.setAdapter(gameAdapter);
		networkErrorLayout = container.findViewById(R.id.net_work_error_layout);
		retryLabel = (TextView) container.findViewById(R.id.reget_game_list_lable);
		retryLabel.setOnClickListener(new GamePreciousBoxRetryListener(this));
	}

	/**
	 * A null list is ignored. An empty list calls onGameListEmpty, which does nothing here, and is
	 * still handed to the adapter, so the shown list becomes empty.
	 */
	public void updateGameList(ArrayList<GameInfo> games) {
		if(games != null) {
			if (games.size() == 0) {
				onGameListEmpty();
			}
			if(gameAdapter != null) {
				this.gameAdapter.setGames(games);
			}
		}
	}

	public void onGameListEmpty() {
		
	}
	
	/**
	 * The error state hides the game list and shows the error layout; hideNetworkError reverses
	 * this.
	 */
	public void showNetworkError() {
		if (networkErrorLayout != null) {
			gameList.setVisibility(View.GONE);
			networkErrorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void hideNetworkError() {
		if(networkErrorLayout != null) {
			// Acts only while the error layout is visible, so otherwise the list's visibility is
			// left alone.
			if(networkErrorLayout.getVisibility() == View.VISIBLE) {
				networkErrorLayout.setVisibility(View.GONE);
				// The error layout is hidden and the game list shown again.
				gameList.setVisibility(View.VISIBLE);
			}
		}
	}

	class GameListAdapter extends BaseAdapter {

		// The enclosing box, for the click listeners.
		final GamePreciousBox outer = GamePreciousBox.this;

		private List<GameInfo> games;

		private ImageLoader imageLoader;

		public GameListAdapter() {
			initAdapter();
		}

		public void initAdapter() {
			// Icons are requested at 60 times AppStorage.scaleFactor on both sides, for example
			// 120 by 120 when the factor is 2.0.
			imageLoader =  new ImageCache(GamePreciousBox.this.getContext(), (int) (60 * AppStorage.scaleFactor),(int) (60 * AppStorage.scaleFactor));
			games = new ArrayList<GameInfo>();
			notifyDataSetChanged();
		}

		/**
		 * The given list is kept by reference, not copied. A null list leaves the current games in
		 * place.
		 */
		public void setGames(List<GameInfo> games) {
			if(games != null) {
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
			// Positions past the end return the boxed Integer 0 rather than a GameInfo, so callers
			// must check the type before casting.
			return position >= games.size() ? 0 : games.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GameViewHolder holder = null;
			// Rows are recycled. A new row inflates the item layout and stores its child views in
			// a holder tag, and a reused row reads that holder back.
			if(convertView == null) {
				holder = new GameViewHolder();

				convertView = LayoutInflater.from(GamePreciousBox.this.getContext()).inflate(
						R.layout.kk_room_more_game_item, parent, false);
				holder.rootView = convertView.findViewById(R.id.game_item_root_view);
				holder.icon = (ImageView)convertView.findViewById(R.id.game_icon);
				holder.name = (TextView)convertView.findViewById(R.id.game_name);
				holder.vipIcon = (ImageView)convertView.findViewById(R.id.vip_icon);
				holder.newIcon = (ImageView)convertView.findViewById(R.id.new_icon);
				holder.playersCount = (TextView)convertView.findViewById(R.id.players_count);
				holder.enterButton = (Button)convertView.findViewById(R.id.enter_game_btn);
				convertView.setTag(holder);
			} else {
				holder = (GameViewHolder)convertView.getTag();
			}
			GameInfo game = games.get(position);
			if(game != null) {
				if(!TextUtils.isEmpty(game.iconUrl)) {
					imageLoader.loadImage(game.iconUrl, holder.icon);
				}

				if(!TextUtils.isEmpty(game.name)) {
					holder.name.setText(game.name);
				}

					try {
						// vipLevel is a string. "3" shows the VIP icon and "0" hides it. A
						// non-numeric or null value makes parseInt throw NumberFormatException,
						// which also hides it.
						if (Integer.parseInt(game.vipLevel) > 0) {
							holder.vipIcon.setVisibility(View.VISIBLE);
						} else {
							holder.vipIcon.setVisibility(View.GONE);
						}
					} catch (NumberFormatException e) {
						holder.vipIcon.setVisibility(View.GONE);
					}

					// Each visibility is set in both branches, so a recycled row never keeps the
					// previous game's icon state.
					if (game.newFlag == 1) {
						holder.newIcon.setVisibility(View.VISIBLE);
					} else {
						holder.newIcon.setVisibility(View.GONE);
					}

					// Negative player counts are shown as 0; for example, -1 is displayed as 0.
					if (game.playerCount >= 0) {
						holder.playersCount.setText(String.format(getResources().getString(R.string.kk_room_players_in_game), game.playerCount));
					} else {
						holder.playersCount.setText(String.format(getResources().getString(R.string.kk_room_players_in_game), 0));
					}

					// Only states 1 and 2 set the button text. Any other state leaves whatever
					// text the row already had.
					if (game.state == 1) {
						holder.enterButton.setText(getResources().getString(R.string.kk_user_in));
					} else if(game.state == 2) {
						holder.enterButton.setText(getResources().getString(R.string.kk_start_game));
					} else if (game.state == 3) {
					}

					// The listener receives this adapter and the game. A row without a gameUrl
					// only has clickable set to false.
					if (!TextUtils.isEmpty(game.gameUrl)) {
						holder.enterButton.setClickable(true);
						holder.enterButton.setOnClickListener(new GameItemClickListener(this, game));
					} else {
						holder.enterButton.setClickable(false);
					}


			}
			return convertView;
		}

		private class GameViewHolder {
			View rootView;
			ImageView icon;
			TextView name;
			ImageView vipIcon;
			ImageView newIcon;
			TextView playersCount;
			Button enterButton;
		}
	}

	/**
	 * Feature tiles for the horizontal strip. sortOrder doubles as each tile's id: findItem,
	 * setItemFlag and updateVoteItem all look tiles up by it, and 13 is used for the vote tile.
	 */
	private class TableAdapter extends BaseAdapter {

		public TableItem rankItem;
		public TableItem weekRankItem;
		public TableItem stealthItem;
		public TableItem redPacketItem;
		public TableItem mucItem;
		private ArrayList<TableItem> items;
		private ImageLoader imageLoader;

        public TableAdapter() {
			initItems();
			notifyDataSetChanged();
		}

		private void initItems() {
			imageLoader =  new ImageCache(GamePreciousBox.this.getContext(),(int) (60 * AppStorage.scaleFactor),(int) (60 * AppStorage.scaleFactor));
			// Tiles with an iconUrl load through this loader, which uses the star icon as its
			// default image.
			imageLoader.setDefaultImage(R.drawable.kk_room_star_icon);
			items = new ArrayList<TableItem>();
			
			rankItem = new TableItem();
			rankItem.sortOrder = 4;
            rankItem.title = GamePreciousBox.this.getContext().getString(R.string.kk_room_rank_title);
			rankItem.iconRes = R.drawable.kk_room_fs_icon;

            weekRankItem = new TableItem();
            weekRankItem.sortOrder = 5;
            weekRankItem.title = GamePreciousBox.this.getContext().getString(R.string.kk_room_week_start_rank_str);
            weekRankItem.iconRes = R.drawable.kk_room_star_icon;

			stealthItem = new TableItem();
			stealthItem.sortOrder = 20;
			stealthItem.title = GamePreciousBox.this.getContext().getString(R.string.kk_make_invisible);
			stealthItem.iconRes = R.drawable.kk_room_stealth_icon;

			redPacketItem = new TableItem();
			redPacketItem.sortOrder = 15;
			redPacketItem.title = GamePreciousBox.this.getContext().getString(R.string.kk_redpacket);
			redPacketItem.iconRes = R.drawable.kk_redpacket_room_icon;

			mucItem = new TableItem();
			mucItem.sortOrder = 12;
			mucItem.title = GamePreciousBox.this.getContext().getString(R.string.kk_muc_group_name);
			mucItem.isNew = false;
			mucItem.iconRes = R.drawable.kk_im_room_muc_icon;

			addDefaultItems();
        }

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		/**
		 * Returns the first tile with the given sortOrder, or null when none matches.
		 */
		private TableItem findItem(int sortOrder){
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					if (sortOrder == items.get(i).sortOrder)
						return items.get(i);
				}
				return  null;
			}
			return  null;
		}

		/**
		 * cmdType 8 removes an existing vote tile, cmdType 0 adds one if absent, and other values
		 * change nothing. Absence is decided at the last index: for orders [4, 5, 15, 12] and
		 * cmdType 0, the loop reaches index 3 without a 13 and adds the tile. An empty list runs
		 * no iterations, so nothing is added.
		 */
		private void updateVoteItem(int cmdType){
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).sortOrder == 13) {//has vote item
						if (cmdType == 8){
							items.remove(i);
							notifyDataSetChanged();
						}
						return;
					}else if (i == items.size() -1) { //no vote item
						if (cmdType == 0){
							addVoteItem();
							break;
						}

					}
				}
			}
		}

		private void addVoteItem(){
			TableItem voteItem = new TableItem();
			voteItem.sortOrder = 13;
			voteItem.title = GamePreciousBox.this.getContext().getString(R.string.kk_room_vote_str);
			voteItem.iconRes = R.drawable.kk_room_vote_icon;

			items.add(voteItem);
			// Sorting uses TableItem's natural ordering and reorders the whole list, including the
			// default tiles, which were added unsorted.
			Collections.sort(items);
			notifyDataSetChanged();
		}

		/**
		 * Defaults go in unsorted, in the order 4, 5, 15, 12 and then optionally 20. They are
		 * sorted only once a vote tile is added.
		 */
		private void addDefaultItems(){
			items.add(rankItem);
			items.add(weekRankItem);
			items.add(redPacketItem);
			items.add(mucItem);
			// stealth is offered only to other users than the room owner
			if (AppSettings.getInstance().isStealthAllowed() && ownerId != AppSettings.getInstance().getUserId())
                items.add(stealthItem);
			notifyDataSetChanged();
		}

		/**
		 * The same default TableItem objects are re-added, so their badge fields survive a reset.
		 * Only the vote tile, which addVoteItem builds fresh, is dropped.
		 */
		public void resetItems() {
			if(items != null) {
				items.clear();
			} else {
				items = new ArrayList<TableItem>();
			}
			addDefaultItems();
		}

		/**
		 * Acts on the first tile whose sortOrder equals itemId. cmdType 8 clears its badge,
		 * cmdType 0 shows the badge with onlineNum as the count, and any other value leaves it
		 * unchanged.
		 */
		private void setItemFlag(int itemId, int cmdType, int onlineNum){
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).sortOrder == itemId) {
						if (cmdType == 8) {
							items.get(i).showBadge = false;
							items.get(i).badgeCount = 0;
							notifyDataSetChanged();
						}else if (cmdType == 0){
							items.get(i).showBadge = true;
							items.get(i).badgeCount = onlineNum;
							notifyDataSetChanged();
						}
						break;
					}
				}
			}
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TableViewHolder holder;
			if(convertView == null) {
				holder = new TableViewHolder();

				convertView = LayoutInflater.from(GamePreciousBox.this.getContext()).inflate(
						R.layout.kk_room_more_table_item, parent, false);
				holder.rootView = convertView.findViewById(R.id.root);
				holder.icon = (ImageView)convertView.findViewById(R.id.icon);
				holder.flag = (ImageView) convertView.findViewById(R.id.flag);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.flagNumLayout = convertView.findViewById(R.id.flagnum);
				holder.flagNumber = (TextView) convertView.findViewById(R.id.flagnumber);
				holder.percentText = (TextView) convertView.findViewById(R.id.percent_text);
				convertView.setTag(holder);
			} else {
				holder = (TableViewHolder)convertView.getTag();
			}
			
			// Config view according width
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.rootView.getLayoutParams();
			// Tiles get narrower once there are more than five. With baseWidth 1040, each tile is
			// 208 wide for up to five tiles and 200 wide beyond that.
			if(items.size() > 5) {
				params.width = (int) (AppStorage.baseWidth / 5.2f);
			} else {
				params.width = AppStorage.baseWidth / 5;
			}

			holder.rootView.setLayoutParams(params);
			holder.rootView.invalidate();

			// Icon precedence: an iconUrl is loaded through the image loader. Otherwise iconRes is
			// used, and a selected tile shows selectedIconRes or, when that is 0, the iconRes
			// drawable with a gray filter.
			TableItem item = items.get(position);
			if(item != null) {
				holder.icon.setOnClickListener(item.clickListener);
				if(!TextUtils.isEmpty(item.iconUrl)) {
					imageLoader.loadImage(item.iconUrl, holder.icon);
				} else if(item.iconRes != 0) {
					if(item.selected) {
						if(item.selectedIconRes == 0) {
							Drawable drawable = GamePreciousBox.this.getContext().getResources().getDrawable(item.iconRes);
							CommonUtils.applyGrayFilter(drawable);
							holder.icon.setImageDrawable(drawable);
						} else {
							holder.icon.setImageResource(item.selectedIconRes);
						}
					} else {
						holder.icon.setImageResource(item.iconRes);
					}
				}


				if(!TextUtils.isEmpty(item.title)) {
					holder.text.setText(item.title);
					// stealth item shows the current visibility state
					if(item.sortOrder == 20) {
						// The icon set here replaces the one chosen above, so the stealth tile's
						// icon follows isStealth.
						if(AppSettings.getInstance().isStealth()) {
							holder.text.setText(R.string.kk_make_visible);
							holder.icon.setImageResource(R.drawable.kk_room_is_stealth_icon);
						}else{
							holder.text.setText(R.string.kk_make_invisible);
							holder.icon.setImageResource(R.drawable.kk_room_stealth_icon);
						}
					}

				}

				// A positive badgeCount shows the number and hides the plain flag. A badge with
				// count 0 shows the flag dot. When the badge is off or at 0, a tile marked new
				// also shows the new label in the number area while red dots are enabled.
				if(item.showBadge) {
					if(item.badgeCount > 0) {
						holder.flagNumLayout.setVisibility(VISIBLE);
						holder.flag.setVisibility(View.GONE);
						holder.flagNumber.setText(String.valueOf(item.badgeCount));
					} else {
						holder.flag.setVisibility(VISIBLE);
						holder.flagNumLayout.setVisibility(View.GONE);
						if(item.isNew && AppSettings.getInstance().isShowRedDot()){
							holder.flagNumLayout.setVisibility(VISIBLE);
							holder.flagNumber.setText(R.string.new_str);
						}
					}
				} else {
					holder.flag.setVisibility(View.GONE);
					holder.flagNumLayout.setVisibility(View.GONE);
					if(item.isNew && AppSettings.getInstance().isShowRedDot()){
						holder.flagNumLayout.setVisibility(VISIBLE);
						holder.flagNumber.setText(R.string.new_str);
					}
				}


			}
			return convertView;
		}

		private class TableViewHolder {
			View rootView;
			ImageView icon;
			ImageView flag;
			TextView text;
			View flagNumLayout;
			TextView flagNumber;
			TextView percentText;
		}
	}

	public void setTableItemFlag(int itemId, int cmdType, int onlineNum){
		tableAdapter.setItemFlag(itemId,cmdType,onlineNum);
	}

	public void setTableItemState(int itemId, int cmdType) {
		// This is setItemFlag with onlineNum 0, so cmdType 0 yields a badge with count 0, which is
		// drawn as the plain dot.
		tableAdapter.setItemFlag(itemId, cmdType, 0);
	}

	public void setVoteVisible(int cmdType){
		tableAdapter.updateVoteItem(cmdType);
	}

	public TableItem getTableItem(int sortOrder){
		return tableAdapter.findItem(sortOrder);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public MicController2.MicModeListener getMicToControlCallBack() {
		// Each call creates a new callback object wrapping this box.
		return new GamePreciousBoxCallback(this);
	}

	@Override
	public void reset() {
		if(tableAdapter != null) {
			tableAdapter.resetItems();
		}
	}

	@Override
	public void refresh() {
		tableAdapter.notifyDataSetChanged();
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}
	
}
