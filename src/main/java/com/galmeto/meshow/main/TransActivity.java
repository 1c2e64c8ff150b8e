/*
 * Routes a notification tap. It reads a NotifyInfo from the "mesObject" extra and, for type
 * "playing", broadcasts it to GexinSdkMsgReceiver. If MainActivity or Loading is active, room,
 * dynamic, topic and IM types open their own screens and other types open MainActivity; if neither
 * is active, Loading is started with the notification info. routeNotify depends on the notifyInfo
 * field that forwardToReceiver sets, so the two must run in that order, and the activity finishes
 * itself on every path.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.struct.NotifyInfo;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.dynamic.DynamicDetail;
import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.im.DanmakuManager;
import com.galmeto.meshow.im.MeshowIMDetailActivity;
import com.galmeto.meshow.struct.UserBrief;
import com.tencent.tmgp.meshow.R;

import java.io.Serializable;

public class TransActivity extends BaseActivity {

	private final static String TAG = TransActivity.class.getSimpleName();
	private NotifyInfo notifyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_trans_layout); 
		forwardToReceiver();
		routeNotify();
	}

	private void forwardToReceiver() {
		Serializable tSerializable = getIntent().getSerializableExtra(
				"mesObject");
		if (tSerializable != null) {
			notifyInfo = (NotifyInfo) tSerializable;
			// Only "playing" notifications are broadcast, with action -100 and the NotifyInfo
			// attached.
			if ("playing".equals(notifyInfo.type)) {
				Intent broadcastIntent = new Intent(this,
						GexinSdkMsgReceiver.class);
				broadcastIntent.setAction("click_notify");
				broadcastIntent.putExtra("action", -100);
				broadcastIntent.putExtra("click_notify_data", notifyInfo);
				sendBroadcast(broadcastIntent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void routeNotify() {
		Intent intent = null;

		// The two active flags are combined, so either running screen is enough to route directly.
		boolean mainInstantiated = false;
		mainInstantiated |= MainActivity.isActive;
		mainInstantiated |= Loading.isActive;

		if (mainInstantiated) {
			// 存在Loading或MainActivity，根据消息类型进入相应Activity
			if (notifyInfo == null || notifyInfo.type == null) {
				// 进入MainActivity
				intent = new Intent(this, MainActivity.class);
			} else if (notifyInfo.type.equals("playing") || notifyInfo.type.equals("new") || notifyInfo.type.equals("star")
					|| notifyInfo.type.equals("peer")) {
				// 进入房间
				openRoom();
				// These branches finish without starting MainActivity, even when the open method
				// returns early because an id is missing.
				finish();
				return;
			} else if (notifyInfo.type.equals("dynamic")) {
				// 进入动态
				openDynamic();
				finish();
				return;
			} else if (notifyInfo.type.equals("topic")) {
				// 进入话题
				openTopic();
				finish();
				return;
			} else if (notifyInfo.type.equals("meshow_im_notify")) {
				openImChat();
				finish();
				return;
			} else {
				// 进入MainActivity
				intent = new Intent(this, MainActivity.class);
			}
		} else {
			// 如果Loading | MainActivity不存在，进入Loading页面
			intent = new Intent(this, Loading.class);
		}

		// Notifications of type "launch" are not passed on; every target still gets the enterFrom
		// and networkTip extras.
		if (notifyInfo != null && !"launch".equals(notifyInfo.type)) {
			intent.putExtra("mesObject", notifyInfo);
		}
		intent.putExtra("enterFrom", "kktv.Push");
		intent.putExtra("networkTip", true);

		startActivity(intent);
		finish();
	}

	private void openImChat() {
		// The sender's userId goes through ImUtils.toBangId before the chat opens in the NAMECARD
		// popup style.
		MeshowIMDetailActivity.start(this, ImUtils.toBangId(notifyInfo.userId), DanmakuManager.PopupStyle.NAMECARD);
	}

	private void openTopic() {
		// A topic id of 0 opens nothing.
		if (notifyInfo == null || notifyInfo.topicId == 0) {
			return;
		}

		Intent intent = new Intent(this, TopicActivity.class);
		UserBrief userBrief = new UserBrief();
		// The topic id and name travel in a UserBrief as serverId and nickName, under "key_data".
		userBrief.serverId = notifyInfo.topicId;
		userBrief.nickName = notifyInfo.topicName;
		intent.putExtra("key_data", userBrief);
		startActivity(intent);

	}

	private void openDynamic() {
		if (notifyInfo == null || notifyInfo.dynamicId == 0) {
			return;
		}

		PostDetail userNews = new PostDetail();
		// The dynamic id is carried in the PostDetail's timestamp field.
		userNews.timestamp = notifyInfo.dynamicId;

		Intent intent = new Intent(this, DynamicDetail.class);
		intent.putExtra("usernews", userNews);
		startActivity(intent);

	}

	private void openRoom() {
		if (notifyInfo == null) {
			return;
		}

		long roomId = notifyInfo.roomId;

		if (roomId <= 0) {
			LogUtils2.error(TAG, "push message has an error no roomid");
			return;
		}

		try {
			// retryCount is 1 for "playing" and 2 for the other room types.
			AppStorage.retryCount = notifyInfo.type.equals("playing") ? 1 : 2;
			Intent intent = CommonUtils.createRoomIntent(
					TransActivity.this, roomId, notifyInfo.roomSource,
					notifyInfo.roomMode, null);
			intent.putExtra("enterFrom", "kktv.Push");

			// startTime is compared with room ids here. When it is nonzero and matches, the intent
			// reorders the room to the front; when it differs, the intent uses SINGLE_TOP and
			// records the new id. When it is 0, no flag is added and it stays 0.
			if (AppStorage.startTime != 0) {
				if (AppStorage.startTime == roomId) {
					AppStorage.startTime = roomId;

					intent.addFlags(
							Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				} else if (AppStorage.startTime != roomId) {
					intent.addFlags(
							Intent.FLAG_ACTIVITY_SINGLE_TOP);
					AppStorage.startTime = roomId;
				}
			}
			CommonUtils.startIntent(TransActivity.this, intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
