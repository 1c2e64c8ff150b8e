/*
 * Shows the room list of one part, picked by the "partId" intent extra. onCreate reads the extras,
 * builds the views, registers with MessageCenter, creates the handler, and then calls loadRooms.
 * loadRooms posts a loading message and sends the HTTP room request. The reply comes back later
 * through onMsg as message type 10002032. A reply for another part is dropped; a successful one is
 * appended to the adapter and msgRoomsLoaded is posted. A failure is reported in a different way
 * depending on whether the adapter was loading more, refreshing or doing the first load. onDestroy
 * unregisters the listener and removes queued handler messages.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/***
 * 注意: 此模块是通过partId现在room列表和直播的房间列表
 */
public class LiveRoomActivity extends FromWhereActivity implements
		MessageListener2 {
	final String tag = LiveRoomActivity.class.getSimpleName();
	/**
	 * Key returned by MessageCenter.addListener; it must be handed back to removeListener in
	 * onDestroy to stop onMsg callbacks.
	 */
	private String msgRegistrationKey;
	/**
	 * Created in initHandler. loadRooms and dispatchMsg both use it, so it must exist before the
	 * first load.
	 */
	private Handler handler;

	/**
	 * The what codes this activity sends to the handler. onDestroy removes all three from the
	 * queue.
	 */
	private final int msgLoadRooms = 1;
	private final int msgRoomsLoaded = 2;
	private final int msgShowError = 3;

	/**
	 * Part whose rooms are listed. It is -1 when the extra is missing, and onMsg compares it with
	 * the id carried by each reply.
	 */
	int partId = 0;
	private String title = null;

	ListView listView;
	AnimProgressBar progressBar;
	RoomListAdapter adapter;
	private PullToRefresh pullToRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_liveroom_acty);

		Intent intent = getIntent();
		partId = intent.getIntExtra("partId", -1);
		title = intent.getStringExtra("title");
		LogUtils2.warn(tag, "mPartId is " + partId);
		LogUtils2.warn(tag, "mTitle is " + title);

		// A missing extra closes the activity with the slide-out animation.
		if (partId == -1) {
			RoomUtils.showToastRes(this, R.string.kk_load_failed);
			finish();
			overridePendingTransition(R.anim.kk_stay_here,
					R.anim.kk_out_to_right);
		}

		if (title == null) {
			title = "";
		}

		// The order matters: initViews creates listView and the adapter, and initHandler creates
		// the handler, both of which loadRooms uses. The listener is registered before the request
		// is sent, so the reply can reach onMsg.
		initViews();
		msgRegistrationKey = MessageCenter.getInstance().addListener(this);
		initHandler();
		loadRooms();
	}

	/**
	 * Sets up the title, the back button, the room list adapter bound to partId, the
	 * pull-to-refresh header and the progress bar. The right-hand title button is hidden.
	 */
	private void initViews() {
		/* 显示标题 */
		((TextView) this.findViewById(R.id.kk_title_text)).setText(title);
		ImageView backView = ((ImageView) findViewById(R.id.left_bt));
		backView.setOnClickListener(new LiveRoomBackListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listview);
		// The list stays hidden until a load has finished.
		listView.setVisibility(View.GONE);
		adapter = new RoomListAdapter(LiveRoomActivity.this, listView, partId,
				1);
		adapter.setOnRoomClickListener(new LiveRoomClickListener(this));
		listView.setAdapter(adapter);
		pullToRefresh = (PullToRefresh) this.findViewById(R.id.pulltotefresh);
		pullToRefresh.setUpdateHandle(new LiveRoomRefreshListener(LiveRoomActivity.this));
		progressBar = (AnimProgressBar) findViewById(R.id.progress);
	}

	@Override
	public void onResume() {
		LogUtils2.info(tag, "==>onResume");
		super.onResume();
		// adapter is null once onDestroy has run.
		if (adapter != null) {
			adapter.onResume();
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new LiveRoomHandler(this);
	}

	/**
	 * Load rooms of the current live part.
	 * 
	 */
	final void loadRooms() {
		listView.setVisibility(View.GONE);
		Message msg = handler.obtainMessage(msgLoadRooms);
		msg.arg1 = R.string.getting_rooms;
		handler.sendMessage(msg);
		HttpManager.getInstance().createRoomRankRequest((long) partId, 0, 20);
	}

	/**
	 * dispatchMessage runs the handler's handling right away on the calling thread, unlike
	 * sendMessage, which queues the message.
	 */
	private void dispatchMsg(int errorMsgRes) {
		Message msg = handler.obtainMessage(msgShowError);
		msg.what = msgShowError;
		msg.arg1 = errorMsgRes;
		handler.dispatchMessage(msg);
	}

	/**
	 * Detaches and releases the adapter, unregisters from MessageCenter, and clears pending
	 * handler messages so none are handled after destroy.
	 */
	@Override
	public void onDestroy() {
		if (listView != null) {
			listView.setAdapter(null);
		}
		listView = null;

		if (adapter != null) {
			adapter.release();
		}
		adapter = null;
		super.onDestroy();
		MessageCenter.getInstance().removeListener(msgRegistrationKey);
		msgRegistrationKey = null;
		this.listView = null;
		if (adapter != null) {
			adapter.release();
		}
		this.adapter = null;
		this.progressBar = null;
		if (handler != null) {
			handler.removeMessages(msgLoadRooms);
			handler.removeMessages(msgRoomsLoaded);
			handler.removeMessages(msgShowError);
			handler = null;
		}
	}

	/**
	 * Finishes with the same slide-out animation used when the part id is missing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onMsg(AppMessage msg) {
		LogUtils2.verbose(tag, "onMsg->" + msg.getMessageType());
		switch (msg.getMessageType()) {
		case 10002032: { // room list of a part
			String statId = msg.getStringHParam();
			// The reply is skipped only when its H param parses to a different id. A null or
			// non-numeric param falls through and is treated as this part's reply.
			if (statId != null) {
				try {
					int id = Integer.valueOf(statId);
					if (id != this.partId) {
						return;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			int result = msg.getResultCode();
			// A result code of 0 means success. Any other code is an error handled in the else
			// branch.
			if (result == 0) {
				// success
				if (adapter.isRefreshing()) {
					String format = "HH:mm";
					SimpleDateFormat sdf = new SimpleDateFormat(format);
					String freshTime = sdf.format(System.currentTimeMillis());
					pullToRefresh.setDateAndReset(getString(R.string.last_update, freshTime));
				}

				ArrayList roomRank = (ArrayList) msg.getData();
				LogUtils2.info(tag, "get room list size = " + roomRank.size());
				// The int param tells the adapter whether another page exists before the rooms are
				// appended.
				int nextIdx = msg.getIntParam();
				adapter.isValidViewType(nextIdx);// 判断是否还有更多数据
				adapter.appendRooms(roomRank);
				// Queued after appending, so the handler sees the adapter already filled.
				handler.sendEmptyMessage(msgRoomsLoaded);
				roomRank.clear();// 清除此链表
			} else {
				LogUtils2.error(tag, "load room list error->" + result);
				// A failed load-more is rolled back and shows the server message for the code. A
				// failed refresh shows a generic toast. A failed first load goes through
				// dispatchMsg to the handler.
				if (adapter.isLoadingMore()) {
					adapter.onLoadMoreFailed();
					CommonUtils.showShortToast(this, ErrorMessages
							.getErrorMessage(result));
				} else if (adapter.isRefreshing()) {
					CommonUtils.showShortToastRes(this, R.string.kk_load_failed);
				} else {
					dispatchMsg(R.string.kk_load_failed);
				}
				// Called with null on error, and the header is reset so the refresh spinner stops.
				// Exceptions from the reset are caught and logged.
				adapter.appendRooms(null);

				try {
					String format = "HH:mm";
					SimpleDateFormat sdf = new SimpleDateFormat(format);
					String freshTime = sdf.format(System.currentTimeMillis());
					pullToRefresh
							.setDateAndReset(getString(R.string.last_update, freshTime));
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
			break;
		default:
			break;
		}
	}

}
