/*
 * Builds the floating control panel for screen live streaming from one layout and routes its
 * events. Taps, drags and setting changes go out through a single FloatListener set with
 * setOnFloatListener, mostly through small listener classes that each hold this view. Incoming
 * updates such as viewer count, messages and pause state are posted as runnables on the view's
 * handler instead of changing widgets directly. Chat text is turned into spannable text by an
 * EmoManager, shown in the preview line or the timed important banner, and handed to
 * ShotAddRunnable for the list bound by MessageAdapter.
 */
package com.galmeto.kkplugin.screen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏直播的悬浮窗视图
 */
public class ScreenShotFloatView extends FrameLayout {

	/**
	 * The layout is inflated before initViews because every findViewById there depends on it;
	 * context is stored first because initChatManager reads it.
	 */
	public ScreenShotFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.kk_plugin_screenshot_float_view, this);

		initViews();
	}
	
	/**
	 * Shared touch logic for child views. Down records raw coordinates and returns true so that
	 * the later events of the gesture arrive here. Move reports offsets from the down point. Up
	 * counts as a tap when both offsets are within 30 pixels: dx 12 and dy -25 call onViewTapped,
	 * while dx 31 does not.
	 */
	public boolean handleChildTouch(View view, MotionEvent ev, ViewTapListener listener) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = (int) ev.getRawX();
			LogUtils2.debug("", "===123= son down" + downX);
			downY = (int) ev.getRawY();
			floatListener.onTouchDown();
			return true;
		}
		case MotionEvent.ACTION_UP: {
			int x2 = (int) ev.getRawX();
			int dx = x2 - downX;
			LogUtils2.debug("", "===123= son up" + dx);

			int y2 = (int) ev.getRawY();
			int dy = y2 - downY;
			// 移动距离很小时视为点击
			if (dx <= 30 && -dx <= 30 && dy <= 30 && -dy <= 30) {
				LogUtils2.debug("", "===123= son start" + dx);
				listener.onViewTapped(view);
			}
			return false;
		}
		case MotionEvent.ACTION_MOVE: {
			int x2 = (int) ev.getRawX();
			int dx = x2 - downX;
			LogUtils2.debug("", "===123= son move" + dx);

			int y2 = (int) ev.getRawY();
			int dy = y2 - downY;

			// dx and dy are totals since the down event, not per-move deltas.
			floatListener.onFloatMoved(dx, dy);
			break;
		}
		}
		return true;
	}

	/**
	 * Fetches the widgets from the inflated layout and attaches one listener object per control,
	 * each holding this view so it can reach floatListener and these fields; the chat manager is
	 * set up first.
	 */
	private void initViews() {
		if (this.chatManager == null) {
			initChatManager();
		}

		findViewById(R.id.start).setOnTouchListener(touchListener);
		findViewById(R.id.start).setOnClickListener(new StartClickListener(this));

		findViewById(R.id.end).setOnTouchListener(touchListener);
		findViewById(R.id.end).setOnClickListener(new CloseClickListener(this));

		settingLayout = findViewById(R.id.setting_rl);
		transmitSpeedText = (TextView) findViewById(R.id.screen_transmit_speed);
		settingDetailRl = findViewById(R.id.setting_detail_rl);
		settingDetailClose = findViewById(R.id.setting_detail_close);
		msgRl = findViewById(R.id.msg_rl);
		msgShowText = (TextView) findViewById(R.id.msg_show);

		msgEditRl = findViewById(R.id.msg_edit_rl);
		msgEdit = (EditText) findViewById(R.id.msg_edit);
		msgListRl = findViewById(R.id.msg_list_rl);
		msgListClose = findViewById(R.id.msg_list_clost);
		msgSend = findViewById(R.id.msg_send);

		stopLive = findViewById(R.id.stop_live);
		numberText = (TextView) findViewById(R.id.number);

		importantMsgRl = findViewById(R.id.msg_important_rl);
		importantMsg = (TextView) findViewById(R.id.msg_important);

		timeText = (TextView) findViewById(R.id.time);
		iconView = findViewById(R.id.icon);

		pauseText = (TextView) findViewById(R.id.pause);

		msgEdit.setOnTouchListener(touchListener);

		settingLayout.setOnTouchListener(touchListener);
		settingLayout.setOnClickListener(new MenuToggleListener(this));
		settingDetailClose.setOnClickListener(new HidePanelClickListener(this));

		msgRl.setOnTouchListener(touchListener);
		msgRl.setOnClickListener(new ShowPanelClickListener(this));

		msgListClose.setOnClickListener(new CancelClickListener(this));

		msgSend.setOnTouchListener(touchListener);
		msgSend.setOnClickListener(new SendClickListener(this));

		stopLive.setOnClickListener(new StopLiveClickListener(this));
		pauseText.setOnClickListener(new PauseClickListener(this));

		showMsgSetting = (ScreemSettingItem) findViewById(R.id.show_msg);
		showMsgSetting.setOnCheckedListener(new ShowMsgCheckListener(this));
		microphoneSetting = (ScreemSettingItem) findViewById(R.id.microphone);
		microphoneSetting.setOnCheckedListener(new MicrophoneCheckListener(this));
		frontCameraSetting = (ScreemSettingItem) findViewById(R.id.frontcamera);
		frontCameraSetting.setOnCheckedListener(new FrontCameraCheckListener(this));

		findViewById(R.id.share_wechat_circle).setOnClickListener(new WechatCircleClickListener(this));
		findViewById(R.id.share_wechat_friend).setOnClickListener(new WechatFriendClickListener(this));
		findViewById(R.id.share_qq).setOnClickListener(new QqShareClickListener(this));
		findViewById(R.id.share_weibo).setOnClickListener(new WeiboShareClickListener(this));
		findViewById(R.id.share_copy).setOnClickListener(new CopyShareClickListener(this));

		msgList = (ListView) findViewById(R.id.msg_list);

		// messageAdapter is a field initializer, so it already exists when the constructor body
		// runs initViews.
		msgList.setAdapter(messageAdapter);
	}

	/**
	 * Listener classes such as SendClickListener and PauseClickListener check floatListener for
	 * null and skip their callbacks until this is set.
	 */
	public void setOnFloatListener(FloatListener floatListener) {
		this.floatListener = floatListener;
	}

	/**
	 * Reports the message EditText through onEditClick when a listener is set.
	 */
	final void notifyEditClicked() {
		if (floatListener != null) {
			floatListener.onEditClick(msgEdit);
		}
	}

	/**
	 * The formatting and setText happen later in SetCountRunnable on the handler's looper, not on
	 * the calling thread.
	 */
	public void setViewerCount(int viewerCount) {
		handler.post(new SetCountRunnable(this, viewerCount));
	}

	public void setMessageText(CharSequence msg) {
		handler.post(new SetMsgTextRunnable(this, msg));
	}

	/**
	 * Shows the banner and restarts its ten-second hide timer; because removeMessages drops any
	 * pending hide, each new important message gets the full 10000 ms, and HideMessageHandler
	 * hides the banner only after the last one.
	 */
	public void showImportantMessage(CharSequence msg) {
		handler.post(new ShowImportantRunnable(this, msg));

		// The new message is obtained before the removal but is not queued yet, so removeMessages
		// cannot drop it.
		Message message = handler.obtainMessage(1);
		handler.removeMessages(1);
		handler.sendMessageDelayed(message, 1000 * 10);

	}
	/**
	 * addMessage passes -1 as bigEmoNum, while the system, user and debug variants pass the
	 * caller's value.
	 */
	public void addMessage(RoomMember user, String msg, boolean important) {
		addMessageInternal(user,msg,important,-1);
	}
	
	/**
	 * A system message is a user message without a user; MessageSelectListener never opens the
	 * action bar for it because item.user is null.
	 */
	public void addSystemMessage(String msg, int bigEmoNum) {
		addUserMessage(null, msg, bigEmoNum);
	}

	public void addUserMessage(RoomMember user, String msg, int bigEmoNum) {
		addMessageInternal(user,msg,false,bigEmoNum);
	}
	
	/**
	 * Adds the message only when AppSettings.isTest is set; otherwise it is dropped.
	 */
	public void addDebugMessage(RoomMember user, String msg, int bigEmoNum) {
		if (AppSettings.isTest) {
		addMessageInternal(user,msg,false,bigEmoNum);
		}
	}
	
	/**
	 * Converts the text with the EmoManager on the calling thread, then updates either the
	 * important banner or the preview line, and finally posts ShotAddRunnable to add the item to
	 * the list; important messages skip the preview line.
	 */
	public void addMessageInternal(RoomMember user, String msg,
			boolean important, int bigEmoNum) {
		MessageItem item = new MessageItem();
		item.user = user;
		item.text = chatManager.applyEmoSpans(msg, bigEmoNum);
		if (important) {
			showImportantMessage(item.text);
		} else {
			setMessageText(item.text);
		}
		handler.post(new ShotAddRunnable(this, item));
	}

	/**
	 * Picks the dynamic or the static EmoManager once, from the account setting read while the
	 * view is being built; only initViews calls this, and only from the constructor.
	 */
	private void initChatManager() {
		if (AccountManager.getInstance().isDynamicEmoEnabled()) {
			this.chatManager = EmoManager.getDynamicInstance(context);
		} else {
			this.chatManager = EmoManager.getStaticInstance(context);
		}
	}

	public void addSimpleMessage(RoomMember user, final String msg) {
		addMessage(user, msg, false);
	}

	public void hideImportantMessage() {
		handler.post(new ShowStartRunnable(this));
	}

	/**
	 * Posts SwitchPageRunnable, then starts timing from now: the current time becomes showTime and
	 * ElapsedTimeUpdater runs after 500 ms.
	 */
	public void startLiveAnimation() {
		handler.post(new SwitchPageRunnable(this));
		onLiveTimeUpdate(System.currentTimeMillis());
	}

	/**
	 * A positive start time records showTime, starts the live icon animation and shows the speed
	 * label; zero or a negative value only schedules ElapsedTimeUpdater again after 500 ms and
	 * keeps the previous showTime.
	 */
	void onLiveTimeUpdate(long startTime) {
		if (startTime > 0) {
			this.showTime = startTime;
			AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.kk_plugin_room_top_live_icon);
			iconView.startAnimation(set);
			transmitSpeedText.setVisibility(VISIBLE);
		}
		Runnable timeRunnable = new ElapsedTimeUpdater(this);
		handler.postDelayed(timeRunnable, 500);
	}
	

	public void setShareVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.share_layout_divider).setVisibility(View.VISIBLE);
			findViewById(R.id.share_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.share_layout_divider).setVisibility(View.GONE);
			findViewById(R.id.share_layout).setVisibility(View.GONE);
		}

	}

	/**
	 * Unchecks the front-camera item; whether this also fires FrontCameraCheckListener depends on
	 * ScreemSettingItem.setChecked.
	 */
	public void resetFrontCamera() {
		frontCameraSetting.setChecked(false);
	}

	/**
	 * Outgoing callbacks for the panel's controls, drags and chat actions; the host sets one
	 * instance through setOnFloatListener.
	 */
	public static interface FloatListener {
		void onShutUpUser(RoomMember shutupUser);

		void onKickUser(RoomMember kickedUser);

		void onSendMessage(String msg);

		void onShowMsgChanged(boolean showMsg);

		void onMicrophoneChanged(boolean microphoneOn);

		void onFrontCameraChanged(boolean frontCameraOn);

		void onShareWechatCircle();

		void onShareWechatFriend();

		void onShareQq();

		void onShareWeibo();

		void onShareCopy();

		void onStopLive(View v);

		void onTouchDown();

		/**
		 * dx and dy are raw-pixel offsets from the touch-down point, as computed in
		 * handleChildTouch.
		 */
		void onFloatMoved(int dx, int dy);

		/**
		 * Receives the paused value from before the toggle, as PauseClickListener calls it.
		 */
		void onPauseChanged(boolean paused);

		void onEditClick(EditText edit);

		void onEditTouch(EditText edit);

		void onViewClick(View v);

		void onMsgListClose(View view);

	}


	/**
	 * The new state is stored at once, so the next PauseClickListener tap reads it, and the widget
	 * update is posted as PauseStateRunnable.
	 */
	public void setPause(boolean paused) {
		this.paused = paused;
		handler.post(new PauseStateRunnable(this));
	}

	/**
	 * Sizes the speed label to its text with a floor of dpToPx(context, 50); if that floor is 100,
	 * text measured at 120.4 px gets width 121 and text measured at 60 px gets 100. Unlike the
	 * other setters, this one changes the widget directly instead of posting.
	 */
	public void setTransmitSpeed(long sendSpeed) {
		if (transmitSpeedText != null) {
			String speedText = PluginUtil.formatSpeed(sendSpeed);
			transmitSpeedText.setText(speedText);
			int width = (int) PluginUtil.measureTextWidth(transmitSpeedText, speedText) + 1;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) transmitSpeedText.getLayoutParams();
			if (width > PluginUtil.dpToPx(context, 50)) {
				params.width = width;
			}else {
				params.width = PluginUtil.dpToPx(context, 50);
			}
			transmitSpeedText.setLayoutParams(params);
			transmitSpeedText.invalidate();
		}
	}

	/**
	 * One chat row: the sender (null for system messages), the text with emoji spans, and whether
	 * its kick and shut-up bar is open; MessageSelectListener leaves at most one item's flag set.
	 */
	class MessageItem {
		public RoomMember user;
		public CharSequence text;
		boolean actionVisible = false;
	}

	View importantMsgRl;
	TextView importantMsg;
	long startTime;
	long showTime;
	TextView timeText;
	private View iconView;
	TextView numberText;
	private View stopLive;
	private ListView msgList;
	/**
	 * MessageAdapter binds only the first 20 entries and locks on this list while reading an
	 * entry's text.
	 */
	List<MessageItem> messages = new ArrayList<MessageItem>();
	View msgEditRl;
	EditText msgEdit;
	View msgListRl;
	private View msgSend;
	View msgRl;
	private View msgListClose;
	TextView msgShowText;
	TextView pauseText;
	TextView transmitSpeedText;
	private View settingLayout;
	View settingDetailRl;
	View settingDetailClose;
	private ScreemSettingItem showMsgSetting;
	private ScreemSettingItem microphoneSetting;
	private ScreemSettingItem frontCameraSetting;
	/**
	 * Handles message 1, which hides the important banner, and runs the runnables this class
	 * posts.
	 */
	Handler handler = new HideMessageHandler(this);

	Context context;
	FloatListener floatListener;
	/**
	 * Turns a reported tap into callOnClick on the tapped view.
	 */
	ViewTapListener viewTapListener = new ViewTapRelay(this);
	/**
	 * One shared instance is set on the start, end, edit, setting, message and send views.
	 */
	View.OnTouchListener touchListener = new FloatTouchListener(this);
	protected boolean visible = true;
	BaseAdapter messageAdapter = new MessageAdapter(this);

	/**
	 * Raw screen coordinates of the last ACTION_DOWN in handleChildTouch; move and up offsets are
	 * measured from them.
	 */
	int downX;
	int downY;
	/**
	 * Written by setPause and read by PauseClickListener to pick the callback value and the next
	 * state.
	 */
	boolean paused = false;
	private EmoManager chatManager;

	/**
	 * Callback for a touch that handleChildTouch judged to be a tap.
	 */
	interface ViewTapListener {
		void onViewTapped(View view);
	}
	
}
