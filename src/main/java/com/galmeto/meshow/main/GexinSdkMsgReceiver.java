/*
 * Handles push broadcasts identified by an integer "action" extra. Action 10001 carries a byte
 * payload, which is parsed into a NotifyInfo and, if notifying is allowed at the current time,
 * posted as a system notification by showNotification. Action 10002 carries a client id, which is
 * stored and passed to HttpManager unless the same client-id/user pair was already recorded. The
 * parsed notifyInfo field is shared state that cancelNotification and showNotification both read,
 * so it must be set before either runs. Notification tags come from notifyTypes and ids from the
 * message, so a new message with the same tag and key replaces the earlier one.
 */
package com.galmeto.meshow.main;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.net.parser.NotifyParser;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.struct.NotifyInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class GexinSdkMsgReceiver extends BroadcastReceiver {
	private AudioManager audioManager;
	/**
	 * Positions are used as type matches and notification tags: 1 private, 2 playing, 3 chat
	 * (immsg), 4 dynamic, and 0 activity, which is also the fallback tag.
	 */
	private final String notifyTypes[] = { "activity", "private", "playing",
			"immsg", "dynamic", "topic" };
	/**
	 * Static, so request codes keep advancing across receiver instances; showNotification cycles
	 * it through 0–100.
	 */
	private static int notifyRequestCode = 0;
	private final int maxNotifications = 3;
	private boolean alertEnabled = true;
	private NotifyInfo notifyInfo = new NotifyInfo();
	private BitmapFactory.Options decodeOptions;

	// Read when a broadcast arrives: the receiver may be created before the app's settings are.
	private long startTime;
	private final long cacheDuration = 60 * 60 * 2 * 1000;
	private String payloadKey = "payload";
	private String clientIdKey = "clientid";
	/**
	 * A fixed id for private notifications, so each new private message replaces the previous one.
	 */
	private int notifyId = 2536;
	/**
	 * Ids of posted chat notifications in posting order; cancelNotification trims the oldest once
	 * five or more are tracked.
	 */
	private ArrayList<Integer> notifyIds = new ArrayList<Integer>();
	private NotificationManager notificationManager;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any failure, such as a broadcast without extras or a parse error, is printed and the
		// broadcast is dropped.
		try {
			startTime = AppSettings.getInstance().getNotifyTime();
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			Bundle bundle = intent.getExtras();
			LogUtils2.info("GexinSdkMsgReceiver", "onReceive() action="
					+ bundle.getInt("action"));

			switch (bundle.getInt("action")) {
			case 10001:
				/**
				 * 静默时段判断
				 * */
				boolean isInQuiteTime = isInQuietHours();
				// A true result means notifying is allowed now; false ends handling with no
				// notification.
				if (!isInQuiteTime) {
					LogUtils2.info("GexinSdkMsgReceiver", "can't notify.");
					return;
				}
				// 获取透传数据
				byte[] payload = bundle.getByteArray(payloadKey);

				if (payload != null) {
					// The payload bytes are decoded with the platform default charset.
					String data = new String(payload);
					LogUtils2.info("GexinSdkMsgReceiver", "onReceive data:"
							+ data);

					// 解析动态消息
					NotifyParser parser = new NotifyParser();
					parser.parse(data);

					notifyInfo = parser.getNotifyInfo();

					if (notifyInfo == null) {
						LogUtils2.error("GexinSdkMsgReceiver",
								"can't notify..data has error");
						return;
					}

					if (!TextUtils.isEmpty(notifyInfo.type)) {
						Intent intent1 = new Intent(context,
								TransActivity.class);
						intent1.putExtra("mesObject", notifyInfo);
						// Runs before the new notification is shown; a type that
						// cancelNotification does not list, such as "launch", cancels nothing.
						cancelNotification(notifyInfo.type);
						String type = notifyInfo.type;
						// A "launch" message is dropped silently while this app is in the
						// foreground.
						boolean isRuning = isAppForeground(context);
						/*** 主播上线开播的消息推送 ****/
						if (type.equals("launch") && isRuning == true) {
							// 不提示
						} else {
							String content = null;
							// A chat notification gets the body "nick:" plus the content with
							// emoji aliases replaced, and the room name as its title.
							if (notifyTypes[3].equals(notifyInfo.type)) {
								content = notifyInfo.imFromNick
										+ ":"
										+ EmoManager.getStaticInstance(context)
												.replaceEmoAliases((CharSequence) notifyInfo.content);
							} else {
								content = notifyInfo.content;
							}
							showNotification(
									context,
									intent1,
									notifyTypes[3].equals(notifyInfo.type) ? notifyInfo.imRoomName
											: notifyInfo.title, content);
						}

					} else {
						LogUtils2.error("GexinSdkMsgReceiver",
								"message type is empty");
					}
				}
				break;
			case 10002:
				String cid = bundle.getString(clientIdKey);
				LogUtils2.info("GexinSdkMsgReceiver", "client id=" + cid);
				// Once the client id is marked as sent, nothing further is stored or requested.
				if (AppSettings.getInstance().isClientIdSent()) {
					return;
				}
				AppSettings.getInstance().setClientId(cid);
				// The tag joins the client id and user id, e.g. client "abc" and user 42 give
				// "abc_42"; if it equals the stored value, this pair was already handled and no
				// request is made.
				String tag = AppSettings.getInstance().getClientId() + "_"
						+ AppSettings.getInstance().getUserId();
				if (!TextUtils.isEmpty(AppSettings.getInstance().getClientIdData())
						&& TextUtils.equals(AppSettings.getInstance().getClientIdData(), tag)) {
					return;
				}
				HttpManager.getInstance().createSearchRequest(cid);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isAppForeground(Context context) {
		boolean isAppForeground = false;
		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top task is checked: the app counts as foreground when that task's base
			// activity belongs to this package.
			List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(3);
			if (tasksInfo != null && tasksInfo.size() > 0) {
				ActivityManager.RunningTaskInfo topTask = tasksInfo.get(0);
				if (topTask != null) {
					String topAppName = topTask.baseActivity.getPackageName();
					if (topAppName.equals(context.getPackageName())) {
						isAppForeground = true;
					}
				}
			}
		}

		return isAppForeground;
	}

	/**
	 * Returns true when a notification may be shown: notifications are enabled and either no time
	 * range is set or the current time falls inside the start–end window. Equal start and end
	 * times return false.
	 */
	private boolean isInQuietHours() {
		if (!AppSettings.getInstance().isNotifyEnabled()) {
			return false;
		}

		if (!AppSettings.getInstance().hasNotifyTimeRange()) {
			return true;
		}

		Calendar c = Calendar.getInstance(TimeZone.getDefault());

		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMin = c.get(Calendar.MINUTE);
		int endHour = AppSettings.getInstance().getNotifyEndHour();
		int endMin = AppSettings.getInstance().getNotifyEndMinute();
		int startHour = AppSettings.getInstance().getNotifyStartHour();
		int startMin = AppSettings.getInstance().getNotifyStartMinute();
		if (startHour == endHour && endMin == startMin) {
			return false;
		}

		// 用户设置的静默时段是否跨越24小时
		if (endHour < startHour || (startHour == endHour && endMin < startMin)) {

			if (curHour < endHour) {
				return true;
			} else if (curHour == endHour) {
				if (curMin < endMin) {
					return true;
				}
			}

			if (curHour > startHour) {
				return true;
			} else if (curHour == startHour) {
				if (curMin > startMin) {
					return true;
				}
			}
		} else if (startHour == endHour) {

			// Same hour with the end minute later, e.g. 10:05 to 10:40: only 10:06 through 10:39
			// pass.
			if (curHour == endHour && curMin > startMin && curMin < endMin) {
				return true;
			}
		} else {

			// Ordinary range, e.g. 09:30 to 17:15: 09:31–09:59, every minute of hours 10–16, and
			// 17:00–17:14 pass.
			if (curHour == endHour && curMin < endMin) {
				return true;
			}

			if (curHour == startHour && curMin > startMin) {
				return true;
			}

			if (curHour > startHour && curHour < endHour) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Settings that are off leave the notification's vibrate and sound fields unchanged; sound is
	 * applied only when the ringer mode is normal.
	 */
	private void applyVibrationAndSound(Notification n, boolean isRingMode) {

		if (AppSettings.getInstance().isVibrateEnabled()) {
			if (alertEnabled) {
				// In Android's pattern format the first value is a delay: wait 100 ms, vibrate
				// 250, pause 100, vibrate 500.
				n.vibrate = new long[] { 100, 250, 100, 500 };
			} else {
				n.vibrate = null;
			}
		}

		if (AppSettings.getInstance().isVoiceEnabled() && isRingMode) {
			if (alertEnabled) {
				n.sound = Uri.fromFile(new File(AppStorage.soundDir
						+ "notification.aac"));

			} else {
				n.sound = null;
			}
		}
	}

	/**
	 * 清空之前已经发出但是仍然存在在通知栏的通知
	 */
	private void cancelNotification(String notificationType) {
		// Without a manager or a type there is nothing to cancel.
		if (notificationManager == null || notificationType == null) {
			return;
		}
		if (notificationType.equals(notifyTypes[1])) {
			notificationManager.cancel(
					notifyTypes[1], notifyId);
		} else if (notificationType.equals(notifyTypes[2])) {
			if (notifyInfo != null) {
				// Uses the current message's room id, the same key showNotification posts under,
				// so an earlier notification for that room is removed first.
				notificationManager.cancel(
						notifyTypes[2],
						(int) notifyInfo.roomId);
			}
		} else if (notificationType.equals(notifyTypes[0])) {
			if (notifyInfo != null) {
				// The content hash matches the fallback key in showNotification, so an identical
				// activity message replaces the earlier one.
				notificationManager.cancel(
						notifyTypes[0],
						notifyInfo.content.hashCode());
			}
		} else if (notifyTypes[3].equals(notificationType)) {
			// At five or more tracked chat notifications, the oldest is cancelled and removed from
			// the list.
			if (notifyIds.size() >= 5) {
				notificationManager.cancel(
						notifyTypes[3],
						notifyIds.get(0));
				notifyIds.remove(0);
			}
		}
	}

	protected void showNotification(Context context, Intent intent,
			String title, String content) {
		// Each notification gets a distinct request code, so FLAG_UPDATE_CURRENT does not
		// overwrite the extras of up to 101 pending intents.
		if (notifyRequestCode > 100) {
			notifyRequestCode = 0;
		}
		if (TextUtils.isEmpty(title)) {
			title = context.getString(R.string.kk_app_name);
		} else if (TextUtils.equals("KK\u5531\u54cd", title)) {
			title = context.getString(R.string.kk_app_name);
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notifyRequestCode++, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification n = new Notification(
				com.tencent.tmgp.meshow.R.drawable.notice_icon, content,
				System.currentTimeMillis());
		n.setLatestEventInfo(context, title, content, pendingIntent);

		try {
			// Looks up the platform's internal icon view id through reflection and replaces that
			// image with app_icon decoded as RGB_565; any lookup failure is only printed, and the
			// notification is still posted.
			Class<?> c = Class.forName("com.android.internal.R$id");
			Field f = c.getField("icon");
			f.setAccessible(true);
			int id = f.getInt(null);

			if (n.contentView != null) {
				decodeOptions = new BitmapFactory.Options();
				decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				decodeOptions.inPurgeable = true;
				decodeOptions.inInputShareable = true;
				Bitmap bitmap = BitmapFactory
						.decodeStream(context.getResources().openRawResource(
								com.tencent.tmgp.meshow.R.drawable.app_icon),
								null, decodeOptions);

				n.contentView.setImageViewBitmap(id, bitmap);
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

		// 振动与声音
		alertEnabled = true;
		boolean isRingMode = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
		applyVibrationAndSound(n, isRingMode);
		// Plain assignment replaces any existing flags with auto-cancel only.
		n.flags = Notification.FLAG_AUTO_CANCEL;// 通知展开后-自动清除

		// Reads the notifyInfo field, not the parameters, so the caller must have stored the
		// parsed message first.
		if (notifyInfo.type.equals(notifyTypes[1])) {
			notificationManager.notify(
					notifyTypes[1], notifyId,
					n);
		} else if (notifyInfo.type.equals(notifyTypes[2])) {
			// The delete intent sends a broadcast with action -101 when the notification is
			// dismissed; onReceive's switch takes no action for it.
			Intent cintent = new Intent(context, GexinSdkMsgReceiver.class);
			cintent.setAction("clear_all_notify");
			cintent.putExtra("action", -101);
			PendingIntent clearIntent = PendingIntent.getBroadcast(context, 0,
					cintent, PendingIntent.FLAG_IMMUTABLE);
			n.deleteIntent = clearIntent;

			long currentTime = System.currentTimeMillis();
			// Writes back the value that onReceive read when the broadcast arrived.
			AppSettings.getInstance().setNotifyTime(startTime);
			boolean isRingModePlayed = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
			applyVibrationAndSound(n, isRingModePlayed);
			notificationManager.notify(
					notifyTypes[2], (int) notifyInfo.roomId,
					n);
		} else if (notifyTypes[3].equals(notifyInfo.type)) {
			String idstr = String.valueOf(notifyInfo.imFrom);
			LogUtils2.info("GexinSdkMsgReceiver", "idstr = " + idstr);
			// The id is the hash of the sender id string, so each sender keeps one chat
			// notification, and the id is recorded for trimming.
			int id = idstr.hashCode();
			LogUtils2.info("GexinSdkMsgReceiver", "id = " + id);
			notificationManager.notify(
					notifyTypes[3], id, n);
			notifyIds.add(id);
		} else if (notifyTypes[4].equals(notifyInfo.type)) {
			notificationManager.notify(
					notifyTypes[4], (int) notifyInfo.dynamicId,
					n);
		} else if (notifyTypes[5].equals(notifyInfo.type)) {
			notificationManager.notify(
					notifyTypes[4], (int) notifyInfo.topicId,
					n);
		} else {
			notificationManager.notify(
					notifyTypes[0], content.hashCode(),
					n);
		}
	}
}
