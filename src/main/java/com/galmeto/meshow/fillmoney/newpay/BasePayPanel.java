/*
 * Drives a charge panel that a subclass lays over an existing view tree. The constructor binds the
 * callback, fills the header (cached avatar, account name, balance, gift-package or noble hint)
 * and loads the pay config. When the config detail is absent, it asks the callback to fetch it and
 * shows a loading dialog. A subclass supplies the rate config and calls selectMoney with the
 * chosen amount, which sets the coin amount, the return tier and any matching gift package.
 * buildResultBundle then packs these values for the pay flow, while every wired view sends its
 * clicks to one shared PayPanelClickListener.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.config.MeshowConfig;
import com.galmeto.kkcommon.data.ResultList;
import com.galmeto.kkcommon.data.RoomTicket;
import com.galmeto.kkcommon.data.SimpleInfo;
import com.galmeto.kkcommon.data.StatusInfo;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.fillmoney.ChargeNobleActivity;
import com.galmeto.meshow.fillmoney.ChargePackageGiftActivity;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.fillmoney.newpay.callback.PayCallback;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.util.List;

public abstract class BasePayPanel {

	protected View rootView;
	/**
	 * Package-private so that PayPanelClickListener can call onBack and onNobleClick; it may be
	 * null, and each use checks for that.
	 */
	PayCallback callback;

	protected Context context;

	private final String logTag = BasePayPanel.class.getSimpleName();

	/**
	 * Set only by refreshPayData, and only when a matching pay source exists; in every other case
	 * it keeps its previous value, which starts as false.
	 */
	protected boolean roomPayMode;

	protected int mode;

	/**
	 * Both are read from ConfigManager on each refreshPayData; payDetail stays null until the
	 * callback has fetched the config.
	 */
	protected MeshowConfig payInfo;
	protected ConfigData payDetail;
	/**
	 * The first medal of type 2 in the profile's medal list, found in initViews; it stays null if
	 * there is none.
	 */
	protected UserMedal nobleMedal;
	protected BannerInfo roomPayItem;
	protected BannerInfo accountPayItem;

	/**
	 * The amount last passed to selectMoney; the click listener treats zero or less as no amount
	 * chosen.
	 */
	protected int selectedMoney;
	protected boolean hideLeftMoney;

	/**
	 * Written by selectMoney and read only by buildResultBundle.
	 */
	private ResultList selectedPackage;
	private RoomTicket grade;
	private long xiubiAmount;

	// view
	protected CircleImageView avatarView;
	protected View accountInfoLayout;
	protected TextView accountText;
	protected TextView leftMoneyText;
	protected TextView packageInfoText;
	protected TextView nobelInfoText;
	protected TextView nobleTipText;
	protected Button chargeButton;
	protected TextView chargeBarNameText;

	protected LoadingDialog loadingDialog;

	protected View.OnClickListener clickListener;

	/**
	 * The listener is built first because initViews attaches it to views. bindCallback, initViews
	 * and refreshPayData run from this constructor, so a subclass's overrides run before its own
	 * field initializers and constructor body.
	 */
	public BasePayPanel(Context context, View rootView, PayCallback callback) {
		this.clickListener = new PayPanelClickListener(this);
		this.rootView = rootView;
		this.context = context;
		this.callback = callback;

		bindCallback(callback);

		initViews();
		refreshPayData();
	}

	protected void initViews() {
		TextView titleText = (TextView) findView(R.id.kk_title_text);
		titleText.setText(R.string.kk_give_money);

		findView(com.galmeto.bangim.R.id.left_bt).setOnClickListener(clickListener);

		avatarView = (CircleImageView) findView(R.id.me_img_head);
		accountInfoLayout = findView(R.id.account_info_layout);
		accountText = (TextView) findView(R.id.account);
		leftMoneyText = (TextView) findView(R.id.left_money);
		packageInfoText = (TextView) findView(R.id.packageInfo);
		nobelInfoText = (TextView) findView(R.id.nobel_info);

		// Must come after packageInfoText and nobelInfoText are looked up, since it sets their
		// visibility.
		updatePackageInfo();

		findView(R.id.userinfo).setOnClickListener(clickListener);

		String logoUrl;
		UserProfile userProfile = UserSettings.getInstance().getProfile();
		if (null != userProfile) {
			// 头像只从本地文件缓存加载
			String tem = userProfile.getAvatar();
			LogUtils2.verbose(logTag, "avatar---" + tem);
			if (!AppSettings.getInstance().isNoImageMode() && !TextUtils.isEmpty(tem)) {
				// The cached file is named by the avatar string's hashCode under
				// AppStorage.avatarDir; if that file is missing, nothing is loaded into the view.
				logoUrl = AppStorage.avatarDir + tem.hashCode();
				File logoFile = new File(logoUrl);
				if (logoFile.exists() && avatarView != null) {
					avatarView.setDrawBackground(true);
					LogUtils2.verbose(logTag, "HTTP_VIEW_NAMECARD---setImageURI---" + logoUrl);
					avatarView.setImageURI(Uri.parse(logoUrl));
				}
			}

			accountText.setText(UserSettings.getInstance().getAccountName());
			String moneyString = CommonUtils.formatNumber(UserSettings.getInstance().getMoney()) + getStringRes(R.string.kk_money);
			leftMoneyText.setText(moneyString);

			@SuppressWarnings("unchecked")
			List<UserMedal> medalList = userProfile.getMedals();
			if (null != medalList) {
				for (UserMedal medal : medalList) {
					// The loop stops at the first match, so with several type-2 medals only the
					// earliest is kept.
					if (2 == medal.getType()) {
						nobleMedal = medal;
						break;
					}
				}
			}

		}

		nobleTipText = (TextView) findView(R.id.noble_get_tip);

		findView(R.id.noble_group).setOnClickListener(clickListener);
		chargeButton = (Button) findView(R.id.charge_btn);
		chargeButton.setOnClickListener(clickListener);
		chargeBarNameText = (TextView) findView(R.id.charge_bar_name);
		// hideLeftMoney is read here during construction, so it only takes effect if it is already
		// true when initViews runs.
		if (hideLeftMoney) {
			findView(R.id.left_money).setVisibility(View.GONE);
		}

	}

	/**
	 * Counts gift items whose value is 0. For example, two such items show the package text with
	 * the count 2 and hide the noble text, while none hides the package text and shows the noble
	 * text. The userinfo click reads this visibility to choose between the package-gift and noble
	 * screens.
	 */
	private void updatePackageInfo() {
		int giftCount = 0;
		for (SimpleInfo simpleInfo : AppSettings.getInstance().getGiftItems()) {
			if (0 == simpleInfo.value) {
				giftCount++;
			}
		}

		if (giftCount > 0) {
			nobelInfoText.setVisibility(View.GONE);
			packageInfoText.setVisibility(View.VISIBLE);
			packageInfoText.setText(context.getString(R.string.kk_package_charge, giftCount));
		} else {
			packageInfoText.setVisibility(View.GONE);
			nobelInfoText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true only when both the config and its callback detail are present; a false result
	 * means the source items and roomPayMode were not updated.
	 */
	protected boolean refreshPayData() {
		payInfo = ConfigManager.getInstance().getMeshowConfig();
		if (payInfo != null) {
			payDetail = payInfo.getCallback();
			if (payDetail == null) {
				// Without a callback, no fetch is requested and no loading dialog is shown; the
				// method just returns false.
				if (callback != null) {
					callback.requestPayConfig();
					showLoading();
				}
				return false;
			}


			roomPayItem = payDetail.findActiveSource();
			accountPayItem = payDetail.findInactiveSource();

			// roomPayMode becomes true only with the Tencent app id flag, first-charge display and
			// an active source. It becomes false only without that flag and with an inactive
			// source, and every other case leaves it unchanged.
			if (RoomUtils.getTencentAppId() && payInfo.isShowFirstCharge() && roomPayItem != null) {
				roomPayMode = true;
			} else if (!RoomUtils.getTencentAppId() && accountPayItem != null) {
				roomPayMode = false;
			}
			return true;

		}
		return false;
	}

	protected abstract void bindCallback(PayCallback callback);

	/**
	 * Both openers cast context to Activity, so the panel must be built with an Activity context;
	 * 101 and 102 are the request codes that come back in onActivityResult.
	 */
	void openPackageGift() {
		Intent intent = new Intent(context, ChargePackageGiftActivity.class);
		((Activity) context).startActivityForResult(intent, 101);
	}

	public void openNobel() {
		Intent intent;
		intent = new Intent(context, ChargeNobleActivity.class);
		((Activity) context).startActivityForResult(intent, 102);

	}

	/**
	 * The local grade is the rate config from the subclass, while this.grade is the return tier
	 * stored for the result bundle.
	 */
	protected void selectMoney(int money) {
		selectedMoney = money;

		StatusInfo grade = getRateConfig();
		if (null != grade) {
			// The xiubi amount is money times grade.startTime, e.g. 10 × 1000 = 10000; with no
			// rate config the fallback rate of 1000 is used.
			xiubiAmount = selectedMoney * grade.startTime;
		} else {
			xiubiAmount = selectedMoney * 1000L;
		}

		String rateString = null;
		if (grade != null) {
			rateString = getFormatString(R.string.kk_pay_scale, grade.startTime);
		} else {
			// Without a rate config the displayed rate falls back to 1000, as does xiubiAmount.
			rateString = getFormatString(R.string.kk_pay_scale, 1000);
		}

		TextView returnTextView = (TextView) findView(R.id.return_value);
		// With no config loaded, the return value and tip are hidden.
		boolean showReturn = payInfo != null ? payInfo.isNewShowChargeReturn() : false;
		if (showReturn) {
			// this.grade changes only while return display is on, so otherwise it keeps the value
			// from an earlier call; when no tier matches, the return text shows 0.
			this.grade = PayTierFinder.findLevelRate(selectedMoney, payDetail);
			if (this.grade == null) {
				rateString = rateString + getStringRes(R.string.kk_live_tip);
				nobleTipText.setText(rateString);
				returnTextView.setText("0");
			} else {
				rateString = rateString + getStringRes(R.string.kk_live_tip);
				nobleTipText.setText(rateString);
				returnTextView.setText(String.valueOf(this.grade.amount));
			}
		} else {
			nobleTipText.setVisibility(View.GONE);
			returnTextView.setVisibility(View.GONE);

		}

		// 更新礼包赠送信息
		ResultList packageTier = PayTierFinder.findTier(selectedMoney, payDetail);
		// A null tier, or a tier whose total matches no value-0 gift code, leaves no package
		// selected.
		if (packageTier != null) {
			selectedPackage = null;
			for (SimpleInfo simpleInfo : AppSettings.getInstance().getGiftItems()) {
				// The package is kept only if a value-0 gift item has a code equal to the tier
				// total; otherwise no package is selected.
				if (simpleInfo.code == packageTier.total && simpleInfo.value == 0) {
					selectedPackage = packageTier;
				}
			}
		} else {
			selectedPackage = null;
		}
	}

	protected abstract void handleClick(View v);

	/**
	 * Uses the keys "package", "grade", "money" and "xiubi"; the package and grade entries may be
	 * null.
	 */
	protected Bundle buildResultBundle() {
		Bundle result = new Bundle();
		result.putSerializable("package", selectedPackage);
		result.putSerializable("grade", grade);
		result.putInt("money", selectedMoney);
		result.putLong("xiubi", xiubiAmount);
		return result;
	}

	protected View findView(int id) {
		return rootView.findViewById(id);
	}

	protected String getStringRes(int resId) {
		return context.getResources().getString(resId);
	}

	protected String getFormatString(int resId, Object... args) {
		return context.getResources().getString(resId, args);
	}

	protected int getColorRes(int resId) {
		return context.getResources().getColor(resId);
	}

	/**
	 * Any dialog that is showing is dismissed first, and a new one is created and shown only when
	 * none has been made yet.
	 */
	protected void showLoading() {
		hideLoading();
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
		}
	}

	protected void hideLoading() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The returned startTime multiplies the money in selectMoney; returning null makes both the
	 * amount and the displayed rate fall back to 1000.
	 */
	protected abstract StatusInfo getRateConfig();

}
