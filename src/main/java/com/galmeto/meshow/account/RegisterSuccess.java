/*
 * Screen shown after registration, where the user confirms a nickname, picks a sex and may pick
 * recommended rooms. onCreate copies the passed room list, builds the views from stored account
 * settings and stores credentials passed from a quick registration. Completing or pressing back
 * runs validateInput; submitInfo then either finishes at once or sends the name, sex and room ids
 * and waits for a MessageCenter reply in onMsg, which dismisses the loading dialog and, on
 * success, returns to the caller. The listener token taken in onCreate is released in onDestroy.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import text.filter.sensitive.SensitiveWordFilter;

public class RegisterSuccess extends BaseActivity implements MessageCenter.MessageListener2 {

	final static String TAG = RegisterSuccess.class.getSimpleName();
	
	/** 用户名输入框 */
	EditText nameEdit;
	/**
	 * Rooms from the launching intent; the adapter fixes its count from this list's size when it
	 * is built and reads only its first four items.
	 */
	ArrayList<RoomNode> recommendRooms;
	/** name */
	private String accountName;
	private TextView userIdText;
	private ImageView manChoice;
	private ImageView womanChoice;
	/** 推荐房间 */
	private GridView recommendGrid;
	private RecommendRoomAdapter recommendAdapter;
	/** 性别 */
	private int sex;
	/**
	 * Regex alternation of reserved words, built once by initSensitivePattern; validateInput
	 * rejects any name that contains one of them.
	 */
	private Pattern sensitivePattern;
	private LoadingDialog loadingDialog;
	/** 完成 */
	Button completeButton;

	private String phoneNum;
	/**
	 * Token returned by MessageCenter.addListener, needed to unregister in onDestroy.
	 */
	private String msgToken;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppSettings.getInstance().setGuideShown(true);
		
		setContentView(R.layout.kk_user_register_success);

		msgToken = MessageCenter.getInstance().addListener(this);
		recommendRooms = new ArrayList<RoomNode>();

		// Must run before initViews, because the adapter created there takes its count from
		// recommendRooms' size. The passed list is cleared after copying, and with no rooms the
		// room area is made invisible.
		ArrayList<RoomNode> nodes = (ArrayList<RoomNode>) getIntent().getSerializableExtra("rooms");
		if (nodes != null && nodes.size() > 0) {
			recommendRooms.addAll(nodes);
			nodes.clear();
			LogUtils2.verbose(TAG, "==>recommend rooms size=" + recommendRooms.size());
		} else {
			findViewById(R.id.room_layout).setVisibility(View.INVISIBLE);
		}

		phoneNum = getIntent().getStringExtra("phoneNum");
		initViews();

		// Runs after phoneNum is read, because the stored credential token is built from it.
		handleQuickRegister();
	}

	private void initViews() {
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.register_success_title);
		((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new FinishClickListener(this));
		completeButton = (Button) findViewById(com.galmeto.kkplugin.R.id.login);
		userIdText = (TextView) findViewById(R.id.user_id);
		manChoice = (ImageView) findViewById(com.galmeto.kkplugin.R.id.man_choice);
		womanChoice = (ImageView) findViewById(com.galmeto.kkplugin.R.id.woman_choice);
		nameEdit = (EditText) findViewById(R.id.username_edit);
		
		initSensitivePattern();
		
		accountName = AppSettings.getInstance().getAccountName();
		// With no stored name the complete button starts disabled; otherwise the name is
		// prefilled, the cursor is moved to its end and the clear button is shown.
		if (TextUtils.isEmpty(accountName)) {
			completeButton.setEnabled(false);
		} else {
			nameEdit.setText(accountName);
			completeButton.setEnabled(true);
			
			nameEdit.setSelection(nameEdit.getText().length());
			findViewById(R.id.username_clear).setVisibility(View.VISIBLE);
		}
		recommendGrid = (GridView) findViewById(com.galmeto.kkplugin.R.id.content);
		recommendAdapter = new RecommendRoomAdapter(this);
		recommendGrid.setAdapter(recommendAdapter);

		manChoice.setOnClickListener(new SuccessBackClickListener(this));
		womanChoice.setOnClickListener(new SuccessActionClickListener(this));
		nameEdit.addTextChangedListener(new UsernameInputWatcher(this));

		// Concatenating with an empty string turns the id into a String, so the text overload of
		// setText is used.
		userIdText.setText("" + AppSettings.getInstance().getUserId());
		sex = AppSettings.getInstance().getSex();
		// A stored sex of 0 selects female and any other value selects male; both select methods
		// also rewrite the sex field to 0 or 1.
		if (sex == 0) {
			selectFemale();
		} else {
			selectMale();
		}
		
		int mLayout = getIntent().getIntExtra("roomLayout",0);
		LinearLayout mRoomLayout = (LinearLayout) findViewById(R.id.room_layout);
		// A roomLayout extra of 1 removes the room area entirely, even when onCreate already made
		// it invisible because no rooms were passed.
		if (mLayout == 1) {
			mRoomLayout.setVisibility(View.GONE);
		}
	}
	
	private void initSensitivePattern() {
		// Joins the comma-separated words into one alternation: each word is appended with a
		// trailing bar, and the last bar is replaced by a closing parenthesis, so "a,b" becomes
		// "(a|b)". Matching is case-sensitive.
		StringBuilder buffer = new StringBuilder();
		buffer.append("(");
		String words = "KK唱响,官方,运营,代理,客服,米秀,小米,巡管,管理,kktv,kktv1,kktv2,kktv3,kktv4,kktv5,kktv6,kktv7,kktv8,kktv9,kk唱响";
		String[] split = words.split(",");
		int length = split.length;
		for (int i = 0; i < length; i++) {
			buffer.append(split[i] + "|");
		}
		buffer.replace(buffer.length() - 1, buffer.length(), ")");
		sensitivePattern = Pattern.compile(buffer.toString());

	}

	public void clearNameEdit(View v) {
		nameEdit.setText("");
	}

	/**
	 * 点击完成处理
	 */
	public void onCompleteClick(View v) {
		if (validateInput()) {
			submitInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 提交上传
	 */
	private void submitInfo() {
		// The request is skipped only when the stored name is non-empty and unchanged, sex is 1
		// and no room is selected; choosing female or selecting any room always sends it. The
		// loading dialog shown here is dismissed in onMsg when a 10001008 message arrives.
		if (!TextUtils.isEmpty(accountName) && accountName.equals(nameEdit.getText().toString()) && sex != 0
				&& TextUtils.isEmpty(recommendAdapter.getRoomIds())) {
			onRegisterDone();
		} else {
			loadingDialog = CommonUtils.showProgressDialog(this, null,getString(com.galmeto.kkplugin.R.string.kk_quick_register_update_userinfo), false, false);
			HttpManager.getInstance().createFeedbackRequest(recommendAdapter.getRoomIds(), sex, nameEdit.getText().toString());
		}
	}

	/**
	 * 完成
	 */
	private void onRegisterDone() {
		returnToCaller();
	}

	/**
	 * @Description 快速登录处理
	 */
	private void handleQuickRegister() {
		// Only present for quick registration. The extra decodes to JSON whose password is
		// encrypted together with phoneNum, saved to settings and queued in LoginDbHelper. Any
		// decoding failure is logged and the screen carries on.
		String udpd = getIntent().getStringExtra("RegisterSuccess.udpd");
		if (TextUtils.isEmpty(udpd)) {
			LogUtils2.error(TAG,"not phoneregister or other register");
		} else {
			try {
				JSONObject json = CommonUtils.decodeCredentials(udpd);
				if (json != null && json.has("password")) {
					String newPassword = json.getString("password");
					String token = CommonUtils.encryptCredentials(phoneNum, newPassword);
					AppSettings.getInstance().setPassword(token);
					LoginDbHelper.getInstance(getApplicationContext()).enqueueOperation(phoneNum, token, -4, 2);
				} else {
					LogUtils2.error(TAG,"server error:quick register has no phoneNumber1");
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils2.error(TAG,"server error:quick register has no phoneNumber2");
			}
		}
	}

	/**
	 * 返回调用者
	 */
	private void returnToCaller() {
		// Without a backClass action the screen just finishes. Otherwise that action is started,
		// bringing an existing instance to the front, and the roomId extra is passed on, or -1 if
		// none was given.
		String backClass = getIntent().getStringExtra("backClass");
		if (backClass != null) {

			Intent intent = new Intent();
			intent.setAction(backClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			intent.putExtra("roomId", getIntent().getLongExtra("roomId", -1));
			intent.putExtra("register_get_task_list", 2);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back does not leave directly; it goes through the same validation and submission as the
		// complete button, so an invalid name keeps the user on this screen.
		if (validateInput()) {
			submitInfo();
		}
	}

	private boolean validateInput() {
		// Checks run in order and stop at the first failure, each one focusing the name field and
		// showing a toast. Emptiness is tested before trimming, so "   " passes that test and then
		// fails the length check with a trimmed length of 0.
		String username = nameEdit.getText().toString();

		if (TextUtils.isEmpty(username)) {
			nameEdit.requestFocus();
			CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_name_cant_null);
			return false;
		} else if (username.trim().length() < 3) {
			nameEdit.requestFocus();
			CommonUtils.showShortToast(this, getString(com.galmeto.bangim.R.string.kk_nick_name_length_min_tip, 3));
			return false;
		}else {
			// The dictionary is loaded from assets on first use; if loading throws, the error is
			// printed and filtering still runs.
			if (!SensitiveWordFilter.isLoaded()) {
				try {
					SensitiveWordFilter.load(this.getAssets().open("kktv/words.dict"));

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			String restr = SensitiveWordFilter.filter(username, '*').getResult();
			Matcher matchResult = sensitivePattern.matcher(username);
			// A hit in the reserved-word pattern or any non-empty filter result rejects the name.
			if (matchResult.find() || (restr != null && restr.length() > 0)) {
				nameEdit.requestFocus();
				CommonUtils.showShortToast(this,getString(com.galmeto.bangim.R.string.kk_user_register_account_has_sensitive_sre));
				return false;
			}

			// The digit check is skipped when the name equals the stored account name, so an
			// unchanged name is accepted.
			if(!username.equals(accountName) && CommonUtils.hasEnoughDigits(username)) {
				nameEdit.requestFocus();
				CommonUtils.showShortToast(this,getString(com.galmeto.bangim.R.string.kk_name_series_number));
				return false;
			}
		}
		return true;
	}

	/**
	 * 选中女性 刷新页面
	 */
	protected void selectFemale() {
		womanChoice.setImageResource(R.drawable.kk_select_sex_woman_pressed);
		manChoice.setImageResource(R.drawable.kk_select_sex_man_normal);
		sex = 0;
	}

	/**
	 * 选中男性 刷新页面
	 */
	protected void selectMale() {
		manChoice.setImageResource(R.drawable.kk_select_sex_man_pressed);
		womanChoice.setImageResource(R.drawable.kk_select_sex_woman_normal);
		sex = 1;
	}

	/**
	 * 为imageview异步加载头像
	 */
	private void loadAvatar(ImageView imageView, String avatar) {
		if (avatar != null && !"".equals(avatar)) {
			boolean isCached = ImageDownloader.getInstance().isCached(avatar);

			if (avatar.startsWith("http://") && !isCached) {
				File avatarFile = new File(AppStorage.pictureDir + avatar.hashCode());
				if (!avatarFile.exists()) {
					ImageDownloadTask imtask = new ImageDownloadTask(avatar, avatarFile.getAbsolutePath());
					ImageDownloader.getInstance().enqueue(imtask);
					imageView.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_women);
				} else {
					Bitmap srcBitmap = null;
					try {
						srcBitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
					} catch (Exception e) {
						LogUtils2.error(TAG,e.getMessage());
						e.printStackTrace();
					}
					// If decoding fails, the view keeps whatever image it already had.
					if (srcBitmap != null) {
						imageView.setImageBitmap(srcBitmap);
					}
				}
			} else {
				LogUtils2.verbose(TAG, "url->" + avatar);
				imageView.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_women);
			}

		} else {
			imageView.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_women);
		}
	}

	final class RecommendRoomAdapter extends BaseAdapter {
		final RegisterSuccess owner = RegisterSuccess.this;
		private int roomCount = 0;
		StringBuilder selectedIds;

		/**
		 * Shows at most four rooms; for example, six passed rooms give a count of 4. The count is
		 * fixed here and is not recomputed later.
		 */
		public RecommendRoomAdapter(Context mContext) {
			if (recommendRooms != null) {
				roomCount = recommendRooms.size();
				if (recommendRooms.size() > 4) {
					roomCount = 4;
				}
			}
			selectedIds = new StringBuilder();
		}

		/**
		 * 释放已选房间id
		 */
		void release() {
			// After release, getRoomIds returns "" and updateChoice clears the mark, because
			// TextUtils.isEmpty treats null as empty.
			selectedIds = null;
		}

		/**
		 * Returns the ids without the trailing comma, e.g. "12,34," gives "12,34". Returns "" when
		 * nothing was selected.
		 */
		public String getRoomIds() {
			String ids = "";
			if (!TextUtils.isEmpty(selectedIds)) {
				char lastChar = selectedIds.charAt(selectedIds.length() - 1);
				ids = selectedIds.toString();
				if (lastChar == ',') {
					ids = ids.substring(0, ids.length() - 1);
				}
			}
			return ids;
		}

		@Override
		public int getCount() {
			return roomCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view that lacks the avatar view is not reused, and a fresh item is
			// inflated instead.
			if (convertView == null || convertView.findViewById(R.id.avatar_view) == null) {
				convertView = LayoutInflater.from(RegisterSuccess.this).inflate(R.layout.kk_register_recommend_room_item, parent, false);
				holder = new ViewHolder();
				holder.itemLayout = convertView.findViewById(R.id.item_layout);
				holder.itemLayout.setOnClickListener(new RoomChoiceClickListener(this));
				holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_view);
				holder.choiceView = (ImageView) convertView.findViewById(R.id.choice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind, so a recycled row carries its current position rather than the
			// one it was created for.
			holder.itemLayout.setTag(R.string.follow_room_pos_tag, position);
			RoomNode roomNode = recommendRooms.get(position);
			if (roomNode != null) {
				loadAvatar(holder.avatarView, roomNode.avatar);
				updateChoice(holder.choiceView, roomNode.roomId);
			} else {
				holder.choiceView.setImageBitmap(null);
				holder.avatarView.setImageResource(com.galmeto.bangim.R.drawable.kk_head_avatar_women);
			}
			return convertView;
		}

		/**
		 * 更新是否选中
		 * 
		 * @param choiceView
		 *            是否选中视图
		 * @param roomId
		 *            房间id
		 */
		private void updateChoice(ImageView choiceView, long roomId) {
			// Selection is tested as the id between commas, so "2," does not match inside "12,".
			if (!TextUtils.isEmpty(selectedIds)) {
				// For "12,34," and room 34, the test looks for ",34," in ",12,34,".
				if (("," + selectedIds).contains("," + roomId + ",")) {
					choiceView.setImageResource(R.drawable.kk_register_success_choice);
				} else {
					choiceView.setImageBitmap(null);
				}
			} else {
				choiceView.setImageBitmap(null);
			}
		}

		class ViewHolder {
			View itemLayout;
			ImageView avatarView;
			ImageView choiceView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the token from onCreate, so messages stop reaching this finished activity.
		MessageCenter.getInstance().removeListener(msgToken);
		msgToken = null;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;

		if (recommendRooms != null) {
			recommendRooms.clear();
		}
		recommendRooms = null;
		accountName = null;
		userIdText = null;
		manChoice = null;
		womanChoice = null;
		if (recommendGrid != null) {
			recommendGrid.setAdapter(null);
		}
		recommendGrid = null;
		if (recommendAdapter != null) {
			recommendAdapter.release();
		}
		recommendAdapter = null;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onMsg(AppMessage msg) {
		LogUtils2.info(TAG, "onMsg->" + msg.getMessageType());
		switch (msg.getMessageType()) {
		case 202:
			// Message 202 with result 0 redraws the grid, so each row reruns loadAvatar and
			// updateChoice.
			if (msg.getResultCode() == 0 && recommendAdapter != null) {
				recommendAdapter.notifyDataSetChanged();
			}
			break;
		case 10001008:
			dismissLoading();
			// On failure the loading dialog is still dismissed and the error text for the result
			// code is shown, which leaves the user on this screen to try again.
			if (msg.getResultCode() == 0) {
				onRegisterDone();
			} else{
				CommonUtils.showShortToast(this, ErrorMessages.getErrorMessage(msg.getResultCode()));
			}
			break;
		default:
			break;
		}
	}

	private void dismissLoading() {
		try {
			// Setting the field to null after dismissal makes a second call do nothing; exceptions
			// from dismissing are printed and swallowed.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
