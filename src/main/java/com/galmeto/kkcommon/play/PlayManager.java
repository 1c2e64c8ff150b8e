/*
 * Singleton that drives room playback: it owns at most one VideoPlayer bound to a PlaySurface,
 * asks the server for a room's stream address and hands that address to the player through its
 * Handler. requestRoom clears the old address and submits three tasks under the key "BaseKKRoom".
 * Results reach onResult through CallbackRegistry; it picks a level-specific address, optionally
 * wraps it with UrlScheduler and runs the wireless-plan checks before calling setVideoSource. Call
 * setContext and startPlay before setListener or a same-room requestRoom, since both dereference
 * player. stop and reset undo the registration, release the player and forget the room.
 */
package com.galmeto.kkcommon.play;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.engine.play.SnapPara;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.http.task.request.IpPullTask;
import com.galmeto.kkcommon.http.task.request.RoomStatusTask;
import com.galmeto.kkcommon.http.task.request.ShareLinkTask;
import com.galmeto.kkcommon.net.http.request.UrlRequestTask;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.net.message.result.UrlResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.UrlScheduler;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.kkcommon.widget.CustomDialog;

import java.util.Map;

import org.json.JSONObject;

public class PlayManager implements TaskCallback<BaseParser> {
	static final String TAG = PlayManager.class.getSimpleName();
	static PlayManager inst;

	String url;
	VideoPlayer player;
	PlaySurface surface;
	VideoPlayer.PlayListener listener;
	protected String roomUrl;
	ScreenType screenType;
	Callback callback;
	/**
	 * Token returned by CallbackRegistry.register; it is non-null while this manager is registered
	 * for onResult, and reset uses it to unregister.
	 */
	String registration;
	boolean hangingUp;
	Context context;
	/**
	 * Address kept by savePendingUrl until restorePendingUrl replays it once.
	 */
	String savedUrl = null;
	Object lock = new Object();

	private PlayManager() {
	}

	/**
	 * Lazily creates the single instance. The first call should come from a thread with a Looper,
	 * because field initialisation builds a no-argument Handler bound to that thread, and every
	 * later post runs there.
	 */
	public static PlayManager getInstance() {
		if (inst == null) {
			synchronized (PlayManager.class) {
				if (inst == null) {
					inst = new PlayManager();
				}
			}
		}
		return inst;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void play(long roomid, int isVr, int kind) {
		startPlay(surface, playMode, type, roomid, isVr, kind);
	}

	public boolean isHangingUp() {
		return hangingUp;
	}

	/**
	 * need resume
	 */
	public synchronized void hangup(long roomId) {
		LogUtils2.debug("hsw", "=====> hangup roomid=" + roomId);
		// The hang-up is only marked while something is playing; the roomId stored here is what a
		// later startPlay or requestRoom compares against.
		if (isPlaying()) {
			hangingUp = true;
			this.roomId = roomId;
			if (player != null) {
				player.getVideoUrl();
			}
		}
	}

	/**
	 * resume playing
	 */
	public synchronized void resumeHangup() {
		LogUtils2.debug("hsw", "=====> resume hangup roomid=" + roomId);
		// Nothing happens unless hangup set the flag; the flag is cleared before the existing
		// player is told it is ready again.
		if (hangingUp) {
			hangingUp = false;
			if (player != null) {
				player.markReady();
			}
		}
	}

	private int type;
	private int playMode;

	/**
	 * Only a room id different from the stored one tears down the old player. roomId itself is not
	 * stored here, so it is compared with the value set by requestRoom or hangup (0 at first, -1
	 * after stop). A player is created only when none exists, so playMode, kind and control of a
	 * later call are ignored while the old player lives.
	 */
	public void startPlay(PlaySurface playSurface, int playMode, int type, long roomId, int kind, int control) {
		this.type = type;
		this.playMode = playMode;
		this.roomKind = kind;
		if (this.roomId != roomId) {
			reset();
			if (listener != null) {
				listener.onRelease();
			}
		}
		if (player == null) {
			player = new VideoPlayer(playSurface, context, false, playMode, kind, control);
		}
		surface = playSurface;
		// Registers once so server results reach onResult; reset clears the token, so the next
		// startPlay registers again.
		if (registration == null) {
			registration = CallbackRegistry.getInstance().register(this);
		}
	}

	/**
	 * The type is stored even without a surface; the layout is applied only once startPlay has
	 * supplied one.
	 */
	public void setScreenType(ScreenType screenType) {
		this.screenType = screenType;
		if (surface != null) {
			surface.setSize(this.screenType);
		}
	}

	public void setListener(VideoPlayer.PlayListener listener) {
		this.listener = listener;
		// player must already exist (call startPlay first), or this throws NullPointerException.
		player.addListener(listener);
	}

	public void clearListener() {
		listener = null;
		if (player != null) {
			player.clearListeners();
		}
	}

	public void pausePlayback() {
		if (player != null) {
			player.stopAndReset();
		}
	}

	/**
	 * Unlike reset, the posted ResetTask keeps the player object and the callback registration; it
	 * only stops playback and clears both addresses.
	 */
	public void resetDelayed() {
		handler.post(new ResetTask(PlayManager.this));
	}

	/**
	 * ret url
	 */
	public void requestRoom(long roomId, int control) {
		LogUtils2.debug("hsw", "==========1202 request");
		// Same room: the current player is told to go on, which needs a non-null player. New room:
		// both addresses are cleared first so the onResult guard accepts the fresh address, then
		// the three requests are submitted.
		if (this.roomId == roomId) {
			player.markReady();
		} else {
			url = null;
			roomUrl = null;
			this.roomId = roomId;
			requestSocketUrl(roomId, control);
			fetchRoomInfo(roomId);
			refreshPlayUrl(roomId, control);
		}
	}

	/**
	 * Uses the scheduling entry at levelIndex, so urlLevels must be non-null whenever roomUrl is
	 * set; an empty result falls back to the raw roomUrl.
	 */
	final void resolveUrl() {
		if (roomUrl != null) {
			url = UrlScheduler.buildWsUrl(urlLevels[levelIndex], roomUrl, roomKind != 12);
			if (TextUtils.isEmpty(url)) {
				url = roomUrl;
			}
		}
	}

	public void fetchRoomInfo(long roomId) {
		TaskManager.getInstance().submitWithKey(new IpPullTask(roomId, new ScheduleIpCallback(this)), "BaseKKRoom");
	}

	public void setUrlLocked(boolean lock) {
		// While locked, onResult ignores every room-address result.
		urlLocked = lock;
	}

	public void requestUrl(String url, String slaveUrlToken, long userId, final JSONObject jsonParser) {
		// The answer goes to Uni3GUrlCallback rather than onResult; handleWirelessPlan uses this
		// path for address conversion.
		TaskManager.getInstance().submitWithKey(new UrlRequestTask(url, slaveUrlToken, userId, jsonParser, new Uni3GUrlCallback(this)), "BaseKKRoom");
	}

	String[] urlLevels;
	private int levelIndex = 0;

	boolean networkAllowed = true;

	/**
	 * check network dialog(used when network change or in background)
	 */
	final boolean checkMobileNetwork() {
		// Returns true only when all four plan checks pass. handlePlanStatus then decides, and a
		// false from it means playback over the exceeded plan is allowed, so the current url is
		// played again (after a pause if the last result was forced).
		if (CommonUtils.isChinaMobileSim(context)
				&& WirelessPlanManager.getInstance(context).hasTimedPlan()
				&& WirelessPlanManager.getInstance(context).isDefaultApn()
				&& WirelessPlanManager.getInstance(context).getNeedsPlanDialog()) {
			if (!handlePlanStatus()) {
				if (forceRefresh) {
					pausePlayback();
				}
				setVideoSource(url);
			}
			networkAllowed = true;
			return true;
		}
		return false;
	}

	public void requestPlayUrl(long socketId, int control, boolean force) {
		// The room-status query is keyed by socketId and the stored type; force travels with
		// PreviewUrlCallback.
		TaskManager.getInstance().submitWithKey(new RoomStatusTask(socketId, type, new PreviewUrlCallback(this, force)), "BaseKKRoom");
	}

	public void refreshPlayUrl(long socketId, int control) {
		requestPlayUrl(socketId, control, false);
	}


	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that first
	 * called getInstance.
	 */
	private Handler handler = new Handler();

	boolean urlLocked = false;

	public void requestSocketUrl(long socketId, int control) {
		// The listener's onReady is called before the share-link request goes out; that request's
		// result goes to SocketUrlCallback.
		LogUtils2.debug("hsw", "==========1202  request SocketUrl mListener==null->" + (listener == null));
		if (listener != null) {
			listener.onReady();
		}
		TaskManager.getInstance().submitWithKey(new ShareLinkTask(socketId, new SocketUrlCallback(this), context), "BaseKKRoom");
	}


	public void release() {
		// After release, setContext must be called again before startPlay, since a new VideoPlayer
		// and the plan dialogs use context.
		stop();
		context = null;
	}

	public void stop() {
		// Order matters: clearListener detaches listeners while the player still exists, reset
		// then releases it, and resetState sets roomId to -1 so the next startPlay or requestRoom
		// sees a different room.
		clearListener();
		reset();
		resetState();
	}

	private void resetState() {
		hangingUp = false;
		roomId = -1;
	}

	/**
	 * Synchronized with hangup and resumeHangup so a hang-up cannot touch a player that is being
	 * released.
	 */
	public synchronized void reset() {
		url = null;
		roomUrl = null;
		if (player != null) {
			player.release();
			player = null;
		}
		if (surface != null) {
			surface.reset();
		}
		if (registration != null) {
			CallbackRegistry.getInstance().unregister(registration);
			registration = null;
		}
		listener = null;
	}

	public void reloadWithoutForce() {
		reloadPlay(false);
	}

	public void reloadForced() {
		reloadPlay(true);
	}

	/**
	 * Clearing url is what lets onResult accept the new address even when force is false. Without
	 * a player no request is sent, but the registration is still restored.
	 */
	private void reloadPlay(boolean force) {
		if (player != null) {
			url = null;
			requestPlayUrl(roomId, roomKind, force);
		}
		if (registration == null) {
			registration = CallbackRegistry.getInstance().register(this);
		}
	}

	public void restartAsync() {
		handler.post(new HideRunnable(PlayManager.this));
	}

	public void setVideoSource(String url) {
		setVideoSourceWithFlag(url, false);
	}

	/**
	 * The address is stored even when empty, but playback is posted to the handler only for a
	 * non-empty one; check is passed on to PlayRunnable.
	 */
	public void setVideoSourceWithFlag(String url, boolean check) {
		LogUtils2.debug("hsw", "===setVideoSource " + urlLocked + url);
		this.url = url;
		if (!TextUtils.isEmpty(url)) {
			handler.post(new PlayRunnable(PlayManager.this, url, check));
		}
	}

	public boolean isPlaying() {
		return player == null ? false : player.isPlaying();
	}

	public void setPlayerVisibility(int visibility) {
		player.setHardDecodeMode(visibility);
	}

	/**
	 * For room kinds other than 12, a level-specific address overrides the base one: type 10 reads
	 * "level10" and every other type reads "level7". A missing or empty entry keeps the base
	 * address. E.g. type 10 with {level10=A, level7=B} gives A, while type 7 with only level10
	 * keeps the base.
	 */
	private void applyLevelUrl(Map<String, String> urlMap) {
		if (roomKind != 12) {
			if (urlMap != null && urlMap.size() > 0) {
				switch (type) {
					case 10:
						if (!TextUtils.isEmpty(urlMap.get("level10"))) {
							url = urlMap.get("level10");
						}
						break;
					default:
						if (!TextUtils.isEmpty(urlMap.get("level7"))) {
							url = urlMap.get("level7");
						}
						break;
				}
			}
		}
	}

	interface Callback {
		void onReady();
	}

	/**
	 * 0 until a room is requested or hung up, and -1 after stop.
	 */
	private long roomId = 0;
	/**
	 * Flag from the latest room-address result; when true, the player is stopped before the new
	 * address is set.
	 */
	boolean forceRefresh;
	int roomKind = 2;

	@Override
	public void onResult(BaseParser result) {
		// Only ResultHolder results are handled; anything else, including null, is ignored.
		if (result == null || !(result instanceof ResultHolder)) {
			return;
		}
		ResultHolder holder = (ResultHolder) result;
		switch (holder.getExtraCode()) {
			case -65535:
				if (urlLocked)
					return;
				forceRefresh = holder.isFlag();
				// An address already in hand wins unless the result is forced; callers clear url
				// to accept a new one.
				if (url != null && !forceRefresh) {
					return;
				}
				UrlResult uRet = (UrlResult) holder.getExtra();
				url = uRet.getUrl();
				LogUtils2.debug("hsw", "VideoManager getUrl " + url);
				applyLevelUrl(uRet.getUrlMap());
				uRet.release();
				// With an empty address nothing is played and no plan check runs.
				if (TextUtils.isEmpty(url)) {
					return;
				}
				// Wraps the address with the current scheduling level; if UrlScheduler returns
				// empty, the unwrapped address stays.
				if (urlLevels != null && urlLevels.length > 0) {
					String sub = UrlScheduler.buildWsUrl(urlLevels[levelIndex], url, roomKind != 12);
					if (!TextUtils.isEmpty(sub))
						url = sub;
				}
				// True means the plan logic took over (a dialog, a listener message or an address
				// conversion), so the address is stored but not played here.
				if (handleWirelessPlan(uRet.getObject(), uRet.getErrorCode())) {
					break;
				}
				LogUtils2.debug(TAG, "==========1202 KKType.AppMessageType.TYPE_ROOM_URL = " + url);
				if (forceRefresh) {
					pausePlayback();
				}
				setVideoSource(url);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns false when the address may be played directly and true when plan handling has taken
	 * over. A network type of 1 skips the first block. The needsSubscribe branch only refreshes
	 * plan state and falls through to the second test. The SIM branch returns at once, and the
	 * final else clears networkAllowed so the second test fails.
	 */
	private boolean handleWirelessPlan(JSONObject jsonObject, long errorCode) {
		if (CommonUtils.getNetworkType(context) == 1) {
			networkAllowed = false;
		}
		if (networkAllowed) {
			if (WirelessPlanManager.getInstance(context).needsSubscribe()) {
				if (WirelessPlanManager.getInstance(context).getPlanStatus() == 3) {
					if (UserSettings.getInstance().getUni3GNetBuyState() == 2
							|| UserSettings.getInstance().getUni3GNetBuyState() == 1) {
						WirelessPlanManager.getInstance(context).setFreeTrafficOn(true);
						WirelessPlanManager.getInstance(context).setPlanStatus(
								UserSettings.getInstance().getUni3GNetBuyState());
					}
					WirelessPlanManager.getInstance(context).refreshPlan();
					LogUtils2.info("uni3gnet ==", "联通3g网络，查询订购关系");
				}
			} else if (CommonUtils.isChinaMobileSim(context)
					&& WirelessPlanManager.getInstance(context).hasTimedPlan()
					&& !WirelessPlanManager.getInstance(context).isDefaultApn()) {
				if (WirelessPlanManager.getInstance(context).getNeedsPlanDialog()) {
					return handlePlanStatus();
				} else {
					showCarrierTip(jsonObject);
				}
				return true;
			} else {
				networkAllowed = false;
			}
		}

		// The second test needs a real address (not empty and not the literal "null"), an error
		// code outside 100101 to 100103, and a timed plan. Failing it resets networkAllowed and
		// lets the caller play.
		if (networkAllowed && !TextUtils.isEmpty(url) && !url.equals("null")	//url in (null) format
				&& errorCode != 100101 && errorCode != 100102 && errorCode != 100103
				&& WirelessPlanManager.getInstance(context).hasTimedPlan()) {
			// With a null context nothing is shown, but true is still returned, so playback waits.
			if (context != null) {
				if (WirelessPlanManager.getInstance(context).isDefaultApn()) {
					if (WirelessPlanManager.getInstance(context).getNeedsPlanDialog()) {
						LogUtils2.info("uni3gnet ==", "联通3g网络流量超额");
						return handlePlanStatus();
					} else {
						// networkAllowed is cleared before the converted address is requested. A
						// result arriving while it is false skips the first block, fails the
						// second test, and is then played.
						networkAllowed = false;
						requestUrl(url, null, errorCode, jsonObject);
						LogUtils2.info("uni3gnet ==", "联通3g网络，进行地址转换");
					}
				} else {
					if (WirelessPlanManager.getInstance(context).getNeedsPlanDialog()) {
						return handlePlanStatus();
					} else {
						showCarrierTip(jsonObject);
						LogUtils2.info("uni3gnet ==", "联通3g网络，接入点为3gwap");
					}
				}
			}
		} else {
			networkAllowed = true;
			return false;
		}

		return true;
	}

	/**
	 * @return true if network not allow
	 */
	private boolean handlePlanStatus() {
		// The dialog flag wins over the play flag, and only the play flag returns false; without
		// either, the listener gets message 3 and true is returned.
		if (UserSettings.getInstance().isUni3GNetFlowExceedDlgShow()) {
			showTrafficExceededDialog();
		} else if (UserSettings.getInstance().isUni3GNetFlowExceedPlay()) {
			return false;
		} else {
			if (null != listener) {
				listener.onMessage(3, null);
			}
		}
		return true;
	}

	private void showCarrierTip(JSONObject jsonObject) {
		// The dialog cannot be cancelled; the JSON from the result rides on the dialog as its
		// extra, and the positive button hands off to ApnSettingsListener.
		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
		builder.setMessage(context.getString(R.string.uni3gnet_network_tip));
		builder.setPositiveButton(context.getString(R.string.uni3gnet_go_setting),
				new ApnSettingsListener(PlayManager.this));
		builder.setCancelable(false);
		CustomDialog dialog = builder.build();
		dialog.setExtra(jsonObject);
		dialog.show();
	}

	private void showTrafficExceededDialog() {
		// The dialog cannot be cancelled, so the user must choose between
		// MobileDataConfirmListener and NetworkDialogCancelListener.
		CustomDialog.AlertDialogBuilder alertDialogBuilder = new CustomDialog.AlertDialogBuilder(context);
		alertDialogBuilder.setMessage(context.getString(com.galmeto.kkcommon.R.string.uni3gnet_exceed_tip));
		alertDialogBuilder.setPositiveButton(context.getString(com.galmeto.kkcommon.R.string.uni3gnet_exceed_tip_yes),
				new MobileDataConfirmListener(PlayManager.this));
		alertDialogBuilder.setNegativeButton(context.getString(com.galmeto.kkcommon.R.string.uni3gnet_exceed_tip_no),
				new NetworkDialogCancelListener(PlayManager.this));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.build().show();
	}

	public boolean isPlayerReady() {
		return player != null ? player.isHardwareAccelerated() : false;
	}

	public void savePendingUrl() {
		savedUrl = url;
	}

	public void restorePendingUrl() {
		// Replays the saved address once and clears it, so a second call does nothing.
		if (savedUrl != null) {
			setVideoSource(savedUrl);
			savedUrl = null;
		}
	}

	public void resetPlayer() {
		if (player != null) {
			player.setSurfaceVisible(false);
		}
	}

	public SnapPara takeSnapshot(String path) {
		// Returns null unless the player is playing.
		return isPlaying() ? player.snap(path) : null;
	}
}
