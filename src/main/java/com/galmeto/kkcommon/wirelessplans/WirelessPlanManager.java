package com.galmeto.kkcommon.wirelessplans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.NetRequests;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Keeps the plan state for the current SIM in a single shared instance. The constructor subscribes
 * it to MessageCenter, and onMsg turns server replies into freeTrafficOn, planStatus,
 * needsPlanDialog and extraUrl. refreshPlan, isCellularNetwork and needsSubscribe call
 * updateNetworkType first, and that call rewrites networkType and apnName. canUseDataPlan,
 * isDefaultApn and shouldShowPlanGate read apnName as it was left by the last such call.
 * setPlanStatus also saves the status to UserSettings and may post message 10098. release
 * unsubscribes and drops the shared instance, so the next getInstance builds a new one.
 */
public class WirelessPlanManager implements MessageCenter.MessageListener2 {
	/**
	 * Shared instance; holds the Context from the first getInstance call that passed a non-null
	 * context.
	 */
	private static WirelessPlanManager instance;

	private Context context;

	public static int SERVER_STATE_NORMAL = 0;
	public static int SERVER_STATE_TRIAL = 1;

	public boolean needRefreshIp = true;

	private boolean dataPlanActive = false;

	private static int TYPE_UNKNOWN = 5;
	private static int TYPE_WIFI = 1;
	private static int TYPE_MOBILE_2G = 2;
	private static int TYPE_MOBILE_3G = 3;
	/**
	 * Always one of the TYPE_ constants; reset to TYPE_UNKNOWN at the start of every
	 * updateNetworkType call.
	 */
	private int networkType = TYPE_UNKNOWN;

	/**
	 * Extra info of the active network; keeps its previous value when no network is active.
	 */
	private String apnName;

	private String extraUrl = "http://www.live-portal.example/extra";

	private String subscriptionId;

	/** 联通流量免费状态 **/
	private boolean freeTrafficOn = false;

	/**
	 * Values set here: 3 at start, after a failed reply or with free traffic and no number; 1
	 * normal; 2 trial with a future end time; 0 any other trial; -1 any other server state.
	 */
	private int planStatus = 3;

	private boolean needsPlanDialog;

	public WirelessPlanManager(Context context) {
		this.context = context;
		subscriptionId = MessageCenter.getInstance().addListener(this);
	}

	/**
	 * Returns null only when no instance exists yet and context is null; any later context is
	 * ignored.
	 */
	public static WirelessPlanManager getInstance(Context context) {
		if (instance == null) {
			if (context != null)
				instance = new WirelessPlanManager(context);
			else
				return null;
		}
		return instance;
	}

	public void refreshPlan() {
		// 如果换卡了，清空mob
		if (TextUtils.isEmpty(UserSettings.getInstance().getUniSimImei())) {
			UserSettings.getInstance().setUniSimImei(
					CommonUtils.getSimSerialNumber2(context));
		} else {
			if (!UserSettings.getInstance().getUniSimImei()
					.equals(CommonUtils.getSimSerialNumber2(context))) {
				LogUtils2.info("uni3gnet ==", "换卡清空mob");
				UserSettings.getInstance().setUni3GNetBuyState(0);
				UserSettings.getInstance().setUni3GNetMob(null);
				UserSettings.getInstance().setUniSimImei(
						CommonUtils.getSimSerialNumber2(context));
			}
		}
		updateNetworkType(context);
		// Queries the user only on a known, non-Wi-Fi link that passes the SIM check; with Wi-Fi
		// or no active network nothing is sent.
		if (networkType != TYPE_UNKNOWN && networkType != TYPE_WIFI
				&& CommonUtils.isChinaMobileSim(context)) {
			// 由客户端做ip地址段判定
			LogUtils2.info("uni3gnet ==", "ip地址段判定");
			NetRequests.queryUni3gnetUser(UserSettings.getInstance()
					.getUni3GNetMob());
		}
	}

	/**
	 * With free traffic on, returns true and leaves dataPlanActive untouched. Otherwise it resets
	 * dataPlanActive and sets it true only for status 1 or 2 on a default APN, for example status
	 * 2 with APN "3gwap" gives false.
	 */
	public boolean canUseDataPlan() {
		boolean b = false;
		if (!freeTrafficOn) {
			dataPlanActive = false;
			if (planStatus == 1 || planStatus == 2) {
				if (isDefaultApn()) {
					dataPlanActive = true;
					b = true;
				} else {
					dataPlanActive = false;
				}
			}
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * Wi-Fi gives false, and 2G counts only with APN "3gnet". Every other type, including
	 * TYPE_UNKNOWN, is not 2G and so gives true.
	 */
	public boolean isCellularNetwork() {
		boolean result = false;
		updateNetworkType(context);
		if (networkType == TYPE_WIFI) {
			result = false;
		} else if (networkType == TYPE_MOBILE_2G && !TextUtils.isEmpty(apnName)
				&& apnName.equals("3gnet")) {
			result = true;
		} else if (networkType != TYPE_MOBILE_2G) {
			result = true;
		}

		return result;
	}

	/**
	 * 判断网络状况，是否需要获取订购关系。
	 */
	public boolean needsSubscribe() {
		boolean result = false;
		// Status -1 with free traffic off skips the check and leaves the network fields as they
		// were.
		if (freeTrafficOn || planStatus != -1) {
			updateNetworkType(context);
			// apn为3gwap/3gnet的网络需要获取订购关系
			if (CommonUtils.isChinaMobileSim(context)
					&& !TextUtils.isEmpty(apnName)
					&& (apnName.equals("3gwap") || apnName.equals("3gnet"))) {
				LogUtils2.info("uni3gnet ==", "需要获取订购关系");
				result = true;
			}
		}
		return result;
	}

	/**
	 * GPRS, CDMA and EDGE subtypes count as 2G; every other mobile subtype counts as 3G.
	 */
	public void updateNetworkType(Context context) {
		networkType = TYPE_UNKNOWN;
		if (context != null) {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
			if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
						|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
						|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
					networkType = TYPE_MOBILE_2G;
				} else {
					networkType = TYPE_MOBILE_3G;
				}
			} else if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = TYPE_WIFI;
			}

			if (activeNetInfo != null) {
				apnName = activeNetInfo.getExtraInfo();
			}
		}
	}

	/**
	 * An empty or null APN counts as default, the same as "3gnet".
	 */
	public boolean isDefaultApn() {
		// 空也是默认
		return TextUtils.isEmpty(apnName) || apnName.equals("3gnet");
	}

	public boolean hasTimedPlan() {
		return planStatus == 1 || planStatus == 2;
	}

	/**
	 * 资源释放
	 */
	public void release() {
		// The null check makes a second release harmless.
		if (subscriptionId != null) {
			MessageCenter.getInstance().removeListener(subscriptionId);
			subscriptionId = null;
		}
		instance = null;
	}

	@Override
	public void onMsg(AppMessage message) {
		// A result code other than 0 leaves every field unchanged for codes 10100 and 20000004.
		switch (message.getMessageType()) {
		case 10100:
			if (message.getResultCode() == 0) {
				needRefreshIp = true;
				NetRequests.queryUni3gnetUser(UserSettings.getInstance()
						.getUni3GNetMob());
			}
			break;

		case 20000004:
			if (message.getResultCode() == 0) {
				// The long parameter is parsed and compared with 6144 (1024 * 6), so "6144" gives
				// true and "6000" gives false; a non-numeric value makes Long.valueOf throw.
				setNeedsPlanDialog(Long.valueOf(message.getStringLParam()) >= 1024 * 6);
			}
			break;
		case 20000005:
			if (message.getResultCode() == 0) {
				if (!TextUtils.isEmpty(message.getStringHParam()))
					setExtraUrl(message.getStringHParam());
				// 0 是否免流量入口， 1 状态，2，有效期
				long[] userInfo = (long[]) message.getData();

				// userInfo[0] is the free flag, userInfo[1] the server state and userInfo[2] an
				// end time compared with System.currentTimeMillis.
				freeTrafficOn = userInfo[0] == 1;
				if (freeTrafficOn) {
					UserSettings.getInstance().setUni3GNetUser(true);
					if (TextUtils.isEmpty(UserSettings.getInstance()
							.getUni3GNetMob())) {
						// With free traffic on, this call also saves 3 and posts 10098; the state
						// chain below then sets the status again.
						setPlanStatus(3);
					}
				} else {
					UserSettings.getInstance().setUni3GNetUser(false);
				}
				if (TextUtils
						.isEmpty(UserSettings.getInstance().getUni3GNetMob())) {
					NetRequests.queryUni3gMobile();
				}
				// State 1 gives 1; state 1 with userInfo[2] later than now gives 2. A trial with
				// an end time that has passed or is 0 gives 0.
				if (userInfo[1] == SERVER_STATE_NORMAL) {
					setPlanStatus(1);
				} else if (userInfo[1] == SERVER_STATE_TRIAL
						&& userInfo[2] > 0
						&& userInfo[2] > System.currentTimeMillis()) {
					setPlanStatus(2);
				} else if (userInfo[1] == SERVER_STATE_TRIAL) {
					setPlanStatus(0);
				} else {
					// Set directly, so -1 is neither saved to UserSettings nor announced.
					planStatus = -1;
				}

				setNeedsPlanDialog(Long.valueOf(message.getStringLParam()) >= 1024 * 6);
			} else {
				planStatus = 3;
			}
			break;
		}
	}

	public boolean getFreeTrafficOn() {
		return freeTrafficOn;
	}

	public void setFreeTrafficOn(boolean freeTrafficOn) {
		this.freeTrafficOn = freeTrafficOn;
	}

	public int getPlanStatus() {
		return planStatus;
	}

	/**
	 * Saves the status to UserSettings before the field changes; 10098 goes out only while
	 * freeTrafficOn is true.
	 */
	public void setPlanStatus(int planStatus) {
		UserSettings.getInstance().setUni3GNetBuyState(planStatus);
		this.planStatus = planStatus;
		// 免流量提示用户
		if (freeTrafficOn) {
			MessageCenter.getInstance().postMessage(
					new AppMessage(10098, 0, 0, null, null, null));
		}
	}

	public void setNeedsPlanDialog(boolean needsPlanDialog) {
		this.needsPlanDialog = needsPlanDialog;
	}

	public boolean getNeedsPlanDialog() {
		return needsPlanDialog;
	}

	public String getExtraUrl() {
		return extraUrl;
	}

	public void setExtraUrl(String extraUrl) {
		this.extraUrl = extraUrl;
	}

	public boolean getDataPlanActive() {
		return dataPlanActive;
	}

	public void setDataPlanActive(boolean dataPlanActive) {
		this.dataPlanActive = dataPlanActive;
	}

	/**
	 * True only for a default APN, status 1 or 2, and needsPlanDialog false; apnName is not
	 * refreshed here.
	 */
	public boolean shouldShowPlanGate() {
		return isDefaultApn() && hasTimedPlan() && !getNeedsPlanDialog();
	}
}
