/*
 * Collects user feedback under four tabs, sends it to the server, and offers shortcuts to a
 * support room, a phone line and a QQ chat. The tab index held in selectedTab decides the input
 * hint and which panel is visible. It also decides, through getFeedbackType, the type code sent;
 * the recharge tab swaps the input panel for the recharge panel. commitFeedback shows a progress
 * dialog and queues a request on requestManager. The reply arrives later through MessageCenter as
 * onMsg, which works only while the listener registered in onCreate is present, so onDestroy
 * removes it and releases the manager.
 */
package com.galmeto.meshow.main.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

/**
 * 意见反馈
 *
 */
public class FeedBack extends FromWhereActivity implements OnClickListener, MessageListener2
{
	/**
	 * 当前TAG
	 */
	private final String logTag = "FeedBack";
	/**
	 * 产品
	 */
	TextView productTab;
	/**
	 * app
	 */
	TextView appTab;
	/**
	 * 其他
	 */
	TextView otherTab;
	/**
	 * 充值
	 */
	TextView rechargeTab;
	/**
	 * 提示指向分类
	 */
	View tabIndicator;

	/**
	 * 内容
	 */
	EditText contentEdit;
	/**
	 * qq
	 */
	EditText qqEdit;
	/**
	 * 反馈，充值面板
	 */
	private View normalContent, rechargeContent;

	/**
	 * 加载对话框，显示提交的时候
	 */
	private ProgressDialog progressDialog;

	/**
	 * 请求返回消息的循环监听KEY
	 */
	private String listenerKey;
	/**
	 * 网络请求管理器
	 */
	private SnsManager requestManager = new SnsManager();

	/**
	 * 创建
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_more_feedback);
		// The returned key is the only handle for unregistering this listener in onDestroy.
		listenerKey = MessageCenter.getInstance().addListener(this);
		progressDialog = new ProgressDialog(FeedBack.this);

		productTab = (TextView) findViewById(R.id.title_product);
		appTab = (TextView) findViewById(R.id.title_app);
		otherTab = (TextView) findViewById(R.id.title_other);
		rechargeTab = (TextView) findViewById(R.id.title_recharge);
		tabIndicator = findViewById(R.id.tab_idx_view);

		normalContent = findViewById(R.id.tab_content_normal);
		rechargeContent = findViewById(R.id.tab_content_recharge);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		qqEdit = (EditText) findViewById(R.id.edit_qq);

		appTab.setOnClickListener(this);
		otherTab.setOnClickListener(this);
		productTab.setOnClickListener(this);
		rechargeTab.setOnClickListener(this);

		findViewById(R.id.btn_service_room).setOnClickListener(this);
		findViewById(R.id.btn_service_hotline).setOnClickListener(this);
		findViewById(R.id.btn_service_qq).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(R.string.more_setting_feedback);

		ImageView back = (ImageView) findViewById(R.id.left_bt);
		back.setOnClickListener(new FeedBackBackClickListener(this));

		TextView commitButton = (TextView) findViewById(R.id.right_bt_text);
		commitButton.setClickable(true);
		// Starts disabled; the text watcher below enables it once the content holds non-blank
		// text.
		commitButton.setEnabled(false);
		commitButton.setText(R.string.more_setting_feedback_commit);
		commitButton.setTextColor(getResources().getColorStateList(R.color.kk_title_right_text_seletor));
		commitButton.setVisibility(View.VISIBLE);
		commitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commitFeedback();
			}
		});

		contentEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Because the length is taken after trimming, whitespace-only input keeps the
				// button disabled, and clearing the text after a successful submit disables it
				// again.
				int _leng = s.toString().trim().length();
				if (_leng == 0)
				{
					commitButton.setEnabled(false);
				}
				else
				{
					commitButton.setEnabled(true);
				}
			}
		});
		selectTabDelayed(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//打点
		RemarkReporter.insertNormalPage(this, "164", "99");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		RemarkReporter.insertNormalPage(this, "164", "97");
	}

	/**
	 * 提交反馈
	 */
	final void commitFeedback()
	{
		// A network type of 0 is treated as no connection and stops the submit before any dialog
		// is shown.
		if (CommonUtils.getNetworkType(this) == 0)
		{
			CommonUtils.showShortToastRes(FeedBack.this, R.string.kk_error_no_network);
		}
		else
		{
			String contentStr = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(contentStr))
			{
				// The toast reuses the hint of the current tab, which selectTab sets for tabs 0 to
				// 2.
				CommonUtils.showShortToast(FeedBack.this, contentEdit.getHint().toString());
				return;
			}
			progressDialog.setMessage(getString(R.string.more_setting_feedback_committing));
			progressDialog.show();
			// Touches outside cannot dismiss the dialog, so it stays until onMsg handles the reply
			// or the activity is destroyed.
			progressDialog.setCanceledOnTouchOutside(false);
			DeviceInfo deviceInfo = new DeviceInfo(this);
			String qqStr = qqEdit.getText().toString().trim();
			PageResult cmd = HttpManager.getInstance().createDeviceRegisterRequest(contentStr, qqStr, getFeedbackType(), deviceInfo);
			// Only a non-null command is queued on requestManager.
			if (cmd != null)
			{
				requestManager.addRequest(cmd);
			}
		}
	}

	/**
	 * 离开反馈页前收起两个输入框的软键盘
	 */
	final void continuerFeedBack()
	{
		CommonUtils.hideKeyboard(this, contentEdit);
		CommonUtils.hideKeyboard(this, qqEdit);
	}

	// maps the selected tab to the feedback type sent to the server
	private int getFeedbackType() {
		// Tab 0 sends 1, tab 1 sends 2, tab 2 sends 4 and tab 3 sends 3, so the codes do not
		// follow tab order; any other index falls back to 1.
		int tp = 1;
		switch (selectedTab) {
			case 0:
				tp = 1;
				break;

			case 1:
				tp = 2;
				break;

			case 2:
				tp = 4;
				break;

			case 3:
				tp = 3;
				break;
		}

		return tp;
	}

	/**
	 * 关闭活动
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregistering stops MessageCenter from delivering replies to this destroyed activity,
		// whose fields are nulled just below.
		MessageCenter.getInstance().removeListener(listenerKey);
		listenerKey = null;
		contentEdit = null;
		qqEdit = null;
		// Dismissing a dialog that is still showing keeps its window from outliving the activity.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		progressDialog = null;
		requestManager.release();
	}

	@Override
	public void onMsg(AppMessage msg)
	{
		// This result code is checked before the message type, so it opens the relogin dialog for
		// any message type, and the dialog is skipped once the activity is finishing.
		if (msg.getResultCode() == 30001005)
		{
			if (!isFinishing())
			{
				RoomUtils.showReloginDialog(this,getString(R.string.app_name),getString(R.string.kk_error_http_invalid_token),false);
			}
		}
		else if (10007001 == msg.getMessageType())
		{
			int resultCode = msg.getResultCode();
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if (resultCode != 0)
			{
				LogUtils2.error(logTag, "feedBack failed->" + resultCode);
				// ErrorMessages turns the nonzero code into the toast text, and the log keeps the
				// raw code.
				CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(resultCode));
			}
			else
			{
				CommonUtils.showShortToastRes(FeedBack.this, R.string.more_setting_feedback_commit_success);
				// Clearing the text also disables the commit button through the text watcher.
				contentEdit.setText("");
			}
		}
	}

	/**
	 * 选择的Tab
	 */
	int selectedTab = 0;
	/**
	 * 选中
	 */
	View selectedTabView;
	/**
	 * 延时0.1s进行调整
	 * @param index
	 */
	private void selectTabDelayed(int index)
	{
		// Posts to the indicator view so that selectTab runs on the UI thread 100 ms later.
		tabIndicator.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				selectTab(index);
			}
		}, 100);
	}
	/**
	 * 选中固定的tab
	 * @param index
	 * 0,产品,1，应用，2，其他
	 */
	private void selectTab(int index)
	{
		// Selecting the tab that is already selected does nothing, so repeated taps do not restart
		// the animation.
		if (selectedTab != index)
		{
			switch (selectedTab)
			{
			case 0:
				productTab.setTextColor(getResources().getColor(R.color.kk_props_text_gray));
				break;
			case 1:
				appTab.setTextColor(getResources().getColor(R.color.kk_props_text_gray));
				break;
			case 2:
				otherTab.setTextColor(getResources().getColor(R.color.kk_props_text_gray));
				break;
			case 3:
				rechargeTab.setTextColor(getResources().getColor(R.color.kk_props_text_gray));
				break;
			}
			// Only tab 3 shows the recharge panel; every other tab shows the normal input panel,
			// and choosing tab 3 also hides the keyboard for both fields.
			normalContent.setVisibility(index == 3 ? View.GONE : View.VISIBLE);
			rechargeContent.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
			switch (index)
			{
			case 0:
				productTab.setTextColor(getResources().getColor(R.color.kk_standard_pink));
				contentEdit.setHint(R.string.more_setting_feedback_product_hint);
				selectedTabView = productTab;
				break;
			case 1:
				appTab.setTextColor(getResources().getColor(R.color.kk_standard_pink));
				contentEdit.setHint(R.string.more_setting_feedback_app_hint);
				selectedTabView = appTab;
				break;
			case 2:
				otherTab.setTextColor(getResources().getColor(R.color.kk_standard_pink));
				contentEdit.setHint(R.string.more_setting_feedback_other_hint);
				selectedTabView = otherTab;
				break;
			case 3:
				rechargeTab.setTextColor(getResources().getColor(R.color.kk_standard_pink));
				selectedTabView = rechargeTab;
				CommonUtils.hideKeyboard(this, contentEdit);
				CommonUtils.hideKeyboard(this, qqEdit);
				break;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
			int currentLeft = params.leftMargin;
			int[] location = new int[2];
			selectedTabView.getLocationOnScreen(location);
			// Centers the indicator under the tab using screen coordinates; for a tab at x 200
			// that is 120 wide and an indicator 40 wide, the target is 200 + (120 - 40) / 2 = 240,
			// and with a current margin of 60 the animation moves 180 pixels.
			int targeLeft = location[0] + (selectedTabView.getWidth() - tabIndicator.getWidth()) / 2;
			TranslateAnimation translateAnimation = new TranslateAnimation(0, targeLeft - currentLeft, 0, 0);
			translateAnimation.setDuration(250);
			// A TranslateAnimation moves only the drawing, so fillAfter holds the indicator there
			// until the end listener writes the real margin.
			translateAnimation.setFillAfter(true);
			tabIndicator.startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// The animation is cleared before leftMargin is set to the target, so the
					// indicator is not offset a second time by the kept translation.
					tabIndicator.clearAnimation();
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
					params.leftMargin = targeLeft;
					tabIndicator.setLayoutParams(params);
				}
			});
			// selectedTab is updated last because the first switch needs the old index to grey out
			// the previous tab.
			selectedTab = index;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_product:
			selectTab(0);
			break;
		case R.id.title_app:
			selectTab(1);
			break;
		case R.id.title_other:
			selectTab(2);
			break;
		case R.id.title_recharge:
			selectTab(3);
			break;
		case R.id.btn_service_room: //在线客服
			contactCustomerService();
			break;
		case R.id.btn_service_hotline://客服热线
			// The hotline and QQ buttons hand off to another app through an ACTION_VIEW intent and
			// then close this screen.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:4000000000"));
			startActivity(intent);
			finish();
			break;
		case R.id.btn_service_qq:
			Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=100000000"));
			startActivity(qqIntent);
			finish();
			break;
		}
	}

	private void contactCustomerService() {
		try {
			Intent roomInfo = CommonUtils.createRoomIntent(this, 10400L, 1, 1,null);
			// AppStorage.startTime decides how the 10400 room intent starts. If it already holds
			// 10400, the intent reorders an existing instance to the front and passes
			// FeedBackFinishCallback. Otherwise it uses single top, records 10400 and passes
			// FeedBackExitCallback.
			if (AppStorage.startTime == 10400L) {
				AppStorage.startTime = 10400L;
				roomInfo.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				CommonUtils.startIntentWithNetCheck(this, roomInfo, new FeedBackFinishCallback(this));

			} else if(AppStorage.startTime != 10400L){
				roomInfo.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				AppStorage.startTime = 10400L;
				CommonUtils.startIntentWithNetCheck(this, roomInfo, new FeedBackExitCallback(this));

			}
		} catch (ClassNotFoundException e) {
			// A ClassNotFoundException from createRoomIntent is only printed, leaving the user on
			// this screen.
			e.printStackTrace();
		}
	}
}
