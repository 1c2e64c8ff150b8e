/*
 * Shows the props owned by a user, who is either the signed-in user or another user, chosen by the
 * "userid" intent extra. onCreate decides self versus other and then initViews, which builds the
 * grid adapter and calls reloadProps; reloadProps clears the adapter and sends presenter requests.
 * Results come back through the PropsListView callbacks, which append entries to the adapter and
 * switch between the loading, error, empty and grid views. Failed requests arrive as onRequestDone
 * and are counted against requestCount. availableCount is set by the special-props result, lowered
 * by renewals, and handed to the nested LuckIdPayDialog, a bottom popup for choosing a duration
 * and a payment option for a lucky ID.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.base.ClassTag;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.struct.LuckIdInfo;
import com.galmeto.meshow.room.sns.httpparser.LuckIdParser;
import com.galmeto.meshow.room.sns.httpparser.MedalParser;
import com.galmeto.meshow.room.sns.httpparser.ShowEndTimeParser;
import com.galmeto.meshow.room.sns.httpparser.TicketCountParser;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

@ClassTag
public class PropsListActivity extends BaseMvpActivity<PropsListView, PropsListPresenter>
		implements PropsListView {
	/**
	 * Cached profile. It is set in onCreate only for the user's own props, or later by
	 * onUserInfoLoaded; while it is null, reloadProps requests the profile and expects 3 reports
	 * instead of 2.
	 */
	private PhotoAlbum userInfo;
	private final String tag = PropsListActivity.class.getSimpleName();
	private NameCardPropsAdapter propsAdapter;
	private GridView propsGrid;
	/**
	 * Failures reported by onRequestDone since the last reload; showLoadFailed compares it with
	 * requestCount.
	 */
	private int failCount = 0;
	/**
	 * Defaults to -1 when the intent has no "userid" extra.
	 */
	private long userId;
	private View noDataLayout;
	private TextView errorInfo;
	private ProgressBar progressBar;
	private View goToShop;
	private TextView noDataText;
	int requestCount = 0;
	/**
	 * Controls whether medals are requested, whether category 7 props are hidden, which empty text
	 * appears, whether the shop button shows and whether a lucky ID cancel is applied.
	 */
	boolean isSelf = false;
	/**
	 * Balance passed to LuckIdPayDialog as its count. onSpecialPropsLoaded sets it and
	 * onXiubiResult with flag 0 lowers it by 4 per unit, so count 3 lowers it by 12.
	 */
	private int availableCount = 0;

	/**
	 * Both listeners are handed to the adapter in initViews, as its wear and continue click
	 * handlers.
	 */
	private View.OnClickListener onUseClick = new PropsActionClickListener(this);
	private View.OnClickListener onUnuseClick = new ShopBuyClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_props);
		userId = getIntent().getLongExtra("userid", -1);
		if (userId == AppSettings.getInstance().getUserId()) { // 我的道具
			isSelf = true;
			// A non-null profile here lets reloadProps build the lucky ID and medal entries at
			// once, without the profile request.
			userInfo = AppSettings.getInstance().getProfile();
			title(com.galmeto.kkplugin.R.string.kk_my_props);
		} else { // 他的道具
			isSelf = false;
			userInfo = null;
			title(R.string.kk_its_pros);
		}
		// Runs last because initViews ends in reloadProps, which reads isSelf and userInfo.
		initViews();
	}

	private void initViews() {
		noDataLayout = findViewById(R.id.no_data_layout);
		noDataText = (TextView) findViewById(R.id.no_data_txt);
		goToShop = findViewById(R.id.go_to_shop);
		goToShop.setOnClickListener(new ShopVipClickListener(this));

		propsGrid = (GridView) findViewById(R.id.props_list);
		propsAdapter = new NameCardPropsAdapter(this, userId);
		propsAdapter.setWearClickListener(onUseClick);
		propsAdapter.setContinueClickListener(onUnuseClick);
		propsGrid.setAdapter(propsAdapter);
		progressBar = (ProgressBar) findViewById(com.galmeto.bangim.R.id.progress);
		errorInfo = (TextView) findViewById(com.galmeto.bangim.R.id.error_info);
		errorInfo.setText(com.galmeto.bangim.R.string.kk_loading);
		// The grid starts in a loading state that stays until a callback brings data or every
		// request has failed.
		progressBar.setVisibility(View.VISIBLE);
		errorInfo.setVisibility(View.VISIBLE);
		reloadProps();
	}

	/**
	 * Opens only for a positive luckId with idType 1, 3 or 4; any other prop is ignored. The
	 * purchase choice goes to a GoodsBuyCallback that holds the same prop.
	 */
	final void showLuckIdDialog(LuckIdInfo luckProp) {
		if (luckProp != null && luckProp.luckId > 0 && (luckProp.idType == 1 || luckProp.idType == 3 || luckProp.idType == 4)) {
			LuckIdPayDialog dialog = new LuckIdPayDialog(this, luckProp, availableCount);
			dialog.setCallback(new GoodsBuyCallback(this, luckProp));
			if (!dialog.isShowing())
				dialog.show(findViewById(com.galmeto.bangim.R.id.root));
		}
	}

	/**
	 * useState 2 (not in use) sets the lucky ID and 1 (in use) cancels it; any other value sends no request.
	 */
	final void applyLuckId(LuckIdInfo luckProp) {
		if (luckProp.useState == 2) {
			mPresenter.buyProp(luckProp);
		} else if (luckProp.useState == 1) {
			mPresenter.sendProp(luckProp);
		}
	}

	private void reloadProps() {
		// The failure counter restarts so that failures from an earlier reload do not reach the
		// new requestCount.
		failCount = 0;
		// The props and lucky ID requests report failures, and so does the profile request, which
		// is sent only when no profile is cached.
		requestCount = userInfo == null ? 3 : 2;
		// Clearing first keeps a repeated reload, such as the one in onActivityResult, from
		// listing entries twice.
		if (propsAdapter != null)
			propsAdapter.clear();
		// Without a profile, the local lucky ID and medal entries are built later in
		// onUserInfoLoaded.
		if (userInfo == null) {
			mPresenter.loadUserInfo(userId);
		} else {
			List<LuckIdInfo> temp = new ArrayList<>();
			addLuckIdProp(temp);
			addMedalProps(temp);
			if (!temp.isEmpty()) {
				progressBar.setVisibility(View.GONE);
				errorInfo.setVisibility(View.GONE);
				propsGrid.setVisibility(View.VISIBLE);
				propsAdapter.appendData(temp);
			}
			updateEmptyView();
		}

		// Props and lucky ID status are requested for any user, but medals only for the user's own
		// page.
		mPresenter.loadMyProps(userId);
		if (isSelf) {
			mPresenter.loadMedals(userId);
		}
		mPresenter.loadLuckIdStatus(userId);

	}

	/**
	 * Joins the profile's regular medals and honor medals and turns each one, other than types 1
	 * and 2, into a LuckIdInfo built with 4. The medal image is also used as imageUrl, and the
	 * wear state is also used as medalState.
	 */
	private void addMedalProps(List<LuckIdInfo> temp) {
		if (userInfo != null) {
			ArrayList<UserMedal> data = new ArrayList<>();
			if (userInfo.getMedals() != null && userInfo.getMedals().size() > 0) {
				data.addAll(userInfo.getMedals());
			}
			if (userInfo.getHonorMedals() != null && userInfo.getHonorMedals().size() > 0) {
				data.addAll(userInfo.getHonorMedals());
			}
			if (data != null && !data.isEmpty()) {
				for (UserMedal userMedal : data) {
					if (userMedal != null && userMedal.getMedalType() != 1 && userMedal.getMedalType() != 2) { // 跳过类型1和2的勋章
						LuckIdInfo luckInfo = new LuckIdInfo(4);
						luckInfo.medalId = userMedal.getMedalId();
						luckInfo.medalName = userMedal.getMedalName();
						luckInfo.medalImage = luckInfo.imageUrl = userMedal.getMedalImage();
						luckInfo.medalType = userMedal.getMedalType();
						luckInfo.ownerId = userMedal.getOwnerId();
						luckInfo.wearState = luckInfo.medalState = userMedal.getWearState();
						temp.add(luckInfo);
					}
				}
			}
		}
	}

	/**
	 * Builds the same entries as addMedalProps, but from the parser's worn list and then its
	 * not-worn list. It also shows a toast for each medal whose ownerId equals userId, choosing
	 * the text by wearState 1 or not, so two matching medals give two toasts.
	 */
	private void addMedalPropsWithWear(List<LuckIdInfo> temp, MedalParser parser, long userId) {
		if (parser != null) {
			ArrayList<UserMedal> data = new ArrayList<>();
			if (parser.wearMedals != null && parser.wearMedals.size() > 0) {
				data.addAll(parser.wearMedals);
			}
			if (parser.noWearMedals != null && parser.noWearMedals.size() > 0) {
				data.addAll(parser.noWearMedals);
			}
			if (data != null && !data.isEmpty()) {
				for (UserMedal userMedal : data) {
					if (userMedal.getOwnerId() == userId) {
						if (userMedal.getWearState() == 1) {
							CommonUtils.showShortToast(this, getString(R.string.kk_areadly_weared));
						} else {
							CommonUtils.showShortToast(this, getString(R.string.kk_areadly_unweared));
						}
					}
					if (userMedal != null && userMedal.getMedalType() != 1 && userMedal.getMedalType() != 2) { // 跳过类型1和2的勋章
						LuckIdInfo luckInfo = new LuckIdInfo(4);
						luckInfo.medalId = userMedal.getMedalId();
						luckInfo.medalName = userMedal.getMedalName();
						luckInfo.medalImage = luckInfo.imageUrl = userMedal.getMedalImage();
						luckInfo.medalType = userMedal.getMedalType();
						luckInfo.ownerId = userMedal.getOwnerId();
						luckInfo.wearState = luckInfo.medalState = userMedal.getWearState();
						temp.add(luckInfo);
					}
				}
			}
		}
	}

	/**
	 * Adds a single entry, built with 2, only for the user's own page when the profile's
	 * getStatus2() is nonzero; its leftTime is taken from getLastUpdate().
	 */
	private void addLuckIdProp(List<LuckIdInfo> temp) {
		if (this.userInfo != null && this.isSelf && this.userInfo.getStatus2() != 0) {
			LuckIdInfo luckInfo = new LuckIdInfo(2);
			luckInfo.leftTime = userInfo.getLastUpdate();
			temp.add(luckInfo);
		}
	}

	/**
	 * The error text replaces the grid only when every request of the reload has failed, i.e. the
	 * number of finished-with-failure requests equals requestCount. failCount is reset on each
	 * reload.
	 */
	private void showLoadFailed() {
		// For example, with requestCount 3 the first two failures change nothing and the third
		// replaces the grid with the error text.
		if (failCount == requestCount) {
			errorInfo.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			propsGrid.setVisibility(View.GONE);
			errorInfo.setText(com.tencent.tmgp.meshow.R.string.kk_get_prop_failed);
		}
	}

	@Override
	protected void onResume() {
		BaseActivityCallback.pendingPage = "134";
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 reloads everything whatever the resultCode; other codes are ignored.
		switch (requestCode) {
			case 1:
				reloadProps();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is nulled after release, so callbacks that check propsAdapter (onXiubiResult,
		// onMedalsLoaded) do nothing after destroy.
		if (propsAdapter != null) {
			propsAdapter.refreshSnsState();
			propsAdapter.clearData();
			propsAdapter = null;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCarResult(long carId) {
		// The selection moves to carId either way; carId -1 picks the cancel toast and any other
		// value picks the set toast.
		propsAdapter.updateSelectionByUser(carId, 0);
		CommonUtils.showShortToastRes(this,
				carId == -1 ? com.tencent.tmgp.meshow.R.string.kk_car_cancel_success : com.tencent.tmgp.meshow.R.string.kk_car_set_success);
	}

	@Override
	public void onLuckIdSet(LuckIdInfo luckProp) {
		int id = luckProp.luckId;
		CommonUtils.showShortToast(this, getString(com.tencent.tmgp.meshow.R.string.kk_luck_set, id));
		// The lucky ID, its type and its color are stored in AppSettings before the grid selection
		// moves to the new id.
		AppSettings.getInstance().setLuckId(luckProp.luckId);
		AppSettings.getInstance().setLuckType(luckProp.idType);
		AppSettings.getInstance().setLuckColor(luckProp.colorType);
		propsAdapter.updateSelectionById(id, 0);
	}

	@Override
	public void onLuckIdCancel(LuckIdInfo luckProp) {
		// Only acts on the user's own page: it resets the three stored values to 0 and clears the
		// selection with id 0.
		if (isSelf) {
			CommonUtils.showShortToast(this, getString(com.tencent.tmgp.meshow.R.string.kk_luck_cancel, luckProp.luckId));
			AppSettings.getInstance().setLuckId(0);
			AppSettings.getInstance().setLuckType(0);
			AppSettings.getInstance().setLuckColor(0);
			propsAdapter.updateSelectionById(0, 0);
		}
	}

	@Override
	public void onUserInfoLoaded(PhotoAlbum parser) {
		// Keeping the profile makes later reloads skip the profile request and expect 2 reports
		// instead of 3.
		userInfo = parser;
		List<LuckIdInfo> temp = new ArrayList<>();
		addLuckIdProp(temp);
		addMedalProps(temp);
		if (!temp.isEmpty()) {
			progressBar.setVisibility(View.GONE);
			errorInfo.setVisibility(View.GONE);
			propsGrid.setVisibility(View.VISIBLE);
			propsAdapter.appendData(temp);
		}

		updateEmptyView();

	}

	/**
	 * Chooses between the grid and the empty layout only by the adapter's count. On the user's own
	 * page the empty layout shows its own text and the shop button; for others the button is
	 * hidden.
	 */
	private void updateEmptyView() {
		if (propsAdapter.getCount() == 0) {
			errorInfo.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			propsGrid.setVisibility(View.GONE);
			if (isSelf) {
				noDataText.setText(R.string.kk_no_pros_self);
				goToShop.setVisibility(View.VISIBLE);
			} else {
				noDataText.setText(R.string.kk_no_pros_him);
				goToShop.setVisibility(View.GONE);
			}
		} else {
			propsGrid.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPropsLoaded(ArrayList<LuckIdInfo> data) {
		// A null list counts as a failure: a toast and error text appear, but the views are not
		// switched here.
		if (data == null) {
			LogUtils2.error(tag, "get my props failed->on error data");
			CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.kk_get_prop_failed);
			errorInfo.setText(com.tencent.tmgp.meshow.R.string.kk_get_prop_failed);
		} else {
			if (data != null && data.size() > 0) {
				errorInfo.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				propsGrid.setVisibility(View.VISIBLE);
				if (isSelf) {
					propsAdapter.appendData(data);
				} else {
					// For other users, null entries and category 7 entries are dropped; on the
					// user's own page the list is appended unchanged.
					List<LuckIdInfo> otherList = new ArrayList<>();
					for (LuckIdInfo prop : data) {
						if (prop != null && prop.category != 7) {
							otherList.add(prop);
						}
					}
					propsAdapter.appendData(otherList);
				}

			}
			// This runs even for an empty list, so a successful empty response shows the no-props
			// layout.
			updateEmptyView();
		}
	}

	@Override
	public void onXiubiResult(int pos, int count, int flag, ShowEndTimeParser parser) {
		try {
			if (flag == 0) {
				long endTime = parser.endTime;
				if (propsAdapter != null) {
					propsAdapter.updateUsageTime(pos, endTime, count, 0);
				}
				availableCount = availableCount - (4 * count);
				parser.release();

			} else if (flag == 1) {
				long endTime = parser.endTime;
				long showMoney = parser.showMoney;
				AppSettings.getInstance().setMoney(showMoney);

				if (propsAdapter != null) {
					propsAdapter.updateUsageTime(pos, endTime, count, 1);
				}
				parser.release();
			}
			CommonUtils.showShortToastRes(this, com.tencent.tmgp.meshow.R.string.coutinues_xiubi_success_tips);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onInvisibleToggle() {
		// The toast reflects the stealth setting as it stands after the toggle.
		if (AppSettings.getInstance().isStealth()) {
			CommonUtils.showShortToastRes(this, R.string.kk_make_invisible_text);
		} else {
			CommonUtils.showShortToastRes(this, R.string.kk_make_visible_text);
		}
		propsAdapter.refreshAndDismissDialog();
	}

	@Override
	public void onMedalsLoaded(MedalParser parser, long userId) {
		// Only result code 0 is used, and the adapter is refreshed only when at least one medal
		// remains after types 1 and 2 are skipped.
		if (parser.getResultCode() == 0 && propsAdapter != null) {
			List<LuckIdInfo> temp = new ArrayList<>();
			addMedalPropsWithWear(temp, parser, userId);
			if (!temp.isEmpty()) {
				propsAdapter.refreshData(temp);
			}
		}
	}

	@Override
	public void onPropsResult(LuckIdParser parser) {
		// When the list is empty or null and the user's own stored luck count is positive, the
		// stored lucky ID is reset to 0. appendData gets the list in every case, but the empty
		// view is updated only for a non-empty list.
		List<LuckIdInfo> props = parser.luckIdList;
		if (props != null && props.size() > 0) {
			propsGrid.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			errorInfo.setVisibility(View.GONE);
		} else if (isSelf && AppSettings.getInstance().getLuckCount() > 0) {
			AppSettings.getInstance().setLuckId(0);
		}
		propsAdapter.appendData(props);
		if (props != null && props.size() > 0) {
			updateEmptyView();
		}
	}

	@Override
	public void onSpecialPropsLoaded(TicketCountParser parser) {
		// The grid is shown for any user, but entries are appended only on the user's own page.
		// availableCount takes the count of the first entry with useState 1; for example, entries
		// [useState 2, useState 1 with count 5] give 5. With no such entry, the old value stays.
		List<LuckIdInfo> data = parser.propList;
		propsGrid.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		errorInfo.setVisibility(View.GONE);
		if (isSelf) {
			for (LuckIdInfo luckInfo : data) {
				if (luckInfo.useState == 1) {
					availableCount = luckInfo.count;
					break;
				}
			}
			propsAdapter.appendData(data);
			updateEmptyView();
			return;
		}

	}

	@Override
	public void onRequestDone() {
		// Each call counts one failed request toward requestCount.
		failCount++;
		showLoadFailed();
	}

	/**
	 * Bottom popup with four duration tabs and two payment options. quantity and xiubiSelected
	 * hold the current choice; the click listeners read them through this instance, and
	 * updatePayOptions and updateSureButton redraw from them.
	 */
	static class LuckIdPayDialog {
		Context context;
		PopupWindow popupWindow;
		/**
		 * Balance shown in the luck option and compared with luckPrice * quantity.
		 */
		private int count;
		LuckIdInfo luckProp;
		int quantity;
		boolean xiubiSelected;
		PayCallback listener;
		private View dialogView;

		public LuckIdPayDialog(Context context, LuckIdInfo prop, int count) {
			this.context = context;
			this.luckProp = prop;
			this.count = count;
			// initView runs first because the PopupWindow is created around dialogView; the window
			// is focusable and closes on an outside touch.
			initView();
			popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
		}

		public interface PayCallback {
			void onPaySelected(long id, int quantity, boolean xiubi);
		}

		/**
		 * A selected tab gets white text on the button background; an unselected one gets gray
		 * text on a gray-cornered background.
		 */
		public void setTextSelected(TextView textView, boolean selected) {
			if (selected) {
				textView.setSelected(true);
				textView.setTextColor(0xffffffff);
				textView.setBackground(ResourceUtils.getDrawable3(com.galmeto.bangim.R.drawable.kk_btn_a_normal));
			} else {
				textView.setSelected(false);
				textView.setTextColor(ResourceUtils.getColor2(com.galmeto.bangim.R.color.kk_aaaaaa));
				textView.setBackground(ResourceUtils.getDrawable3(com.tencent.tmgp.meshow.R.drawable.kk_bg_with_corner_aaaaaa));
			}
		}

		private void initView() {
			// The view is inflated without a parent, so its layout params are set by hand below.
			dialogView = LayoutInflater.from(context).inflate(R.layout.kk_props_luckid_continue_dialog, null);
			View closeBtn = dialogView.findViewById(R.id.close_btn);
			closeBtn.setOnClickListener(new DismissClickListener(this));

			dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView luckAvatar = (TextView) dialogView.findViewById(R.id.lucky_id);

			TextView oneMouth = (TextView) dialogView.findViewById(R.id.one_mouth);
			// Starts with the first tab selected, quantity 1 and xiubi payment selected; the other
			// three tabs only have their selected flag cleared.
			setTextSelected(oneMouth, true);
			quantity = 1;
			TextView threeMouth = (TextView) dialogView.findViewById(R.id.three_mouth);
			threeMouth.setSelected(false);
			TextView sixMouth = (TextView) dialogView.findViewById(R.id.six_mouth);
			sixMouth.setSelected(false);
			TextView twelveMouth = (TextView) dialogView.findViewById(R.id.twelve_mouth);
			twelveMouth.setSelected(false);
			TextView xiubiPay = (TextView) dialogView.findViewById(R.id.xiubi_pay);
			TextView overXiubi = (TextView) dialogView.findViewById(R.id.over_xiubi);
			ImageView xiubiBtn = (ImageView)dialogView.findViewById(R.id.xiubi_icon);
			xiubiSelected = true;
			setIconSelected(xiubiBtn, true);
			TextView luckPay = (TextView) dialogView.findViewById(R.id.luck_pay);
			TextView overLuck = (TextView) dialogView.findViewById(R.id.over_luck);
			ImageView luckBtn = (ImageView)dialogView.findViewById(R.id.luck_icon);
			setIconSelected(luckBtn, false);
			Button sureBtn = (Button) dialogView.findViewById(R.id.sure_btn);

			// 设置id
			if (luckProp.idType == 1 || luckProp.idType == 3 || luckProp.idType == 4) {
				Drawable drawable = ResourceUtils.getDrawable3(com.galmeto.bangim.R.drawable.kk_lucky_id_orange_bg);
				int res = com.galmeto.bangim.R.drawable.kk_lucky_id_orange_bg;
				// colorType picks the background; unknown styles keep the orange default.
				if (luckProp.colorType == 1) {
					drawable = ResourceUtils.getDrawable3(com.galmeto.bangim.R.drawable.kk_lucky_id_black_bg);
					res = com.galmeto.bangim.R.drawable.kk_lucky_id_black_bg;
				} else if (luckProp.colorType == 2) {
					drawable = ResourceUtils.getDrawable3(com.galmeto.bangim.R.drawable.kk_lucky_id_purple_bg);
					res = com.galmeto.bangim.R.drawable.kk_lucky_id_purple_bg;
				} else if (luckProp.colorType == 3) {
					drawable = ResourceUtils.getDrawable3(com.galmeto.bangim.R.drawable.kk_lucky_id_red_bg);
					res = com.galmeto.bangim.R.drawable.kk_lucky_id_red_bg;
				} else if (luckProp.colorType == 4) {
					drawable =  ResourceUtils.getDrawable3(com.galmeto.bangim.R.drawable.kk_lucky_id_orange_bg);
					res = com.galmeto.bangim.R.drawable.kk_lucky_id_orange_bg;
				}

				if (drawable != null) {
					// 判断靓号状态
					if (luckProp.wearState == 1) {
						luckAvatar.setTextColor(ResourceUtils.getColor2(R.color.kk_fffcf0));
						luckAvatar.setBackgroundResource(res);
					} else {
						CommonUtils.applyGrayFilter(drawable);
						luckAvatar.setTextColor(ResourceUtils.getColor2(com.galmeto.bangim.R.color.kk_luckid_darkgraw));
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							luckAvatar.setBackgroundDrawable(drawable);
						} else {
							luckAvatar.setBackground(drawable);
						}
					}
				}
			}

			luckAvatar.setText(String.valueOf(luckProp.luckId));

			// Each tab listener gets every view it needs, so it can redraw the tabs, the payment
			// texts and the confirm button.
			oneMouth.setOnClickListener(
					new TabOneClickListener(this, oneMouth, threeMouth, sixMouth, twelveMouth, xiubiPay, luckPay, sureBtn, xiubiBtn, luckBtn));
			threeMouth.setOnClickListener(
					new TabTwoClickListener(this, oneMouth, threeMouth, sixMouth, twelveMouth, xiubiPay, luckPay, sureBtn, xiubiBtn, luckBtn));
			sixMouth.setOnClickListener(
					new TabThreeClickListener(this, oneMouth, threeMouth, sixMouth, twelveMouth, xiubiPay, luckPay, sureBtn, xiubiBtn, luckBtn));
			twelveMouth.setOnClickListener(
					new TabFourClickListener(this, oneMouth, threeMouth, sixMouth, twelveMouth, xiubiPay, luckPay, sureBtn, xiubiBtn, luckBtn));
			overXiubi.setText(ResourceUtils.getFormattedString(com.galmeto.bangim.R.string.kk_prop_over_xiubi, AppSettings.getInstance().getMoney()));
			overLuck.setText(ResourceUtils.getFormattedString(com.galmeto.bangim.R.string.kk_prop_over_luck, count));
			xiubiBtn.setOnClickListener(
					new PayMoneyClickListener(this, xiubiPay, luckPay, sureBtn, xiubiBtn, luckBtn));
			luckBtn.setOnClickListener(
					new PayCoinClickListener(this, xiubiPay, luckPay, sureBtn, xiubiBtn, luckBtn));


			// First render of the payment texts and the confirm button for the starting choice.
			updatePayOptions(xiubiPay, luckPay, sureBtn, xiubiBtn, luckBtn);
		}

		/**
		 * With xiubi selected, the button confirms payment when money is at least xiubiPrice *
		 * quantity; otherwise it shows the un-continue text and opens recharge. For example, price
		 * 100, quantity 3 and money 250 need 300, so recharge is shown. With luck selected, the
		 * button always confirms the order.
		 */
		private void updateSureButton(Button sureBtn) {
			if (xiubiSelected) {
				if (AppSettings.getInstance().getMoney() >= luckProp.xiubiPrice * quantity) {
					sureBtn.setText(ResourceUtils.getString2(com.galmeto.bangim.R.string.kk_prop_continue));
					sureBtn.setOnClickListener(new PaymentConfirmClickListener(this));

				} else {
					sureBtn.setText(ResourceUtils.getString2(com.galmeto.bangim.R.string.kk_prop_un_continue));
					sureBtn.setOnClickListener(new RechargeClickListener(this));

				}
			} else {
				sureBtn.setText(ResourceUtils.getString2(com.galmeto.bangim.R.string.kk_prop_continue));
				sureBtn.setOnClickListener(new OrderConfirmClickListener(this));
			}
		}

		final void updatePayOptions(TextView xiubiDesc, TextView coinDesc, Button sureBtn, ImageView xiubiBtn,
									ImageView coinBtn) {
			// If the luck balance cannot cover luckPrice * quantity, xiubi is forced on and the
			// luck text is grayed. For example, count 10, price 4 and quantity 3 need 12, so xiubi
			// is forced. Otherwise the current xiubiSelected choice is shown, and the selected
			// option's text is rendered through Html.fromHtml.
			if (count < luckProp.luckPrice * quantity) {
				xiubiSelected = true;
				xiubiDesc.setText(Html.fromHtml(
						ResourceUtils.getFormattedString(com.galmeto.bangim.R.string.kk_prop_xiubi_pay_selected, String.valueOf(luckProp.xiubiPrice * quantity))));
				coinDesc.setText(ResourceUtils.getFormattedString(com.galmeto.bangim.R.string.kk_prop_luck_pay_nomal, String.valueOf(luckProp.luckPrice * quantity)));
				coinDesc.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_cccccc));
				setIconSelected(xiubiBtn, true);
				setIconSelected(coinBtn, false);
			} else {
				if (xiubiSelected) {
					xiubiDesc.setText(Html.fromHtml(
							ResourceUtils.getFormattedString(com.galmeto.bangim.R.string.kk_prop_xiubi_pay_selected, String.valueOf(luckProp.xiubiPrice * quantity))));
					coinDesc.setText(ResourceUtils.getFormattedString(com.galmeto.bangim.R.string.kk_prop_luck_pay_nomal, String.valueOf(luckProp.luckPrice * quantity)));
					coinDesc.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_474747));
					setIconSelected(xiubiBtn, true);
					setIconSelected(coinBtn, false);
				} else {
					xiubiDesc.setText(ResourceUtils.getFormattedString(com.galmeto.bangim.R.string.kk_prop_xiubi_pay_nomal, String.valueOf(luckProp.xiubiPrice * quantity)));
					coinDesc.setText(Html.fromHtml(
							ResourceUtils.getFormattedString(com.galmeto.bangim.R.string.kk_prop_luck_pay_selected, String.valueOf(luckProp.luckPrice * quantity))));
					setIconSelected(xiubiBtn, false);
					setIconSelected(coinBtn, true);
				}
			}
			// Runs last so the button always matches the choice made above.
			updateSureButton(sureBtn);
		}

		/**
		 * Selection state and icon are set together, so a later isSelected() check agrees with the
		 * image shown.
		 */
		private void setIconSelected(ImageView imageView, boolean selected){
			if (selected){
				imageView.setSelected(true);
				imageView.setImageResource(R.drawable.kk_luckid_paytype_select);
			}else {
				imageView.setSelected(false);
				imageView.setImageResource(R.drawable.kk_luckid_paytype_unselect);
			}
		}

		public void setCallback(PayCallback listener) {
			this.listener = listener;
		}

		public void show(View view) {
			// Shown at the bottom of the anchor's window, with a y offset equal to minus the
			// content view's current height.
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0,
					-popupWindow.getContentView().getHeight());
		}

		public boolean isShowing() {
			// Reports false when no PopupWindow exists.
			return popupWindow != null ? popupWindow.isShowing() : false;
		}

	}
}
