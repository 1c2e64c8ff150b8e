/*
 * Runs a landscape live-room screen: it builds the views, takes room socket callbacks and routes
 * each event to the danmaku overlay, the gift combo row, the gift effect player, the member strip
 * or the shared popup. Most callbacks do not touch views at once; they post numbered messages or
 * runnables to the inherited handler, and handleMessage turns them into end-of-room text, dialogs
 * or reconnects. Audience counts, the on-mic flag and the open popup's content are held as shared
 * state between callbacks. handleRoomIntent resets per-room state whenever a new room is entered,
 * and onDestroy releases every helper that initViews created.
 */
package com.galmeto.game.room.bang.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.PopupWindow;

import com.galmeto.game.GameConfig;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.model.DanamInfo;
import com.galmeto.game.room.BaseRoomFragment;
import com.galmeto.game.room.ChatInputPopup;
import com.galmeto.game.room.ChatPopLayout;
import com.galmeto.game.room.DanmakuController;
import com.galmeto.game.room.LoadingController;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.RoomTietuLayout;
import com.galmeto.game.room.TietuItems;
import com.galmeto.game.room.bang.BangBaseFragment;
import com.galmeto.game.room.bang.vert.BangRedPacketGrabPop;
import com.galmeto.game.room.bang.vert.BangRoomMessageListener;
import com.galmeto.game.room.bang.vert.BlurImageLoader;
import com.galmeto.game.room.bang.vert.RoomLoadingView;
import com.galmeto.game.room.bang.vert.RoomMemberHlist;
import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.game.room.bang.vert.VertfullInfoView;
import com.galmeto.game.room.bang.vert.VerticalSlipTouchHandler;
import com.galmeto.game.room.gift.GiftHoriPopup;
import com.galmeto.game.room.gift.GiftSendStatus;
import com.galmeto.game.room.parser2.ChatMsgParser;
import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.BarrageView;
import com.galmeto.game.room.widget.ComboLayoutV36;
import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.socket.message.parser.GiftWinMessage;
import com.galmeto.kkcommon.socket.MessageListener2;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.TietuListMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftPlayer;
import com.galmeto.kkcommon.room.gift.GiftPlayerManager;
import com.galmeto.kkcommon.room.redpackage.RedPacketManager;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;

public abstract class BangHoriRoomBase extends BangBaseFragment implements GiftHoriPopup.GiftPopupCallback {
	static final String TAG4 = BangHoriRoomBase.class.getSimpleName();
	
	private ArrayList<ItemInfo> tietuList;
	private BlurImageLoader vertCtrl;
	UserListPanel rankPanel;
	boolean chatWasOpen = true;
	/**
	 * Cached once for all instances of this class: long is the larger and short the smaller screen
	 * dimension, so the values do not depend on the orientation at first measurement.
	 */
	private static int screenLongSide = 0, screenShortSide = 0;
	protected GiftPlayer effectPlayer;
	RoomToolbar bottomBar = null;
	ComboLayoutV36 comboLayout;
	/**
	 * Last counts reported by the socket; the visitor count is only stored when the audience count
	 * changes.
	 */
	private int audienceCount, visitorCount;
	protected DanmakuController danmakuManager;
	private BarrageView barrageView;
	private GiftHoriPopup giftManager;
	private RoomDialogUtil.OnUserClickListener danmakuCallback = new MemberSpanClickListener(this);
	GiftSendStatus.Listener giftCallback = new GiftStatusCallback(this);
	private View.OnClickListener sendClickListener = new BalanceClickListener(this);
	/**
	 * True while the local user is on mic; passed to rankPanel as its admin flag and cleared on
	 * each new intent.
	 */
	boolean isOnMic;
	
	VertfullInfoView infoView;
	RoomMemberHlist memberList;
	RoomMemberPanel floatPanel;
	RoomTietuLayout tietuLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.kk_bang_hori;
	}
	
	@Override
	protected void hideOverlay() {
		// Clearing every pending handler message here also drops any queued reconnect (what 32) or
		// count refresh (what 65537).
		super.hideOverlay();
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils2.verbose(TAG4, " >>> onActivityCreated ");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtils2.verbose(TAG4, " >>> onAttach ");
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		LogUtils2.verbose(TAG4, " >> onNewIntent ");
		super.onNewIntent(intent);
		// A new intent means a new room, so the mic state from the previous room is dropped;
		// onUserIn or onMicOn set it again.
		isOnMic = false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils2.info(TAG4, " onActivityResult>> requestCode=" + requestCode + " resultCode=" + resultCode);

		if (resultCode == Activity.RESULT_OK) {
			if(player != null && player.isShowing()) {
				player.dismiss();
			}
			// Request codes 1, 2 and 4 all lead to the same reconnect attempt; other codes only
			// get the popup dismissed.
			switch (requestCode) {
			case 1:
			case 2:
			case 4:
				// A positive network type means some connection exists. Otherwise message 1 shows
				// the connection-closed text, and handleMessage still schedules a reconnect (what
				// 32) two seconds later.
				if(CommonUtils.getNetworkType(getRoom()) > 0) {
					LogUtils2.info(TAG4, "onActivityResult ReConnect");
					LogUtils2.verbose(TAG4, "retry connect");
					if(errorView != null) {
						errorView.setVisibility(View.GONE);
					}
					getPresenter().reconnect();
					if(danmakuManager != null)
						danmakuManager.show();
				} else {
					Message msg = handler.obtainMessage(1);
					msg.arg1 = R.string.kk_connect_close;
					handler.sendMessage(msg);
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils2.verbose(TAG4, " >>> onResume ");
		danmakuManager.show();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LogUtils2.verbose(TAG4, " >>> onPause ");
		// Effects are released rather than paused, so no animation is left playing in the
		// background; the danmaku overlay is hidden here and shown again in onResume.
		effectPlayer.release();
		danmakuManager.hide();
	}
	
	@Override
	public void onDestroy() {
		LogUtils2.verbose(TAG4, " >>> onDestroy ");
		super.onDestroy();
		
		if (tietuLayout != null) {
			tietuLayout.clearTietu();
			tietuLayout = null;
		}
		if (danmakuManager != null) {
			danmakuManager.release();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		// The player is keyed by this fragment's toString(), the same key passed when initViews
		// obtained effectPlayer, so this releases that exact player.
		GiftPlayerManager.getInstance().releasePlayer(toString());
		giftManager.clear();
		player.dismiss();
		// Resets the global value that handleRoomIntent set to the current room id.
		AppStorage.startTime = 0;
		
		handler.removeCallbacksAndMessages(null);
		if (vertCtrl != null) {
			vertCtrl.release();
		}
		rankPanel.clear();
		floatPanel.release();
		infoView.release();
		if (barrageView != null)
			barrageView.release();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils2.verbose(TAG4, " >>> onDestroyView ");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		LogUtils2.verbose(TAG4, " >>> onStart ");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LogUtils2.verbose(TAG4, " >>> onStop ");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils2.verbose(TAG4, " >>> onDetach ");
	}
	
	@Override
	public int getFragmentType() {
		return 10;
	}
	
	@Override
	protected void setupTouchListener() {
		// The slip handler gets the room root view and a listener that closes the gift panel; the
		// root layout's touch listener forwards events to it.
		final VerticalSlipTouchHandler handler = new VerticalSlipTouchHandler(findView(R.id.game_room_root), null,
				new GiftPanelCloseListener(this));
		handler.setSlipEnabled(true);
		LogUtils2.info(TAG4, "initviews");
		rootLayout.setOnTouchListener(new PanelTouchListener(this, handler));
	}
	
	@Override
	protected boolean isTouchEnabled() {
		return true;
	}
	
	@Override
	protected void initViews() {
		vertCtrl = new BlurImageLoader(getRoom());
		
		super.initViews();
		
		tietuLayout = (RoomTietuLayout) findView(R.id.game_room_tietu_layout);
		// The list must be loaded before setTietuList, otherwise the layout would receive the
		// still-null field.
		loadTietuList();
		tietuLayout.setTietuList(tietuList, false);
		
		findView(R.id.exit_btn).setOnClickListener(new SendClickListener(this));
		
		DanmakuView danmakuView = (DanmakuView) findView(R.id.sv_danmaku);
		danmakuManager = new DanmakuController(getRoom(), danmakuView);
		danmakuManager.setCallback(danmakuCallback);
		
		bottomBar = new RoomToolbar(this, findView(R.id.bootom_bar));
		bottomBar.setGiftClickListener(new ShowSettingsListener(this));
		bottomBar.setMessageClickListener(new ClearClickListener(this));
		
		rankPanel = new RoomMemberPanelView(getRoom());
		rankPanel.setOwnerId(getRoomTime());
		rankPanel.setListener(new MemberPanelListener(this));
		
		floatPanel = new RoomMemberPanel(getRoom(), getRoomTime());
		floatPanel.setShowSelf(true);
		floatPanel.setUserActionListener(new MemberPanelCloseListener(this));
		
		// The effect area is two thirds of the base width, with height scaled by 410/320 and
		// evaluated left to right in integer math; a base width of 720 gives 720*2/3 = 480 and
		// 480*410/320 = 615.
		effectPlayer = GiftPlayerManager.getInstance().getMeshowGiftPlayerWithType(
				toString(), rootLayout, AppStorage.baseWidth * 2 / 3, 
				AppStorage.baseWidth * 2 / 3 * 410 / 320, CommonUtils.dpToPx(getRoom(), 0.0F));
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Only the first instance measures; later instances reuse the static values because both
		// are already positive.
		if (screenLongSide <= 0 || screenShortSide <= 0) {
			screenLongSide = Math.max(dm.widthPixels, dm.heightPixels);
			screenShortSide = Math.min(dm.widthPixels, dm.heightPixels);
		}
		
		// The gift popup is built against the shared popup's anchor view and the combo send
		// button, and is shown later through player.setContent in showGiftPanel.
		giftManager = new GiftHoriPopup(getRoom(), player.getAnchorView(), roomId, findView(R.id.send_combo_btn));
		comboLayout = (ComboLayoutV36) findView(R.id.gift_combo);
		
		initRankAndInfo();
		barrageView = (BarrageView) findView(R.id.barrage_view_hori);
		barrageView.setAnimationWidth(AppStorage.screenWidth);
	}

	/**
	 * Dismisses any open popup first, then shows the member info through a runnable delayed by 5
	 * ms so it runs after the dismissal has been handled.
	 */
	void pickMember(final UserProfile room) {
		if (player != null) {
			player.dismiss();
		}
		handler.postDelayed(new MemberInfoRunnable(this, room), 5);
	}

	/**
	 * Binds the horizontal member strip and the info header. The header's money layout is hidden
	 * here, though onIncomeMoney and onPlayState still push values to it.
	 */
	private void initRankAndInfo() {
		memberList = (RoomMemberHlist) findView(R.id.kk_game_this_rank);
		memberList.setViewMoreListener(new RoomMemberListener(this));
		
		infoView = (VertfullInfoView) findView(R.id.info_layout);
		infoView.hideMoneyLayout();
		infoView.setActionListener(new VertInfoListener(this)); 
	}
	
	@Override
	protected LoadingController createLoadingView() {
		final View overlayContainer = findView(R.id.loadingview);
		return new RoomLoadingView(this, overlayContainer, (ViewStub) findView(R.id.room_end_video_stub));
	}
	
	@Override
	public boolean handleRoomIntent(Intent intent) {
		LogUtils2.verbose(TAG4, "initData");
		
		final long newRoomId = getRoomTime();
		LogUtils2.verbose(TAG4, "roomid= " + roomId + " new-> " + newRoomId);
		
		// A non-positive id aborts with false before any state is touched; the not-exists retry
		// dialog is only shown when logEnabled is set.
		if (newRoomId <= 0) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (logEnabled)
				dialog = CommonUtils.showRetryDialogRes(getRoom(), R.string.kk_room_not_exists);
			return false;
		}
		if (tietuLayout != null) {
			tietuLayout.clearTietu();
		}
		
		boolean success = super.handleRoomIntent(intent);
		// roomId is assigned only after super.handleRoomIntent, so the base class still sees the
		// previous id while it runs.
		roomId = newRoomId;
		AppStorage.startTime = roomId;
		
		// Drops messages queued for the old room, such as a pending delayed reconnect, so they
		// cannot act on the new one.
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
		}
		
		effectPlayer.release();
		player.dismiss();
		
		if(danmakuManager != null)
			danmakuManager.hide();
		
		if(infoView != null) {
			infoView.initData(getRoomId(), getRoomTime());
			infoView.setShown(logEnabled);
		}
		if(rankPanel != null) {
			rankPanel.release();
		}
		// memberList is called without a null check, so initViews must have run before any room
		// intent is handled.
		memberList.setRoomId(getRoomTime());
		
		giftManager.hideCountdown();
		
		return success;
	}
	
	@Override
	protected void retryConnect() {
		super.retryConnect();
		if (danmakuManager != null) {
			danmakuManager.show();
		}
	}
	
	@Override
	protected void showErrorView() {
		super.showErrorView();
		
		LogUtils2.verbose(TAG4, "showRoomErrorView");
		if (dialog != null) {
			dialog.dismiss();
		}
		
		effectPlayer.release();
		player.dismiss();
		if (danmakuManager != null) {
			danmakuManager.hide();
		}
		roomInfo = null;
	}
	
	@Override
	protected boolean handleMessage(Message msg) {
		boolean implemented = true;
		switch (msg.what) {
		case 1: {
			// hideOverlay clears all handler messages, so it must run before the delayed reconnect
			// below is queued or that message would be removed.
			hideOverlay();
			if (overlayView != null) {
				 // arg1 carries a string resource id; zero or negative falls back to the
				 // connection-closed text, e.g. onError sends the room-info-failed string.
				 int resId = (msg.arg1 > 0) ? msg.arg1 : R.string.kk_connect_close;
				((RoomLoadingView) overlayView).showEndVideoText(resId);
			}
			// Two seconds after the end text appears, message 32 triggers a reconnect.
			handler.sendMessageDelayed(handler.obtainMessage(32), 2000L);
			break;
		}
		case 6: {
			LogUtils2.info(TAG4, "SHOW_FORCE_EXIT_DIALOG .." + msg);
			if (msg.obj != null && msg.obj instanceof Bundle) {
				final int forceTag = ((Bundle) msg.obj).getInt("forceTag");
				// forceTag 100 shows the timeout text and 1 the connection-closed text, both
				// followed by the delayed reconnect; any other tag shows the force-exit dialog
				// when logEnabled is set.
				if (forceTag == 100 || forceTag == 1) {
					hideOverlay();
					if (overlayView != null) {
						int resId = (forceTag == 100) ? R.string.kk_error_timeout : R.string.kk_connect_close;
						((RoomLoadingView) overlayView).showEndVideoText(resId);
					}
					handler.sendMessageDelayed(handler.obtainMessage(32), 2000L);
					break;
				}
				if (logEnabled) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = RoomDialogUtil.showForceExitDialog(
							(BaseRoomFragment) new WeakReference<BangHoriRoomBase>(this).get(), roomId, (Bundle) msg.obj);
				}
			}
			break;
		}
		case 65537: {
			// Count-refresh messages are sent without an obj, so after updating the count they
			// reach the tip branch below and return false.
			if (infoView != null)
				infoView.updateUserCount(audienceCount);
		}
		// falls through to the tip message check
		case 16: {
			// Tip messages from onTipMessage carry the text in obj; the dialog has a single "know"
			// button and ignores touches outside it.
			if (msg.obj != null && msg.obj instanceof CharSequence) {
				final CharSequence text = (CharSequence) msg.obj;
				final Context context = getRoom();
				final String title = ResourceUtils.getAppName();
				final String cancel = context.getString(R.string.kk_know);
				dialog = RoomDialogUtil.showTwoButtonDialog(context, title, text.toString(), null, null, cancel, null, true);
				dialog.setCanceledOnTouchOutside(false);
			} else {
				implemented = false;
			}
			break;
		}
		case 32: {
			getPresenter().reconnect();
			break;
		}
		default:
			implemented = false;
		}
		return implemented;
	}
	
	final void showGiftLayout() {
		LogUtils2.verbose(TAG4, "showGiftLayout");
		openGiftPanel(1);
	}
	
	private void openGiftPanel(int type) {
		// Without roomInfo nothing opens. Otherwise the receiver is built from roomInfo's
		// getBalance() value as user id and getThumbnail() value as nickname.
		if (roomInfo != null) {
			RoomMember rm = new RoomMember();
			rm.setUserId(roomInfo.getBalance());
			rm.setNickname(roomInfo.getThumbnail());
			showGiftPanel(type, rm);
		}
	}
	
	private void showGiftPanel(int type, RoomMember user) {
		// When loggedIn is false, the registration layout is shown instead of the gift panel.
		if (!loggedIn) {
			showRegLayout();
		} else {
			if (user == null) {
				user = new RoomMember();
				user.setUserId(roomInfo.getBalance());
				user.setNickname(roomInfo.getThumbnail());
			}
			currentUser.setUserId(user.getUserId());
			currentUser.setNickname(user.getNickname());
			
			// contains relies on RoomMember equality, so the receiver list gains no duplicates
			// when the panel is opened repeatedly for the same member.
			if (!userList.contains(user)) {
				userList.add(user);
			}
			// Every listener and the receiver are set again on each open, because the same
			// GiftHoriPopup instance is reused for the fragment's lifetime.
			giftManager.setPopupCallback(this);
			giftManager.setStatusListener(giftCallback);
			giftManager.setReceiver(currentUser, userList);
			giftManager.setRoomInfo(presenter);
			giftManager.setBalanceClickListener(sendClickListener);
			giftManager.setSendListener(giftListener);
			player.setContent(giftManager);
			player.showAt(5);
			
			// The bottom toolbar is hidden while the gift panel is up, so the two never show
			// together.
			bottomBar.hide();
		}
	}
	
	@Override
	public void onRoomInfoInited() {
		LogUtils2.verbose(TAG4, " >> onRoomInfoInted " + this);
		// Without an owner the room cannot be shown, so message 1 shows the room-info-failed text
		// and retries after two seconds instead of calling the base handler.
		if (getRoom().getRoomOwner() == null) {
			LogUtils2.error(TAG4, "no any roomowner info");
			Message msg = handler.obtainMessage(1);
			msg.arg1 = R.string.kk_getting_room_info_failed;
			handler.sendMessage(msg);
		} else {
			super.onRoomInfoInited();
			if (infoView != null) {
				infoView.updateRoomInfo(roomInfo);
			}
		}
	}
	
	@Override
	public void onShown(boolean shown) {
		LogUtils2.verbose(TAG4, "onShown : " + shown);
		super.onShown(shown);
		// Hiding releases any running effects; showing sets the global GameConfig.enabled flag to
		// false.
		if (!shown && effectPlayer != null) {
			effectPlayer.release();
		}
		if (shown) {
			GameConfig.enabled = false;
		}
	}
	
	
	@Override
	public void onSwipeLeft() {
		LogUtils2.verbose(TAG4, " >> onLeftFling ");
		// Swipes only act while connected; a left swipe replaces any open popup with the gift
		// panel.
		if (connected) {
			player.dismiss();
			showGiftLayout();
		}
	}

	@Override
	public void onSwipeRight() {
		LogUtils2.verbose(TAG4, " >> onRightFling ");
		LogUtils2.debug(TAG4, "onRightFling!!!!!");
		if (connected) {
			closeInput();
		}
	}
	
	private void closeInput() {
		player.dismiss();
	}
	
	@Override
	public void onSwipeUp() {
		LogUtils2.verbose(TAG4, " >> onTopFling ");
	}

	@Override
	public void onSwipeDown() {
		LogUtils2.verbose(TAG4, " >> onDownFling ");
	}
	
	@Override
	public void onPlayState(int code, boolean reset, long params) {
		super.onPlayState(code, reset, params);
		LogUtils2.verbose(TAG4, " >> onRoomMode : " + code);
		// Play-state code 0 resets the header's income display to zero.
		if (code == 0) {
			infoView.refreshIncomeMoney(0L);
		}
	}
	
	@Override
	public void onGiftInfo() {
		LogUtils2.verbose(TAG4, ">>onGiftInfo ");
		giftManager.setGifts(CommonUtils.getAllRoomItems());
	}
	
	@Override
	public void onSendTxt(UserInfoMessage message) {
		LogUtils2.verbose(TAG4, ">>onSendTxt");
		// Paused fragments drop text messages entirely; they are not queued for later.
		if (paused) {
			return;
		}
		LogUtils2.verbose(TAG4, "send msg success");
		LogUtils2.info(TAG4, "getChatType=" + message.getChatType());
		LogUtils2.info(TAG4, "getContentType=" + message.getContentType());
		LogUtils2.info(TAG4, "getSendTxt=" + message.getText());
		LogUtils2.info(TAG4, "getSendFrom=" + message.getSender());
		LogUtils2.info(TAG4, "getSendTo=" + message.getTarget());
		
		RoomMember user = message.getSender();
		final String sendTxt = message.getText();
		// A message is shown only when the sender exists, the text is non-empty after emoji codes
		// are stripped and the nickname is non-empty, so emoji-only messages produce no danmaku.
		if (user != null && !TextUtils.isEmpty(EmoManager.getStaticInstance(getRoom()).stripEmo(sendTxt))
			&& !TextUtils.isEmpty(user.getNickname())) {
			String name = user.getNickname();
			if (name != null && name.length() > 4) {
				name = name.substring(0, 2) + "..." + name.subSequence(name.length() - 2, name.length());
			}
			danmakuManager.showMessage(message.getSender(), message.getTarget(), message.getText());
		}
	}
	
	@Override
	public void onSendGift(RoomStateMessage message) {
		LogUtils2.verbose(TAG4, "==>onSendGift");

		// Gifts are ignored while paused, when logEnabled is not set, or when the message belongs
		// to a room other than the current one.
		if (paused || !logEnabled || roomId != message.getRoomId()) {
			return;
		}
		final int playType = message.getPlayType();
		final int count = message.getCount();
		final boolean isFlower = message.getGiftId() == 40000404;
		// playType 1 marks a full-screen effect gift; such gifts skip the combo row and the
		// danmaku line and are only played by the effect player.
		final boolean unique = playType == 1;
		final boolean playInRoom = message.getSendMode() == 10 
				|| message.getSendMode() == 0;
		
		RoomMember user = message.getSender();
		String sendMsg = user.getNickname() + " " + getResString(R.string.kk_send_out)
				+ message.getCount() + message.getGiftName() + message.getUnit();
		
		// Combo and effect display need the chat-room gift preference, a mounted SD card and a
		// send mode of 0 or 10; failing any of these, or being the flower gift id, gives only a
		// danmaku line.
		if (!isFlower && GamePreferences.getInstance().isChatRoomGiftEnabled()
				&& CommonUtils.isSdCardMounted() && playInRoom) {
			if (!unique) {
				comboLayout.showGift(user.getAvatarUrl(), user.getNickname(), user.getUserId(),
						count, message.getGiftName(), message.getUnit(),
						GiftManager.getInstance().getCategoryUrl(message.getGiftId()), message.getGiftId());
			}
			
			String url = null;
			int type = -1;
			
			switch (playType) {
			case 1:
				type = 1;
				url = message.getEffectUrl();
				break;
			}
			if (url != null && type != -1) {
				// The value passed is count times unit price, e.g. 3 gifts at price 100 give 300.
				effectPlayer.play(type, count, count * message.getPrice(), url, sendMsg, 0);
			}
			
			if (!unique) {
				danmakuManager.showMessage(user.getUserId(), sendMsg);
			}
		} else {
			danmakuManager.showMessage(user.getUserId(), sendMsg);
		}
	}
	
	@Override
	public void onUserIn(RoomMember user, boolean fly, Car car, int seat, int auCount, int viCount) {
		LogUtils2.verbose(TAG4, "[userLogTAG] onUserIn:" + user.getUserId() + " " + viCount + "/" + auCount + " ,  " + visitorCount + "/" + audienceCount);
		// Runs before the count check so a joining user who is the local user with identity 2 sets
		// the on-mic flag.
		updateOnMicState(user);
		if(audienceCount != auCount) {
			audienceCount = auCount;
			visitorCount = viCount;
			// While a refresh message is still queued, later count changes only update the fields
			// and the queued message shows the newest value, so bursts of joins cause one header
			// update.
			if (!handler.hasMessages(65537)) {
				Message msg = handler.obtainMessage(65537);
				handler.sendMessage(msg);
			}
		}
		memberList.updateMember(user, seat);
	}
	
	@Override
	public void onUserOut(RoomMember user, int auCount, int viCount) {
		LogUtils2.verbose(TAG4, "[userLogTAG] onUserOut:" + user.getUserId() + " " + viCount + "/" + auCount + " ,  " + visitorCount + "/" + audienceCount);
		if(audienceCount != auCount) {
			audienceCount = auCount;
			visitorCount = viCount;
			if (!handler.hasMessages(65537)) {
				Message msg = handler.obtainMessage(65537);
				handler.sendMessage(msg);
			}
		}
		memberList.refreshMember(user);
		// The rank panel is only edited while the shared popup is showing it; otherwise it is
		// refreshed on the next open.
		if (rankPanel != null && player.isShowing()
				&& (player.getContent() instanceof UserListPanel)) {
			rankPanel.removeUser(user);
		}
	}
	
	@Override
	public void onGuestIn(int auCount, int viCount) {
		LogUtils2.verbose(TAG4, "[userLogTAG] onGuestIn: " + viCount + "/" + auCount + " ,  " + visitorCount + "/" + audienceCount);
		if(audienceCount != auCount) {
			audienceCount = auCount;
			visitorCount = viCount;
			if (!handler.hasMessages(65537)) {
				Message msg = handler.obtainMessage(65537);
				handler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onGuestOut(int auCount, int viCount) {
		LogUtils2.verbose(TAG4, "[userLogTAG] onGuestOut: " + viCount + "/" + auCount + " ,  " + visitorCount + "/" + audienceCount);
		if(audienceCount != auCount) {
			audienceCount = auCount;
			visitorCount = viCount;
			if (!handler.hasMessages(65537)) {
				Message msg = handler.obtainMessage(65537);
				handler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onGiftWin(GiftWinMessage message) {
		LogUtils2.verbose(TAG4, ">>onGiftWin");
	}
	
	@Override
	public void onRoomIdSet(long roomId) {
		super.onRoomIdSet(roomId);
		if (giftManager != null) {
			giftManager.refreshBalance();
		}
	}
	
	void selectedSpan(final UserProfile room) {
		LogUtils2.verbose(TAG4, "showDanmakuChatView");
		if (connected) {
			hideRoomViews();
			ChatInputPopup chatInput = new ChatPopLayout(getRoom());
			chatInput.setSendListener(new RoomNameListener(this, room));
			chatInput.setInterceptor(new BackPressListener(this));
			chatInput.setDismissListener(new ShowPanelListener(this));
			chatInput.setRoom(room);
			
			player.setContent(chatInput);
			int softMode = chatInput.getPopupHeight();
			
			LogUtils2.verbose(TAG4, "softInputMode = " + softMode);
			player.setSoftInputMode(chatInput.getPopupHeight());
			player.setInputMethodMode(chatInput.getSoftInputMode());
			player.showAt(Gravity.BOTTOM);
		}
	}
	
	private void hideRoomViews() {
		// Stores whether danmaku was enabled before it is paused, so the state can be restored
		// when the chat popup closes.
		chatWasOpen = checkLogin();
		setDanmakuShown(false);
		comboLayout.setVisibility(View.GONE);
		memberList.setVisibility(View.GONE);
		infoView.setVisibility(View.GONE);
	}
	
	@Override
	public void onDanmaMessage(GiftMessage message) {
		LogUtils2.verbose(TAG4, "onDanmaMessage ");
		
		if (paused) {
			return;
		}
		
		final String msg = message.getContent();
		
		String name = message.getNickname();
		// Long nicknames keep two characters from each end: "Alexander" (9 chars) becomes
		// "Al...er"; names of four characters or fewer are kept whole.
		if (name != null && name.length() > 4) {
			name = name.substring(0, 2) + "..." + name.subSequence(name.length() - 2, name.length());
		}
		danmakuManager.showMessage(message.getUserId(), name + ":", msg);
	}
	
	@Override
	public void onGetRoomMember(MemberListParser parser) {
		int aCount = parser.getUserCount();
		int vCount = parser.getGuestCount();
		LogUtils2.verbose(TAG4, "[userLogTAG] onGetRoomMember " + vCount + "/" + aCount + "   " + visitorCount + "/" + audienceCount);

		if(aCount != audienceCount) {
			audienceCount = aCount;
			visitorCount = vCount;
			if (!handler.hasMessages(65537)) {
				Message msg = handler.obtainMessage(65537);
				handler.sendMessage(msg);
			}
		}
		
		@SuppressWarnings("unchecked")
		final ArrayList<RoomMember> users = (ArrayList<RoomMember>) parser.getMembers().clone();
		// Only the first page (start index 0) feeds the horizontal strip; the rank panel gets
		// every page, with its index range, when it is the popup's content.
		if (parser.getStartIndex() == 0) {
			memberList.addMembers(users);
		}
		if (player.isShowing() && (player.getContent() instanceof UserListPanel)) {
			rankPanel.updateUserList(users, parser.getStartIndex(), parser.getEndIndex(), aCount, vCount);
		}
	}
	
	@Override
	public void onFansRank(FansRankParser parser) {
		if (parser.getFans() != null) {
			final ArrayList<RoomMember> members = parser.getFans();
			// The fans list is handed to the main thread through a runnable instead of updating
			// views here.
			handler.post(new MemberListRunnable(this, members));
		}
	}
	
	@Override
	protected PopupWindow.OnDismissListener getDismissListener() {
		return new PopupDismissListener(this);
	}
	
	@Override
	public void onIncomeMoney(long money) {
		LogUtils2.verbose(TAG4, "thisIncomeMoney : " + money);
		super.onIncomeMoney(money);
		if (infoView != null) {
			infoView.refreshIncomeMoney(money);
		}
		// The member info dialog is updated only when it shows the member whose id equals
		// getRoomTime().
		if (dialog != null && dialog instanceof RoomMemberInfoDialog) {
			if (((RoomMemberInfoDialog) dialog).getMemberId() == getRoomTime()) {
				handler.post(new WidgetOffsetRunnable(this, money));
			}
		}
	}
	
	@Override
	public void onCountUpdated(JSONObject object) {
		super.onCountUpdated(object);
		try {
			// optInt returns 0 when "count" is absent, so a payload without it posts a count of
			// zero.
			int likeCount = object.optInt("count");
			object.optString("userNick");
			object.optInt("action");
			
			if (dialog != null && dialog instanceof RoomMemberInfoDialog) {
				if (((RoomMemberInfoDialog) dialog).getMemberId() == getRoomTime()) {
					handler.post(new WidgetIndexRunnable(this, likeCount));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onTipMessage(String tipMsg) {
		// Tips are only shown when logging is enabled; otherwise they are discarded.
		if (isLogEnabled()) {
			Message msg = handler.obtainMessage(16);
			msg.obj = tipMsg;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public MessageListener2 getFragmentDelegate() {
		return new BangRoomMessageListener(this);
	}
	
	/**
	 * Reports whether danmaku display is enabled; false before initViews creates the controller.
	 */
	public boolean checkLogin() {
		if (danmakuManager == null) {
			return false;
		}
		return danmakuManager.isEnabled();
	}
	
	void setDanmakuShown(boolean shown) {
		if (shown) {
			// Resume and pause act on the controller's display, unlike show and hide, which the
			// lifecycle and connection paths use.
			danmakuManager.resume();
		} else {
			danmakuManager.pause();
		}
	}
	
	@Override
	public boolean isLoadingEnabled() {
		return false;
	}
	
	@Override
	public void onShareMember(RoomMember user) {
		if (danmakuManager != null && user.getNickname() != null) {
			StringBuilder sb = new StringBuilder(user.getNickname()).append(getString(R.string.kk_share_room_info));
			danmakuManager.showMessage(user.getUserId(), null, sb.toString());
		}
	}

	@Override
	public RedPacketManager createRedPacketManager() {
		// Environment 10 selects the grab-style red packet popup; every other environment uses the
		// base manager, with the same arguments.
		return AppSettings.environment == 10 ? new BangRedPacketGrabPop(getRoom(), this, 10, player, roomId)
				: new RedPacketManager(getRoom(), this, 10, player, roomId);
	}

	@Override
	public void onError(int statusCode) {
		LogUtils2.error(TAG4, " >> onGetSocketUrlFailed : " + statusCode);
		// Any status code leads to the same path: room-info-failed text, then a reconnect two
		// seconds later.
		Message msg = handler.obtainMessage(1);
		msg.arg1 = R.string.kk_getting_room_info_failed;
		handler.sendMessage(msg);
	}

	@Override
	protected View findHornView() {
		return null;
	}

	@Override
	public void onMicOn(long roomId, String micInfo, int micIndex, int fromNetwork) {
		setSelfOnMic(roomId, true);
	}
	
	@Override
	public void onMicOff(long roomId, String micInfo, int micIndex, int fromNetwork) {
		setSelfOnMic(roomId, false);
	}
	
	/**
	 * Only sets the flag to true; leaving the mic is tracked by setSelfOnMic and onNewIntent. The
	 * rank panel is told the current value on every call, even when it did not change.
	 */
	private void updateOnMicState(RoomMember user) {
		if (user == null)
			return;
		if (user.getUserId() == GamePreferences.getInstance().getUserId() && user.identity == 2) {
			isOnMic = true;
		}
		if (rankPanel != null) {
			rankPanel.setAdmin(isOnMic);
		}
	}
	
	private void setSelfOnMic(long roomId, boolean onMic) {
		// The flag changes only when the given id equals the stored user id; the rank panel still
		// receives the current value either way.
		if (roomId == GamePreferences.getInstance().getUserId()) {
			isOnMic = onMic;
		}
		if (rankPanel != null) {
			rankPanel.setAdmin(isOnMic);
		}
	}
	
	@Override
	public void onTietuListMessage(TietuListMessage msg) {
		if (msg != null) {
			final ArrayList<ItemInfo> list = msg.getItems();
			// Only the first item is shown; a null or empty list closes the current sticker, and a
			// null message changes nothing.
			if (list != null && list.size() > 0) {
				final ItemInfo item = list.get(0);
				if (item != null) {
					handler.post(new NoticeRunnable(this, item));
				}
			} else {
				handler.post(new CloseRunnable(this));
			}
		}
	}
	
	private void loadTietuList() {
		tietuList = TietuItems.getTietuItems();
	}
	
	@Override
	public void onStatusBarChanged(boolean hidden) {
		if (hidden) {
			// The refresh is delayed 100 ms after the status bar hides, so it runs once the layout
			// has settled.
			handler.postDelayed(new RefreshRunnable(this), 100);
		}
	}
	
	@Override
	public void onChatMessage(ChatMsgParser parser, boolean isFollow) {
		super.onChatMessage(parser, isFollow);
		DanamInfo danamInfo = parser.getMessage();
		// The follow flag goes onto the parsed entry before it is queued on the barrage view,
		// which draws it.
		danamInfo.setFlagged(isFollow);
		LogUtils2.info(TAG4, "get Danma =" + danamInfo.getNickname());
		barrageView.enqueue(danamInfo);
	}
}
