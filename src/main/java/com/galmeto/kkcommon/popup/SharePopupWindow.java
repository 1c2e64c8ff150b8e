/*
 * Builds a share sheet for a room, a user profile or free-form content. The constructor fills one
 * ShareInfo and requests downloads of its images into cached files. getView inflates the layout
 * once, wires each share button to a listener that calls back into this object, and measures the
 * title bar so getY can place the popup. The WeChat paths close the sheet through cancelListener
 * and then start the package's WXEntryActivity with the ShareInfo, so setCancelListener must be
 * called before getView and before any share click. release drops the view and most listeners, so
 * a later getView inflates a new view.
 */
package com.galmeto.kkcommon.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class SharePopupWindow implements PopupContent {

	private final String tag = SharePopupWindow.class.getSimpleName();
    protected View rootView;
    /**
     * 分享标题栏的测量高度
     */
    protected int popupHeight;
    int fallbackPosition;

	/**
	 * 实际分享源数据，包含弹窗类型和数据
	 */
	protected ShareInfo shareInfo;
	protected Context context;
	/**
	 * 分享来源类型，与 shareInfo.shareKind 保持一致
	 */
	protected int shareType;

	/**
	 * 分享的源数据
	 */
	private UserProfile sourceData;
	
    /**
     * Forwarded unchanged as the isShot extra on every WeChat launch.
     */
    protected boolean isShot = false;

	/**
	 * Read by shareToCircle to check the installed WeChat API level, so it must be assigned before
	 * a timeline share; release clears it.
	 */
	IWXAPI wxApi;
    // 朋友圈
	protected View.OnClickListener circleShareListener = new WeixinTimelineShareListener(this),
    // 微信好友
            friendShareListener = new WeixinSessionShareListener(this),

    qqShareListener = new QqShareListener(this),
    qqZoneShareListener = new QqZoneShareListener(this),
            copyUrlListener = new CopyLinkListener(this);

	/**
	 * Bound to the cancel button when getView inflates, read again at click time by
	 * ShareClickDispatcher, and invoked directly by both WeChat share paths to close the sheet.
	 */
	protected View.OnClickListener cancelListener;
	/**
	 * Runs after cancelListener when the ticket share button is clicked; it may stay null.
	 */
	View.OnClickListener extraListener;
	/**
	 * Shares a room; shareType is copied into shareInfo.shareKind so the two stay equal.
	 */
	public SharePopupWindow(Context context, RoomDetail roomDetail, int type) {
		this.context = context;
		shareType = type;
		sourceData = roomDetail;
		shareInfo = new ShareInfo();
		shareInfo.sharerId = UserSettings.getInstance().getUserId();
		shareInfo.shareKind = shareType;
		shareInfo.roomId = roomDetail.getRoomId();
		shareInfo.roomName = roomDetail.getRoomName();
		shareInfo.roomType = roomDetail.getRoomType();
		shareInfo.weiboText = roomDetail.getWeiboText();
        // The configured room title is a format string whose first placeholder receives the room
        // name.
        shareInfo.shareMessage = String.format(ConfigManager.getInstance().getMeshowConfig().getShareRoomTitle(), roomDetail.getRoomName());

        // Room type 10 takes its image URLs from the headline and image getters, and types 1 and 2
        // take them from cover and tag4; any other type leaves both null, so no cache path is set
        // below.
        if (roomDetail.getRoomType() == 10) {
            shareInfo.headline = roomDetail.getHeadline();
            shareInfo.imageUrl = roomDetail.getImageUrl();
        } else if (roomDetail.getRoomType() == 2 || roomDetail.getRoomType() == 1) {
            shareInfo.headline = roomDetail.cover;
            shareInfo.imageUrl = roomDetail.tag4;
        }

		// Each image is cached under pictureDir plus the URL's hashCode, e.g. a headline of "abc"
		// (hashCode 96354) maps to pictureDir + "96354"; a negative hash keeps its minus sign.
		if (!TextUtils.isEmpty(shareInfo.headline)) {
			shareInfo.subtitle = AppStorage.pictureDir
					+ shareInfo.headline.hashCode();
		}
		if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
			shareInfo.linkUrl = AppStorage.pictureDir
					+ shareInfo.imageUrl.hashCode();
		}
		// Downloads are requested as soon as the object is built, before any view exists.
		CommonUtils.startDownloadThread(shareInfo.headline,shareInfo.subtitle);
		CommonUtils.startDownloadThread(shareInfo.imageUrl,shareInfo.linkUrl);
	}
	
	/**
	 * 分享个人信息
	 * @param context
	 * @param userProfile 包含其余信息
	 * @param type 分享种类
	 */
	public SharePopupWindow(Context context, UserProfile userProfile, int type) {
		this.context = context;
		shareType = type;
		sourceData = userProfile;

		shareInfo = new ShareInfo();
		shareInfo.sharerId = UserSettings.getInstance().getUserId();
		shareInfo.shareKind = shareType;
		shareInfo.roomId = userProfile.getRoomId();
		shareInfo.roomName = userProfile.getRoomName();
		shareInfo.roomType = userProfile.getRoomType();
		shareInfo.weiboText = userProfile.getWeiboText();
		// The avatar URL goes into extraTitle; headline and imageUrl come straight from the
		// profile with no room-type check.
		shareInfo.extraTitle = userProfile.getAvatarUrl();
		shareInfo.headline = userProfile.getHeadline();
		shareInfo.imageUrl = userProfile.getImageUrl();

		if (!TextUtils.isEmpty(shareInfo.headline)) {
			shareInfo.subtitle = AppStorage.pictureDir
					+ shareInfo.headline.hashCode();
		}
		if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
			shareInfo.linkUrl = AppStorage.pictureDir
					+ shareInfo.imageUrl.hashCode();
		}
		CommonUtils.startDownloadThread(shareInfo.headline,shareInfo.subtitle);
		CommonUtils.startDownloadThread(shareInfo.imageUrl,shareInfo.linkUrl);
	}

	/**
	 * Fixed kind-8 share of arbitrary content; sharerId, the room fields and imageUrl are not set
	 * here.
	 */
	public SharePopupWindow(Context context, String shareContent, String sharePicHeadUrl, String shareUrl, String sharePicUrl) {
		this.context = context;
		shareType = 8;
		shareInfo = new ShareInfo();
		shareInfo.shareKind = 8;
		// Empty or null content falls back to the application's name.
		shareContent = TextUtils.isEmpty(shareContent) ?
				ResourceUtils.getAppName() : shareContent;
		shareInfo.shareMessage = shareContent;
		// baseShareUrl and shareUrl are static on ShareInfo, so these values are shared by every
		// ShareInfo instance and remain in place for later shares.
		ShareInfo.baseShareUrl = sharePicHeadUrl;
        LogUtils2.debug(tag, "=====0419 ShareTypePop shareUrl = " + shareUrl);
		ShareInfo.shareUrl = shareUrl;
        LogUtils2.debug(tag, "=====0419 ShareTypePop mShare.shareUrl = " + ShareInfo.getShareUrl(shareInfo));
        shareInfo.headline = sharePicUrl;
		// Only the headline image is cached for this kind; linkUrl is not set.
		if (!TextUtils.isEmpty(shareInfo.headline)) {
			shareInfo.subtitle = AppStorage.pictureDir
					+ shareInfo.headline.hashCode();
		}
		CommonUtils.startDownloadThread(shareInfo.headline,shareInfo.subtitle);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView() {
        // Inflation happens once; later calls return the same view until release clears it.
        if (rootView != null) {
            return rootView;
        }
		// The game flavor uses a different layout, and share_gap is only touched in the non-game
		// layout below.
		if (KKCommonApplication.getInstance().isGameFlavor()) {
			rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_h_pop_share_layout,
					null);
		} else {
			rootView = LayoutInflater.from(context).inflate(R.layout.kk_common_room_pop_share_layout,
					null);
		}
		rootView.setFocusable(true);
		rootView.findViewById(R.id.weixin_share_friend).setOnClickListener(friendShareListener);
		rootView.findViewById(R.id.weixin_share_circle).setOnClickListener(circleShareListener);
		rootView.findViewById(R.id.qq_share).setOnClickListener(qqShareListener);
        rootView.findViewById(R.id.qqZone_share).setOnClickListener(qqZoneShareListener);

		rootView.findViewById(R.id.url_copy).setOnClickListener(copyUrlListener);
		// The cancel button gets whatever cancelListener holds at this moment; setting it after
		// this call does not rebind the button.
		rootView.findViewById(R.id.cancel_btn).setOnClickListener(cancelListener);

		// The ticket button starts visible, and each check below may hide it. It stays shown only
		// when shareType is 4, the room id is not the user's id, environment is not 10, and
		// environment 1 and roomType 10 do not occur together.
		View airTicketView = rootView.findViewById(R.id.air_ticket_share);
		airTicketView.setVisibility(View.VISIBLE);
		airTicketView.setOnClickListener(new ShareClickDispatcher(this));

		if (AppSettings.environment == 10) {
			airTicketView.setVisibility(View.GONE);
			if (!KKCommonApplication.getInstance().isGameFlavor()) {
				rootView.findViewById(R.id.share_gap).setVisibility(View.GONE);
			}
		} else if (AppSettings.environment == 1
				&& shareInfo.roomType == 10) {
			airTicketView.setVisibility(View.GONE);
			if (!KKCommonApplication.getInstance().isGameFlavor()) {
				rootView.findViewById(R.id.share_gap).setVisibility(View.GONE);
			}
		}
		if (shareInfo.roomId == UserSettings.getInstance().getUserId()) {// 分享自己房间
			airTicketView.setVisibility(View.GONE);
			if (!KKCommonApplication.getInstance().isGameFlavor()) {
				rootView.findViewById(R.id.share_gap).setVisibility(View.GONE);
			}
		}
		if (shareType != 4) {
			airTicketView.setVisibility(View.GONE);
			if (!KKCommonApplication.getInstance().isGameFlavor()) {
				rootView.findViewById(R.id.share_gap).setVisibility(View.GONE);
			}
		}
		// Measuring with UNSPECIFIED specs gives the title bar its natural height, which getY
		// needs; until getView runs, popupHeight is 0.
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.sharetitlelayout);
		layout.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		popupHeight = layout.getMeasuredHeight();
		return rootView;
	}

	protected void shareToCircle(View v) {
		// Below this minimum WeChat API level, only a toast is shown and the sheet stays open.
		if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
			// Closes the sheet first, then marks the share as a timeline share before launching;
			// cancelListener must not be null here.
			cancelListener.onClick(v);
			setShareToCircle(true);
			launchWxEntry(true);
			// Records the timeline share with fixed page codes; the friend path records nothing.
			RemarkReporter.insertNormalPage(context, "21", "2104");
		} else {
			CommonUtils.showShortToastRes(context, R.string.kk_room_share_weixin_none);
		}
	}

	String buildShareText() {
		// Returns null when shareInfo is null; otherwise it delegates to ShareInfo.buildShareText.
		return shareInfo == null ? null : ShareInfo.buildShareText(context, shareInfo);
	}

	/**
	 * Unlike shareToCircle, this sends without checking the WeChat API level.
	 */
	void shareToFriend(View v) {
		if (shareInfo.shareKind == 8 && !TextUtils
				.isEmpty(shareInfo.headline)) {

		}
		cancelListener.onClick(v);
		setShareToCircle(false);
		launchWxEntry(false);
	}

	/**
	 * The timeline flag travels in shareInfo.isPrivate: true for a timeline share, false for a
	 * friend chat.
	 */
	private void setShareToCircle(boolean shared) {
		shareInfo.isPrivate = shared;
	}

	/**
	 * Resolves WXEntryActivity by name inside the app's own package, e.g. package a.b gives
	 * a.b.wxapi.WXEntryActivity. If that class is absent, the exception is printed and nothing
	 * launches.
	 */
	private void launchWxEntry(boolean isToCircle) {
		try {
			Intent tmpIntent = new Intent(context, Class.forName(context.getPackageName() + ".wxapi.WXEntryActivity"));
			tmpIntent.putExtra("loginType", "wechat_share");
			tmpIntent.putExtra("share", shareInfo);
			tmpIntent.putExtra("isToCircle", isToCircle);
			tmpIntent.putExtra("isShot", isShot);
			context.startActivity(tmpIntent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setExtraListener(View.OnClickListener extraListener) {
		this.extraListener = extraListener;
	}

	@Override
	public void release() {
		rootView = null;
		cancelListener = null;
		friendShareListener = null;
		qqShareListener = null;
		copyUrlListener = null;
		wxApi = null;
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		// Offset is screenWidth minus the title height and 265 scaled pixels, e.g. 1080 - (300 +
		// 265 * 2) = 250; getView must run first so popupHeight is set.
		return (int) (AppStorage.screenWidth
				- (popupHeight + 265f * AppStorage.scaleFactor));
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupShareAnimation;
	}

	@Override
	public Drawable getBackground() {
		return context.getResources().getDrawable(R.drawable.kk_share_dialog_bg);
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public boolean getOutsideTouchable() {
		return true;
	}

	/**
	 * Returns one id for environment 1, another for environment 10, and null for any other value.
	 */
	final String getAppId() {
		String appId = null;
		if (AppSettings.environment == 1)
			appId = "YOUR_WECHAT_APP_ID_A";
		else if (AppSettings.environment == 10)
			appId = "YOUR_WECHAT_APP_ID_B";
		return appId;
    }
}
