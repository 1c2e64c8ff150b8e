/*
 * Shows a list of tasks with their rewards and completion state, and reacts to the replies that
 * load, complete and claim them. loadTasks puts a TaskHandler into its loading state and passes an
 * HttpManager request to a SnsManager. Replies come back as AppMessage objects in onMsg, which
 * works because the activity registers with MessageCenter in onCreate and unregisters in
 * onDestroy. Most replies replace taskData, drop rows that need a newer app version, and refresh
 * TaskListAdapter, which draws each row from its flags. resumeState links onStop to onResume,
 * pendingFillMoney links a reply to the next onResume, and loadingDialog spans a request and its
 * reply.
 */
package com.galmeto.meshow.task;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.SeatInfo;
import com.galmeto.kkcommon.struct.SelectionState;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.room.widget.FirstRechargeDialog;
import com.galmeto.meshow.util.SignInDialog;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class TaskActivity extends BaseActivity implements MessageCenter.MessageListener2 {

	/**
	 * Also used as the log tag by TaskHandler.
	 */
	static final String TAG = TaskActivity.class.getSimpleName();

	private TaskListAdapter adapter;
	private Handler handler;

	private String listenerKey;
	private SelectionState taskData;
	private int versionCode;
	/**
	 * Alternation of fixed words, compiled once in onCreate; a list "a,b" becomes the regex
	 * "(a|b)".
	 */
	Pattern filterPattern;
	/**
	 * Moves from 1 to 2 in onStop. onResume sends the 10000006 request only in state 2, and resets
	 * any other state to 0.
	 */
	int resumeState;
	/**
	 * Set by a successful 10005030 or 10005017 reply and used up by the next onResume, which marks
	 * task 10000007 with flags 1.
	 */
	private boolean pendingFillMoney;
	private Dialog nameDialog;
	ProgressDialog loadingDialog;

	/**
	 * Copied from taskData.selectedIndex on each list load and passed to SignInDialog.
	 */
	private int taskGroupId;
	
	/**
	 * These values must match the cases 1, 2 and 3 in TaskHandler.dispatchMessage.
	 */
	private final int MSG_LOADING = 1;
	private final int MSG_SUCCESS = 2;
	private final int MSG_ERROR = 3;
	
	ListView taskList;
	AnimProgressBar progressBar;
	PopupManager rootStateView;
	
	/**
	 * Opened in ActionWebview by recommendClick.
	 */
	private final String recommendUrl = "http://www.acme.example/m/recommend/android.php";

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_meshow_task_activity);

		// The listener is added before loadTasks so that the reply to the first request can reach
		// onMsg.
		buildFilterPattern();
		listenerKey = MessageCenter.getInstance().addListener(this);

		initViews();
		// Created after initViews because TaskHandler reads progressBar and taskList, and before
		// loadTasks, which posts to it.
		handler = new TaskHandler(this);
		loadTasks();
	}

	@Override
	protected void onStop() {
		if (resumeState == 1) {
			resumeState = 2;
		}
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtils2.verbose(TAG, ">>>>>>>>>>>>>>>>>>onNewIntent");
		super.onNewIntent(intent);
	}

	private void buildFilterPattern() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		String[] textArray = "Acme直播,官方,运营,代理,客服,艾克美,小米,巡管,管理,acmetv,acmetv1,acmetv2,acmetv3,acmetv4,acmetv5,acmetv6,acmetv7,acmetv8,acmetv9,acme直播"
				.split(",");
		for (String t : textArray) {
			builder.append(t + "|");
		}
		// Swaps the trailing "|" for ")", so "(a|b|" becomes "(a|b)".
		builder.replace(builder.length() - 1, builder.length(), ")");

		filterPattern = Pattern.compile(builder.toString());
	}

	private  void initViews() {
		((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(
				new BackClickListener(this));

		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.kk_title_text))
				.setText(com.galmeto.bangim.R.string.task_title);
		taskData = new SelectionState();
		versionCode = CommonUtils.getVersionCode(getApplicationContext());

		taskList = ((ListView) findViewById(R.id.task_list));
		adapter = new TaskListAdapter();
		taskList.setAdapter(adapter);
		// Stays hidden until TaskHandler receives MSG_SUCCESS or until the error state hides it
		// again.
		taskList.setVisibility(View.GONE);
		
		progressBar = ((AnimProgressBar) findViewById(com.galmeto.kkplugin.R.id.loading_progress));
		rootStateView = new PopupManager(findViewById(com.galmeto.bangim.R.id.root_view));
		findViewById(R.id.recommend).setVisibility(View.GONE);
		
		
	}

	final void loadTasks() {
		// A network type above 0 counts as connected; otherwise the retry view is shown with the
		// no-network text.
		if (CommonUtils.getNetworkType(this) > 0) {
			Message msg = handler.obtainMessage(MSG_LOADING);
			msg.arg1 = com.galmeto.bangim.R.string.task_loading;
			handler.sendMessage(msg);
			// When the request is null, nothing is passed to dataHelper and the loading state
			// stays on screen.
			PageResult re = HttpManager.getInstance().createPropsRequest(0);
			if (re != null)
				dataHelper.handleResult(re);
		} else {
			showError(getString(R.string.kk_error_no_network));
		}
	}
	
	/**
	 * Calls dispatchMessage instead of sendMessage, so TaskHandler's error case runs at once on
	 * the calling thread rather than being queued.
	 */
	private void showError(String errorMsg) {
		Message msg = handler.obtainMessage(MSG_ERROR);
		msg.what = MSG_ERROR;
		msg.obj = errorMsg;
		handler.dispatchMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws rows each time the activity resumes, so flag changes made while it was in the
		// background show up.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// State 2 means the activity was stopped while in state 1. The 10000006 request is sent
		// quietly, and onMsg suppresses toasts for that id.
		if (resumeState == 2) {
			PageResult re = HttpManager.getInstance().createPropsUseRequest(
					10000006);
			if (re != null) {
				dataHelper.handleResult(re);
			}
		} else {
			resumeState = 0;
		}

		// Repeats the 10005030/10005017 handling for the case where the dialog could not be shown
		// while another activity was on top.
		if (pendingFillMoney) {

			if (AppSettings.getInstance().getFirstRechargeStatus() == 0) {
				AppSettings.getInstance().setGodEyeStatus(1);
				if (!isFinishing()) {
					FirstRechargeDialog firstRechargeDialog = new FirstRechargeDialog(
							TaskActivity.this, 1);
					firstRechargeDialog.show();
					LogUtils2.info(TAG, "[godeye] TaskActivity onResume createWindow");
				}
			}

			// Cleared before the null check, so an empty taskData still uses up the pending flag.
			pendingFillMoney = false;

			if (taskData == null || taskData.items == null) {
				return;
			}

			// Only the first row with id 10000007 is changed.
			for (int i = 0; i < taskData.items.size(); i++) {
				if (taskData.items.get(i).id == 10000007) {
					taskData.items.get(i).flags = 1;

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
		RemarkReporter.insertNormalPage(this, "104", "99");
	}
	
	public void recommendClick(View v){
		if (CommonUtils.getNetworkType(this) > 0) {
			
		Intent intent = new Intent(TaskActivity.this,
				ActionWebview.class);
		intent.putExtra("ActionWebview.url", recommendUrl);
		String mTitle = getString(com.galmeto.bangim.R.string.more_recommend);
		intent.putExtra("ActionWebview.title", mTitle);
		startActivity(intent);
		} else {
			CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops onMsg from running on a destroyed activity.
		MessageCenter.getInstance().removeListener(listenerKey);
		listenerKey = null;

		if (taskList != null) {
			// Detaches the adapter before taskData is nulled, because getCount reads
			// taskData.items.
			taskList.setAdapter(null);
		}

		if (rankCache != null) {
		    rankCache.clear();
			rankCache = null;
		}
		if (taskData != null) {
			taskData.clearAll();
			taskData = null;
		}
		taskList = null;
		adapter = null;

		// Drops queued loading, success and error messages, because TaskHandler would touch views
		// that are gone.
		if (handler != null) {
			handler.removeMessages(MSG_LOADING);
			handler.removeMessages(MSG_ERROR);
			handler.removeMessages(MSG_SUCCESS);
			handler = null;
		}
		dataHelper.release();
	}

	@Override
	public void onBackPressed() {
		// Same exit as BackClickListener, but it reports 97 instead of 98.
		finish();
		overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here, com.galmeto.bangim.R.anim.kk_out_to_right);
		RemarkReporter.insertNormalPage(this, "104", "97");
	}

	/**
	 * Draws rows straight from the activity's taskData, so every change to taskData must be
	 * followed by notifyDataSetChanged.
	 */
	class TaskListAdapter extends BaseAdapter {

		final TaskActivity activity = TaskActivity.this;

		class ViewHolder {
			TextView contextText;
			TextView goldText;
			TextView completeText;
			TextView getMoneyText;
			Button toFinishButton;
			ImageView icon;
		}

		@Override
		public int getCount() {
			// Expects taskData and its item list to be non-null whenever the adapter is attached.
			return taskData.items.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself; rows are read from taskData.items, not through getItem.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			// A position past the end of the list, which is possible after the list shrinks,
			// returns the recycled view unchanged.
			if (taskData.items == null || position >= taskData.items.size()) {
				return convertView;
			}

			// Recycled rows reuse the ViewHolder stored in the tag, so each branch below must
			// reset every view it can change.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			} else {
				convertView = LayoutInflater.from(TaskActivity.this).inflate(
						R.layout.kk_task_list_item, parent, false);
				view = convertView;
				holder = new ViewHolder();

				holder.contextText = (TextView) convertView
						.findViewById(R.id.task_context);
				holder.goldText = (TextView) convertView
						.findViewById(R.id.task_gold);
				holder.completeText = (TextView) convertView
						.findViewById(R.id.task_complete);
				holder.getMoneyText = (TextView) convertView
						.findViewById(R.id.task_get_money);
				holder.toFinishButton = (Button) convertView
						.findViewById(R.id.task_to_finish);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.task_icon);

				view.setTag(holder);
			}

			// A null node leaves a recycled row showing its previous content.
			final SeatInfo node = taskData.items.get(position);

			if (node == null) {
				LogUtils2.error(TAG, "get task list error node==null");
				return view;
			}

			setTaskIcon(holder.icon, node.id);

			if(!TextUtils.isEmpty(node.name)){
				holder.contextText.setText(node.name);
			}else{
				holder.contextText.setText("");
			}
			
			if(TextUtils.isEmpty(node.caption)){
				holder.goldText.setText("");
			}else{
				holder.goldText.setText(node.caption);
			}
			
			if (position == (taskData.items.size() - 1)
					&& taskData.items.size() > 5) {
			
			}

			// Flags 0 means to do, with the finish button; 1 means done, with a clickable claim
			// text; 2 means claimed, with no click. Any other value leaves the recycled row's
			// state as it was.
			switch (node.flags) {
			case 0:
				holder.completeText.setText(com.galmeto.bangim.R.string.task_todo);
				holder.completeText.setTextColor(getApplicationContext()
						.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
				holder.getMoneyText.setVisibility(View.GONE);
				holder.toFinishButton.setVisibility(View.VISIBLE);
				// Receives the adapter, the row node and its position.
				holder.toFinishButton.setOnClickListener(new TaskNodeClickListener(this, node, position));
				break;
			case 1:
				// Removes any row-level click handler left over from an earlier use of the
				// recycled view.
				convertView.setOnClickListener(null);
				holder.completeText.setText(com.galmeto.bangim.R.string.task_complete);
				holder.completeText.setTextColor(getApplicationContext()
						.getResources().getColor(com.galmeto.bangim.R.color.kk_text_gray));
				holder.toFinishButton.setVisibility(View.GONE);
				holder.getMoneyText.setVisibility(View.VISIBLE);
				holder.getMoneyText.setText(com.galmeto.bangim.R.string.task_must_get);
				holder.getMoneyText.setTextColor(getApplicationContext()
						.getResources().getColor(com.galmeto.bangim.R.color.kk_btn_a1_selector));
				// Tapping the claim text sends the claim for this node; its reply arrives as
				// message type 10005022.
				holder.getMoneyText.setOnClickListener(new TaskActionClickListener(this, node));
				break;
			case 2:
				convertView.setOnClickListener(null);
				holder.completeText.setText(com.galmeto.bangim.R.string.task_complete);
				holder.completeText.setTextColor(getApplicationContext()
						.getResources().getColor(com.galmeto.bangim.R.color.kk_text_gray));
				holder.toFinishButton.setVisibility(View.GONE);
				holder.getMoneyText.setVisibility(View.VISIBLE);
				holder.getMoneyText.setTextColor(getApplicationContext()
						.getResources().getColor(com.galmeto.bangim.R.color.kk_text_gray));
				holder.getMoneyText.setOnClickListener(null);
				holder.getMoneyText.setText(com.galmeto.bangim.R.string.task_already_get_money);
				break;
			}
			return view;
		}

		@SuppressLint({"CutPasteId", "InflateParams"})
		final void showEditNameDialog() {
			if (nameDialog == null || !nameDialog.isShowing()) {
				nameDialog = new Dialog(TaskActivity.this, com.galmeto.bangim.R.style.Theme_KKDialog);
				nameDialog.setCanceledOnTouchOutside(true);

				View dialogView = LayoutInflater.from(TaskActivity.this)
						.inflate(R.layout.kk_meshow_name_card_dialog, null);
				((TextView) dialogView.findViewById(com.galmeto.bangim.R.id.title))
						.setText(com.galmeto.bangim.R.string.kk_edit_name);
				EditInputLayout editLayout = (EditInputLayout) dialogView
						.findViewById(com.galmeto.kkplugin.R.id.name_card_old);
				EditText input = (EditText) editLayout
						.findViewById(com.galmeto.bangim.R.id.edt_input);
				// Prefilled with the stored nickname and fully selected on focus, so typing
				// replaces it.
				input.setText(AppSettings.getInstance().getNickname());
				input.setSelectAllOnFocus(true);

				input.setHint(com.galmeto.bangim.R.string.kk_edit_name_hint);
				input.setSingleLine(true);
				input.setLines(1);
				// Input is cut off at 10 characters.
				input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						10) });

				Button btnPositive = (Button) dialogView
						.findViewById(com.galmeto.bangim.R.id.positive_button);
				btnPositive.setText(com.galmeto.bangim.R.string.kk_save);
				// The save handler receives the input field so it can read the typed name.
				btnPositive.setOnClickListener(new NickNameClickListener(this, input));

				nameDialog.setContentView(dialogView);
				nameDialog.show();
				input.requestFocus();
			}
		}

		/**
		 * Ids without a case, such as 10000007, keep whatever image the recycled view had.
		 */
		private void setTaskIcon(ImageView view, int id) {
			switch (id) {
			case 10000001:
				view.setImageResource(R.drawable.kk_task_register);
				break;
			case 10000002:
				view.setImageResource(R.drawable.kk_task_edit_name);
				break;
			case 10000003:
				view.setImageResource(R.drawable.kk_task_follow);
				break;
			case 10000005:
				view.setImageResource(R.drawable.kk_task_continues_login);
				break;
			case 10000006:
				view.setImageResource(R.drawable.kk_task_good_comment);
				break;
			}
		}

		final void showTaskWindow(int page) {
			FirstRechargeDialog firstRechargeDialog = new FirstRechargeDialog(
					TaskActivity.this, page);
			firstRechargeDialog.show();
		}

		final void openSettings() {
			CommonUtils.gotoLogin(TaskActivity.this);
		}

		protected void onItemAction() {
			String has_show_first_payment = AppSettings.getInstance()
					.getToken();
			// A non-empty token opens the sign-in dialog; otherwise
			// openSettings runs, unless the root popup is showing.
			if (!TextUtils.isEmpty(has_show_first_payment)) {
				SignInDialog signInDialog = new SignInDialog(TaskActivity.this,
						taskGroupId, rankCache);
				signInDialog.show();
				RemarkReporter.insertNormalPage(TaskActivity.this, "104", "10408");
			} else {
				if (!rootStateView.isShowing()) {
					this.openSettings();
				}
			}
		}
	}

	/**
	 * Takes each PageResult from HttpManager and is released in onDestroy.
	 */
	SnsManager dataHelper = new SnsManager();

	/**
	 * Dispatches on message type; for each type a result code of 0 means success, and any other
	 * code is shown through ErrorMessages.
	 */
	@Override
	public void onMsg(AppMessage msg) {

		// Checked before the message type, so result code 30001005 opens the relogin dialog for
		// any message type.
		if (msg.getResultCode() == 30001005) {
			// 用户身份票据验证失败的消息处理
			if (!isFinishing()) {
				RoomUtils
						.showReloginDialog(
								TaskActivity.this,
								TaskActivity.this
										.getString(R.string.app_name),
								TaskActivity.this
										.getString(com.galmeto.bangim.R.string.kk_error_http_invalid_token),
								false);
			}
		} else if (msg.getMessageType() == 10005020) {
			// Full task list reply: rebuilds taskData and shows the list.
			if (msg.getResultCode() == 0) {
				if (msg.getData() != null) {
					if (taskData != null) {
						taskData.clearAll();
					}
					taskData = (SelectionState) msg.getData();
					List<SeatInfo> itemList = new ArrayList<SeatInfo>();
					for (int i = 0; i < taskData.items.size(); i++) {
						// A row's height works as the minimum app version; with versionCode 50, a
						// row with height 60 is skipped and a row with height 50 is kept.
						if (versionCode < taskData.items.get(i).height) {
							LogUtils2.info(TAG, "get version code =="+taskData.items.get(i).height);
							continue;
						}
						itemList.add(taskData.items.get(i));
						
						// The 10000007 row has already been added, so the continue below only
						// skips updating the settings.
						if(taskData.items.get(i).id == 10000007){
							if(AppSettings.getInstance().isGodEyeStatusFixed()){
								continue;
							}
							// The stored status follows the server flags unless it has been fixed
							// locally.
							AppSettings.getInstance().setGodEyeStatus(taskData.items.get(i).flags);
							
							// Task coins are stored from the money value unless the task's reward was
							// already claimed (flag 2).
							if(taskData.items.get(i).flags != 2){
								AppSettings.getInstance().setTaskCoins(taskData.money);
							}
						}
						
					}
					// itemList is passed to replaceItems and then cleared a few lines below, so
					// the order of these steps matters.
					taskData.replaceItems(itemList);
					// Only replaced while non-null, so it stays null after onDestroy.
					if (rankCache != null)
						rankCache = taskData.counts;
					taskGroupId = taskData.selectedIndex;

					if (itemList != null) {
						itemList.clear();
					}
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					// Queued rather than dispatched, so the list is shown after the adapter
					// refresh above.
					Message successMsg = handler.obtainMessage(MSG_SUCCESS);
					handler.sendMessage(successMsg);
				} else {
					showError(getString(com.galmeto.bangim.R.string.kk_error_socket));
				}
			} else {
				showError(ErrorMessages.getErrorMessage(msg.getResultCode()));
			}
		} else if (msg.getMessageType() == 10005022) {
			if (msg.getResultCode() == 0) {
				if (msg.getData() != null) {
					if (taskData != null) {
						taskData.items.clear();
					}
					taskData = (SelectionState) msg.getData();
					List<SeatInfo> itemList = new ArrayList<SeatInfo>();
					long coins = 0;

					for (int i = 0; i < taskData.items.size(); i++) {
						// The reward is read before the version filter, so a claimed row that gets
						// hidden still counts.
						if (taskData.items.get(i).id == msg.getIntParam()) {
							coins = taskData.items.get(i).width;
						}
						if (versionCode < taskData.items.get(i).height) {
							LogUtils2.info(TAG, "get version code =="+taskData.items.get(i).height);
							continue;
						}
						itemList.add(taskData.items.get(i));
					}
					taskData.items = itemList;

					// Adds the reward to the stored total except for ids 10000007 and 10000005; a
					// stored 120 with width 30 becomes 150.
					if (coins > 0 && msg.getIntParam() != 10000007
							&& msg.getIntParam() != 10000005) {
						long taskCoins = AppSettings.getInstance()
								.getTaskCoins();
						AppSettings.getInstance().setTaskCoins(taskCoins + coins);
					}

					// For 10000007 only the status is set to 2 (claimed), with no toast, and
					// 10000005 gets no toast either.
					if (msg.getIntParam() == 10000007) {
						AppSettings.getInstance().setGodEyeStatus(2);
					} else if(msg.getIntParam() != 10000005){
						CommonUtils.showShortToastRes(getApplicationContext(),
								com.galmeto.bangim.R.string.kk_task_getmoney_success);
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

				} else {
					CommonUtils.showShortToast(getApplicationContext(),
							ErrorMessages.getErrorMessage(msg.getResultCode()));
				}
			} else {
				// A failed claim of 10000007 fails with no toast.
				if (msg.getIntParam() != 10000007) {
					CommonUtils.showShortToast(getApplicationContext(),
							ErrorMessages.getErrorMessage(msg.getResultCode()));
				}
			}
		} else if (msg.getMessageType() == 10005002) {
			if (msg.getResultCode() == 0) {
				// On success, asks for the 10000002 task to be marked done; that reply arrives as
				// 10005021.
				PageResult re = HttpManager.getInstance()
						.createPropsUseRequest(10000002);
				if (re != null) {
					dataHelper.handleResult(re);
				}
				if (nameDialog != null && nameDialog.isShowing()) {
					nameDialog.dismiss();
					nameDialog = null;
				}
			} else {
				dismissLoadingDialog();
				CommonUtils.showShortToast(getApplicationContext(),
						ErrorMessages.getErrorMessage(msg.getResultCode()));
			}
		} else if (msg.getMessageType() == 10001018) {
			if (msg.getResultCode() == 0) {

				// A dialog from earlier is reused; it is dismissed and nulled by the 10005021,
				// 10003015 or failure branches.
				if (loadingDialog == null) {
					loadingDialog = new ProgressDialog(this);
				}
				loadingDialog.setMessage(getString(R.string.loading));
				loadingDialog.show();

				// Sends the 10000009 task request; its reply, type 10005021, closes this dialog.
				PageResult re = HttpManager.getInstance()
						.createPropsUseRequest(10000009);
				if (re != null) {
					dataHelper.handleResult(re);
				}
			} else {
				dismissLoadingDialog();
				CommonUtils.showShortToast(getApplicationContext(),
						ErrorMessages.getErrorMessage(msg.getResultCode()));
			}
		} else if (msg.getMessageType() == 10005021) {
			dismissLoadingDialog();
			if (msg.getResultCode() == 0) {

				if (msg.getData() != null) {
					if (taskData != null) {
						taskData.items.clear();
					}
					taskData = (SelectionState) msg.getData();
					List<SeatInfo> itemList = new ArrayList<SeatInfo>();
					for (int i = 0; i < taskData.items.size(); i++) {
						if (versionCode < taskData.items.get(i).height) {
							LogUtils2.info(TAG, "get version code =="+taskData.items.get(i).height);
							continue;
						}
						itemList.add(taskData.items.get(i));
					}
					taskData.items = itemList;

					if (10000006 != msg.getIntParam()) {
						CommonUtils.showShortToastRes(getApplicationContext(),
								com.galmeto.bangim.R.string.task_complete_hint);
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					if (10000006 != msg.getIntParam()) {
						CommonUtils.showShortToast(getApplicationContext(),
								ErrorMessages.getErrorMessage(msg
										.getResultCode()));
					}
				}
			} else {
				if (10000006 != msg.getIntParam()) {
					CommonUtils.showShortToast(getApplicationContext(),
							ErrorMessages.getErrorMessage(msg.getResultCode()));
				}
			}
		} else if (msg.getMessageType() == 10003015) {
			dismissLoadingDialog();
			if (msg.getResultCode() == 0) {
				if (msg.getData() != null) {
					List<RoomNode> nodeList = (List<RoomNode>) msg.getData();
					if (nodeList != null && nodeList.size() > 0) {
						Random random = new Random();
						// nextInt(size) returns 0 to size-1, so the loop below never runs; with 4
						// nodes the index is 0 to 3.
						int position = random.nextInt(nodeList.size());
						while (position >= nodeList.size()) {
							position = random.nextInt(nodeList.size());
						}
						CommonUtils.startNewsVideoPlayerOrName(TaskActivity.this,
								nodeList.get(position).userId, false, true);
						// The list is cleared after its chosen user id has been read.
						nodeList.clear();
						RemarkReporter.insertNormalPage(TaskActivity.this, "104", "10403");
					} else {
						CommonUtils.showShortToastRes(
								getApplicationContext(),
								com.galmeto.bangim.R.string.task_follow_none);
					}
				} else {
					CommonUtils.showShortToast(getApplicationContext(),
							ErrorMessages.getErrorMessage(msg.getResultCode()));
				}
			} else {
				CommonUtils.showShortToast(getApplicationContext(),
						ErrorMessages.getErrorMessage(msg.getResultCode()));
			}
		} else if (msg.getMessageType() == 10005030
				|| msg.getMessageType() == 10005017) {
			if (taskData == null || taskData.items == null) {
				return;
			}
			if (msg.getResultCode() == 0) {

				LogUtils2.info(TAG, "[godeye] TaskActivity fillMoney rc=0");
				// Set before the early returns below, so onResume still handles the reply if the
				// dialog cannot be shown now.
				pendingFillMoney = true;

				// Reads the top activity of the running task, so the dialog only opens when this
				// activity is in front.
				ActivityManager.RunningTaskInfo info = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
						.getRunningTasks(1).get(0);
				ComponentName cn2 = info.topActivity;
				LogUtils2.debug(TAG, "[godeye] TaskActivity cls:"
						+ cn2.getClassName());

				// The row is updated only when first-recharge status is 0 and the activity is not
				// finishing; otherwise the method returns before the loop.
				if (AppSettings.getInstance().getFirstRechargeStatus() == 0) {
					if (!isFinishing()) {
						if (cn2.getClassName().equals(this.getClass().getName())) {
							FirstRechargeDialog firstRechargeDialog = new FirstRechargeDialog(
									TaskActivity.this, 1);
							firstRechargeDialog.show();
						}
						AppSettings.getInstance().setGodEyeStatus(1);
						LogUtils2
								.info(TAG, "[godeye] TaskActivity fillMoney createWindow");
					} else{
						return;
					}
				} else {
					return;
				}

				for (int i = 0; i < taskData.items.size(); i++) {
					if (taskData.items.get(i).id == 10000007) {
						taskData.items.get(i).flags = 1;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
		} else if (msg.getMessageType() == 40001011
				|| msg.getMessageType() == 40000009
				|| msg.getMessageType() == 10001006
				|| msg.getMessageType() == 10001002
				|| msg.getMessageType() == 10001013
				|| msg.getMessageType() == 21212121) {
			// Each of these types reloads the list; 10001013 also clears the stored refresh flag.
			if (msg.getMessageType() == 10001013) {
				AppSettings.getInstance().setTaskRefreshFlag(false);
			}
			loadTasks();
		}

	}

	/**
	 * Nulls the field so the next 10001018 reply creates a new dialog; any exception from dismiss
	 * is printed and ignored.
	 */
	private void dismissLoadingDialog() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts as an empty array and is replaced by taskData.counts on each load; onDestroy clears
	 * it and sets it to null.
	 */
	private SparseIntArray rankCache = new SparseIntArray();
	
}
