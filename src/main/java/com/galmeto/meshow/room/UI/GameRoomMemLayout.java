/*
 * Shows a room's audience as a list: registered members load page by page over a socket callback,
 * and one extra footer row either asks for the next page or shows the guest count. clearMembers
 * must run first, because it looks up the list and progress bar and creates the adapter, the
 * members list and the handler that every other method uses. Member and count callbacks change
 * members, totalCount, guestCount and tempItemCount under a shared lock, then post
 * MSG_REFRESH_LIST. RefreshHandler copies that snapshot into MemberAdapter on its own thread.
 * While the loading flag is set by updateSpeaking, incremental updates are ignored until
 * setMemberList delivers the list.
 */
package com.galmeto.meshow.room.UI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.RoomCallback;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.UI.listeners.MicListView;
import com.galmeto.meshow.room.mic.MicController2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GameRoomMemLayout extends RelativeLayout implements MicListView {

	private Context context; // 上下文对象
	private ListView memberList;
	private ProgressBar progressBar;
	/**
	 * Created once in clearMembers. Its methods synchronize on the outer lock, so layout and
	 * adapter updates never interleave.
	 */
	GameRoomMemLayout.MemberAdapter adapter; // 观众列表Adapter
	/**
	 * totalCount minus guestCount is the number of registered members expected, which every row
	 * calculation compares with members.size().
	 */
	private int totalCount; // 总人数
	private int guestCount; // 游客人数
	/**
	 * Holds no duplicates by equals, because every insert is checked with contains. The adapter
	 * gets a copy of its contents through updateViewers, not this list itself.
	 */
	private ArrayList<RoomMember> members; // 观众列表项数据源
	/**
	 * Number of rows handed to the adapter: the loaded members plus one footer row while members
	 * remain or guests exist. Example: total 30, guests 5, 10 loaded gives 25 expected; 10 < 25,
	 * so 11 rows, and row 10 is the load-more row.
	 */
	private int tempItemCount;
	/**
	 * Set by the adapter when its footer sends a page request and cleared when setMemberList
	 * receives a page, so only one page request is outstanding at a time.
	 */
	private boolean loadingMore; // 是否正在载入更多
	GameRoomMemLayout.RefreshHandler handler;
	private RoomCallback socketManager; 
	private long roomId;
	/**
	 * Guards members, the counts and the adapter's fields. Monitors are reentrant, so
	 * onActivityDestroy can call onActivityPaused while holding it.
	 */
	final Object lock; // 更新界面锁
	/**
	 * True from the full-list request in updateSpeaking until setMemberList answers. While true,
	 * updateMemberState, updateMember, setPosition and updateMicState return before touching
	 * anything.
	 */
	public boolean loading; // 是否正在刷新观众列表
	/**
	 * Only stored by setIsFamilyRoom; nothing in this class reads it.
	 */
	private int isFamilyRoom = 0;
	
	/**
	 * Each constructor only keeps the context and creates the lock. Child views are looked up
	 * later in clearMembers, because findViewById finds them only once they have been added to
	 * this layout.
	 */
	public GameRoomMemLayout(Context context) {
		super(context);
		this.context = context;
		lock = new Object();
	}

	public GameRoomMemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		lock = new Object();
	}

	public GameRoomMemLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		lock = new Object();
	}
	
	@Override
	public View getView() {
		return this;
	}
	
	@Override
	public void clearMembers() {
		if (memberList == null) {
			memberList = (ListView) findViewById(R.id.mem_list);
			progressBar = (ProgressBar) findViewById(R.id.roommempro);
			// An adapter that already exists is emptied rather than replaced, so the ListView
			// keeps the same adapter instance.
			if (adapter == null) {
				adapter = new GameRoomMemLayout.MemberAdapter(memberList, context);	
			} else {
				adapter.onActivityPaused();
			}
			if (memberList.getAdapter() == null) {
				memberList.setAdapter(adapter);
			}
			members = new ArrayList<RoomMember>();
			handler = new GameRoomMemLayout.RefreshHandler(this);
		}
		// Only messages with what 0 are removed. The refresh, load and finish codes are different
		// values and stay queued.
		handler.removeMessages(0);
	}
	
	@Override
	public void setMemberList(ArrayList<RoomMember> list, int totalCount,
			int guestCount){
		synchronized (lock) {
			
			// Posted before the lock work, so the spinner hides even when the method returns early
			// below.
			Message message = handler
					.obtainMessage(GameRoomMemLayout.RefreshHandler.MSG_LOAD_FINISH);
			handler.sendMessage(message);
 
			loading = false;
			
			if (list != null) {
				LogUtils2.debug("RoomMemLayout", ">>>addMembers:"
					+ list.size() + "  " + guestCount + "/"
					+ totalCount);
			}
			if (list == null || list.size() == 0) {
				LogUtils2.error("RoomMemLayout", "nima,no mems data");
				if (this.totalCount == totalCount && this.guestCount == guestCount) {
					return;
				}
			}
			
			this.totalCount = totalCount;
			this.guestCount = guestCount;
			
			if (list != null && list.size() > 0) {
				LogUtils2.info("RoomMemLayout", "begin add member:"
						+ members.size() + " + "
						+ list.size());
				// Appends in the order received and skips members already present. A page
				// delivered twice therefore adds nothing.
				ArrayList<RoomMember> tempList = new ArrayList<RoomMember>(list);
				for (RoomMember member : tempList) {
					if (!members.contains(member)) {
						members.add(member);
					} else {
						LogUtils2.error("RoomMemLayout",
								"addMembers,but duplicate RoomMember:"
										+ member);
					}
				}
			}

			int gettedMemberCount = members.size();
			LogUtils2.info("RoomMemLayout", "after memberAdded:" + gettedMemberCount + "  "
					+ this.guestCount + "/" + this.totalCount);
			// Example: total 12, guests 2 gives 10 expected. With 10 loaded, guests above 0 make
			// 11 rows and the footer becomes the guest row; with no guests, 10 rows and no footer.
			// If more are loaded than expected, tempItemCount keeps its previous value.
			int totalMemberCount = this.totalCount - this.guestCount;
			if (gettedMemberCount < totalMemberCount) {
				tempItemCount = gettedMemberCount + 1;
			} else if (gettedMemberCount == totalMemberCount) {
				LogUtils2.verbose("RoomMemLayout", "all members is loaded:" + gettedMemberCount);
				if (this.guestCount > 0)
					tempItemCount = gettedMemberCount + 1;
				else
					tempItemCount = gettedMemberCount;
			} else {
				LogUtils2.error("RoomMemLayout", "!!!addMembers, gettedMemberCount="
						+ gettedMemberCount + " > totalMemberCount=" + totalMemberCount);
			}
			LogUtils2.verbose("RoomMemLayout", "addMembers,set mTempItemCount = " + tempItemCount);
			loadingMore = false;
			// One pending refresh is enough because the handler reads the latest fields when it
			// runs, so bursts of updates collapse into one redraw.
			if (!handler.hasMessages(RefreshHandler.MSG_REFRESH_LIST)) {
				handler.obtainMessage(RefreshHandler.MSG_REFRESH_LIST)
						.sendToTarget();
			} else {
				LogUtils2.error("RoomMemLayout",
						"mHandler hasMessages:MSG_REFRESH_LIST");
			}

		}
	}
	
	@Override
	public void updateMemberState(RoomMember roomMember, int index, int totalCount, int guestCount) {
		// Read without the lock; a full reload in progress will replace the list anyway.
		if (loading) {
			return;
		}
			synchronized (lock) {
				LogUtils2.debug("RoomMemLayout", ">>>onUserIn->" + index + ":"
						+ roomMember.getNickName() + " " + guestCount + "/"
						+ totalCount);
				int curMemSize = members.size();
				this.totalCount = totalCount;
				this.guestCount = guestCount;
				LogUtils2.info("RoomMemLayout", "curMemSize=" + curMemSize
						+ ",mTempItemCount="
						+ tempItemCount);
				if ((index >= 0) && (index <= curMemSize)) {
					if (!members.contains(roomMember)){
						members.add(index, roomMember);
					} else {
						LogUtils2.error("RoomMemLayout",
								"onUserIn but mTempMembers has contains:"
										+ roomMember);
					}

					int gettedMemberCount = members.size();
					LogUtils2.info("RoomMemLayout", "after addUser,memSize=" + gettedMemberCount + "  " + this.guestCount + "/"
							+ this.totalCount);
					int totalMemberCount = this.totalCount - this.guestCount;
					if (gettedMemberCount < totalMemberCount) {
						tempItemCount = gettedMemberCount + 1;
					} else if (gettedMemberCount == totalMemberCount) {
						LogUtils2.verbose("RoomMemLayout",
								"all members is loaded:" + gettedMemberCount);
						if (this.guestCount > 0)
							tempItemCount = gettedMemberCount + 1;
						else
							tempItemCount = gettedMemberCount;
					} else {
						LogUtils2
								.error(
										"RoomMemLayout",
										"!!!onUserIn, gettedMemberCount="
												+ gettedMemberCount
												+ " > totalMemberCount="
												+ totalMemberCount);
						// When more members are loaded than the counts allow, totalCount is
						// rebased to loaded plus guests, so later calculations see loaded and
						// expected as equal.
						tempItemCount = gettedMemberCount + 1;
						this.totalCount = gettedMemberCount + this.guestCount;
					}
					LogUtils2.verbose("RoomMemLayout", "onUserIn,set mTempItemCount = " + tempItemCount);
					if (!handler.hasMessages(RefreshHandler.MSG_REFRESH_LIST)) {
						handler.obtainMessage(RefreshHandler.MSG_REFRESH_LIST)
								.sendToTarget();
					} else {
						LogUtils2.error("RoomMemLayout",
								"mHandler hasMessages:MSG_REFRESH_LIST");
					}
				} else {
					LogUtils2.error("RoomMemLayout",
							"onUserIn : mMembers= " + curMemSize
									+ " but userIn at idx:" + index);
				}
			}
	}
	
	@Override
	public void updateMember(RoomMember roomMember, int totalCount, int guestCount) {
		if (roomMember == null || loading) {
			return;
		}
		
		synchronized (lock) {
		LogUtils2.debug("RoomMemLayout", ">>>onUserOut:"+ roomMember.getNickName() + " " + guestCount + "/" + totalCount);
		this.totalCount = totalCount;
		this.guestCount = guestCount;

		if (!members.contains(roomMember)) {
			LogUtils2.error("RoomMemLayout", "the user out is out of list->" + roomMember.getNickName());
		}else{
			members.remove(roomMember);
			int gettedMemberCount = members.size();
			int totalMemberCount = this.totalCount - this.guestCount;
			if (gettedMemberCount < totalMemberCount) {
				tempItemCount = gettedMemberCount + 1;
			} else if (gettedMemberCount == totalMemberCount) {
				LogUtils2.verbose("RoomMemLayout","all members is loaded:" + gettedMemberCount);
				if (this.guestCount > 0)
					tempItemCount = gettedMemberCount + 1;
				else
					tempItemCount = gettedMemberCount;
			} else {
				LogUtils2.error("RoomMemLayout","!!!onUserOut, gettedMemberCount=" + gettedMemberCount + " > totalMemberCount=" + totalMemberCount);
				tempItemCount = gettedMemberCount + 1;
				this.totalCount = gettedMemberCount + this.guestCount;
			}
			
			// Clears the adapter's focus so that no later row equal to the removed member opens
			// with its action bar expanded.
			if (roomMember.equals(adapter.focusedMember)) {
				adapter.focusedMember = null;
			}
			
			LogUtils2.verbose("RoomMemLayout", "onUserOut,set mTempItemCount = " + tempItemCount);
			if (!handler.hasMessages(RefreshHandler.MSG_REFRESH_LIST)) {
				handler.obtainMessage(RefreshHandler.MSG_REFRESH_LIST).sendToTarget();
			} else {
				LogUtils2.error("RoomMemLayout", "mHandler hasMessages:MSG_REFRESH_LIST");
			}
			}}
	}
	
	@Override
	public void setPosition(int totalCount, int guestCount) {
		if (loading) {
			return;
		}			
		synchronized (lock) {
			this.totalCount = totalCount;
			this.guestCount = guestCount;
			int nowMemSize = members.size();
			LogUtils2.debug("RoomMemLayout", ">>>onGuestIn:nowMemSize = "
					+ nowMemSize + "  " + this.guestCount + "/"
					+ this.totalCount);
			int totalMemberCount = this.totalCount - this.guestCount;
			if (nowMemSize < totalMemberCount) {
				tempItemCount = nowMemSize + 1;
			} else if (nowMemSize == totalMemberCount) {
				LogUtils2.verbose("RoomMemLayout", "all members is loaded:"
						+ nowMemSize);
				if (this.guestCount > 0)
					tempItemCount = nowMemSize + 1;
				else
					tempItemCount = nowMemSize;
			} else {
				LogUtils2
						.error(
								"RoomMemLayout",
								"!!!onGuestIn, gettedMemberCount="
										+ nowMemSize
										+ " > totalMemberCount="
										+ totalMemberCount);
			}
			LogUtils2.verbose("RoomMemLayout", "onGuestIn,set mTempItemCount = "
					+ tempItemCount);
			if (!handler.hasMessages(RefreshHandler.MSG_REFRESH_LIST)) {
				handler.obtainMessage(RefreshHandler.MSG_REFRESH_LIST)
						.sendToTarget();
			} else {
				LogUtils2.error("RoomMemLayout",
						"mHandler hasMessages:MSG_REFRESH_LIST");
			}

		}
	}
	
	@Override
	public void updateMicState(int totalCount, int guestCount){
		if (loading) {
			return;
		}
			synchronized (lock) {
				this.totalCount = totalCount;
				this.guestCount = guestCount;

				int nowMemSize = members.size();
				LogUtils2.debug("RoomMemLayout", ">>>onGuestOut:nowMemSize = "
						+ nowMemSize + "  " + this.guestCount + "/"
						+ this.totalCount);
				int totalMemberCount = this.totalCount - this.guestCount;
				if (nowMemSize < totalMemberCount) {
					tempItemCount = nowMemSize + 1;
				} else if (nowMemSize == totalMemberCount) {
					LogUtils2.verbose("RoomMemLayout", "all members is loaded:"
							+ nowMemSize);
					if (this.guestCount > 0)
						tempItemCount = nowMemSize + 1;
					else
						tempItemCount = nowMemSize;
				} else {
					LogUtils2
							.error(
									"RoomMemLayout",
									"!!!onGuestOut, gettedMemberCount="
											+ nowMemSize
											+ " > totalMemberCount="
											+ totalMemberCount);
				}
				LogUtils2.verbose("RoomMemLayout",
						"onGuestOut,set mTempItemCount = " + tempItemCount);
				if (!handler.hasMessages(RefreshHandler.MSG_REFRESH_LIST)) {
					handler.obtainMessage(RefreshHandler.MSG_REFRESH_LIST)
							.sendToTarget();
				} else {
					LogUtils2.error("RoomMemLayout",
							"mHandler hasMessages:MSG_REFRESH_LIST");
				}

			}
	}
	
	@Override
	public void setSocketMessageManager(RoomCallback manager) {
		socketManager = manager;
	}
	
	@Override
	public void setRoomId(long roomId){
		this.roomId = roomId;
	}
	
	/**
	 * Page size for load-more requests. Example: 25 expected and 10 loaded requests range 10 to
	 * 20; with 22 loaded it requests 22 to 25.
	 */
	private static final int STEP_MEM = 10; // 每次加载数据数量

	@Override
	public void updateSpeaking(int curRoomtype, int isAnchor) {
		
		if(adapter.getMemberCount() > 0){
			Message message = handler.obtainMessage(GameRoomMemLayout.RefreshHandler.MSG_LOAD_FINISH);
			handler.sendMessage(message);
		} else{
			Message message = handler.obtainMessage(GameRoomMemLayout.RefreshHandler.MSG_LOAD_LIST);
			handler.sendMessage(message);
		}
	
		synchronized (lock) {
			LogUtils2.verbose("RoomMemLayout", "==>getMemList");
			if (socketManager != null) {
				loading = true;
				
				String message = MessageBuilder.rangeMessage(curRoomtype, isAnchor);
				socketManager.sendMessage(message);
			}
		}
	}
	
	@Override
	public MicController2.MicListListener getMicToMemberCallBack() {
		return null;
	}

	@Override
	public RoomMember findMember(long userId) {
		return null;
	}

	
	/**
	 * Renders three row kinds from its own snapshot (items, itemCount, counts), which only
	 * updateViewers replaces. It also reads the outer loadingMore, socketManager and roomId
	 * directly. Every data access holds the outer lock.
	 */
	class MemberAdapter extends BaseAdapter implements AdapterLifecycle {

		final GameRoomMemLayout layout = GameRoomMemLayout.this;

		private Context context; // 上下文对象
		private ListView listView; // 观众列表
		ArrayList<RoomMember> items; // 观众列表项数据源
		/**
		 * Returned by getCount. It may be one more than items.size(), and that extra position is
		 * the footer row.
		 */
		private int itemCount; // 列表项数目
		private int guestCount; // 游客人数
		private int totalCount; // 总人数
		/**
		 * Compared with equals in getView to decide whether a row's action bar shows. Cleared when
		 * that member leaves or the adapter is paused.
		 */
		RoomMember focusedMember; // 获得焦点的观众
		private final String logTag = "RoomMemLayout"; // LOG标记

		/**
		 * Colours for the ID text: gray for plain or hidden IDs, orange and red for special-number
		 * types.
		 */
		private final int grayColor = Color.parseColor("#A4A4A4");
		private final int orangeColor = Color.parseColor("#FF9001");
		private final int redColor = Color.RED;
		private final int navyColor = Color.parseColor("#130f30");
		
		@Override
		public int getCount() {
			synchronized (lock) {
				return itemCount;
			}
		}

		/**
		 * idx must be below items.size(). The footer position has no backing item, so passing it
		 * throws IndexOutOfBoundsException.
		 */
		public RoomMember getMemberAt(int idx) {
			synchronized (lock) {
				return items.get(idx);
			}
		}

		@Override
		public Object getItem(int position) {
			return getMemberAt(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	
		/**
		 * Reads the list size without the lock, unlike getCount.
		 */
		public int getMemberCount() {
			int number = items.size();
			return number;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			synchronized (lock) {
				LogUtils2.debug(logTag, "[memAdapter] getView->" + position);
				ItemViewHolder holder;

				if (convertView == null) {
					LogUtils2.verbose(logTag, "[memAdapter] " + position
							+ "->convertView null");
					holder = new ItemViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.kk_game_room_mem_item, parent, false);
					holder.userView = convertView.findViewById(R.id.room_mem_userview);
					holder.loadMoreView = convertView.findViewById(R.id.room_mem_loadmoreview);
					holder.guestView = convertView.findViewById(R.id.room_mem_guestview);
					holder.guestNameText = (TextView) holder.guestView.findViewById(R.id.guest_name);

					holder.infoOneLayout = (ViewGroup) holder.userView.findViewById(R.id.user_list_info_one);
					holder.infoTwoLayout = (ViewGroup) holder.userView.findViewById(R.id.user_list_info_two);
					
					holder.titleText = (TextView) holder.userView.findViewById(R.id.user_title);
					holder.avatarImage = (ImageView) holder.userView.findViewById(R.id.user_avatar);
					holder.levelIcon = (ImageView) holder.userView.findViewById(R.id.a_lv);
					holder.liveIcon = (ImageView) holder.userView.findViewById(R.id.live_icon);
					holder.onLiveText = (TextView) holder.userView.findViewById(R.id.on_live);
					holder.nameText = (TextView) holder.userView.findViewById(R.id.user_name);
					holder.rightLevelIcon = (ImageView) holder.userView.findViewById(R.id.r_lv);
					holder.familyMedalText = (TextView) holder.userView.findViewById(R.id.family_medal_icon);
					holder.vipIcon = (ImageView) holder.userView.findViewById(R.id.vip_icon);
					holder.chatView = holder.userView.findViewById(R.id.chat_view);
					holder.giftView = holder.userView.findViewById(R.id.gift_view);
					holder.infoText = (TextView) holder.userView.findViewById(R.id.user_info);
					holder.attentionText = (TextView) holder.userView.findViewById(R.id.user_attention);
					holder.kickoutView = holder.userView.findViewById(R.id.kickout_view);
					holder.shutupView = holder.userView.findViewById(R.id.shutup_view);
					holder.reportView = holder.userView.findViewById(R.id.report_view);
					holder.actionLayout = holder.userView.findViewById(R.id.mem_action_layout);
					holder.platformIcon = (ImageView) holder.userView.findViewById(R.id.platform_icon);
					holder.identityIcon = (ImageView) holder.userView.findViewById(R.id.identity_icon);
					holder.userIdText = (TextView) holder.userView.findViewById(R.id.userid);
					holder.arrowIcon = (ImageView) holder.userView.findViewById(R.id.arrow_icon);
					
					// 操作类型标记
					holder.chatView.setTag(1);
					holder.giftView.setTag(2);
					holder.infoText.setTag(6);
					holder.kickoutView.setTag(3);
					holder.shutupView.setTag(4);
					holder.reportView.setTag(5);
					holder.attentionText.setTag(8);
					holder.chatView.setOnClickListener(itemClickListener);
					holder.giftView.setOnClickListener(itemClickListener);
					holder.kickoutView.setOnClickListener(itemClickListener);
					holder.shutupView.setOnClickListener(itemClickListener);
					holder.attentionText.setOnClickListener(itemClickListener);
					holder.reportView.setOnClickListener(itemClickListener);
					// Uses the medal listener current at inflation time; rows inflated before
					// setMedalClickListener keep the old value.
					holder.familyMedalText.setOnClickListener(medalClickListener);
					
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder) convertView.getTag();
				}

				// Only row 0 carries the header, filled with the total count including guests.
				if (position == 0) {
					holder.titleText.setVisibility(View.VISIBLE);
					holder.titleText.setText(context.getString(R.string.kk_room_tab_viewer, totalCount));
				} else {
					holder.titleText.setVisibility(View.GONE);
				}

				int totalMemberCount = totalCount - guestCount;
				int gettedMemberCount = items.size();
				LogUtils2.verbose(logTag, "[memAdapter] gettedMemberSize="
						+ gettedMemberCount + " " + guestCount + "/"
						+ totalCount);

				// Example: total 30, guests 5, 10 items. Position 10 is load-more because 25 > 10.
				// With 25 items, position 25 is the guest row. Positions below the item count are
				// members.
				int type = 0;
				if (totalMemberCount > gettedMemberCount
						&& position == gettedMemberCount)
					type = 0; // 更多
				else if (position == gettedMemberCount)
					type = 1; // 游客
				else
					type = 2; // 正常用户

				switch (type) {
				case 0:
					holder.userView.setVisibility(View.GONE);
					holder.loadMoreView.setVisibility(View.VISIBLE);
					holder.guestView.setVisibility(View.GONE);
					LogUtils2.verbose(logTag,
							"[adapter getview] LoadMoreView   loading?==>  "
									+ loadingMore);
					// Load when loadMoreView is shown
					if (!loadingMore) {
						loadingMore = true;
						int willAddCount = 0;
						if (totalMemberCount > gettedMemberCount) {
							if (totalMemberCount - gettedMemberCount > STEP_MEM)
								willAddCount = STEP_MEM;
							else
								willAddCount = totalMemberCount
										- gettedMemberCount;
						}
						if (willAddCount > 0) {
							LogUtils2.verbose(logTag,
									"[adapter getview] add loadMore task:"
											+ gettedMemberCount + "->"
											+ (gettedMemberCount + willAddCount));
							
							String message = MessageBuilder.rangeMessage(gettedMemberCount, willAddCount + gettedMemberCount);
							socketManager.sendMessage(message);
							
						} else {
							LogUtils2.error(logTag,
									"[adapter getview] TYPE_LOADMORE but totalMemberCount = "
											+ totalMemberCount
											+ ",gettedCount = "
											+ gettedMemberCount);
						}
					} else {
						LogUtils2.verbose(logTag, "mLoadingMore is true...");
					}

					break;
				case 1:
					holder.userView.setVisibility(View.GONE);
					holder.loadMoreView.setVisibility(View.GONE);
					holder.guestView.setVisibility(View.VISIBLE);
					holder.guestNameText.setText(context.getString(R.string.kk_guest, guestCount+""));
					break;
				case 2:
					if (position == -1) {
						holder.attentionText.setVisibility(View.VISIBLE);
						holder.infoTwoLayout.setVisibility(View.GONE);
					} else {
						holder.attentionText.setVisibility(View.GONE);
						holder.infoTwoLayout.setVisibility(View.VISIBLE);	
					}

					holder.userView.setVisibility(View.VISIBLE);
					holder.loadMoreView.setVisibility(View.GONE);
					holder.guestView.setVisibility(View.GONE);
					// Per-view position tags let the click listeners find the member without
					// holding a reference to the row.
					holder.chatView.setTag(R.string.kk_room_men_pos_tag, position);
					holder.giftView.setTag(R.string.kk_room_men_pos_tag, position);
					holder.infoText.setTag(R.string.kk_room_men_pos_tag, position);
					holder.kickoutView.setTag(R.string.kk_room_men_pos_tag, position);
					holder.shutupView.setTag(R.string.kk_room_men_pos_tag, position);
					holder.reportView.setTag(R.string.kk_room_men_pos_tag, position);
					holder.attentionText.setTag(R.string.kk_room_men_pos_tag, position);

					RoomMember node = null;
					// Positions outside items leave node null, so the recycled row keeps its
					// earlier contents.
					if (position >= 0 && position < items.size()) {
						node = items.get(position);
					}
					if (node != null) {
						LogUtils2.verbose(logTag, "node==>" + node.toString());
						
						if (holder.arrowIcon != null) {
							holder.arrowIcon.setTag(position);
						}
						
						// A focused member on a position other than pressedPosition matches
						// neither branch, so the arrow and action bar keep their recycled state.
						if (!node.equals(focusedMember)) {
							holder.arrowIcon.setImageResource(R.drawable.kk_room_mem_arrow_normal);
							holder.actionLayout.setVisibility(View.GONE);
						} else if (pressedPosition == position) {
							holder.arrowIcon.setImageResource(R.drawable.kk_room_mem_arrow_pressed);
							holder.actionLayout.setVisibility(View.VISIBLE);
						}
						
						
						if (AppSettings.getInstance().isFollowing(
								node.getUserId())) {
							holder.attentionText.setText(context.getString(R.string.kk_dynamic_status_attentioned));
							holder.attentionText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kk_room_mem_attentioned_selector, 0, 0);
						} else {
							holder.attentionText.setText(context.getString(R.string.kk_dynamic_status_attention));
							holder.attentionText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kk_room_mem_attention_selector, 0, 0);
						}

						holder.nameText.setText(node.getNickName());

						//ID和靓号
						LogUtils2.verbose(logTag, "prettyNum==>" + node.prettyNum);
						// A stealth member gets a masked ID. A positive special number is coloured
						// by prettyType with an optional leading icon. Everyone else shows the
						// plain user ID in gray.
						if (node.isStealth()) {
							holder.userIdText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							holder.userIdText.setText("ID:********");
							holder.userIdText.setTextColor(grayColor);
						} else if (node.prettyNum > 0) {
							holder.userIdText.setText(" " + node.prettyNum);
							
							int colorId = grayColor;
							int iconId = 0;
							
							// Types 1, 3 and 4 are orange with no icon. Type 2 is red, with one
							// icon when prettyStatus is 1 and the disabled icon otherwise. Types
							// 40 to 45 are red with another icon. Any other type stays gray with
							// no icon.
							switch(node.prettyType){
							case 1:
							case 3:
							case 4:
								colorId = orangeColor;
								break;
							case 2:
								colorId = Color.RED;
								if(node.prettyStatus == 1){
									iconId = R.drawable.kk_meshow_icon_zun;
								}else{
									iconId = R.drawable.kk_meshow_icon_zun_disabled;
								}
								
								break;
							case 40:
							case 41:
							case 42:
							case 43:
							case 44:
							case 45:
								colorId = Color.RED;
								iconId = R.drawable.kk_meshow_icon_sheng;
							}
							
							holder.userIdText.setTextColor(colorId);
							
							LogUtils2.verbose(logTag, "getDrawable kk_meshow_icon_perrty ");
							// 无图标的靓号类型不加载资源
							Drawable d = iconId != 0 ? context.getResources().getDrawable(iconId) : null;
							LogUtils2.verbose(logTag, "d = " + d);
							holder.userIdText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
						} else {
							holder.userIdText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							holder.userIdText.setText("ID:" + node.getUserId());
							holder.userIdText.setTextColor(grayColor);
						}
						
						// Hides the arrow on the viewer's own row, matched by user ID for a
						// visible member or by stealth ID for a stealth one, so the user cannot
						// open actions on themselves.
						if ((!node.isStealth() && node.getUserId() == AppSettings.getInstance().getUserId()) || 
								node.isStealth() && node.getUserId() == UserSettings.getInstance().getStealthUserId()) {
							holder.arrowIcon.setVisibility(View.GONE);
						} else {
							holder.arrowIcon.setVisibility(View.VISIBLE);
						}
						
						//主播等级
						int leveliconRes = CommonUtils.spToPxInt(node.actorLevel);
						if(leveliconRes != -1 && position == 0 && roomId == node.getUserId()){
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.levelIcon.getLayoutParams();
							params.width = (int) (30 * AppStorage.scaleFactor);
							holder.levelIcon.setLayoutParams(params);
							holder.levelIcon.setVisibility(View.VISIBLE);
							holder.levelIcon.setImageResource(leveliconRes);
						} else {
							holder.levelIcon.setVisibility(View.GONE);
						}
						
						// A -1 result makes the right icon INVISIBLE rather than GONE, so its
						// space stays reserved; stealth members always get the fixed stealth icon.
						int viewerIconRes = CommonUtils.dpToPxInt(node.getRichLevel());

						if (node.isStealth()) {
							holder.rightLevelIcon.setVisibility(View.VISIBLE);
							holder.rightLevelIcon.setImageResource(R.drawable.kk_room_stealth_v_icon);
						} else if (viewerIconRes != -1 ) {
							holder.rightLevelIcon.setVisibility(View.VISIBLE);
							holder.rightLevelIcon.setImageResource(viewerIconRes);
						} else {
							holder.rightLevelIcon.setVisibility(View.INVISIBLE);
						}
						
						//勋章
						if (node.getMedals() != null) {
							// Picks the medal of kind 1. Its ID is stored as the view tag for the
							// medal click listener. It is hidden on the viewer's own row when the
							// current room ID is 0.
							UserMedal medal = UserMedal.getMedal(node.getMedals(), 1);
							if (medal != null && !TextUtils.isEmpty(medal.getName())) {
								holder.familyMedalText.setVisibility(View.VISIBLE);
								holder.familyMedalText.setText(medal.getName());
								holder.familyMedalText.setTag(medal.getMedalId());
							} else {
								holder.familyMedalText.setVisibility(View.GONE);
							}
							if (node.getUserId() == AppSettings.getInstance().getUserId() &&
									AppSettings.getInstance().getCurrentRoomId() == 0) {
								holder.familyMedalText.setVisibility(View.GONE);
							}
						} else {
							holder.familyMedalText.setVisibility(View.GONE);
						}
						
						//Vip
						if (node.getVipType() > 0) {
							holder.vipIcon.setVisibility(View.VISIBLE);
							int viplv = node.getVipType();
							switch (viplv) {
							case 100001:
								holder.vipIcon.setImageResource(R.drawable.kk_nomal_vip_icon);
								break;
							case 100004:
								holder.vipIcon.setImageResource(R.drawable.kk_super_vip_icon);
								break;
							default:
								holder.vipIcon.setVisibility(View.GONE);
							}
						} else {
							holder.vipIcon.setVisibility(View.GONE);
						}
						
						//平台 
						switch (node.platform) {
						case 2:
							holder.platformIcon.setVisibility(View.VISIBLE);
							holder.platformIcon.setImageResource(R.drawable.kk_client_icon_android);			
							break;
						case 3:
							holder.platformIcon.setVisibility(View.VISIBLE);
							holder.platformIcon.setImageResource(R.drawable.kk_client_icon_iphone);
							break;
						case 4:
							holder.platformIcon.setVisibility(View.VISIBLE);
							holder.platformIcon.setImageResource(R.drawable.kk_client_icon_ipad);
							break;
						default:
							holder.platformIcon.setVisibility(View.GONE);
						}
						
						//身份
						switch (node.identity) {
						case 4:
							holder.identityIcon.setVisibility(View.VISIBLE);
							holder.identityIcon.setImageResource(R.drawable.kk_room_offical_icon);
							break;
						case 5:
							holder.identityIcon.setVisibility(View.VISIBLE);
							holder.identityIcon.setImageResource(R.drawable.kk_room_agency_icon);
							break;
						case 7:
							holder.identityIcon.setVisibility(View.VISIBLE);
							holder.identityIcon.setImageResource(R.drawable.kk_room_inspector_icon);
							break;
						case 8:
							holder.identityIcon.setVisibility(View.VISIBLE);
							holder.identityIcon.setImageResource(R.drawable.kk_room_training_icon);
							break;
						case 9:
							holder.identityIcon.setVisibility(View.VISIBLE);
							holder.identityIcon.setImageResource(R.drawable.kk_room_training_icon);
							break;
						default:
							holder.identityIcon.setVisibility(View.GONE);
						}
						
						// Stealth rows get a disabled info icon and no listener. The listener is
						// set again for others because holders are reused across members.
						if (node.isStealth()) {
							holder.infoText.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.kk_room_mem_info_icon_disable),
									null, null);
							holder.infoText.setOnClickListener(null);
						} else {
							holder.infoText.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.kk_room_mem_info_selector),
									null, null);
							holder.infoText.setOnClickListener(itemClickListener);
						}
						
						//设置头像
						int sex = node.getSex();
						int resId;
						if (sex == 1) {
							resId = ResourceUtils
									.getDrawableResId("kk_head_avatar_men");
						} else {
							resId = ResourceUtils
									.getDrawableResId("kk_head_avatar_women");
						}
						if (node.isStealth()) {
							holder.avatarImage
									.setImageResource(R.drawable.kk_room_stealth_head);
						} else if(TextUtils.isEmpty(node.getAvatarUrl())){
							holder.avatarImage.setImageResource(resId);
						} else {
							holder.avatarImage.setBackgroundResource(resId);
							ImageView imageView = holder.avatarImage;
							Glide.with(context)
							.load(node.getAvatarUrl())
							.asBitmap()
							.override((int)(40 * AppStorage.scaleFactor), (int)(40 * AppStorage.scaleFactor))
							.into(
									new GameMemImageTarget(this,
											imageView));

						}

					}
					break;
				default:
					break;
				}

				return convertView;
			}
		}
		
		/**
		 * 重置计数
		 * */
		@Override
		public void onActivityResume() {
			synchronized (lock) {
				itemCount = 0;
				guestCount = 0;
				totalCount = 0;
			}
		}
		
		/**
		 * 清空观众列表数据
		 */
		@Override
		public void onActivityPaused() {
			// Also empties items and focus; onActivityDestroy reuses this.
			synchronized (lock) {
				itemCount = 0;
				if (items != null) {
					items.clear();
				}
				guestCount = 0;
				totalCount = 0;
				focusedMember = null;
			}
		}
		
		/**
		 * Called from RefreshHandler with the layout's state. It copies addItems into items rather
		 * than keeping the list, so later changes to members appear only after the next refresh.
		 * addItems must not be null.
		 */
		public void updateViewers(int totalCount, int guestCount, int itemCount,
				ArrayList<RoomMember> addItems) {
			synchronized (lock) {
				LogUtils2.debug(
						logTag,
						">>>>>notifyViewersDataSetChanged:" + guestCount + "/"
								+ totalCount + "  itemCount="
								+ itemCount + " memSize:"
								+ addItems.size());
				this.totalCount = totalCount;
				this.guestCount = guestCount;
				this.itemCount = itemCount;
				items.clear();
				items.addAll(addItems);
				super.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onActivityDestroy() {
			synchronized (lock) {
				onActivityPaused();
			}
		}

		/**
		 * Registers the row click listener on the ListView with both the adapter and the layout.
		 */
		MemberAdapter(ListView listView, Context context) {
			this.context = context;
			this.listView = listView;
			items = new ArrayList<RoomMember>();
			
			this.listView.setOnItemClickListener(new GameMemItemClickListener(this, GameRoomMemLayout.this));
		}
		
		/**
		 * -1 means no pressed row. getView compares it with the position to open a focused
		 * member's action bar.
		 */
		int pressedPosition = -1;
		
		private View.OnClickListener itemClickListener = new GameMemTagClickListener(this);
	
		class ItemViewHolder {
			View userView;
			View loadMoreView;
			View guestView;
			View chatView;
			View giftView;
			View kickoutView;
			View shutupView;
			View reportView;
			View actionLayout;
			ViewGroup infoOneLayout;
			ViewGroup infoTwoLayout;
			TextView titleText;
			ImageView avatarImage;
			ImageView levelIcon;
			ImageView rightLevelIcon;
			ImageView liveIcon;
			TextView onLiveText;
			TextView nameText;
			TextView familyMedalText;
			ImageView vipIcon;
			TextView infoText;
			TextView attentionText;
			TextView guestNameText;
			ImageView platformIcon;
			ImageView identityIcon;
			TextView userIdText;
			ImageView arrowIcon;
		}

	}

	/**
	 * Holds the layout through a WeakReference and drops every message once the layout has been
	 * collected. Overriding dispatchMessage means Runnables posted to this handler are never run.
	 * It binds to the looper of the thread that called clearMembers.
	 */
	static class RefreshHandler extends Handler {

		public static final int MSG_REFRESH_LIST = 1; // 更新观众列表
		public static final int MSG_LOAD_LIST = 1798; // 获取观众列表
		public static final int MSG_LOAD_FINISH = 1800;

		private WeakReference<GameRoomMemLayout> layoutRef;

		public RefreshHandler(GameRoomMemLayout layout) {
			super();
			layoutRef = new WeakReference<GameRoomMemLayout>(layout);
		}

		@Override
		public void dispatchMessage(Message msg) {

			GameRoomMemLayout layout = layoutRef.get();

			if(layout != null) {
				switch (msg.what) {
				case MSG_REFRESH_LIST:
					LogUtils2.debug("RoomMemLayout",
						"MSG_REFRESH_LIST----刷新观众列表");
					// Passes the values current at dispatch time, which is why one queued refresh
					// covers several updates.
					layout.adapter.updateViewers(layout.totalCount, layout.guestCount, layout.tempItemCount, layout.members);
					break;
				case MSG_LOAD_LIST:
					// progressBar is set in clearMembers, so these messages assume that method has
					// run.
					layout.progressBar.setVisibility(View.VISIBLE);
					break;
				case MSG_LOAD_FINISH:
					layout.progressBar.setVisibility(View.INVISIBLE);
					break;
				default:
				}
			}

		}

	}

	@Override
	public void refresh() {
	}

	@Override
	public void setOnIconClickListener(IconClickListener iconClickListener) {
		this.iconClickListener = iconClickListener;
	}

	IconClickListener iconClickListener;

	@Override
	public void onActivityResume() {

		synchronized (lock) {
			LogUtils2.verbose("RoomMemLayout", "==>onActivityResume");
			guestCount = 0;
			totalCount = 0;
			members.clear();
			tempItemCount = 0;
			loadingMore = false;
			if (adapter != null)
				adapter.onActivityResume();
		}
	
	}

	@Override
	public void onActivityPaused() {

		synchronized (lock) {
			LogUtils2.verbose("RoomMemLayout", "==>onActivityPaused");
			guestCount = 0;
			totalCount = 0;
			members.clear();
			tempItemCount = 0;
			loadingMore = false;
			if (adapter != null) {
				adapter.onActivityPaused();
			}
		}
		
	}

	@Override
	public void onActivityDestroy() {

		synchronized (lock) {
			LogUtils2.verbose("RoomMemLayout", "==>onActivityDestroy");
			iconClickListener = null;
			loading = false;
			onActivityPaused();
			if (memberList != null) {
				memberList.setAdapter(null);
			}
			if (handler != null) {
				handler.removeMessages(RefreshHandler.MSG_REFRESH_LIST);
				handler.removeMessages(2);
			}
	        removeAllViews();
		}
	
	}

	@Override
	public void setNameClickListener(NameClickListener l) {
	}
	
	@Override
	public void setMedalClickListener(
			OnClickListener medalClickListener) {
		this.medalClickListener = medalClickListener;
	}
	
	private OnClickListener medalClickListener;

	@Override
	public void setOnLiveListChangeListener(LiveListChangeListener l) {
	}

	public void setOnLiveStateChange(MicMarker micMarker) {
	}

	public void setIsFamilyRoom(int isFamilyRoom) {
		this.isFamilyRoom  = isFamilyRoom ;
	}

	public ArrayList<RoomMember> getOnLiveList() {
		return null;
	}

}
