/*
 * Drives the bottom room panel, which shows the room owner's nickname, ID and avatar along with
 * follow, chat, gift and danmaku buttons. The constructor finds the views, wires the click
 * listeners and registers with MessageCenter. setRoomInfo then queues an update that
 * PanelMessageHandler applies. Follow toggling sends requests through HttpManager, tracked in a
 * RequestQueue2, and their results return to onMsg as AppMessages, which updates the follow
 * button. reset clears the views and pending work, and destroy also ends the MessageCenter
 * registration.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.api.HttpManager;
import com.galmeto.game.room.api.RequestQueue2;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

public class DanmakuControlPanel implements MessageCenter.MessageListener2 {

	/**
	 * Receives the new danmaku on/off state each time the danmaku button is clicked.
	 */
	public static interface VisibilityListener {
		public void onDanmaStateChanged(boolean showDanmaku);
	}

	static final String TAG = DanmakuControlPanel.class.getSimpleName();
	/**
	 * Holds in-flight follow and unfollow requests so that reset and destroy can cancel them.
	 */
	private RequestQueue2 followHelper = new RequestQueue2();
	/**
	 * Posts UPDATE_INFO, SHOW_PANEL and HIDE_PANEL to PanelMessageHandler. It is built with no
	 * Looper argument, so it binds to the looper of the constructing thread.
	 */
	Handler uiHandler;
	private boolean initialized;
	Context context;
	private boolean silent;
	GameRoomFragment host;

	private long roomId;
	RoomDetail roomInfo;
	/**
	 * Danmaku starts on. reset keeps this flag and only redraws the button from it.
	 */
	boolean danmaEnabled = true;
	VisibilityListener visibilityListener;
	/**
	 * Key from MessageCenter.addListener that destroy needs in order to unregister. It is null
	 * after destroy.
	 */
	private String registrationKey;

	View rootView;
	private LinearLayout giftLayout;
	TextView nickText;
	TextView idText;
	ImageView avatarView;
	ImageView subscriptionIcon;
	TextView subscriptionText;
	ImageView danmaIcon;
	TextView danmaText;
	View.OnClickListener subscriptionClickListener;
	View.OnClickListener profileClickListener;
	private View.OnClickListener danmaClickListener;
	/**
	 * Avatar placeholder. PanelMessageHandler swaps it for a gender-specific image in environment
	 * 1.
	 */
	int defaultAvatarRes;
	private boolean fromTask;

	DanmakuControlPanel(GameRoomFragment host, View root, Context ctx) {
		uiHandler = new PanelMessageHandler(this);
		subscriptionClickListener = new FollowClickListener(this);
		profileClickListener = new ProfileClickListener(this);
		danmaClickListener = new DanmaClickListener(this);

		context = ctx;
		this.host = host;

		rootView = root;
		// Registration happens before any room info exists, so follow results can reach onMsg at
		// any time until destroy.
		registrationKey = MessageCenter.getInstance().addListener(this);

		giftLayout = (LinearLayout) rootView.findViewById(R.id.gift_layout);
		// When a height offset is set and the adjusted width differs from the screen width, the
		// gift button's right margin is set to that offset.
		if (AppStorage.heightOffset > 0 && AppStorage.getAdjustedWidth() != AppStorage.screenWidth) {
			RelativeLayout.LayoutParams giftParam = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
			giftParam.rightMargin = AppStorage.heightOffset;
			giftLayout.setLayoutParams(giftParam);
		}
		nickText = (TextView) rootView.findViewById(R.id.nick);
		idText = (TextView) rootView.findViewById(R.id.idstr);
		avatarView = (ImageView) rootView.findViewById(R.id.avatar);
		rootView.findViewById(R.id.info_layout).setOnClickListener(profileClickListener);
		avatarView.setOnClickListener(profileClickListener);
		View subscriptionLayout = rootView.findViewById(R.id.btn_danma_subscription_layout);
		subscriptionIcon = (ImageView) subscriptionLayout.findViewById(R.id.btn_danma_subscription_icon);
		subscriptionText = (TextView) subscriptionLayout.findViewById(R.id.btn_danma_subscription_txt);
		subscriptionLayout.setOnClickListener(subscriptionClickListener);
		View danmaLayout = rootView.findViewById(R.id.btn_danma_controller_layout);
		danmaLayout.setOnClickListener(danmaClickListener);
		danmaIcon = (ImageView) danmaLayout.findViewById(R.id.btn_danma_controller_icon);
		danmaText = (TextView) danmaLayout.findViewById(R.id.btn_danma_controller_txt);
		defaultAvatarRes = AppSettings.environment == 1 ? R.drawable.kk_head_avatar_nosex : R.drawable.kk_me_default_head_sculpture;
		fromTask = host.getActivity().getIntent().getBooleanExtra("isTask", false);
		// Puts every view in its empty state until setRoomInfo supplies data.
		reset();
	}

	void setChatClickListener(View.OnClickListener chatClickListener) {
		rootView.findViewById(R.id.btn_danma_chat_layout).setOnClickListener(chatClickListener);
	}

	void setGiftClickListener(View.OnClickListener giftClickListener) {
		rootView.findViewById(R.id.gift_layout).setOnClickListener(giftClickListener);
	}

	/**
	 * roomInfo must be non-null here, which FollowClickListener checks. Following yourself only
	 * shows a toast. Otherwise the follow state in GamePreferences chooses between an unfollow and
	 * a follow request, and the outcome arrives later in onMsg.
	 */
	public void toggleFollow() {
		// The room owner info keeps the owner's user id in balance (RoomOwnerParser).
		long userId = roomInfo.getBalance();
		if (userId == GamePreferences.getInstance().getUserId()) {
			CommonUtils.showShortToastRes(host.getActivity(), R.string.kk_attention_self);
			return;
		}

		if (GamePreferences.getInstance().isFollowing(userId)) {
			PageResult cancelFollowHelper = HttpManager.getInstance().requestUnfollow(userId);
			followHelper.add(cancelFollowHelper);
		} else {
			PageResult followHelper = HttpManager.getInstance().requestFollow(userId);
			this.followHelper.add(followHelper);
		}
	}

	public void setVisibilityListener(VisibilityListener listener) {
		visibilityListener = listener;
	}

	public void setRoomInfo(RoomDetail roomInfo, long roomId) {
		LogUtils2.verbose(TAG, "RoomInfo:" + roomInfo);
		this.roomInfo = roomInfo;
		this.roomId = roomId;
		// The update is queued only when roomInfo is non-null and roomId is non-zero. In other
		// cases the fields are still stored but the views keep their content.
		if (this.roomInfo != null && roomId != 0) {
			uiHandler.sendMessage(uiHandler.obtainMessage(1));
		}
	}

	/**
	 * Clears the texts, restores the default avatar and the "add follow" button, redraws the
	 * danmaku button from the kept flag, drops queued UI messages and cancels pending follow
	 * requests.
	 */
	public void reset() {
		LogUtils2.verbose(TAG, "init");
		initialized = false;
		roomInfo = null;
		nickText.setText("");
		idText.setText("");
		avatarView.setImageResource(defaultAvatarRes);
		subscriptionIcon.setImageResource(R.drawable.kk_room_subscription_off_hd);
		subscriptionText.setText(R.string.kk_add_follow);
		danmaIcon.setImageResource(danmaEnabled ? R.drawable.kk_danma_open : R.drawable.kk_danma_close);
		danmaText.setText(danmaEnabled ? R.string.kk_danma_open : R.string.kk_danma_close);
		uiHandler.removeCallbacksAndMessages(null);
		followHelper.cancelPending();
	}

	public boolean isShowing() {
		return rootView.isShown();
	}

	public void show() {
		LogUtils2.verbose(TAG, "show");
		uiHandler.sendMessage(uiHandler.obtainMessage(PanelMessageHandler.SHOW_PANEL));
	}

	public void showNoHide() {
		LogUtils2.verbose(TAG, "showNoHide");
		Message showNoHide = uiHandler
				.obtainMessage(PanelMessageHandler.SHOW_PANEL);
		// arg1 = 1 makes SHOW_PANEL skip the 5-second auto-hide, so the panel stays up until hide
		// is called.
		showNoHide.arg1 = 1;
		uiHandler.sendMessage(showNoHide);
	}

	public void hide() {
		LogUtils2.verbose(TAG, "hide");
		uiHandler.sendMessage(uiHandler.obtainMessage(PanelMessageHandler.HIDE_PANEL));
	}

	/**
	 * A second call skips unregistering, because the key is already null by then.
	 */
	public void destroy() {
		LogUtils2.verbose(TAG, "destroy");
		uiHandler.removeCallbacksAndMessages(null);
		followHelper.cancelPending();
		visibilityListener = null;
		roomInfo = null;
		if (registrationKey != null) {
			MessageCenter.getInstance().removeListener(registrationKey);
		}
		registrationKey = null;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	@Override
	public void onMsg(AppMessage msg) {
		int rc;
		switch (msg.getMessageType()) {
		case 10003001:
			rc = msg.getResultCode();
			LogUtils2.verbose(TAG, "startFollow HTTP_FOLLOW_FRIEND" + this
					+ "---followRc" + rc);
			switch (rc) {
			case 0:
				if (!silent) {
					CommonUtils
							.showShortToastRes(host.getActivity(), R.string.kk_follow_success);
				}
				int updateRc = msg.getResultCode();
				// Codes 0 and 3170104 both mark the button as followed. Any other code only shows
				// its error text.
				switch (updateRc) {
				case 0:
				case 3170104:
					subscriptionIcon.setImageResource(R.drawable.kk_room_subscription_on_hd);
					subscriptionText.setText(R.string.kk_followed);
					break;
				default:
					if (!silent) {
						CommonUtils.showShortToast(host.getActivity(),
								ErrorMessages.getErrorMessage(updateRc));
					}
					break;
				}
				break;
			default:
				if (!silent) {
					CommonUtils.showShortToast(host.getActivity(),
							ErrorMessages.getErrorMessage(rc));
				}
				break;
			}
			break;
		case 10003002:
			rc = msg.getResultCode();
			LogUtils2.debug(TAG, "followHTTP_CANCEL_FOLLOW" + this
					+ "---cancelFollowRc" + rc);
			switch (rc) {
			case 0:
				if (!silent) {
					CommonUtils
							.showShortToastRes(host.getActivity(), R.string.kk_cancel_attention);
				}
				// A successful unfollow resets the button to "add follow". A failure leaves the
				// button unchanged.
				subscriptionIcon.setImageResource(R.drawable.kk_room_subscription_off_hd);
				subscriptionText.setText(R.string.kk_add_follow);
				break;
			default:
				if (!silent) {
					CommonUtils.showShortToast(host.getActivity(),
							ErrorMessages.getErrorMessage(rc));
				}
				break;
			}
		}
	}
}
