/*
 * Shows a room's member list as one ListView: on-mic members first, then viewers fetched in pages
 * over the room socket, followed by either a load-more row or a guest summary row. Socket
 * callbacks (setMemberList, updateMemberState, updateMember, setPosition, updateMicState) update
 * the cached members list and paging counters under a shared lock. They then post a coalesced
 * refresh to MemberHandler, which copies fresh profiles into on-mic entries and pushes counts and
 * lists into MemberAdapter. The adapter's getView sends the next page request itself when the
 * load-more row is drawn. clearMembers must run first, because it creates the list view state,
 * adapter, handler and cached lists that most other methods dereference.
 */
package com.galmeto.meshow.room.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.room.RoomCallback;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.UI.listeners.MicListView;
import com.galmeto.meshow.room.mic.MicController2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Returned by getView as the mic list view. The members and onLiveMembers lists here are the
 * source data, while MemberAdapter keeps its own copies that change only when the handler pushes
 * them.
 */
public class MeShowRoomMemLayout extends RelativeLayout implements
		MicListView {

	private static final String TAG = "RoomMemLayout";
	/**
	 * Message codes handled by MemberHandler.dispatchMessage. The viewer refresh also pushes
	 * viewer counts and the viewer list, while the on-mic refresh pushes only the on-mic list and
	 * notifies liveListChangeListener.
	 */
	private static final int MSG_REFRESH_LIST = 1; // 刷新观众列表
	private static final int MSG_REFRESH_LIST_ON_LIVE = 2; // 刷新麦序列表
	private static final int MSG_PROGRESS_VISIBLE = 1798; // 显示进度条
	private static final int MSG_PROGRESS_INVISIBLE = 1800; // 隐藏进度条

	/**
	 * Used by updateSpeaking and by the adapter's load-more row to send range requests.
	 * updateSpeaking skips its request while this is null.
	 */
	private RoomCallback socketMessageManager; // 消息发送接口
	MemberAdapter adapter; // 观众列表适配器
	/**
	 * Viewers received so far, in list order. It is created by clearMembers, appended by
	 * setMemberList, edited one entry at a time by updateMemberState and updateMember, and copied
	 * into the adapter on each MSG_REFRESH_LIST.
	 */
	private ArrayList<RoomMember> members = null; // 观众数据缓存列表
	/**
	 * Read by findMember, getCurrentPosition and getOnLiveList. MSG_REFRESH_LIST_ON_LIVE pushes it
	 * into the adapter's own on-mic list, filtered for family rooms.
	 */
	ArrayList<RoomMember> onLiveMembers = null; // 麦序列表的成员数据缓冲列表

	/**
	 * True from the moment updateSpeaking sends a request until setMemberList handles a reply.
	 * While it is true, the single-member and count callbacks return at once, so they cannot edit
	 * the list mid-page.
	 */
	public boolean isLoadingMembers = false; // 正在获取观众列表
	/**
	 * Set by the adapter when its load-more row issues a page request. It is cleared by
	 * setMemberList and by the lifecycle resets, so repeated draws of that row send one request at
	 * a time.
	 */
	private boolean loadingMore; // 正在增加更多观众
	/**
	 * totalMemberCount minus memberOffset is the number of viewers that can be listed.
	 */
	private int totalMemberCount = 0; // 观众总数
	/**
	 * The handler passes this value to the adapter as its guest total.
	 */
	private int memberOffset = 0; // 观众列表的偏移值（相对房间）
	private int familyRoomFlag = 0; // 家族房间标志（为1时麦序只显示在麦上的成员和自己）
	private int guestCount = 0;
	private int viewerCount = 0;
	/**
	 * This is the viewer-side row count given to the adapter: the loaded viewers plus one extra
	 * row when more can be loaded, or when memberOffset is above zero.
	 */
	private int tempItemCount; // 列表项总数

	private long roomId; // 房间ID
	private ListView memberList; // 观众列表视图
	private Context context; // 上下文
	private View headerView; // 列表头部的View
	private ProgressDialog progressDialog; // 进度
	private ProgressBar progressBar; // 获取数据进度条
	private TextView totalCountText; // 麦序列表中的人数文本

	IconClickListener iconClickListener; // 麦序列表图片点击
	NameClickListener nameClickListener; // 名字点击事件
	private LiveListChangeListener liveListChangeListener; // 麦序上视图更新监听
	private OnClickListener medalClickListener;

	/**
	 * Guards members, onLiveMembers, the paging counters and the adapter's copies. The inner
	 * adapter and getView lock on the same object.
	 */
	final Object lock; // 锁
	/**
	 * Created in clearMembers with Handler's no-argument constructor, so it delivers on the looper
	 * of the thread that made that call.
	 */
	MemberHandler handler; // 列表数据刷新Handler

	/**
	 * 构造函数
	 *
	 * @param pContext
	 *            上下文
	 * @param attrs
	 */
	public MeShowRoomMemLayout(Context pContext, AttributeSet attrs) {
		super(pContext, attrs);
		context = pContext;
		// lock is final, so each constructor must assign it.
		lock = new Object();
	}

	public MeShowRoomMemLayout(Context context) {
		super(context);
		this.context = context;
		lock = new Object();
	}

	public MeShowRoomMemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		lock = new Object();
	}

	/**
	 * 设置房间ID
	 *
	 * @param roomid
	 *            房间ID
	 */
	@Override
	public void setRoomId(long roomid) {
		// Compared with member user ids in getView to mark the room owner's row.
		roomId = roomid;
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * 初始化布局
	 */
	@Override
	public void clearMembers() {
		// Only the first call builds the view state; later calls just reset the on-mic count in
		// the header to zero.
		if (memberList == null) {
			memberList = (ListView) findViewById(R.id.mem_list);
			headerView = LayoutInflater.from(context).inflate(
					R.layout.kk_room_mem_top_item, null, false);
			if (headerView != null) {
				totalCountText = ((TextView) headerView
						.findViewById(R.id.top_user_title));
				totalCountText.setText(context.getString(
						R.string.onlive_total_number, 0));
			}

			// The header is added before any setAdapter call, which older ListView versions
			// require. It sits outside the adapter's positions.
			memberList.addHeaderView(headerView);

			progressBar = (ProgressBar) findViewById(R.id.roommempro);
			// 观众列表适配器
			if (adapter == null) {
				adapter = new MemberAdapter(memberList, context);
			} else {
				// An adapter left from an earlier call has its viewer list, counts and selection
				// cleared instead of being replaced.
				adapter.onActivityPaused();
			}

			// Attaches the adapter only when the list has none yet.
			Adapter adapter1 = memberList.getAdapter();
			if(adapter1 == null){
				memberList.setAdapter(adapter);
			}

			// These lists and the handler exist only after this branch runs, so callbacks that
			// touch them must not arrive before clearMembers.
			members = new ArrayList<>();
			onLiveMembers = new ArrayList<>();
			handler = new MemberHandler(this);
		} else {
			if(totalCountText!=null)
				totalCountText.setText(context.getString(
						R.string.onlive_total_number, 0));
		}

		handler.removeMessages(0);

	}

	public void setLeftTimeTextShowOrHide(boolean leftTimeTextShow) {

	}

	/**
	 * 获取成员数据回调(分页)
	 *
	 * @param userList
	 *            成员列表
	 * @param total
	 *            观众总数
	 * @param offset
	 *            观众偏移值
	 */
	@Override
	public void setMemberList(ArrayList<RoomMember> userList, int total, int offset) {
		// Handles one page reply. It hides the progress bar through the handler, clears the
		// loading flag, merges new viewers, recomputes tempItemCount and posts one list refresh.
		synchronized (lock) {
			Message message = handler.obtainMessage(MSG_PROGRESS_INVISIBLE);
			handler.sendMessage(message);
			isLoadingMembers = false;
			if (userList != null) {
				LogUtils2.debug(TAG, ">>>addMembers:" + userList.size() + "  "
						+ offset + "/" + total);
			}
			// An empty page that leaves total and offset unchanged ends here with nothing to
			// redraw. An empty page with new counts still stores them and refreshes.
			if (userList == null || userList.size() == 0) {
				LogUtils2.error(TAG, "nima,no mems data");
				if (total == totalMemberCount && memberOffset == offset) {
					return;
				}
			}

			totalMemberCount = total;
			memberOffset = offset;

			LogUtils2.info(TAG, "begin add member:" + members.size() + " + "
					+ (userList != null ? userList.size() : 0));
			if (userList != null && userList.size() > 0) {
				// Iterates a copy of the reply, so the caller's list is only read. Entries already
				// present, checked with contains (which uses RoomMember.equals), are skipped and
				// logged.
				ArrayList<RoomMember> users = new ArrayList<>(userList);
				for (RoomMember user : users) {
					if (!members.contains(user))
						members.add(user);
					else
						LogUtils2
								.error(TAG,
										"addMembers,but duplicate RoomMember:"
												+ user);
				}
			}

			int gottenMembersCount = members.size();
			LogUtils2.info(TAG, "after memberAdded:" + gottenMembersCount
					+ "  " + memberOffset + "/" + totalMemberCount);

			/**
			 * 根据获取到的数据，来增加列表项数目 1、就差1个 2、一样了，但是offset>0 3、超出了
			 */
			int viewers = totalMemberCount - memberOffset;

			// Example: total 25 and offset 3 give 22 listable viewers. With 10 loaded,
			// tempItemCount is 11 and the extra row becomes load-more. With all 22 loaded it is
			// 23, and the extra row shows the 3 guests. With offset 0 and everyone loaded, no
			// extra row is added.
			if ((gottenMembersCount) < viewers) {
				tempItemCount = gottenMembersCount + 1;
			} else if (gottenMembersCount == viewers) {
				LogUtils2.verbose(TAG,
						"all members is loaded:" + gottenMembersCount);
				if (memberOffset > 0) {
					tempItemCount = gottenMembersCount + 1;
				} else
					tempItemCount = gottenMembersCount;
			} else {
				// When more viewers are loaded than can be listed, the case is only logged and
				// tempItemCount keeps its previous value.
				LogUtils2.error(TAG,
						"!!!addMembers, gettedMemberCount="
								+ gottenMembersCount + " > totalMemberCount="
								+ viewers);
			}

			LogUtils2.verbose(TAG, "addMembers,set mTempItemCount = "
					+ tempItemCount);

			// Lets the adapter's load-more row request the next page on its next draw.
			loadingMore = false;

			// One pending refresh is enough, because the handler reads the current fields when it
			// runs, not the values at posting time.
			if (!handler.hasMessages(MSG_REFRESH_LIST)) {
				handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
			} else {
				LogUtils2.error(TAG,
						"mHandler hasMessages:MSG_REFRESH_LIST");
			}
		}
	}

	/**
	 * 用户进来的回调
	 *
	 * @param pRoomMember
	 *            用户数据
	 * @param pos
	 *            用户进来的位置
	 * @param total
	 *            房间观众总数
	 * @param offset
	 *            观众列表偏移值
	 */
	@Override
	public void updateMemberState(final RoomMember pRoomMember, int pos,
								   int total, int offset) {
		// Ignored while a page request is outstanding. The flag is read before taking the lock.
		if (isLoadingMembers)
			return;

		synchronized (lock) {
			LogUtils2.debug(TAG, ">>>onUserIn->" + pos + ":"
					+ pRoomMember.getNickname() + " " + offset + "/" + total);
			int memberCount = members.size();
			totalMemberCount = total;
			memberOffset = offset;

			LogUtils2.info(TAG, "curMemSize=" + memberCount
					+ ",mTempItemCount=" + tempItemCount);
			// pos may equal the current size, which appends. A position past the loaded part is
			// only logged, and the total and offset stored above stay.
			if (pos >= 0 && pos <= memberCount) {
				if (!members.contains(pRoomMember))
					members.add(pos, pRoomMember);
				else
					LogUtils2.error(TAG,
							"onUserIn but mTempMembers has contains:"
									+ pRoomMember);

				int memSize = members.size();
				LogUtils2.info(TAG, "after addUser,memSize=" + memSize + "  "
						+ memberOffset + "/" + totalMemberCount);
				int viewers = totalMemberCount - memberOffset;

				if (memSize < viewers) {
					tempItemCount = memSize + 1;
				} else if (memSize == viewers) {
					LogUtils2.verbose(TAG, "all members is loaded:" + memSize);
					// 用户进出加载
					if (memberOffset > 0)
						tempItemCount = memSize + 1;
					else
						tempItemCount = memSize;
				} else {
					LogUtils2.error(TAG, "!!!onUserIn, gettedMemberCount="
							+ memSize + " > totalMemberCount=" + viewers);
					// When more viewers are loaded than total minus offset allows, total is raised
					// to match and one extra row is kept. For example, 12 loaded with offset 3
					// gives total 15 and 13 rows.
					totalMemberCount = memSize + memberOffset;
					tempItemCount = memSize + 1;
				}

				LogUtils2.verbose(TAG, "onUserIn,set mTempItemCount = "
						+ tempItemCount);

				if (!handler.hasMessages(MSG_REFRESH_LIST)) {
					handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
				} else {
					LogUtils2.error(TAG,
							"mHandler hasMessages:MSG_REFRESH_LIST");
				}
			} else {
				LogUtils2
						.error(TAG, "onUserIn : mMembers= " + memberCount + " but userIn at idx:" + pos);
			}
		}
	}

	/**
	 * 用户出去
	 *
	 * @param pRoomMember
	 *            用户数据
	 * @param total
	 *            房间总数
	 * @param offset
	 *            观众列表偏移值
	 */
	@Override
	public void updateMember(RoomMember pRoomMember, int total,
												 int offset) {
		// A null member or an outstanding page request turns the leave event into a no-op.
		if (pRoomMember == null || isLoadingMembers)
			return;
		synchronized (lock) {
			LogUtils2.debug(TAG, ">>>onUserOut:" + pRoomMember.getNickname()
					+ " " + offset + "/" + total);
			totalMemberCount = total;
			memberOffset = offset;

			// A member who is not in the loaded part is only logged. The new total and offset are
			// still stored, but no refresh is posted.
			if (members.contains(pRoomMember)) {
				members.remove(pRoomMember);

				int gottenMembers = members.size();
				int viewers = totalMemberCount - memberOffset;
				if (gottenMembers < viewers) {
					tempItemCount = gottenMembers + 1;
				} else if (gottenMembers == viewers) {
					LogUtils2.verbose(TAG,
							"all members is loaded:" + gottenMembers);
					// 用户进出加载
					if (memberOffset > 0)
						tempItemCount = gottenMembers + 1;
					else
						tempItemCount = gottenMembers;
				} else {
					LogUtils2.error(TAG,
							"!!!onUserOut, gettedMemberCount=" + gottenMembers
									+ " > totalMemberCount=" + viewers);
					totalMemberCount = gottenMembers + memberOffset;
					tempItemCount = gottenMembers + 1;
				}

				// Clears the adapter's selection when the selected member left, so it does not
				// keep a removed entry.
				if (pRoomMember.equals(adapter.selectedMember))
					adapter.selectedMember = null;

				LogUtils2.verbose(TAG, "onUserOut,set mTempItemCount = "
						+ tempItemCount);

				if (!handler.hasMessages(MSG_REFRESH_LIST)) {
					handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
				} else {
					LogUtils2.error(TAG,
							"mHandler hasMessages:MSG_REFRESH_LIST");
				}
			} else {
				LogUtils2.error(TAG, "the user out is out of list->"
						+ pRoomMember.getNickname());
			}
		}
	}

	/**
	 * 更新列表项数据，根据观众数目和偏移值来更新列表
	 *
	 * @param total
	 *            房间观众总数
	 * @param position
	 *            观众列表偏移值
	 */
	@Override
	public void setPosition(int total, int position) {

		// Recomputes tempItemCount from new counts without changing the loaded list, using the
		// same three cases as setMemberList.
		if (isLoadingMembers)
			return;
		synchronized (lock) {
			totalMemberCount = total;
			memberOffset = position;

			int nowGottenMemSize = members.size();
			LogUtils2.debug(TAG, ">>>onGuestIn:nowMemSize = "
					+ nowGottenMemSize + "  " + memberOffset + "/"
					+ totalMemberCount);
			int viewers = totalMemberCount - memberOffset;

			if (nowGottenMemSize < viewers)
				tempItemCount = nowGottenMemSize + 1;
			else if (nowGottenMemSize == viewers) {
				LogUtils2.verbose(TAG,
						"all members is loaded:" + nowGottenMemSize);
				// 用户进出加载
				if (memberOffset > 0)
					tempItemCount = nowGottenMemSize + 1;
				else
					tempItemCount = nowGottenMemSize;
			} else {
				LogUtils2.error(TAG,
						"!!!onGuestIn, gettedMemberCount=" + nowGottenMemSize
								+ " > totalMemberCount=" + viewers);
			}

			LogUtils2.verbose(TAG, "onGuestIn,set mTempItemCount = "
					+ tempItemCount);

			if (!handler.hasMessages(MSG_REFRESH_LIST))
				handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
			else
				LogUtils2.error(TAG, "mHandler hasMessages:MSG_REFRESH_LIST");
		}
	}

	/**
	 * 更新上麦状态
	 *
	 * @param total
	 *            观众总数
	 * @param position
	 *            观众列表的偏移值
	 */
	@Override
	public void updateMicState(int total, int position) {

		// Same recount as setPosition for a new total and offset; the viewer list itself is
		// untouched.
		if (isLoadingMembers)
			return;

		synchronized (lock) {
			totalMemberCount = total;
			memberOffset = position;

			int gottenMembers = members.size();
			LogUtils2.debug(TAG, ">>>onGuestOut:nowMemSize = " + gottenMembers
					+ "  " + memberOffset + "/" + totalMemberCount);
			int viewers = totalMemberCount - memberOffset;

			if (gottenMembers < viewers)
				tempItemCount = gottenMembers + 1;
			else if (gottenMembers == viewers) {
				LogUtils2
						.verbose(TAG, "all members is loaded:" + gottenMembers);
				// 用户进出加载
				if (memberOffset > 0)
					tempItemCount = gottenMembers + 1;
				else
					tempItemCount = gottenMembers;
			} else {
				LogUtils2.error(TAG, "!!!onGuestOut, gettedMemberCount="
						+ gottenMembers + " > totalMemberCount=" + viewers);
			}

			LogUtils2.verbose(TAG, "onGuestOut,set mTempItemCount = "
					+ tempItemCount);

			if (!handler.hasMessages(MSG_REFRESH_LIST))
				handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
			else
				LogUtils2.error(TAG, "mHandler hasMessages:MSG_REFRESH_LIST");
		}
	}

	/**
	 * 请求指定范围的观众列表
	 */
	@Override
	public void updateSpeaking(int userId, int onLiveState) {
		Message message;
		// The progress bar is shown only while no viewer has been loaded yet. With viewers already
		// listed, it is hidden during the request.
		if (adapter.getGottenMemberCount() > 0) {
			message = handler.obtainMessage(MSG_PROGRESS_INVISIBLE);
			handler.sendMessage(message);
		} else {
			message = handler.obtainMessage(MSG_PROGRESS_VISIBLE);
			handler.sendMessage(message);
		}
		synchronized (lock) {
			LogUtils2.verbose(TAG, "==>getMemList");
			if (socketMessageManager != null) {
				// The loading flag is set only when a request is actually sent, so with no manager
				// the other callbacks keep working.
				isLoadingMembers = true;
				// Both arguments go straight to MessageBuilder.rangeMessage, which the adapter
				// calls with a start and an end viewer index.
				String str = MessageBuilder.rangeMessage(userId, onLiveState);
				socketMessageManager.sendMessage(str);
			}
		}
	}

	/**
	 * 设置消息管理
	 *
	 * @param messageManager
	 *            消息管理
	 */
	@Override
	public void setSocketMessageManager(RoomCallback messageManager) {
		socketMessageManager = messageManager;
	}

	public void setIsFamilyRoom(int isFamilyRoom) {
		// Read in notifyOnLiveDataSetChanged, where the value 1 filters the adapter's on-mic rows.
		familyRoomFlag = isFamilyRoom;
	}

	@Override
	public RoomMember findMember(long userId) {
		// Searches only the on-mic list, returning the first entry with that user id, or null.
		RoomMember member = null;
		for (RoomMember member1 : onLiveMembers) {
			if (member1.getUserId() == userId) {
				member = member1;
				break;
			}
		}
		return member;
	}

	@Override
	public MicController2.MicListListener getMicToMemberCallBack() {
		// Returns a new MemberDataListener bound to this layout on every call.
		return new MemberDataListener(this);
	}

	@Override
	public void setOnIconClickListener(IconClickListener callBack) {
		iconClickListener = callBack;
	}

	@Override
	public void setMedalClickListener(OnClickListener medalClickListener2) {
		medalClickListener = medalClickListener2;
	}

	@Override
	public void setNameClickListener(NameClickListener nameClickListener2) {
		nameClickListener = nameClickListener2;
	}

	@Override
	public void setOnLiveListChangeListener(LiveListChangeListener callBack) {
		liveListChangeListener = callBack;
	}

	public void setOnLiveStateChange(MicMarker microUpdateCallback) {
	}

	/**
	 * 获取麦序列表
	 *
	 * @return 麦序列表
	 */
	public ArrayList<RoomMember> getOnLiveList() {
		// Returns the live list, not a copy. Changes a caller makes reach the adapter on the next
		// on-mic refresh.
		return onLiveMembers;
	}

	@Override
	public void onActivityResume() {
		// Resets the paging counters and the loaded viewers. The adapter then clears its counts
		// and both on-mic lists and redraws.
		synchronized (lock) {
			LogUtils2.verbose(TAG, "==>onActivityResume");
			memberOffset = 0;
			totalMemberCount = 0;
			members.clear();
			tempItemCount = 0;
			loadingMore = false;
			if (adapter != null)
				adapter.onActivityResume();
		}
	}

	@Override
	public void onActivityPaused() {
		// Same reset as resume, except that the adapter clears its viewer copy and selection,
		// keeps its on-mic rows and does not notify the list.
		synchronized (lock) {
			LogUtils2.verbose(TAG, "==>onActivityPaused");
			memberOffset = 0;
			totalMemberCount = 0;
			members.clear();
			tempItemCount = 0;
			loadingMore = false;
			if (adapter != null)
				adapter.onActivityPaused();
		}
	}

	@Override
	public void onActivityDestroy() {
		synchronized (lock) {
			LogUtils2.verbose(TAG, "==>onActivityDestroy");
			iconClickListener = null;
			isLoadingMembers = false;
			// Calls onActivityPaused inside the same lock, which Java monitors allow because they
			// are reentrant.
			onActivityPaused();
			if (onLiveMembers != null)
				onLiveMembers.clear();
			if (memberList != null) {
				if (memberList.getFooterViewsCount() > 0)
					memberList.removeHeaderView(headerView);
				// With the adapter detached, getView no longer runs for this list, so no further
				// load-more requests come from it.
				memberList.setAdapter(null);
			}

			if (handler != null) {
				// Pending refreshes are dropped so the handler does not push data into a torn-down
				// list.
				handler.removeMessages(MSG_REFRESH_LIST);
				handler.removeMessages(MSG_REFRESH_LIST_ON_LIVE);
			}
			removeAllViews();
			clearResources();
		}
	}

	void clearResources() {

	}

	/**
	 * 刷新观众列表，队列里已有刷新消息时不再加。
	 */
	@Override
	public void refresh() {
		// Does nothing before clearMembers, while handler is still null.
		if (handler != null && !handler.hasMessages(MSG_REFRESH_LIST)) {
			handler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * 获取当前用户在麦上成员中的位置
	 *
	 * @return 当前用户的位置
	 */
	public int getCurrentPosition() {

		// Counts the on-mic entries with state of at least 1 that come before the current user.
		// Example: states 2, 0 and 1, then the user at state 1, give index 2. If the user is
		// absent or has state 0 or below, the result is 0.
		if (onLiveMembers != null) {
			int MyIsOnLiveState = -1;// 当前用户的麦序状态
			int index = 0;
			for (int i = 0; i < onLiveMembers.size(); i++) {
				if (onLiveMembers.get(i).getUserId() == AppSettings.getInstance().getUserId()) {
					MyIsOnLiveState = onLiveMembers.get(i).state;
				}
				if (onLiveMembers.get(i).state >= 1) {
					if (onLiveMembers.get(i).getUserId() == AppSettings.getInstance().getUserId()
							&& onLiveMembers.get(i).state >= 1) {
						break;
					}
					index++;
				}

			}
			// 如果当前用户状态不再麦上，则设置position为0
			if (MyIsOnLiveState <= 0) {
				return 0;
			} else {
				return index;
			}
		}
		return 0;
	}

	/**
	 * Looks up by sortIndex, not by list position, and returns null when no entry has that index.
	 */
	RoomMember getOnLiveMemberAt(int sortIndex) {
		for (RoomMember node : onLiveMembers) {
			if (node.sortIndex == sortIndex) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Searches the loaded viewers, not the on-mic list.
	 */
	final RoomMember getMemberById(long userId) {
		for (RoomMember node : members) {
			if (node.getUserId() == userId)
				return node;
		}
		return null;
	}

	/**
	 * 列表成员交换位置
	 *
	 * @param userid
	 *            用户ID
	 * @param position1
	 *            原位置
	 * @param position2
	 *            新位置
	 */
	void swapMemberPosition(int userid, int position1, int position2) {

		// 成员信息
		RoomMember user1 = getOnLiveMemberAt(position1);
		RoomMember user2 = getOnLiveMemberAt(position2);
		// Swaps the sortIndex values only when both slots are filled. The sort and refresh below
		// run in either case.
		if (user1 != null && user2 != null) {
			user1.sortIndex = position2;
			user2.sortIndex = position1;
		}

		synchronized (lock) {
			// MemberSortComparator decides the new order. The on-mic refresh then pushes the
			// re-sorted list to the adapter.
			Collections.sort(onLiveMembers, new MemberSortComparator(this));
			if (handler != null) {
				handler.sendEmptyMessage(MSG_REFRESH_LIST_ON_LIVE);
			}
		}
	}

	/**
	 * 列表项从麦序列表中移除
	 *
	 * @param user
	 *            列表项
	 */
	void removeOnLiveMember(RoomMember user) {
		if (user != null) {
			synchronized (lock) {
				// Removes the entry by equals from the on-mic list. The matching loaded viewer, if
				// any, gets state -1, so its row stops showing the live icon, which needs state 2.
				onLiveMembers.remove(user);
				RoomMember member = getMemberById(user.getUserId());
				if (member != null) {
					member.state = -1;
				}
				if (handler != null) {
					handler.sendEmptyMessage(MSG_REFRESH_LIST_ON_LIVE);
				}
			}
		}
	}

	/**
	 * 更新麦上列表数据，并刷新
	 */
	private void updateOnLiveMembers() {
		synchronized (lock) {
			// Works on snapshots so that writes into onLiveMembers do not disturb the loops. jdex
			// still matches the same slot, because each write puts an entry back at that index.
			ArrayList<RoomMember> subList = new ArrayList<>(members);
			ArrayList<RoomMember> newMicList = new ArrayList<>(onLiveMembers);
			// 查找需要更新的数据
			int isRefresh = 0;
			for (int jdex = 0; jdex < newMicList.size(); jdex++) {
				for (int i = 0; i < subList.size(); i++) {
					if (newMicList.get(jdex) != null
							&& subList.get(i) != null
							&& newMicList.get(jdex).getUserId() == subList.get(
									i).getUserId()) {
						// 更新麦序列表
						RoomMember node = copyMemberInfo(subList.get(i),
								newMicList.get(jdex));
						// copyMemberInfo returns the on-mic object itself, so this remove and add
						// put the same entry back at jdex with its profile fields refreshed.
						onLiveMembers.remove(jdex);
						onLiveMembers.add(jdex, node);
						isRefresh = 1;
					}
				}
			}

			// 刷新列表
			if (adapter != null) {
				// The adapter is told only when at least one on-mic member was also among the
				// loaded viewers.
				if (isRefresh == 1) {
					LogUtils2.debug(TAG, ">>>>>SeparateMembersList---isRefresh");
					adapter.notifyOnLiveDataSetChanged(onLiveMembers);
				}
			}
		}
	}

	/**
	 * 复制麦序列表的成员信息
	 * @param newMember	全员列表RoomMember
	 * @param oldMember	麦序列表RoomMember
	 * @return RoomMember
	 */
	private RoomMember copyMemberInfo(RoomMember newMember, RoomMember oldMember) {

		// Copies the profile fields onto the on-mic entry in place when the ids match. state and
		// sortIndex are not copied, so mic status and order stay as they were.
		if (newMember.getUserId() == oldMember.getUserId()) {
			oldMember.setNickname(newMember.getNickname());
			oldMember.setAvatar(newMember.getAvatar());
			oldMember.setGender(newMember.getGender());
			oldMember.vipType = newMember.vipType;
			oldMember.setBadgeRes(newMember.getBadgeRes());
			oldMember.setVipType(newMember.getVipType());
			oldMember.identity = newMember.identity;
			oldMember.setMedalList(newMember.getMedalList());
			oldMember.prettyNum = newMember.prettyNum;
			oldMember.luckyBadge = newMember.luckyBadge;
			oldMember.luckyType = newMember.luckyType;
			oldMember.luckySub = newMember.luckySub;
			oldMember.rank2 = newMember.rank2;
			oldMember.setStealth(newMember.isStealth());
		}

		return oldMember;
	}

	/**
	 * 观众适配器适配器
	 */
	class MemberAdapter extends BaseAdapter implements AdapterLifecycle {

		final MeShowRoomMemLayout layout = MeShowRoomMemLayout.this;

		private final String logTag = "RoomMemLayout";
		private Context context; // 上下文
		private ListView listView; // 列表视图
		/**
		 * Copy of the layout's members list, replaced in full by notifyViewersDataSetChanged.
		 */
		ArrayList<RoomMember> gottenMembers; // 观众
		/**
		 * The adapter's own on-mic rows. This copy of the layout list may be filtered for family
		 * rooms, and it shadows the outer field of the same name.
		 */
		ArrayList<RoomMember> onLiveMembers; // 麦序列表

		/**
		 * Receives tempItemCount: the viewer rows, including any load-more or guest row.
		 */
		private int viewerItemCount; // 观众项目数
		/**
		 * Receives the layout's memberOffset.
		 */
		private int guestTotal; // 连麦观众的总数
		/**
		 * Receives totalMemberCount, which is shown in the viewer title row.
		 */
		private int viewerTotalCount; // 房间观众的总数
		RoomMember selectedMember; // 选中的成员
		int selectedPosition = -1; // 选中项的位置

		// 颜色值
		private final int grayColor = Color.parseColor("#A4A4A4");
		private final int orangeColor = Color.parseColor("#FF9001");
		private final int redColor = Color.RED;
		private final int darkBlueColor = Color.parseColor("#130f30");

		private OnClickListener defaultClickListener = new MemberTagClickListener(this);

		/**
		 * 构造函数
		 *
		 * @param pListView
		 *            列表视图
		 * @param pContext
		 *            上下文
		 */
		MemberAdapter(ListView pListView, Context pContext) {
			context = pContext;
			listView = pListView;
			gottenMembers = new ArrayList<>();
			onLiveMembers = new ArrayList<>();
			// Item clicks go to MemberItemClickListener, which gets both this adapter and the
			// layout.
			listView.setOnItemClickListener(new MemberItemClickListener(this, MeShowRoomMemLayout.this));
		}

		@Override
		public int getCount() {
			synchronized (lock) {
				// On-mic rows come first, then viewerItemCount rows. Example: 4 on mic and
				// tempItemCount 11 give 15 rows; positions 4 to 13 are viewers and position 14 is
				// load-more.
				return viewerItemCount + onLiveMembers.size();
			}
		}

		@Override
		public Object getItem(int pos) {
			return getMemberAt(pos);
		}

		/**
		 * 获取某个位置的成员信息
		 *
		 * @param pos
		 *            成员位置
		 * @return 成员
		 */
		public RoomMember getMemberAt(int pos) {
			synchronized (lock) {
				RoomMember node = null;
				// Positions past both lists, such as the load-more or guest row, yield null.
				if (pos >= 0 && pos < onLiveMembers.size())
					node = onLiveMembers.get(pos);
				else if (pos >= onLiveMembers.size()) {
					if (pos - onLiveMembers.size() < gottenMembers.size())
						node = gottenMembers.get(pos - onLiveMembers.size());
				}

				return node;
			}
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		/**
		 * 获取已获取的观众数
		 *
		 * @return 已获取的观众数
		 */
		public int getGottenMemberCount() {
			return gottenMembers.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Runs under the shared lock, so list and counter updates from socket callbacks cannot
			// interleave with building a row.
			synchronized (lock) {
				LogUtils2.debug(logTag, "[memAdapter] getView->" + position);

				MemberViewHolder viewHolder;
				// Rows are recycled through the holder stored as the view tag. Every branch below
				// must therefore set each child's visibility and image, not only the ones it
				// shows.
				if (null == convertView) {
					LogUtils2.verbose(logTag, "[memAdapter] " + position
							+ "->convertView null");
					viewHolder = new MemberViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.kk_meshow_room_mem_item, parent, false);
					viewHolder.userView = convertView.findViewById(R.id.room_mem_userview);
					viewHolder.loadMoreView = convertView.findViewById(R.id.room_mem_loadmoreview);
					viewHolder.guestView = convertView.findViewById(R.id.room_mem_guestview);

					viewHolder.guestNameText = ((TextView) viewHolder.guestView
							.findViewById(R.id.guest_name));
					viewHolder.userTitle = (TextView) viewHolder.userView
							.findViewById(R.id.user_title);
					viewHolder.avatarImage = (ImageView) viewHolder.userView
							.findViewById(R.id.user_avatar);
					viewHolder.levelLeftIcon = (ImageView) viewHolder.userView
							.findViewById(R.id.a_lv);
					viewHolder.liveIcon = (ImageView) viewHolder.userView
							.findViewById(R.id.live_icon);
					viewHolder.onLiveLabel = (TextView) viewHolder.userView
							.findViewById(R.id.on_live);
					viewHolder.nameText = (TextView) viewHolder.userView
							.findViewById(R.id.user_name);
					viewHolder.levelRightIcon = (ImageView) viewHolder.userView
							.findViewById(R.id.r_lv);
					viewHolder.familyMedalText = (TextView) viewHolder.userView
							.findViewById(R.id.family_medal_icon);
					viewHolder.vipIcon = (ImageView) viewHolder.userView
							.findViewById(R.id.vip_icon);
					viewHolder.luckIcon = (ImageView) viewHolder.userView
							.findViewById(R.id.luck_icon);
					viewHolder.rankIcon = (ImageView) viewHolder.userView
							.findViewById(R.id.rank_icon);
					viewHolder.platformIcon = (ImageView) viewHolder.userView
							.findViewById(R.id.platform_icon);
					viewHolder.identityIcon = (ImageView) viewHolder.userView
							.findViewById(R.id.identity_icon);
					// The medal click listener is bound once, when a row is inflated, so a
					// listener set later reaches only newly inflated rows.
					viewHolder.familyMedalText
							.setOnClickListener(medalClickListener);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (MemberViewHolder) convertView.getTag();
				}

				// The first viewer row also carries the viewer title with the room total.
				if(position == onLiveMembers.size()){
					viewHolder.userTitle.setVisibility(View.VISIBLE);
					viewHolder.userTitle.setText(context.getString(
							R.string.kk_room_tab_viewer, viewerTotalCount));

				} else {
					viewHolder.userTitle.setVisibility(View.GONE);
				}

				// index is the viewer index, and it stays -1 for on-mic rows.
				int index = -1;
				if (position >= onLiveMembers.size()) {
					index = position - onLiveMembers.size();
				}

                // viewerTotalCount minus guestTotal equals totalMemberCount minus memberOffset,
                // the count of listable viewers.
                int viewers = viewerTotalCount - guestTotal;// 除了麦上成员的房间成员
                int gettedMemberCount = gottenMembers.size();// 已经获取的成员总数
                LogUtils2.verbose(logTag,
                        "[memAdapter] gettedMemberSize="
                                + gettedMemberCount
                                + " " + guestTotal + "/" + viewerTotalCount);
                // The row just after the last loaded viewer is the load-more row while more
                // viewers remain.
                if (viewers > gettedMemberCount && index == gettedMemberCount) {
                    // 加载更多
                    viewHolder.userView.setVisibility(View.GONE);
                    viewHolder.loadMoreView.setVisibility(View.VISIBLE);
                    viewHolder.guestView.setVisibility(View.GONE);
                    LogUtils2.verbose(logTag,
                            "[adapter getview] LoadMoreView   loading?==>  "
                                    + loadingMore);
                    // loadingMore makes repeated draws of this row send only one request until
                    // setMemberList clears the flag.
                    if (!loadingMore) {
                        loadingMore = true;
                        int tempRes = 0;
                        // Requests at most 10 more viewers. With 22 listable and 10 loaded it asks
                        // for 10 to 20; with 20 loaded it asks for 20 to 22.
                        if (viewers > gettedMemberCount) {
                            if (viewers - gettedMemberCount > 10)
                                tempRes = 10;
                            else
                                tempRes = viewers
                                        - gettedMemberCount;
                        }
                        if (tempRes > 0) {
                            LogUtils2
                                    .verbose(
                                            logTag,
                                            "[adapter getview] add loadMore task:"
                                                    + gettedMemberCount
                                                    + "->"
                                                    + (gettedMemberCount + tempRes));
                            String str = MessageBuilder
                                    .rangeMessage(
                                            gettedMemberCount,
                                            gettedMemberCount
                                                    + tempRes);
                            socketMessageManager.sendMessage(str);
                        } else {
                            LogUtils2
                                    .error(logTag,
                                            "[adapter getview] TYPE_LOADMORE but totalMemberCount = "
                                                    + viewers
                                                    + ",gettedCount = "
                                                    + gettedMemberCount);
                        }
                    } else {
                        LogUtils2.verbose(logTag,
                                "mLoadingMore is true...");
                    }
                } else if (index == gettedMemberCount) {
                    // 连麦观众
                    viewHolder.userView.setVisibility(View.GONE);
                    viewHolder.loadMoreView.setVisibility(View.GONE);
                    viewHolder.guestView.setVisibility(View.VISIBLE);

					viewHolder.guestNameText.setText(context.getString(R.string.kk_guest,guestTotal+""));

				} else {
					viewHolder.userView.setVisibility(View.VISIBLE);
					viewHolder.loadMoreView.setVisibility(View.GONE);
					viewHolder.guestView.setVisibility(View.GONE);

					RoomMember user = null;
					// On-mic rows have index -1 and fall through to the lookup by position.
					if (index >= 0 && index < gottenMembers.size())
						user = gottenMembers.get(index);
					else if (position >= 0 && position < onLiveMembers.size())
						user = onLiveMembers.get(position);

					if (user != null) {
						LogUtils2.verbose(logTag, "node==>" + user);

						// 麦序列表状态显示
						if (user.state == 2) {
							// Only state 2 shows the live icon.
							viewHolder.liveIcon.setVisibility(View.VISIBLE);
						} else {
							viewHolder.liveIcon.setVisibility(View.GONE);
						}

						String userName = user.getNickname();
						viewHolder.nameText.setText(userName);
						// Vip type 100004 is the value that also selects kk_super_vip_icon below;
						// here it switches the name colour.
						if (user.getVipType() == 100004) {
							viewHolder.nameText.setTextColor(context
									.getResources().getColor(
											R.color.kk_ff0084));
						} else {
							viewHolder.nameText.setTextColor(context
									.getResources().getColor(
											R.color.kk_text_black));
						}

						LogUtils2.verbose(logTag,
								"prettyNum==>" + user.prettyNum);
						// 靓号
						if (user.isStealth()) {
							// Stealth users show the stealth icon instead of any pretty-number
							// badge.
							viewHolder.luckIcon.setVisibility(View.VISIBLE);
							viewHolder.luckIcon.setImageResource(R.drawable.kk_room_stealth_v_icon);
						} else if (user.prettyNum > 0) {
							// luckyType picks the badge family. For types 1, 3 and 4, luckySub 1
							// lets luckyLevel pick the colour, and levels other than 1 to 3 fall
							// to orange.
							int resId = 0;
							switch (user.luckyType) {
								case 1 :
								case 3 :
								case 4 :
									if (user.luckySub == 1) {
										switch (user.luckyLevel) {
											case 1:
												resId = R.drawable.kk_lucky_id_black;
												break;
											case 2:
												resId = R.drawable.kk_lucky_id_purple;
												break;
											case 3:
												resId = R.drawable.kk_lucky_id_red;
												break;
											default :
												resId =  R.drawable.kk_lucky_id_orange;
												break;
										}
									} else {
										viewHolder.luckIcon
												.setVisibility(View.GONE);
									}
									break;
								case 2 :
									if (user.luckySub == 1) {
										resId = R.drawable.kk_meshow_icon_zun;
									} else {
										resId = R.drawable.kk_meshow_icon_zun_disabled;
									}
									break;
								case 40 :
								case 41 :
								case 42 :
								case 43 :
								case 44 :
								case 45 :
									resId = R.drawable.kk_meshow_icon_sheng;
									break;
							}
							viewHolder.luckIcon.setVisibility(View.VISIBLE);
							viewHolder.luckIcon.setImageResource(resId);
						} else {
							viewHolder.luckIcon.setVisibility(View.GONE);
						}

						//账号等级

						int accountLevel = CommonUtils.dpToPxInt(user.getBadgeRes());
						// accountLevel is used as a drawable id, with -1 meaning none. Stealth
						// users get kk_v0 instead.
						if (user.isStealth()) {
							viewHolder.levelRightIcon.setVisibility(View.VISIBLE);
							viewHolder.levelRightIcon.setImageResource(R.drawable.kk_v0);
						} else if (accountLevel != -1) {
							viewHolder.levelRightIcon.setVisibility(View.VISIBLE);
							viewHolder.levelRightIcon.setImageResource(accountLevel);
						} else {
							viewHolder.levelRightIcon.setVisibility(View.GONE);
						}

						// recordType is likewise used as a drawable id, or -1.
						int recordType = CommonUtils.spToPxInt(user.vipType);

						// The left level icon is used only on the first viewer row, and only when
						// that viewer is not stealth and has an id equal to roomId. It then
						// replaces the right icon and is 30 times AppStorage.scaleFactor wide.
						if(!user.isStealth() && recordType != -1 && index == 0 && roomId == user.getUserId()) {
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.levelLeftIcon.getLayoutParams();
							layoutParams.width = (int) (30 * AppStorage.scaleFactor);
							viewHolder.levelLeftIcon.setLayoutParams(layoutParams);
							viewHolder.levelLeftIcon.setVisibility(View.VISIBLE);
							viewHolder.levelLeftIcon.setImageResource(recordType);
							viewHolder.levelRightIcon.setVisibility(View.GONE);
						} else {
							// The right icon's visibility is set again here, because the branch
							// above hides it on rows that may later be recycled.
							viewHolder.levelLeftIcon.setVisibility(View.GONE);
							viewHolder.levelRightIcon.setVisibility(user.isStealth() || accountLevel != -1 ? View.VISIBLE : View.GONE);
						}


						// 勋章
						if (user.getMedalList() != null) {


							// Medal type 1 feeds the family medal text. Its id is stored as the
							// view tag, where the medal click listener can read it.
							UserMedal medal = UserMedal.parse(user.getMedalList(),1);
							if (medal != null) {
								viewHolder.familyMedalText
										.setVisibility(View.VISIBLE);
								viewHolder.familyMedalText
										.setText(medal.getName());
								viewHolder.familyMedalText.setTag(medal.getId());
							} else {
								viewHolder.familyMedalText.setVisibility(View.GONE);
							}

							// Medal type 2 feeds the rank icon, which is shown only when the medal
							// has both an image url and a name.
							UserMedal rankMedal = UserMedal.parse(user.getMedalList(),2);
							String img = rankMedal != null ? rankMedal.getImageUrl() : null;
							if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(rankMedal.getName())) {
								// A file named by the url's hashCode under AppStorage.avatarDir is
								// used when present. Otherwise Glide loads the url at 40 scaled
								// pixels with a placeholder.
								String filePath = AppStorage.avatarDir + img.hashCode();
								File file = new File(filePath);
								if (file.exists()) {
									viewHolder.rankIcon.setImageURI(Uri.parse(filePath));
								} else {
									Glide.with(context)
											.load(img)
											.asBitmap()
											.placeholder(R.drawable.rank_0_n)
											.override(
													(int) (40 * AppStorage.scaleFactor), (int) (40 * AppStorage.scaleFactor))
											.into(viewHolder.rankIcon);
								}
								viewHolder.rankIcon.setVisibility(View.VISIBLE);
							} else {
								viewHolder.rankIcon.setVisibility(View.GONE);
							}

							// 当前用户的家族勋章在此条件下不显示
							if (user.getUserId() == AppSettings.getInstance().getUserId()
									&& AppSettings.getInstance().getCurrentRoomId() == 0) {
								// Hides the current user's family medal when the settings report
								// room id 0, even if a medal was found above.
								viewHolder.familyMedalText
										.setVisibility(View.GONE);
							}

						} else {
							viewHolder.familyMedalText.setVisibility(View.GONE);
							viewHolder.rankIcon.setVisibility(View.GONE);
						}

						// VIP
						if (user.getVipType() > 0) {
							// Only 100001 and 100004 have icons; other positive types hide the
							// icon again.
							viewHolder.vipIcon.setVisibility(View.VISIBLE);
							switch (user.getVipType()) {
								case 100001:
									viewHolder.vipIcon
											.setImageResource(R.drawable.kk_nomal_vip_icon);
									break;
								case 100004:
									viewHolder.vipIcon
											.setImageResource(R.drawable.kk_super_vip_icon);
									break;
								default :
									viewHolder.vipIcon.setVisibility(View.GONE);
									break;
							}
						} else {
							viewHolder.vipIcon.setVisibility(View.GONE);
						}

						// 设备来源
						switch (user.rank2) {
							// rank2 values 2, 3 and 4 pick the android, iphone and ipad client
							// icons.
							case 2 :
								viewHolder.platformIcon.setVisibility(View.VISIBLE);
								viewHolder.platformIcon
										.setImageResource(R.drawable.kk_client_icon_android);
								break;
							case 3 :
								viewHolder.platformIcon.setVisibility(View.VISIBLE);
								viewHolder.platformIcon
										.setImageResource(R.drawable.kk_client_icon_iphone);
								break;
							case 4 :
								viewHolder.platformIcon.setVisibility(View.VISIBLE);
								viewHolder.platformIcon
										.setImageResource(R.drawable.kk_client_icon_ipad);
								break;
							default :
								viewHolder.platformIcon.setVisibility(View.GONE);
								break;
						}

						// 身份
						switch (user.identity) {
							case 2:// 管理员
								viewHolder.identityIcon.setVisibility(View.VISIBLE);
								// The admin icon variant follows the vip type.
								if (user.getVipType() == 100001) {
									viewHolder.identityIcon
											.setImageResource(R.drawable.kk_room_admin2_icon);
								} else if (user.getVipType() == 100004) {
									viewHolder.identityIcon
											.setImageResource(R.drawable.kk_room_admin3_icon);
								} else {
									viewHolder.identityIcon
											.setImageResource(R.drawable.kk_room_admin1_icon);
								}
								break;
							case 4:// 官方
								viewHolder.identityIcon.setVisibility(View.VISIBLE);
								viewHolder.identityIcon
										.setImageResource(R.drawable.kk_room_offical_icon);
								break;
							case 5:// 经纪人
								viewHolder.identityIcon.setVisibility(View.VISIBLE);
								viewHolder.identityIcon
										.setImageResource(R.drawable.kk_room_agency_icon);
								break;
							case 7:// 巡查
								viewHolder.identityIcon.setVisibility(View.VISIBLE);
								viewHolder.identityIcon
										.setImageResource(R.drawable.kk_room_inspector_icon);
								break;
							case 8:// 培训
								viewHolder.identityIcon.setVisibility(View.VISIBLE);
								viewHolder.identityIcon
										.setImageResource(R.drawable.kk_room_training_icon);
								break;
							case 9:// 运营
								viewHolder.identityIcon.setVisibility(View.VISIBLE);
								viewHolder.identityIcon
										.setImageResource(R.drawable.kk_room_operating_icon);
								break;
							case 10:// 守护
								viewHolder.identityIcon.setVisibility(View.VISIBLE);
								viewHolder.identityIcon
										.setImageResource(R.drawable.kk_room_guard_icon);
								break;
							default :
								// Members with no listed identity get the owner icon when their id
								// equals roomId.
								if (roomId == user.getUserId()) {
									viewHolder.identityIcon
											.setVisibility(View.VISIBLE);
									viewHolder.identityIcon
											.setImageResource(R.drawable.kk_room_owner_icon);
								} else {
									viewHolder.identityIcon.setVisibility(View.GONE);
								}
								break;
						}

						// The fallback avatar resource is looked up by name: men for gender 1,
						// women otherwise.
						int caseF;
						if (user.getGender() == 1)
							caseF = ResourceUtils.getDrawableResId("kk_head_avatar_men");
						else
							caseF = ResourceUtils.getDrawableResId("kk_head_avatar_women");

						if (user.isStealth()) {
							viewHolder.avatarImage.setImageResource(R.drawable.kk_room_stealth_head);
						} else if (TextUtils.isEmpty(user.getAvatar())) {
							viewHolder.avatarImage.setImageResource(caseF);
						} else {
							// The fallback is set as the background, and Glide loads the avatar
							// into AvatarImageTarget on top of it at 40 scaled pixels.
							viewHolder.avatarImage.setBackgroundResource(caseF);
							Glide.with(context).load(user.getAvatar()).asBitmap().override((int) (40 * AppStorage.scaleFactor), (int) (40 * AppStorage.scaleFactor)).into(new AvatarImageTarget(this, viewHolder.avatarImage));
						}

						// A new MemberNameClickListener per bind ties the click to this row's
						// current member.
						viewHolder.userView
								.setOnClickListener(new MemberNameClickListener(
										this, user));

					}
				}

		return convertView;
		}
		}

		@Override
		public void onActivityResume() {
			// Clears both the layout's on-mic list and this copy, zeroes the counts, then redraws,
			// so getCount drops to zero.
			synchronized (lock) {
				viewerItemCount = 0;
				guestTotal = 0;
				viewerTotalCount = 0;
				MeShowRoomMemLayout.this.onLiveMembers.clear();
				onLiveMembers.clear();
				notifyDataSetChanged();
			}
		}

		@Override
		public void onActivityPaused() {
			// Resets viewer data and selection but keeps the on-mic rows and does not notify the
			// list.
			synchronized (lock) {
				viewerItemCount = 0;
				if (gottenMembers != null)
					gottenMembers.clear();
				guestTotal = 0;
				viewerTotalCount = 0;
				selectedMember = null;
			}
		}

		class MemberViewHolder {
			View userView;
			ImageView avatarImage;
			ImageView levelLeftIcon;
			ImageView levelRightIcon;
			ImageView liveIcon;
			View loadMoreView;
			TextView onLiveLabel;
			TextView nameText;
			TextView familyMedalText;
			ImageView vipIcon;
			ImageView platformIcon;
			ImageView identityIcon;
			ImageView luckIcon;
			ImageView rankIcon;
			View guestView;
			TextView guestNameText;
			TextView userTitle;
		}

		/**
		 * 更新列表信息
		 *
		 * @param proviewerCount
		 * @param pguestCount
		 * @param pitemCount
		 * @param members
		 */
		public void notifyViewersDataSetChanged(int proviewerCount, int pguestCount, int pitemCount, ArrayList<RoomMember> members) {
			// Called from the handler with the layout's total, offset, tempItemCount and members.
			// The list is copied, so later layout edits reach the screen only on the next refresh.
			synchronized (lock) {
				LogUtils2.debug(logTag, ">>>>>notifyViewersDataSetChanged:"
						+ pguestCount + "/" + proviewerCount + "  itemCount="
						+ pitemCount + " memSize:" + members.size());
				viewerTotalCount = proviewerCount;
				guestTotal = pguestCount;
				viewerItemCount = pitemCount;
				gottenMembers.clear();
				gottenMembers.addAll(members);
				super.notifyDataSetChanged();
			}
		}

		/**
		 * 更新麦序成员列表
		 *
		 * @param pList
		 */
		public void notifyOnLiveDataSetChanged(ArrayList<RoomMember> pList) {

			synchronized (lock) {
				LogUtils2.debug(logTag,
						">>>>>notifyOnLiveDataSerChanged");
				// With familyRoomFlag 1, keeps the current user plus the members whose state is
				// not 0.
				if (familyRoomFlag == 1) {
					ArrayList<RoomMember> members = new ArrayList<RoomMember>();
					for (RoomMember member : pList) {
						if (member.getUserId() == AppSettings.getInstance().getUserId()
								|| member.state != 0) {
							members.add(member);
						}
					}
					onLiveMembers.clear();
					onLiveMembers.addAll(members);
				} else {
					onLiveMembers.clear();
					onLiveMembers.addAll(pList);
				}

				// The header count shows the size after filtering.
				if (totalCountText != null) {
					totalCountText.setText(context.getString(
							R.string.onlive_total_number, onLiveMembers.size()));
				}
				super.notifyDataSetChanged(); 
			}

		}

		@Override
		public void onActivityDestroy() {
			synchronized (lock) {
				// Same as pausing.
				onActivityPaused();
			}
		}
	}

	/**
	 * Holds the layout weakly so queued messages do not keep it alive. Messages that arrive after
	 * the layout is collected are dropped.
	 */
	static class MemberHandler extends Handler {

		private WeakReference<MeShowRoomMemLayout> layoutRef;

		/**
		 * 构造函数
		 *
		 * @param pLayout
		 */
		public MemberHandler(MeShowRoomMemLayout pLayout) {
			layoutRef = new WeakReference<>(pLayout);
		}

		@Override
		public void dispatchMessage(Message msg) {
			MeShowRoomMemLayout layout = layoutRef.get();
			if (layout != null) {
				switch (msg.what) {
					case MSG_REFRESH_LIST:
						LogUtils2.debug(TAG,
								"MSG_REFRESH_LIST----刷新观众列表");
						// On-mic entries get fresh profile data first; then the adapter gets the
						// viewer counts, with memberOffset as its guest total.
						layout.updateOnLiveMembers();
						layout.adapter.notifyViewersDataSetChanged(layout.totalMemberCount,
								layout.memberOffset, layout.tempItemCount,
								layout.members);
						break;
					case MSG_REFRESH_LIST_ON_LIVE:
						LogUtils2.debug(TAG,
								"MSG_REFRESH_ONLIVE_LIST----刷新麦序列表");

						// After the profile refresh, the full on-mic list is pushed again, because
						// swaps and removals change it even when no profile changed.
						layout.updateOnLiveMembers();

						// The header first shows the unfiltered count. notifyOnLiveDataSetChanged
						// then overwrites it with the filtered size.
						if (layout.totalCountText != null) {
							layout.totalCountText.setText(layout.context
									.getString(R.string.onlive_total_number,
											layout.onLiveMembers.size()));
						}
						layout.adapter.notifyOnLiveDataSetChanged(layout.onLiveMembers);
						if (layout.liveListChangeListener != null) {
							layout.liveListChangeListener.onLiveListChanged();
						}
						break;
					case MSG_PROGRESS_VISIBLE:
						// progressBar is looked up in clearMembers, so progress messages need that
						// call to have run.
						layout.progressBar.setVisibility(View.VISIBLE);
						break;
					case MSG_PROGRESS_INVISIBLE:
						layout.progressBar.setVisibility(View.INVISIBLE);
						break;

					default :
						break;
				}
			}
		}
	}

}
