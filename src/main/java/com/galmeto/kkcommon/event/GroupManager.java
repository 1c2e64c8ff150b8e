/*
 * Manages group chat rooms over one XMPP connection. It registers connection-wide listeners for
 * incoming messages and room events, joins rooms and keeps each joined MultiUserChat in chatRooms,
 * and posts a system notification for a message while the app is in the background. Most server
 * requests follow one pattern: build a custom IQ, register a listener filtered by that IQ's packet
 * ID, then send. Where the send is wrapped, an IllegalStateException removes the listener and
 * reports -100 through the GroupCallback. Entering, kicking, editing settings, sending and
 * destroying run as tasks on taskQueue, and kick and edit need the room to be in chatRooms first,
 * which only a successful enterGroup does.
 */
package com.galmeto.kkcommon.event;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.contact.cache.RoomCache;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.ChatMessageEvent;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.LocalPictureMessage;
import com.galmeto.kkcommon.event.model.ActivityEvent;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.muc.iq.AlterPushTypeIQ;
import com.galmeto.kkcommon.muc.iq.NickNameIQ;
import com.galmeto.kkcommon.muc.iq.UniqueGroupIQ;
import com.galmeto.kkcommon.muc.iq.AddAdminIQ;
import com.galmeto.kkcommon.muc.iq.AddMemberIQ;
import com.galmeto.kkcommon.muc.iq.RoomMembersIQ;
import com.galmeto.kkcommon.muc.iq.DiscoverMembersIQ;
import com.galmeto.kkcommon.muc.iq.RefreshMessageIQ;
import com.galmeto.kkcommon.muc.iq.RecommendPageIQ;
import com.galmeto.kkcommon.muc.iq.GroupJoinDenyIQ;
import com.galmeto.kkcommon.muc.iq.GroupJoinOkIQ;
import com.galmeto.kkcommon.muc.iq.JoinRoomIQ;
import com.galmeto.kkcommon.muc.iq.MessageList;
import com.galmeto.kkcommon.muc.iq.AdminExtension;
import com.galmeto.kkcommon.muc.iq.ReceivedMessageIQ;
import com.galmeto.kkcommon.muc.iq.QuitRoomIQ;
import com.galmeto.kkcommon.muc.iq.RoomInfoIQ;
import com.galmeto.kkcommon.muc.iq.SearchGroupIQ;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.util.TaskExecutor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;
import org.jivesoftware.smackx.muc.UserStatusListener;
import org.jivesoftware.smackx.packet.MUCUser;

/**
 * 聊天群的管理器，包括创建群，请求入群，进群聊天，群状态变化通知，群通知等接口
 */

public class GroupManager {
	static final String logTag = GroupManager.class.getSimpleName();
	static final String TAG = logTag;

	/**
	 * Holds the queued tasks whose doInBackground bodies call the room methods; enterGroup checks
	 * it for a pending task for the same room.
	 */
	private TaskExecutor taskQueue = new TaskExecutor();

	/** key 为群ID,value为聊房实体  */
    Map<Long, MultiUserChat> chatRooms = new ConcurrentHashMap<Long, MultiUserChat>();
  
    /**
     * Group details used for notification titles and updated with the user's affiliation on join;
     * emptied by release.
     */
    RoomCache groupCache = new RoomCache();

    /**
     * Keyed by group ID; within this class it is only cleared, in release.
     */
    ConcurrentHashMap<Long, GroupCacheEntry> groupEntries = new ConcurrentHashMap<Long, GroupCacheEntry>();
        
	/**
	 * 此监听器用于监听被踢，被禁言，或，被关闭群聊天室事件
	 */
	private UserStatusListener userStatusListener = new GroupUserStatusListener(this);
	
	/**
	 * Attached to each room, together with userStatusListener, when joinRoom succeeds, rather than
	 * to the whole connection.
	 */
	ParticipantStatusListener participantStatusListener = new ParticipantStatusHandler(this);
	
	/**
	 * Registered with RoomDestroyedFilter, so it only sees packets whose muc#user status code is
	 * 112.
	 */
	private PacketListener destroyedListener = new GroupNickChangedListener(this);
	
	/**
	 * 接收群信息变化的监听器
	 */
	private PacketListener messageListener = new GroupInfoChangedListener(this);
	
	/**
	 * Receives packets that carry the jabber:x:muc#admin extension.
	 */
	private PacketListener adminListener = new DismissFromAdminListener(this);
	
	/**
	 * Gets every Message with a body, whatever its type, through MessageBodyFilter.
	 */
	private PacketListener plainMessageListener = new ChatMessageListener(this);
	
	Context context;
	XMPPConnection connection;
	
	/**
	 * Shared by all instances and bumped per notification, so each PendingIntent gets its own
	 * request code; intents that differ only in extras would otherwise map to the same
	 * PendingIntent, and FLAG_UPDATE_CURRENT would overwrite an earlier notification's group ID.
	 */
	static private int requestCode = 0;
	
	/**
	 * The listener objects are built in field initializers, which run before this body, so they
	 * exist when registered here. The group event listener needs both a groupchat message type and
	 * a muc#user status of 104.
	 */
	public GroupManager(Context context, XMPPConnection con) {
		this.context = context;
		this.connection = con;
		
		// 添加消息接收器，以备适时接收文本消息
		con.addPacketListener(plainMessageListener, new MessageBodyFilter());
		
		// 添加事件接收器
		con.addPacketListener(messageListener, new AndFilter(
				new MessageTypeFilter(Message.Type.groupchat), new KickedStatusFilter()));
		
		// 添加群解散的通知
 		con.addPacketListener(destroyedListener, new RoomDestroyedFilter());
 		con.addPacketListener(adminListener, new AdminExtensionFilter());
	}
	
	/**
	 * 显示消息的通知
	 */
	void showNotification(ChatMessage msg) {
		LogUtils2.info(logTag, "showNotification");
		long currentChat = GroupChatManager.getInstance().getUndoRequestTime();
		LogUtils2.info(logTag, "curchat = " + currentChat);
		// Notifications are only posted while the app is not in the foreground; otherwise nothing
		// happens.
		if (!CommonUtils.isAppOnTop(context)) { 
			NotificationManager notificationManager =
	                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			CharSequence notificationText = buildNotificationText(msg);
			CharSequence notificationTitle = getNotificationTitle(msg);

			// 单击通知后触发的intent
			Intent intent;
			try {
				// The target activity is loaded by name at run time; if that class cannot be
				// found, no notification is shown at all.
				intent = new Intent(context, Class.forName("com.galmeto.meshow.news.chat.MulChat"));
				intent.putExtra("id", msg.getToId());
				intent.putExtra("name", notificationTitle);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
			PendingIntent contentIntent =
			        PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			long iNotificationId = msg.getToId();
			String strNotificationId = String.valueOf(iNotificationId);
			LogUtils2.info(logTag, "idstr = " + strNotificationId);
			// One notification per group: the ID is the hash of the group ID's decimal text, so a
			// later message in the same group replaces the earlier one under the immsg tag. For
			// group 1001 the ID is "1001".hashCode() = 1507424.
			int notificationId = strNotificationId.hashCode();
			LogUtils2.info(logTag, "id = " + notificationId);
			int drawableId = ResourceUtils.getDrawableResId("notice_icon");
			
			Notification notification = new Notification(drawableId, notificationText, System.currentTimeMillis());

	        notification.setLatestEventInfo(context, notificationTitle, notificationText, contentIntent);
			try {
                // Finds by reflection the platform's internal ID of the icon view in the standard
                // notification layout and puts the app icon bitmap into it. Any failure here is
                // caught and the notification keeps the small icon given above.
                Class<?> clz = Class.forName("com.android.internal.R$id");
                Field iconId = clz.getField("icon");
                iconId.setAccessible(true);
                int iconDrawableId = iconId.getInt(null);
                if (null != notification.contentView) {
                    // RGB_565 stores two bytes per pixel instead of four, and the purgeable option
                    // lets the system reclaim the decoded pixels.
                    iBitmapOptions = new BitmapFactory.Options();
                    iBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    iBitmapOptions.inPurgeable = true;
                    iBitmapOptions.inInputShareable = true;
                    int  app_iconId = ResourceUtils.getDrawableResId("app_icon");
                    Bitmap myIcon = BitmapFactory.decodeStream(context.getResources().openRawResource(app_iconId), null, iBitmapOptions);
                    notification.contentView.setImageViewBitmap(iconDrawableId, myIcon);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

	        // Sound is only allowed when the ringer is in normal mode; vibration depends on the
	        // user setting alone.
	        setNotificationAlerts(notification, am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);

			// Plain assignment replaces any flags set earlier, leaving only auto-cancel, so
			// tapping the notification removes it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			notificationManager.notify("immsg", notificationId, notification);
		}
	}
	
	/**
	 * The vibration pattern is off and on durations in milliseconds: wait 100, vibrate 250, pause
	 * 100, vibrate 500. The sound comes from a file in the app's sound directory, not from a
	 * resource.
	 */
	private void setNotificationAlerts(Notification notification, boolean flag) {
		if (UserSettings.getInstance().isVibrateState()) {
	        long[] pattern = {100, 250, 100, 500};
	        notification.vibrate = pattern;
		}

		if (UserSettings.getInstance().isVoiceState() && flag) {
			notification.sound = Uri.fromFile(new File(AppStorage.soundDir + "notification.aac"));
		}
	}

	/**
	 * Picks the text from the message type code, and each case casts msg to the subclass that code
	 * implies. A code not listed, or an event with an empty or unknown action, yields an empty
	 * string. Sender names come from getUserName and fall back to the numeric user ID.
	 */
	private CharSequence buildNotificationText(ChatMessage msg) {
		StringBuilder sb = new StringBuilder();
		ChatMessageEvent eventMsg;
		switch (msg.getMsgType()) {
		case 21: // 文本消息
			ActivityEvent textMsg = (ActivityEvent) msg;
			sb.append(getUserName(msg.getFromId(), msg.getToId())
					+ ":"
					+  EmoManager.getStaticInstance(context).replaceEmoAliases((CharSequence) textMsg.getTxt()));
			break;
		case 10: // 群事件
			eventMsg = (ChatMessageEvent)msg;
			String action = eventMsg.getName();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals("destroy")) {
					sb.append(context.getString(R.string.kk_group_destroyed));
				} else if (action.equals("in")) {
					// Event texts switch to first-person wording when the member the event is
					// about is the signed-in user.
					if (msg.getFromId() == UserSettings.getInstance().getUserId()) {
						sb.append(context.getString(R.string.kk_group_mem_in_me));
					} else {
						sb.append(context.getString(R.string.kk_group_mem_in, getUserName(msg.getFromId(), msg.getToId())));
					}
				} else if (action.equals("kick")) {
					if (msg.getFromId() == UserSettings.getInstance().getUserId()) {
						sb.append(context.getString(R.string.kk_group_mem_out_kicked));
					} else {
						// For a kick, fromId is the member removed and getActor is the member who
						// removed them.
						sb.append(context.getString(R.string.kk_group_mem_out_kick, getUserName(msg.getFromId(), msg.getToId()),
								getUserName(eventMsg.getActor(), msg.getToId())));
					}
				} else if (action.equals("quit")) {
					sb.append(context.getString(R.string.kk_group_mem_quit, getUserName(msg.getFromId(), msg.getToId())));
				} else if (action.equals("promptToAdmin")) {
					if (msg.getFromId() == UserSettings.getInstance().getUserId()) {
						sb.append(context.getString(R.string.kk_group_me_become_admin));
					} else {
						sb.append(context.getString(R.string.kk_group_become_admin, getUserName(msg.getFromId(), msg.getToId())));
					}
				} else if (action.equals("dismissFromAdmin")) {
					sb.append(context.getString(R.string.kk_group_me_remove_admin));
				}
			}
			break;
		case 22: // 图片
			sb.append(getUserName(msg.getFromId(), msg.getToId())
					+ ":"
					+ context.getString(R.string.kk_group_msg_pic));
			break;
		case 23: // 语音
			sb.append(getUserName(msg.getFromId(), msg.getToId())
					+ ":"
					+ context.getString(R.string.kk_group_msg_audio));
			break;
		case 24: // 本地图片
			LocalPictureMessage pictrueMsg = (LocalPictureMessage) msg ;
			sb.append(getUserName(msg.getFromId(), msg.getToId())
					+ ":"
					+ " [" + pictrueMsg.getGifName() + "]");
			break;
		case 25: // 机票
			sb.append(getUserName(msg.getFromId(), msg.getToId())
					+ ":"
					+ context.getString(R.string.kk_air_ticket_notify));
			break;
		}

		return sb.toString();
	}
	
	/**
	 * Uses the cached group name, or the group ID as text when the group isn't cached.
	 */
	private CharSequence getNotificationTitle(ChatMessage msg) {
		GroupInfo group = groupCache.getGroup(msg.getToId());
		if (null != group)
			return group.getName();
		else
			return String.valueOf(msg.getToId());
	}

	/**
	 * Gives the member's nickname in this group when the contact is known, otherwise the user ID
	 * as text.
	 */
	private String getUserName(long p_userId, long groupId) {
		UserInfo u = ContactManager.getInstance().getContact(p_userId, null);
		if (null != u)
			return u.getGroupNick(groupId);
		else
			return String.valueOf(p_userId);
	}

	/**
	 * Detaches the message, plain-message and room-destroyed listeners; with a null connection it
	 * does nothing.
	 */
	void removeListeners() {
		if (connection != null) {
			connection.removePacketListener(messageListener);
			connection.removePacketListener(plainMessageListener);
			connection.removePacketListener(destroyedListener);
		}
	}
	
	/**
	 * Leaves each room only while the connection is up, then clears each joined room's stored
	 * messages. The key loop must run before chatRooms.clear(), because those keys are the only
	 * way it finds each room's message database. groupCache and groupEntries are emptied last.
	 */
	void release() {		
		for (MultiUserChat monitor : this.chatRooms.values()) {
			if (connection.isConnected())
				monitor.leave();
		}
		// 清理本地缓存
		for (long roomId : chatRooms.keySet()) {
			GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(roomId).clearMessages();
		}
		this.chatRooms.clear();
		groupCache.clearGroups();
		groupEntries.clear();
	}
	
	/**
	 * 获取聊天室对象
	 */
	public MultiUserChat getChat(long group) {
		return chatRooms.get(group);
	}

	/**
	 * Only drops the map entry: the room is not left and its status listeners stay attached.
	 */
	public void removeChat(long group) {
		chatRooms.remove(Long.valueOf(group));
	}
	
	/**
	 * 获取群缓存
	 */
	public RoomCache getGroupCache() {
		return groupCache;
	}
	
	

	/**
	 * p_extra carries values that depend on the action, for example the user ID after a kick or
	 * the GroupInfo after an edit.
	 */
	public interface GroupCallback {
		/**
		 * @param p_result
		 *            为服务器返回的错误码，-100为本地处理错误
		 */
		public void onResult(GroupAction p_action, int p_result, Object... p_extra);
	}

	/**
	 * 创建一个新群
	 */
	public synchronized void createGroup(String p_groupName, String p_nickname, String p_groupDesc,
			GroupCallback p_callback) {
		// 创建聊天室
		LogUtils2.info(logTag, "createGroup: " + p_groupName + "," + p_nickname + "," + p_groupDesc);
		// The listener is registered before the send, so a fast reply matched by packet ID cannot
		// arrive unseen. If sending throws, the listener is removed and -100 is reported with -1
		// as the extra.
		UniqueGroupIQ iq = new UniqueGroupIQ();
		iq.setFrom(connection.getUser());
		iq.setName(p_groupName);
		iq.setDesc(p_nickname);
		iq.setPortrait(p_groupDesc);
		
		CreateGroupListener listener = new CreateGroupListener(this,
				p_groupName, p_nickname, p_groupDesc, p_callback);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (p_callback != null) {
				p_callback.onResult(GroupAction.createGroup, -100, -1);
			}
		}
		
	}
	
	/**
	 * 申请入群
	 * @param gid	群ID
	 * @param p_applyReason	入群申请理由
	 */
	public synchronized void applyGroup(long gid, String p_applyReason, GroupCallback p_callback) {
		LogUtils2.info(logTag, "applyGroup: " + gid + ",reason = " + p_applyReason);
		// Follows the same request pattern as createGroup, with the group ID and reason carried in
		// the JoinRoomIQ.
		JoinRoomIQ iq = new JoinRoomIQ(gid, p_applyReason, connection);
		ApplyGroupListener listener = new ApplyGroupListener(this,	p_callback);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (p_callback != null) {
				p_callback.onResult(GroupAction.applyJoinGroup, -100);
			}
		}
		
	}

	/**
	 * 上线或进入聊天室
	 */
	int joinRoom(long roomId, long p_date) {
		// Returns 0 when the room was already joined or the join worked, and the server's error
		// code when the join was refused with one. It returns -1 for an XMPPException without an
		// error and -100 when a room call throws IllegalStateException.
		LogUtils2.info(logTag, "enterGroup:" + roomId);
		int result = 0;

		if (this.chatRooms.get(roomId) == null) {
			//不在群列表才加入
			String strGroupJID = JidUtils.toRoomJid(roomId);
			// The user ID as text is the room nickname, which is why GroupKickTask kicks by
			// String.valueOf(userId).
			String nickname = String.valueOf(UserSettings.getInstance().getUserId());
			
			MultiUserChat multiUserChat = new MultiUserChat(connection, strGroupJID, nickname);

			try {
				DiscussionHistory history = new DiscussionHistory();
				// History is limited to one stanza newer than p_date, so a rejoin replays at most
				// the newest message since then.
				history.setMaxStanzas(1);
				history.setSince(new java.util.Date(p_date));
				// Blocks the calling thread for up to the Smack reply timeout.
				multiUserChat.join(nickname, null, history, SmackConfiguration.getPacketReplyTimeout());
				int unreadMessage = multiUserChat.getUnreadMessage();
				LogUtils2.info(logTag, "join ok,unreadMessage:" + unreadMessage);

				String affiliation = multiUserChat.getAffiliation();
				if (groupCache != null) {
					GroupInfo group = groupCache.getGroup(roomId);
					if (group != null) {
						group.setRemark(affiliation);
					}
				}

				// Math.min(1, unreadMessage) is 1 when any message is unread and the count itself
				// otherwise: 7 unread stores (7, 1), none stores (0, 0).
				GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(roomId)
						.setOfflineParameters(unreadMessage, Math.min(1, unreadMessage));
		        multiUserChat.addUserStatusListener(userStatusListener);
				multiUserChat.addParticipantStatusListener(participantStatusListener);
				// The room is added only after a successful join, so a failed join leaves no entry
				// and a later enterGroup call tries again.
				chatRooms.put(roomId, multiUserChat);
				result = 0;
			} catch (XMPPException e) {
				e.printStackTrace();
				LogUtils2.error(logTag, "join XMPPException:" + e.getXMPPError());
				result = -1;
				if (e.getXMPPError() != null) {
					result = e.getXMPPError().getCode();
				}
			} catch (IllegalStateException e) {
				LogUtils2.error(logTag, "join Exception:" + e.getMessage());
				result = -100;
			}
		}

		return result;
	}
	/**
	 * 上线或进入聊天室
	 */
	public void enterGroup(long roomId, final long p_date, final GroupCallback p_callback) {
		LogUtils2.info(logTag, "enterGroup:" + roomId);
		// An already joined room is reported as 0 at once on the caller's thread; otherwise the
		// result arrives later from the queued task.
		if (this.chatRooms.get(roomId) != null) {
			if (p_callback != null) {
				p_callback.onResult(GroupAction.enterGroup, 0);
			}
		} else {
			EnterGroupTask task = new EnterGroupTask(roomId, p_date,
					p_callback);
			// Tasks for the same room compare equal whatever their date or callback; when one is
			// already queued, this call's callback receives no result.
			if (!taskQueue.contains(task)) {
				taskQueue.add(task);
			} else {
				LogUtils2.info(logTag, "already has EnterGroupTask");
			}
		}

	}
	
	public void getMyJoinedGroups(GroupCallback p_callback) {
		LogUtils2.info(logTag, ">>getMyJoinedGroup");
		// Both public lookups go through getJoinedGroups and differ only in the callback wrapper
		// that handles the reply.
		getJoinedGroups(UserSettings.getInstance().getUserId(), new JoinedGroupsCallback(this, p_callback));
	}
	
	public void getUserJoinedGroups(long userId, GroupCallback callback) {
		LogUtils2.info(logTag, "getUserJoinedGroups:" + userId);
		getJoinedGroups(userId, new JoinedGroupsCallback2(this, callback));
	}

	/**
	 * 获取指定用户的所有群
	 */
	private void getJoinedGroups(long userId, GroupCallback callback) {
		LogUtils2.info(logTag, "getJoinedGroups:" + userId);
		DiscoverMembersIQ iq = new DiscoverMembersIQ(connection, userId);
		JoinedGroupsPacketListener listener = new JoinedGroupsPacketListener(this,	callback);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (callback != null) {
				callback.onResult(GroupAction.receivedMessage, -100);
			}
		}
		
	}
	
	/**
	 * 同意用户加入群
	 * @param p_toGroup	群
	 * @param p_fromUid 加群的用户
	 * @param p_text	附加信息
	 */
	public void agreeGroupJoin(final long p_toGroup, final long p_fromUid, String p_text, final GroupCallback p_callback) {
		// On local failure the user and group IDs are returned as extras so the caller can tell
		// which request failed.
		GroupJoinOkIQ iq = new GroupJoinOkIQ(p_toGroup, p_fromUid, p_text, connection);
		ApplyGroupListener2 listener = new ApplyGroupListener2(this, p_callback, p_fromUid, p_toGroup);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (p_callback != null) {
				p_callback.onResult(GroupAction.agreeGroupJoin, -100, p_fromUid, p_toGroup);
			}
		}
		
		
	}
	
	/**
	 * 拒绝用户加入群
	 * @param p_toGroup	群
	 * @param p_fromUid 加群的用户
	 * @param p_text	附加信息
	 */
	public void denyGroupJoin(final long p_toGroup, final long p_fromUid, String p_text, final GroupCallback p_callback) {
		// Follows the same pattern as agreeGroupJoin, with a deny IQ and its own listener.
		GroupJoinDenyIQ iq = new GroupJoinDenyIQ(p_toGroup, p_fromUid, p_text, connection);
		DenyGroupJoinListener listener = new DenyGroupJoinListener(this, p_callback, p_fromUid, p_toGroup);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (p_callback != null) {
				p_callback.onResult(GroupAction.denyGroupJoin, -100, p_fromUid, p_toGroup);
			}
		}
	}
	
	/**
	 * 获取群名片
	 */
	public void getGroupCardInfo(long groupId, GroupCallback callback) {
		LogUtils2.info(logTag, "getGroupCardInfo:" + groupId);
		RoomInfoIQ iq = new RoomInfoIQ();
		// Addressed to the room JID built from groupId, with the connection's own user as sender.
		iq.setTo(JidUtils.toRoomJid(groupId));
		iq.setFrom(connection.getUser());
		GroupCardInfoListener listener = new GroupCardInfoListener(this, callback, groupId);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (callback != null) {
				callback.onResult(GroupAction.getGroupCardInfo, -100);
			}
		}
	}
	
	/**
	 * 修改群信息
	 */
	public void changeGroupInfo(final long p_groupId, String p_groupName,
			String p_groupIconUrl2, String p_groupDesc,
			final GroupCallback p_callback) {
		LogUtils2.info(logTag, "changeGroupInfo,groupid:" + p_groupId + ",name:" + p_groupName + ",groupIconUrl:" + p_groupIconUrl2
				+ ",desc:" + p_groupDesc);
		// No local check happens here; the task reports -101 if the room isn't in chatRooms when
		// it runs.
		GroupInfoTask task = new GroupInfoTask(p_groupId, p_groupName,
				p_groupIconUrl2, p_groupDesc, p_callback);
		taskQueue.add(task);
	}
	
	/**
	 * 销毁群
	 */
	public void destroyGroup(final long groupId, final GroupCallback callback) {
		DestroyGroupTask task = new DestroyGroupTask(this, groupId, callback);
		taskQueue.add(task);
	}
	
	/**
	 * 搜索群
	 */
	public void searchGroup(String p_key, final GroupCallback callback) {
		LogUtils2.info(logTag, "searchGroup:" + p_key);
		SearchGroupIQ iq = new SearchGroupIQ(p_key, connection);
		SearchGroupListener listener = new SearchGroupListener(this, callback);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		// The send is not wrapped here, so an IllegalStateException from sendPacket reaches the
		// caller.
		connection.sendPacket(iq);
	}
	
	/**
	 * 群主设置管理员
	 */
	public void setAdmin(final long groupId, long userId, final GroupCallback callback) {
		AddAdminIQ iq = new AddAdminIQ(connection, groupId, userId);
		SetGroupAdminListener listener = new SetGroupAdminListener(this, callback, groupId);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		connection.sendPacket(iq);
	}
	
	/**
	 * 解除管理员
	 */
	public void removeAdmin(final long groupId, long userId, final GroupCallback callback) {
		// Removing the admin role is sent as an AddMemberIQ for that user.
		AddMemberIQ iq = new AddMemberIQ(connection, groupId, userId);
		RemoveGroupAdminListener listener = new RemoveGroupAdminListener(this, callback, groupId);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		connection.sendPacket(iq);
	}
	
	/**
	 * 踢出群成员
	 */
	public void kickParticipant(long groupId, int userId, GroupCallback callback) {
		LogUtils2.info(logTag, "kickParticipant,groupid:" + groupId + ",userid:" + userId);
		// The int user ID is widened to long inside the task.
		GroupKickTask task = new GroupKickTask(groupId, userId, callback);
		taskQueue.add(task);
	}
	
	/**
	 * 退出群
	 */
	public void quitGroup(long groupId, GroupCallback callback) {
		LogUtils2.info(logTag, "quitGroup:" + groupId);
		QuitRoomIQ iq = new QuitRoomIQ(connection, groupId);
		QuitGroupListener listener = new QuitGroupListener(this, callback);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (callback != null) {
				callback.onResult(GroupAction.quitGroup, -100);
			}
		}
	}
	
	
	/**
	 * Kicks by nickname, which joinRoom sets to the user ID. Reports -101 with no extra when the
	 * room isn't joined, otherwise the result code (0, a server code, -1 or -100) with the user ID
	 * as extra.
	 */
	class GroupKickTask extends TaskExecutor.Task {
		private GroupCallback callback;
		private long groupId;
		private long userId;
		GroupKickTask(long p_groupId, long userId, GroupCallback callback) {
			groupId = p_groupId;
			this.userId = userId;
			this.callback = callback;
		}

		@Override
		public void doInBackground() {
			LogUtils2.info(logTag, "GroupKickTask doInBackGround");
			int result = 0;
			MultiUserChat multiUserChat = chatRooms.get(groupId);
			if (multiUserChat == null) {
				if (callback != null) {
					callback.onResult(GroupAction.kickUser, -101);
				}
			} else {
				try {
					multiUserChat.kickParticipant(String.valueOf(userId), "kick");
				} catch (XMPPException e) {
					e.printStackTrace();
					result = -1;
					if (e.getXMPPError() != null) {
						result = e.getXMPPError().getCode();
					}
				}catch (IllegalStateException e) {
					e.printStackTrace();
					result = -100;
				}
				if (callback != null) {
					callback.onResult(GroupAction.kickUser,
							result, userId);
				}
			}
		}
	}
	
	
	/**
	 * Packs the new values into a GroupInfo, which is also handed back to the callback as the
	 * extra.
	 */
	class GroupInfoTask extends TaskExecutor.Task {
		private GroupCallback callback;
		private GroupInfo groupInfo;
		GroupInfoTask(long p_groupId, String p_groupName, String p_groupIconUrl,
				String p_groupDesc, GroupCallback p_callback) {
			groupInfo = new GroupInfo();
			groupInfo.setId(p_groupId);
			groupInfo.setName(p_groupName);
			groupInfo.setDesc(p_groupDesc);
			groupInfo.setIconUrl(p_groupIconUrl);
			callback = p_callback;
		}

		@Override
		public void doInBackground() {
			int result = 0;
			MultiUserChat multiUserChat = chatRooms.get(groupInfo.getId());
			if (multiUserChat == null) {
				if (callback != null) {
					callback.onResult(GroupAction.setGroupInfo, -101);
				}
			} else {
				try {
					// Fetches the room's current configuration form and answers only the fields
					// given non-empty values. Name and description are XML-escaped; the icon URL
					// is sent as is.
					Form post = multiUserChat.getConfigurationForm();
					Form answerForm = post.createAnswerForm();
					if(!TextUtils.isEmpty(groupInfo.getName())) {
						answerForm.setAnswer("muc#roomconfig_roomname", StringUtils.escapeForXML(groupInfo.getName()));	
					}
					if(!TextUtils.isEmpty(groupInfo.getDesc())) {
						answerForm.setAnswer("muc#roomconfig_roomdesc", StringUtils.escapeForXML(groupInfo.getDesc()));	
					}
					if(!TextUtils.isEmpty(groupInfo.getIconUrl())) {
						answerForm.setAnswer("muc#roomconfig_roomportrait", groupInfo.getIconUrl());
					}
					multiUserChat.sendConfigurationForm(answerForm);
				} catch (XMPPException e) {
					e.printStackTrace();
					result = -1;
					if (e.getXMPPError() != null) {
						result = e.getXMPPError().getCode();
					}
				}catch (IllegalStateException e) {
					e.printStackTrace();
					result = -100;
				}
				if (callback != null) {
					callback.onResult(GroupAction.setGroupInfo,
							result, groupInfo);
				}
			}

		}

	}
	

	class EnterGroupTask extends TaskExecutor.Task {
		private GroupCallback p_callback;
		private long roomId;
		private long since;
		EnterGroupTask(long p_groupId, long since, GroupCallback p_callback) {
			roomId = p_groupId;
			this.p_callback = p_callback;
			this.since = since;
		}

		@Override
		public void doInBackground() {
			// joinRoom does the blocking work; this task only forwards its result code.
			int result = joinRoom(roomId, since);
			if (p_callback != null) {
				p_callback.onResult(GroupAction.enterGroup, result);
			}
		}

		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object o) {
			if (o != null && o instanceof EnterGroupTask) {
				return ((EnterGroupTask) o).roomId == roomId;
			}

			return false;
		}

	}

	/**
	 * Plain holder keyed by group ID with an update time and a status; this class never creates
	 * one.
	 */
	class GroupCacheEntry {
		long groupId;
		long updateTime;
		int status;
	}
	
	class RoomDestroyedFilter implements PacketFilter {
		@Override
		public boolean accept(Packet packet) {
			PacketExtension packetExtension = packet.getExtension("x", "http://jabber.org/protocol/muc#user");
			if (packetExtension != null && packetExtension instanceof MUCUser) {
				MUCUser x = (MUCUser) packetExtension;
				// Matches any packet, of any type, whose muc#user status code is 112; a missing
				// status never matches.
				if(x.getStatus() != null && "112".equals(x.getStatus().getCode()))
					return true;
			}
			return false;
		}		
	}
	
	class AdminExtensionFilter implements PacketFilter {
		@Override
		public boolean accept(Packet packet) {
			PacketExtension packetExtension = packet.getExtension("x", "jabber:x:muc#admin");
			// Matches only when the jabber:x:muc#admin extension was parsed into an
			// AdminExtension.
			if (packetExtension != null && packetExtension instanceof AdminExtension) {
				return true;
			}
			return false;
		}		
	}
	
	class MessageBodyFilter implements PacketFilter {
		@Override
		public boolean accept(Packet packet) {
			if (packet instanceof Message) {
				Message m = (Message) packet;
				
				// Any Message with a body passes, including group chat ones.
				return m.getBody() != null;
			}
			return false;
		}
	}
	
	class KickedStatusFilter implements PacketFilter {
		@Override
		public boolean accept(Packet packet) {
			PacketExtension packetExtension = packet.getExtension("x", "http://jabber.org/protocol/muc#user");
			if (packetExtension != null && packetExtension instanceof MUCUser) {
				MUCUser x = (MUCUser) packetExtension;
				// Matches only a muc#user status code of 104.
				return x.getStatus() != null && "104".equals(x.getStatus().getCode());				
			}
			return false;
		}		
	}
	

	/**
	 * Rebuilt on each notification that has a content view.
	 */
	private BitmapFactory.Options iBitmapOptions;
	
	public void sendMessage(long p_groupId, ChatMessage p_message,
			GroupCallback p_callback) {
		LogUtils2.info(logTag, "sendMessage:" + p_groupId + " " + p_message.getMsgId()); 
		// Queued without checking whether the room is joined.
		SendGroupMessageTask task = new SendGroupMessageTask(this, p_groupId,
				p_message, p_callback);
		taskQueue.add(task);
	}
	
	/**
	 * Synchronous: the collector is created before sending so the reply is captured, the calling
	 * thread waits up to the reply timeout, and the finally block always cancels the collector. No
	 * reply and a failed send both surface as a remote_server_timeout XMPPException; an error
	 * reply is rethrown with its own error.
	 */
	public MessageList getMessageBefore(long groupId, long start, int length) throws XMPPException {
		LogUtils2.info(logTag, "getMessageBefore:" + groupId + " date:" + start);
		 RefreshMessageIQ iq = new RefreshMessageIQ(connection, groupId, start, length);
		 PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
         PacketCollector collector = null;
         MessageList res = null;
         try {
 			collector = connection.createPacketCollector(filter);
 			connection.sendPacket(iq);	
 			res = (MessageList)collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
 	    } catch (IllegalStateException e) {
 			e.printStackTrace();
 			throw new XMPPException(new XMPPError(XMPPError.Condition.remote_server_timeout));
         } finally {
             if (collector != null)
                 collector.cancel();
         } 
         if (res == null) {
             throw new XMPPException(new XMPPError(XMPPError.Condition.remote_server_timeout));
         }
         else if (res.getError() != null) {
        	 throw new XMPPException(res.getError());
         }
         return res;
	}
	
	
	/**
	 * 获取房间成员列表
	 */
	public void getGroupMembers(long roomId, GroupCallback callback ) {
		LogUtils2.info(logTag, "getGroupMembers:" + roomId);
		// Follows the same request pattern as the other IQ calls and reports -100 if sending fails
		// locally.
		RoomMembersIQ iq = new RoomMembersIQ(connection, roomId);
		GetGroupMembersListener listener = new GetGroupMembersListener(this, callback);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (callback != null) {
				callback.onResult(GroupAction.getGroupMembers, -100);
			}
		}
		
	}
	/**
	 * 收到群消息确认
	 */
	public void notifyMessageReceived(long roomId, GroupCallback callback) {
		LogUtils2.info(logTag, "notifyMessageReceived:" + roomId);
		// Sends the received-message IQ for the room and reports -100 if sending fails locally.
		ReceivedMessageIQ iq = new ReceivedMessageIQ(connection, roomId);
		ReceivedMessageListener listener = new ReceivedMessageListener(this, callback);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (callback != null) {
				callback.onResult(GroupAction.receivedMessage, -100);
			}
		}
		
	}
	
	/**
	 * 更改群聊天昵称
	 */
	public void changeGroupNick(long roomId, String nickName, GroupCallback callback) {
		LogUtils2.info(logTag, "changeGroupNick:" + roomId + " -> " + nickName);
		NickNameIQ iq = new NickNameIQ(connection, roomId, nickName);
		// The new nickname goes to the listener and, on local failure, back to the caller as the
		// extra.
		ChangeGroupNickListener listener = new ChangeGroupNickListener(this, callback, nickName);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (callback != null) {
				callback.onResult(GroupAction.changeGroupNick, -100, nickName);
			}
		}
	}
		
	/**
	 * 获取推荐的群
	 */
	public void getRecommendGroups(GroupCallback callback, int groupType) {
		LogUtils2.info(logTag, "getRecommendGroups");
		// groupType is carried in the RecommendPageIQ; the reply is handled by
		// GetRecommendGroupsListener.
		RecommendPageIQ iq = new RecommendPageIQ(connection, groupType);
		GetRecommendGroupsListener listener = new GetRecommendGroupsListener(this, callback);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (callback != null) {
				callback.onResult(GroupAction.recommemdGroup, -100);
			}
		}
	}
	
	/**
	 * 设置群通知
	 */
	public void setGroupNotify(GroupCallback callback, long groupId, int status) {
		LogUtils2.info(logTag, "getRecommendGroups");
		// The listener keeps the group ID and status, and on local failure the status is returned
		// as the extra.
		AlterPushTypeIQ iq = new AlterPushTypeIQ(connection,groupId, status);
		SetGroupNotifyListener listener = new SetGroupNotifyListener(this, groupId, status, callback);
		PacketIDFilter filter = new PacketIDFilter(iq.getPacketID());
		connection.addPacketListener(listener, filter);
		try {
			connection.sendPacket(iq);	
		} catch (IllegalStateException e) {
			e.printStackTrace();
			connection.removePacketListener(listener);
			if (callback != null) {
				callback.onResult(GroupAction.setGroupNotofy, -100, status);
			}
		}
	}
}
