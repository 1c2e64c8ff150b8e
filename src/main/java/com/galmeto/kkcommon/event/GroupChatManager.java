/*
 * Owns the process-wide XMPP session for group chat. init builds the singleton once, registering
 * custom IQ and extension providers and applying ImConfig settings; getInstance throws until it
 * has run. login queues a LoginTask on taskQueue, which rebuilds the connection, its helper
 * managers and packet listeners, connects, authenticates and then fetches joined groups. Failures
 * retry every five seconds until state becomes CLOSED. Logout runs on the same queue, detaching
 * listeners before disconnecting and closing the database and file logger. The listener and
 * callback classes in this package read and change the package-private state, counters, dataSource
 * and groupManager fields directly.
 */
package com.galmeto.kkcommon.event;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.contact.cache.MessageDbHelper;
import com.galmeto.kkcommon.muc.filter.GroupApplyFilter;
import com.galmeto.kkcommon.muc.filter.GroupApplyResultFilter;
import com.galmeto.kkcommon.muc.filter.GroupDestroyedFilter;
import com.galmeto.kkcommon.muc.iq.GroupJoinRequestIQ;
import com.galmeto.kkcommon.muc.provider.GroupRemoveAdminProvider;
import com.galmeto.kkcommon.muc.provider.ChatMessageIQProvider;
import com.galmeto.kkcommon.muc.provider.GroupJoinExtensionProvider;
import com.galmeto.kkcommon.muc.provider.GroupApplyProvider;
import com.galmeto.kkcommon.muc.provider.GroupDefaultProvider;
import com.galmeto.kkcommon.muc.provider.GroupRecommendProvider;
import com.galmeto.kkcommon.muc.provider.RoomInfoProvider;
import com.galmeto.kkcommon.muc.provider.RoomMembersProvider;
import com.galmeto.kkcommon.muc.provider.GroupMembersProvider;
import com.galmeto.kkcommon.muc.provider.GroupIdentityProvider;
import com.galmeto.kkcommon.muc.provider.TimeStampProvider;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.TaskExecutor;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ping.PingManager;

public class GroupChatManager {
	static final String TAG = GroupChatManager.class.getSimpleName();
	private static GroupChatManager instance = null;
	FileLogger logger;
	
	private Object lock = new Object();
	private static SmackAndroid smackAndroid;
	private RosterManager memberManager;
	
	public RosterManager getMemberManager() {
		return memberManager;
	}

	private long undoRequestTime;
	
	GroupManager groupManager;

	public GroupManager getGroupManager() {
		return groupManager;
	}

	enum ConnectionState {
		CLOSED, LOGINING, LOGINED, ERROR
	}
	
	/**
	 * Goes from CLOSED to LOGINING when a LoginTask starts. It becomes ERROR on a connect or login
	 * failure or a lost connection, and returns to CLOSED on disconnect. It is written from task
	 * threads and Smack callbacks alike.
	 */
	ConnectionState state = ConnectionState.CLOSED;
	MessageDbHelper dataSource;
	/**
	 * GroupJoinCardCallback increments the joined count. GroupDestroyedListener decrements the
	 * joined and created counts, clamping them at zero.
	 */
	int createdGroupCount;
	int joinedGroupCount;
	int pendingApplyCount;
	int unreadCount;
	Context context;
	private PrivateChatHandler notifier;

	/** xmpp connection */
	XMPPConnection connection;

	/** xmpp connection's  task queue */
	TaskExecutor taskQueue = new TaskExecutor();

	/** all apply请求 */
	private PacketListener applyListener = new GroupApplyListener(this);

	/** apply 返回的结果 */
	PacketListener applyResultListener = new GroupApplyResultListener(this);
	
	/** group destroyed */
	PacketListener destroyListener = new GroupDestroyedListener(this);

	/** connection listener */
	private ConnectionListener connectionListener = new ConnectionStateListener(this);

	
	/**
	 * Only the first call creates SmackAndroid and the instance. Later calls still reapply the
	 * config and the debug flag, but the existing instance keeps the context, providers, version
	 * and timeout set by its constructor.
	 */
	public static void init(Context context, XmppConfig xmpConfig) {
		ImConfig.applyConfig(xmpConfig);
		if (smackAndroid == null) {
			smackAndroid = SmackAndroid.init(context);
		}
		Connection.DEBUG_ENABLED = ImConfig.enabled; 
		ImDispatcher.getInstance();
		ContactManager.init(context);
		if(instance==null)
		instance = new GroupChatManager(context);
	}

	/**
	 * Providers are registered before any connection exists, so packets on the first login are
	 * already parsed into the custom IQ and extension classes.
	 */
	private GroupChatManager(Context context) {
		this.context = context;
		registerProviders();
		ConnectionConfiguration.setVersion(ImConfig.scale);
		SmackConfiguration.setPacketReplyTimeout(ImConfig.timeout);
		logger = new FileLogger(context, "muc.log");
	}
	
	/**
	 * 先将任务加入退出任务队列中
	 */
	public static void logoutAsync() {
		// Does nothing before init, unlike getInstance, which throws.
		if (instance != null) instance.logoutInBackground();
	}

	public void logoutInBackground() {
		LogoutTask logoutTask = new LogoutTask(this);
		taskQueue.execute(logoutTask); 
	}

	/**
	 * Listeners are detached before disconnecting. Otherwise the disconnect would reach
	 * ConnectionStateListener.connectionClosed, which queues a new login.
	 */
	public void logout() {
		logger.writeLine(">>>logout");
		removeListeners();
		disconnect();
		if (dataSource != null) {
			dataSource.close();
			dataSource = null;
		}
        logger.close();
	}
	
	private void removeListeners() {
		logger.writeLine(">>>removeListener");
		if (connection != null) {
			connection.removeConnectionListener(connectionListener);
			connection.removePacketListener(applyListener);
			connection.removePacketListener(applyResultListener);
			connection.removePacketListener(destroyListener);
		}
		if (notifier != null) {
			notifier.unregister();
		}
		if (memberManager != null) {
			memberManager.removeListener();
		}
		if (groupManager != null) { 
			groupManager.removeListeners();
		}
	}

	/**
	 * The group manager is released before the socket closes. The method always ends in CLOSED,
	 * which also stops a pending LoginTask retry from rescheduling itself.
	 */
	public void disconnect() {
		LogUtils2.verbose(TAG, ">>>disConnect");
		logger.writeLine(">>>disConnect");
		if (groupManager != null) {
			groupManager.release();
		}
		if (connection != null) {
			connection.disconnect();
		}
		state = ConnectionState.CLOSED;
	}

	public static GroupChatManager getInstance() {
		if (instance == null)
			throw new IllegalStateException("must call init function first");
		return instance;
	}

	/**
	 * 注册扩展的provider
	 */
	private void registerProviders() {
		// Each provider is keyed by element name plus namespace. Many IQs share the element name
		// query, so the namespace decides which provider parses them. The x provider in
		// jabber:x:muc#groupjoin produces the extensions that the apply listeners read.
		ProviderManager pm = ProviderManager.getInstance();
		// timestamp
		pm.addIQProvider("unique", "http://jabber.org/protocol/muc#unique",
				new TimeStampProvider());
		// 创建/加入群 更新或者取消提交申请所对应的事件 groupjoin
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#groupjoin", new GroupApplyProvider());
		// 查询群具体信息
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items", new RoomInfoProvider());
		//扩展的加群、同意等消息
		pm.addExtensionProvider("x", "jabber:x:muc#groupjoin", new GroupJoinExtensionProvider());
		// 群信息
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#roominfo", new RoomMembersProvider());
		// 搜索群
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#searchgroup",	new GroupIdentityProvider());
		// 查询群成员
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#roommembers", new GroupMembersProvider());
		// 与服务器同步消息
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#refreshmessage", new ChatMessageIQProvider(context));
		//回执消息
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#receviedmessage", new GroupDefaultProvider());
        //推荐群
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#recommend", new GroupRecommendProvider());
        //系统消息处理
		pm.addExtensionProvider("x", "jabber:x:muc#admin", new GroupRemoveAdminProvider());
	}
	
	public long getUndoRequestTime() {
		return undoRequestTime;
	}

	public void setUndoRequestTime(long undoRequestTime) {
		this.undoRequestTime = undoRequestTime;
	}
	
	public int getUnreadCount() {
		return unreadCount;
	}

	public int getCreatedGroupCount() {
		return createdGroupCount;
	}

	public int getPendingApplyCount() {
		return pendingApplyCount;
	}

	public int getJoinedGroupCount() {
		return joinedGroupCount;
	}

	void setCreatedGroupCount(int createdGroupCount) {
		this.createdGroupCount = createdGroupCount;
	}

	void setJoinedGroupCount(int joinedGroupCount) {
		this.joinedGroupCount = joinedGroupCount;
	}

	public boolean isLogined() {
		return state == ConnectionState.LOGINED;
	}
	
	public boolean isLogining() {
		return state == ConnectionState.LOGINING;
	}

	public Connection getConnection() {
		return this.connection;
	}

	/**
	 * Created lazily for the user id stored at that moment. Because logout nulls it, the next call
	 * opens a helper for whichever user is then stored.
	 */
	public MessageDbHelper getDataSource() {
		if (dataSource == null) {
			dataSource = new MessageDbHelper(context,
					UserSettings.getInstance().getUserId());
		}
		return dataSource;
	}
	
	/**
	 * 异步登录时判断loginTask类型的task是否已经加入队列中
	 * 如果不是，则将登录任务加入队列，否则只打印当前状态
	 */
	public void login(String account, String pwd) {
		LogUtils2.verbose(TAG, "login:" + account);
		logger.writeLine("login:" + account);
		// Empty account or password is silently ignored. LoginTask.equals matches on account and
		// password, so an already queued task with the same pair counts as a duplicate, and only
		// the current state is logged.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
			LoginTask task = new LoginTask(account, pwd);
			if (!taskQueue.contains(task)) { 
				taskQueue.execute(task);
			}else {
				LogUtils2.error(TAG, "login but loginState:" + state);
				if (connection != null) {
					boolean isAutheticated = connection.isAuthenticated(); 
					LogUtils2.verbose(TAG, "isAuthenticated:" + isAutheticated);
				}
				else {
					LogUtils2.verbose(TAG, "xmppConnection null");
				}
			}
		}
	}

	class LoginTask extends TaskExecutor.Task {
		final GroupChatManager manager = GroupChatManager.this;
		String account;
		String password;

		LoginTask(String account, String password) {
			this.account = account;
			this.password = password;
		}

		/**
		 * Two tasks are equal only when both account and password are non-null and match, which is
		 * what the duplicate check in login relies on.
		 */
		@Override
		public boolean equals(Object task) {
			boolean result = false;
			if (task instanceof LoginTask) {
				LoginTask other = (LoginTask) task;
				if (account != null && account.equals(other.account)
						&& password != null && password.equals(other.password))
					result = true;
			}
			return result;
		}
		
		@Override
		public String toString() {
			return "[LoginTask:" + "account = " + this.account + ",pwd = " + this.password + "]";
		}

		@Override
		public void doInBackground() {
			// Set first, so isLogining reports true while connect and login block this worker
			// thread.
			state = ConnectionState.LOGINING;
			logger.writeLine("===loging.doInBackGround ");
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			// Each run builds a fresh XMPPConnection and fresh PrivateChatHandler, RosterManager
			// and GroupManager bound to it, so a still-open earlier connection is closed first.
			if (null != connection && connection.isConnected()) {
				connection.disconnect();
			}
			// ImConfig.token is passed as the service name. Reconnection is allowed, while SASL,
			// TLS, roster loading at login and initial presence are all turned off.
			ConnectionConfiguration config = new ConnectionConfiguration(ImConfig.token);
			config.setReconnectionAllowed(true);
			config.setRosterLoadedAtLogin(false);
			config.setSendPresence(false);
			config.setSASLAuthenticationEnabled(false);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			connection = new XMPPConnection(config);
			notifier = new PrivateChatHandler(context, connection);
			memberManager = new RosterManager(connection);
			groupManager = new GroupManager(context, connection);
			// Packet listeners are attached before connecting, so group notices that arrive right
			// after login reach their handlers.
			connection.addPacketListener(applyListener,
					new GroupApplyFilter());
			connection.addPacketListener(applyResultListener,
					new GroupApplyResultFilter());
			connection.addPacketListener(destroyListener,
					new GroupDestroyedFilter());
			try {
				LogUtils2.verbose(TAG, "connect...");
				logger.writeLine("loging.connect... ");
				if (!connection.isConnected()) connection.connect();
				// Smack 只在连上后接受连接监听
				connection.addConnectionListener(connectionListener);
				logger.writeLine("loging.connect ok and login");
				LogUtils2.verbose(TAG, "connect ok , login..." + account);
				// ImConfig.server is passed as the resource part of the login.
				if (!connection.isAuthenticated()) connection.login(account, password, ImConfig.server);
				logger.writeLine("loging.login ok");
			} catch (Exception e) {
				LogUtils2.error(TAG, "connect,login failed:" + e.getMessage());
				logger.writeLine("loging.login e:" + e.getMessage());
				// For example, a refused connect sets ERROR, sleeps 5000 ms on this worker, then
				// queues an identical LoginTask. If logout ran during the sleep and set CLOSED,
				// the retry chain ends.
				state = ConnectionState.ERROR;
				SystemClock.sleep(5000);
				if (state != ConnectionState.CLOSED) {
					LoginTask task = new LoginTask(account, password);
					taskQueue.execute(task);
				}
				// Returning skips the database setup and the joined-group fetch, which happen only
				// after a successful login.
				return;
			}
			LogUtils2.verbose(TAG, "login success! and do somethings");
			if (dataSource == null) {
				dataSource = new MessageDbHelper(context,
						UserSettings.getInstance().getUserId());
			}
			UserSettings.getInstance().loadImMessageCount();
			// Getting the PingManager for the connection attaches ping handling to it. The
			// returned object is not kept.
			PingManager.getInstanceFor(connection);
			logger.writeLine("loging. getJoinedGroups");
			groupManager.getMyJoinedGroups(new LoginCallback(this));
		}
	}

	/**
	 * Sends a GroupJoinRequestIQ for the group and routes the reply carrying the same packet id to
	 * an UndoGroupJoinListener. The listener is added before sending so a fast reply is not lost.
	 * connection must already exist, since it is used without a null check.
	 */
	void sendUndoGroupJoinRequest(long groupId) {
		LogUtils2.verbose(TAG, "getUndoGroupJoinRequest:" + groupId);
		logger.writeLine("getUndoGroupJoinRequest:" + groupId);
		final GroupJoinRequestIQ request = new GroupJoinRequestIQ(groupId,
				connection); 
		final UndoGroupJoinListener listener = new UndoGroupJoinListener(this,groupId);
		final PacketIDFilter filter = new PacketIDFilter(
				request.getPacketID());
		connection.addPacketListener(listener, filter);
		connection.sendPacket(request);
	}

	
}
