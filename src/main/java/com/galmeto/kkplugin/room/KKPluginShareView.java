/*
 * A row of share-target icons in which at most one of four is selected at a time, with the choice
 * mirrored into AccountManager's share type. Each constructor stores the context, inflates the
 * icons and restores the saved choice, then builds a ShareInfo from the current user's settings.
 * Click listeners on the four visible icons call toggleShareType. The weibo icon can be marked
 * selected, but it is always hidden. ShareHandler holds the view only weakly.
 */
package com.galmeto.kkplugin.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;

import java.lang.ref.WeakReference;

public class KKPluginShareView extends LinearLayout {

	private ImageView weiboIcon, wechatFriendIcon, wechatCircleIcon,
			qqFriendIcon, qqZoneIcon;

	private ShareInfo shareInfo;

	/**
	 * -1 means nothing is selected. Otherwise it holds 1 for wechat moment, 2 for wechat, 3 for qq
	 * friend or 4 for qq zone, the same codes that are stored in AccountManager.
	 */
	private int selectedType = -1;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view.
	 */
	private ShareHandler handler = new ShareHandler(this);

	Context context;

	public KKPluginShareView(Context context) {
		super(context);
		// The context must be set before initViews, which inflates with it, and before
		// initShareInfo, which reads a string from it.
		this.context = context;
		initViews();
		initShareInfo();
	}

	public KKPluginShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		initShareInfo();
	}

	public KKPluginShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
		initShareInfo();
	}

	private void initShareInfo() {
		shareInfo = new ShareInfo();
		shareInfo.roomType = 10;
		shareInfo.isDefault = true;
		shareInfo.shareKind = 4;
		shareInfo.sharerId = UserSettings.getInstance().getUserId();
		shareInfo.headline = UserSettings.getInstance().getAvatarUrl();
		shareInfo.imageUrl = UserSettings.getInstance().getPortraitUrl();
		// The local file path is the picture directory plus the headline URL's hashCode. For
		// example, "abc" hashes to 96354, giving pictureDir + "96354". When the headline is empty,
		// subtitle is not set.
		if (!TextUtils.isEmpty(shareInfo.headline)) {
			shareInfo.subtitle = AppStorage.pictureDir
					+ shareInfo.headline.hashCode();
		}
		shareInfo.roomId = UserSettings.getInstance().getUserId();
		shareInfo.weiboText = AccountManager.getInstance().getWeiboText();
		shareInfo.shareMessage = context.getString(R.string.kk_share_bang_host_title);

		CommonUtils.startDownloadThread(shareInfo.headline, shareInfo.subtitle);

	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.kk_plugin_share_view, this, true);
		weiboIcon = (ImageView) view.findViewById(R.id.share_weibo_icon);
		wechatCircleIcon = (ImageView) view
				.findViewById(R.id.share_wechat_circle_icon);
		wechatFriendIcon = (ImageView) view
				.findViewById(R.id.share_wechat_friend_icon);
		qqFriendIcon = (ImageView) view.findViewById(R.id.share_qq_friend_icon);
		qqZoneIcon = (ImageView) view.findViewById(R.id.share_qq_zone_icon);
		// Weibo selection is independent of the four-way group and never changes selectedType.
		if (UserSettings.getInstance().isWeiboSessionValid()) {
			weiboIcon.setSelected(true);
		}
		// The saved type restores the selection. Any other value falls back to wechat moment,
		// including the -1 stored after a deselect. That fallback is not written back to
		// AccountManager.
		int shareType = AccountManager.getInstance().getShareType();
		switch (shareType) {
		case 1:
			wechatCircleIcon.setSelected(true);
			selectedType = 1;
			break;
		case 2:
			wechatFriendIcon.setSelected(true);
			selectedType = 2;
			break;
		case 3:
			qqFriendIcon.setSelected(true);
			selectedType = 3;
			break;
		case 4:
			qqZoneIcon.setSelected(true);
			selectedType = 4;
			break;
		default:
			wechatCircleIcon.setSelected(true);
			selectedType = 1;
			break;
		}
		weiboIcon.setVisibility(GONE);

		wechatCircleIcon.setOnClickListener(new ShareWechatMomentClickListener(this));
		wechatFriendIcon.setOnClickListener(new ShareWechatClickListener(this));
		qqFriendIcon.setOnClickListener(new ShareQqClickListener(this));
		qqZoneIcon.setOnClickListener(new ShareQzoneClickListener(this));

	}

	/**
	 * Works like a radio group that can be cleared. Tapping the selected icon clears it and stores
	 * -1. Tapping another icon selects it and clears the other three. For example, with moment
	 * selected, type 3 selects qq friend and stores 3. Types outside 1 to 4 change nothing.
	 */
	final void toggleShareType(int type) {

		switch (type) {
		case 1:
			// wechat moment
			wechatCircleIcon.setSelected(!wechatCircleIcon.isSelected());
			wechatFriendIcon.setSelected(false);
			qqFriendIcon.setSelected(false);
			qqZoneIcon.setSelected(false);
			// The result is read back from the icon's new selected state after the toggle.
			if (wechatCircleIcon.isSelected()) {
				AccountManager.getInstance().setShareType(1);
				selectedType = 1;
			} else {
				selectedType = -1;
				AccountManager.getInstance().setShareType(-1);
			}
			break;

		case 2:
			// wechat
			wechatFriendIcon.setSelected(!wechatFriendIcon.isSelected());
			wechatCircleIcon.setSelected(false);
			qqFriendIcon.setSelected(false);
			qqZoneIcon.setSelected(false);

			if (wechatFriendIcon.isSelected()) {
				AccountManager.getInstance().setShareType(2);
				selectedType = 2;
			} else {
				selectedType = -1;
				AccountManager.getInstance().setShareType(-1);
			}
			break;

		case 3:
			// qq friend
			qqFriendIcon.setSelected(!qqFriendIcon.isSelected());
			wechatCircleIcon.setSelected(false);
			wechatFriendIcon.setSelected(false);
			qqZoneIcon.setSelected(false);

			if (qqFriendIcon.isSelected()) {
				AccountManager.getInstance().setShareType(3);
				selectedType = 3;
			} else {
				selectedType = -1;
				AccountManager.getInstance().setShareType(-1);
			}

			break;

		case 4:
			// qq zone
			qqZoneIcon.setSelected(!qqZoneIcon.isSelected());
			wechatCircleIcon.setSelected(false);
			wechatFriendIcon.setSelected(false);
			qqFriendIcon.setSelected(false);

			if (qqZoneIcon.isSelected()) {
				AccountManager.getInstance().setShareType(4);
				selectedType = 4;
			} else {
				selectedType = -1;
				AccountManager.getInstance().setShareType(-1);
			}

			break;
		}

	}
	
	/**
	 * Returns null until initShareInfo has run. Otherwise the text comes from
	 * ShareInfo.buildShareText.
	 */
	private String getShareContent(){
		if(shareInfo == null){
			return null;
		}
		
		String text = ShareInfo.buildShareText(context, shareInfo);
		
		return text;
	}

	/**
	 * The view is held through a WeakReference, so a queued message does not keep the view alive.
	 * The view is looked up each time a message is dispatched.
	 */
	private static class ShareHandler extends Handler {
		private WeakReference<KKPluginShareView> viewRef;

		public ShareHandler(KKPluginShareView view) {
			viewRef = new WeakReference<KKPluginShareView>(view);
		}

		@Override
		public void dispatchMessage(Message msg) {
			KKPluginShareView shareView = viewRef.get();
			if (shareView == null) {
				return;
			}
		}
	}
}
