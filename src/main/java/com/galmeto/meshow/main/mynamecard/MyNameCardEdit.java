/*
 * Lets the signed-in user view and edit their own card: nickname, introduction, sex, city and
 * avatar. onCreate registers the activity with MessageCenter and seeds cardInfo from AppSettings.
 * The click handlers open dialogs, the city picker or camera/gallery intents, and they hand this
 * activity to listener objects. An avatar photo goes from REQUEST_CAMERA to a crop intent and then
 * to REQUEST_CROP, where an UploadTask is queued; its outcome comes back to onMsg as message 206.
 * Edits kept in cardInfo are sent by checkAndSaveChanges on back press, and message 10005002
 * carries the result of a card change back into the views and AppSettings.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.net.upload.UploadManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.struct.SortableEntry;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * “我的”模块下的查看/编辑名片
 */

public class MyNameCardEdit extends BaseActivity implements MessageCenter.MessageListener2 {
	private final String TAG = "MyNameCardEdit";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; REQUEST_CROP
	 * is reached both from the camera branch and directly from pickGalleryAvatar.
	 */
	private final int REQUEST_CITY = 1;
	private final int REQUEST_CAMERA = 2;
	private final int REQUEST_CROP = 4;
	/**
	 * Compared with Build.BRAND in pickGalleryAvatar to choose ACTION_PICK instead of
	 * ACTION_GET_CONTENT.
	 */
	private final String BRAND_XIAOMI = "Xiaomi";

	/**
	 * cameraDir is created in onCreate; captureFile is set by pickCameraAvatar before the camera
	 * starts and checked when REQUEST_CAMERA returns.
	 */
	private File cameraDir;
	private File captureFile;

	/**
	 * Id returned by MessageCenter.addListener, needed to unregister in onDestroy.
	 */
	private String listenerId;
	private TextView nickNameView;
	private TextView cityView;
	ImageView sexView;
	private ImageView avatarView;

	/**
	 * The same temp path in two forms: the Uri is the EXTRA_OUTPUT target of the crop and gallery
	 * intents, and the File is the upload source when the crop result carries no data Uri.
	 */
	private Uri tempAvatarUri;
	private File tempAvatarFile;

	/**
	 * Created lazily by showModifyProgress and set back to null when the 10005002 result arrives,
	 * so the next request builds a fresh one.
	 */
	private ProgressDialog modifyDialog; // 修改名片请求对话框
	ProgressDialog progressDialog;// 头像上传

	/**
	 * Alternation regex built once in onCreate by initNameFilter.
	 */
	Pattern nameFilterPattern;
	/**
	 * Holds pending edits: copied from AppSettings in onCreate, changed by the city picker and
	 * other handlers, and compared with AppSettings in checkAndSaveChanges; a successful 10005002
	 * replaces it with the returned profile.
	 */
	UserProfile cardInfo; // 昵称，城市，性别
	/**
	 * Only one edit dialog at a time: onNameClick and onDesClick return early while it is showing.
	 */
	Dialog editDialog; // 编辑昵称或描述的对话框

	private TextView desView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_meshow_mynamecard_edit);
		// Registered first so upload, download and profile results can reach onMsg; the id is kept
		// for removal in onDestroy.
		listenerId = MessageCenter.getInstance().addListener(this);
		initNameFilter();
		cardInfo = new UserProfile();
		cardInfo.setStatus(AppSettings.getInstance().getSex());
		cardInfo.setThumbnail(AppSettings.getInstance().getNickname());
		cardInfo.setRank(AppSettings.getInstance().getCityId());
		// Seeds the sex field so the sex dialog highlights the current value.
		sex = cardInfo.getStatus();
		// mkdirs makes sure the directory exists before the camera is asked to write a capture
		// into it.
		cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		cameraDir.mkdirs();
		initViews();
		fillViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page to RemarkReporter each time the screen comes back to the foreground.
		RemarkReporter.insertNormalPage(this, "116", "99");
	}

	/**
	 * Appends each comma-separated term followed by '|', then replaces the trailing '|' with ')':
	 * for terms a,b,c the builder goes "(a|b|c|" to "(a|b|c)". Terms are inserted as-is, so any
	 * regex metacharacter in them acts as an operator.
	 */
	private void initNameFilter() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		String[] filterStrings = new String("KK\u935e\u535e\u6437,\u7039\u6a3b\u67df,\u6769\u612f\u60c0,\u6d60\uff47\u608a,\u7039\u3221\u6e47,\u7eeb\u5d07\ue745,\u704f\u5fd5\u80cc,\u5bb8\uff04\ue178,\u7ee0\uff04\u608a,kktv,kktv1,kktv2,kktv3,kktv4,kktv5,kktv6,kktv7,kktv8,kktv9,kk\u935e\u535e\u6437")
																.split(",");
		for (String str : filterStrings) {
			sb.append(str + "|");
		}

		sb.replace(sb.length() - 1, sb.length(), ")");
		nameFilterPattern = Pattern.compile(sb.toString());
	}

	@Override
	protected void onDestroy() {
		// Removes the MessageCenter listener and clears every pending message and callback on
		// handler before nulling views and cardInfo, so queued upload results do not run against
		// the nulled fields.
		LogUtils2.info(TAG, "onDestroy");
		super.onDestroy();
		MessageCenter.getInstance().removeListener(listenerId);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		listenerId = null;
		nickNameView = null;
		avatarView = null;
		sexView = null;
		cityView = null;
		cardInfo = null;

	}

	private void initViews() {

		( ( TextView )findViewById( R.id.kk_title_text ) ).setText(com.galmeto.kkplugin.R.string.kk_namecard_edit_title);
		((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new MyNameCardEditExitListener(this));
		findViewById( R.id.right_bt ).setVisibility( View.INVISIBLE );
		nickNameView = (TextView) findViewById(R.id.nick_name);
		sexView = (ImageView) findViewById(R.id.sex);
		cityView = (TextView) findViewById(com.galmeto.kkplugin.R.id.city);

		avatarView = ((ImageView) findViewById(com.galmeto.bangim.R.id.avatar));
	
		//初始化临时头像存储地址
		String path = AppStorage.avatarDir + "tempAvatar.jpg";
		tempAvatarUri = Uri.parse("file:///" + path);
		tempAvatarFile = new File(path);
		if (!tempAvatarFile.getParentFile().exists()) {
			// 如果不存在先创建目录
			tempAvatarFile.getParentFile().mkdirs();
		}
		desView = (TextView) findViewById(R.id.des);

	}

	/**
	 * Reads only from AppSettings, not from cardInfo, so it shows the saved profile; it runs in
	 * onCreate and again when message 10001013 succeeds. Sex 1 shows the man icon and any other
	 * value the woman icon; city id 0 means no city and shows empty text.
	 */
	private void fillViews() {
		nickNameView.setText(AppSettings.getInstance().getNickname());
		desView.setText(AppSettings.getInstance().getProfile().getIntroduction());
		refreshAvatar(false);
		int resId = AppSettings.getInstance().getSex() == 1 ? (R.drawable.kk_sex_icon_man)
				: (R.drawable.kk_sex_icon_women);
		sexView.setImageResource(resId);
		int cityId = AppSettings.getInstance().getCityId();
		if (cityId != 0) {
			cityView.setText(CommonUtils.getCityNameById(this, cityId, false));
		} else {
			cityView.setText("");
		}
	}

	final void refreshAvatar(boolean isCard) {
		if (avatarView != null) {
			String avatarUrl = AppSettings.getInstance().getAvatarUrl();
			// 默认头像
			int defAvatar;
			int sex = isCard ? cardInfo.getStatus() : AppSettings.getInstance().getSex();
			if (sex == 1) {
				defAvatar = com.galmeto.bangim.R.drawable.kk_head_avatar_men;
			} else {
				defAvatar = com.galmeto.bangim.R.drawable.kk_head_avatar_women;
			}
			if (avatarUrl == null || "".equals(avatarUrl) || !avatarUrl.startsWith("http://")
					|| !CommonUtils.isSdCardMounted()) {
				avatarView.setImageResource(defAvatar);
			} else {
				String fileDir = AppStorage.avatarDir + avatarUrl.hashCode();
				File avatarFile = new File(fileDir);
				if (avatarFile.exists()) {
					avatarView.setImageURI(Uri.parse(fileDir));
				} else {
					ImageDownloadTask idt = new ImageDownloadTask(avatarUrl, fileDir);
					ImageDownloader.getInstance().submit(idt);
					avatarView.setImageResource(defAvatar);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled picker or camera, is ignored and
		// leaves cardInfo unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CITY:
				if (data != null) {
					// The "cityId" extra holds a SortableEntry; its sortKey is used as the city
					// id.
					SortableEntry city = (SortableEntry) data.getSerializableExtra("cityId");
					if (city != null) {
						int cityId = city.sortKey;
						cardInfo.setRank(cityId);
						cityView.setText(CommonUtils.getCityNameById(this, cityId, false));
					}
				}
				break;
			case REQUEST_CAMERA:
				// The camera was told to write to captureFile, so its existence is the success
				// check. The crop is then asked for a square (4:4) JPEG written to tempAvatarUri
				// rather than returned in the intent, which is why return-data is false.
				if (captureFile != null && captureFile.exists()) {
					try {
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(Uri.fromFile(captureFile), "image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 4);
						intent.putExtra("aspectY", 4);
						intent.putExtra("scale", true);
						intent.putExtra("return-data", false);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, tempAvatarUri);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true);
						startActivityForResult(intent, REQUEST_CROP);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					CommonUtils.showShortToastRes(this, R.string.kk_error_file_not_found);
				}
				break;
			case REQUEST_CROP:
				// The dialog is cancelable and is handed to the UploadTask; ProgressCancelListener
				// gets the same task so that cancelling the dialog can act on this upload.
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(true);

				String tempFile = ""; // 上传文件路径
				// KitKat系统获取图片真实路径
				if (Build.VERSION.SDK_INT >= 19) {
					Uri uri = null;
					if (data != null)
						uri = data.getData();
					if (uri != null) {
						tempFile = CommonUtils.getPathFromUri(this, uri);
					} else {
						tempFile = tempAvatarFile.getAbsolutePath();
					}
				} else {
					tempFile = tempAvatarFile.getAbsolutePath();
				}
				// The 0 passed here matches the msg.getIntParam() == 0 check in onMsg that treats
				// the finished upload as an avatar.
				UploadTask uploadtask = new UploadTask(tempFile, 0);
				progressDialog.setMessage(this.getResources().getString(com.galmeto.bangim.R.string.kk_uploading));
				progressDialog.setOnCancelListener(new ProgressCancelListener(this, uploadtask));
				uploadtask.setCallback(this);
				uploadtask.setProgressDialog(progressDialog);
				UploadManager.getInstance().submit(uploadtask);
				progressDialog.show();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Runs before super.onBackPressed finishes the activity, so pending edits are sent while
		// the activity is still live.
		checkAndSaveChanges();
		super.onBackPressed();
		RemarkReporter.insertNormalPage(this, "116", "97");
	}

	/**
	 * A change means the sex differs, the thumbnail is non-null and differs from the nickname, or
	 * the rank is non-zero and differs from the city id. Rank 0 counts as unset: saved city 10
	 * with rank 0 is not a change. Without a token or with network type 0, only a toast is shown
	 * and nothing is sent.
	 */
	final void checkAndSaveChanges() {
		boolean dataChanged = (cardInfo.getStatus() != AppSettings.getInstance().getSex());
		if (cardInfo.getThumbnail() != null
				&& !cardInfo.getThumbnail().equals(AppSettings.getInstance().getNickname()))
			dataChanged = true;
		if (cardInfo.getRank() != 0 && cardInfo.getRank() != AppSettings.getInstance().getCityId()) {
			dataChanged = true;
		}
		if (!dataChanged)
			return;
		if (AppSettings.getInstance().getToken() == null) {
			CommonUtils.showShortToastRes(this, com.galmeto.kkcommon.R.string.kk_login_not_yet);
		} else if (CommonUtils.getNetworkType(this) == 0) {
			CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
		} else {
			HttpManager.getInstance().createRoomRequest(cardInfo);
		}
	}

	/**
	 * Edits the introduction in the shared card dialog layout: three lines, 90dp high, limited to
	 * 40 characters through setMaxLength(40).apply(). NameSaveListener receives the EditText to
	 * read on save.
	 */
	public void onDesClick(View v) {
		if (editDialog != null && editDialog.isShowing()) {
			return;
		}
		editDialog = new Dialog(this, com.galmeto.bangim.R.style.Theme_KKDialog);
		editDialog.setCanceledOnTouchOutside(true);
		int layoutId = R.layout.kk_meshow_name_card_dialog;
		View view = LayoutInflater.from(this).inflate(layoutId, null);
		(((TextView) view.findViewById(com.galmeto.bangim.R.id.title))).setText(com.galmeto.bangim.R.string.kk_edit_des);
		EditInputLayout editInputLayout = (EditInputLayout) view.findViewById(com.galmeto.kkplugin.R.id.name_card_old);
		EditText nameInput = (EditText) editInputLayout.findViewById(com.galmeto.bangim.R.id.edt_input);
		nameInput.setText(AppSettings.getInstance().getProfile().getIntroduction());
		nameInput.setSelectAllOnFocus(true);
		nameInput.setHint(com.galmeto.kkplugin.R.string.kk_edit_des_hint);
		nameInput.setHeight( CommonUtils.dpToPx( this, (float) 90 ) );
		nameInput.setLines(3);
		editInputLayout.setMaxLength(40).apply();
		Button saveButton = (Button) view.findViewById(com.galmeto.bangim.R.id.positive_button);
		saveButton.setText(com.galmeto.bangim.R.string.kk_save);
		saveButton.setOnClickListener(new NameSaveListener(this, nameInput));
		editDialog.setContentView(view);
		editDialog.show();
		nameInput.requestFocus();
		RemarkReporter.insertNormalPage(this, "116", "11609");
	}

	@SuppressLint("InflateParams")
	public void onNameClick(View v) {
		if (editDialog != null && editDialog.isShowing()) {
			return;
		}
		editDialog = new Dialog(this, com.galmeto.bangim.R.style.Theme_KKDialog);
		editDialog.setCanceledOnTouchOutside(true);
		int layoutId = R.layout.kk_meshow_name_card_dialog;
		View view = LayoutInflater.from(this).inflate(layoutId, null);
		TextView titleText = (TextView) view.findViewById(com.galmeto.bangim.R.id.title);
		titleText.setText(com.galmeto.bangim.R.string.kk_edit_name);
		EditInputLayout editInputLayout = (EditInputLayout) view.findViewById(com.galmeto.kkplugin.R.id.name_card_old);
		EditText nameInput = (EditText) editInputLayout.findViewById(com.galmeto.bangim.R.id.edt_input);
		nameInput.setText(AppSettings.getInstance().getNickname());
		nameInput.setSelectAllOnFocus(true);
		nameInput.setHint(com.galmeto.bangim.R.string.kk_edit_name_hint);
		nameInput.setSingleLine(true);
		nameInput.setLines(1);
		editInputLayout.setMaxLength(10);
		Button saveButton = (Button) view.findViewById(com.galmeto.bangim.R.id.positive_button);
		saveButton.setText(com.galmeto.bangim.R.string.kk_save);
		saveButton.setOnClickListener(new NameSaveClickListener(this, nameInput));
		editDialog.setContentView(view);
		editDialog.show();
		nameInput.requestFocus();
		RemarkReporter.insertNormalPage(this, "116", "11604");
	}

	/**
	 * Builds a fresh snapshot of the saved profile from AppSettings, including the introduction
	 * that the onCreate copy lacks; the local variable shadows the cardInfo field, so the field is
	 * left untouched.
	 */
	final UserProfile buildCardInfo() {
		UserProfile cardInfo = new UserProfile();
		cardInfo.setThumbnail(AppSettings.getInstance().getNickname());
		cardInfo.setStatus(AppSettings.getInstance().getSex());
		cardInfo.setRank(AppSettings.getInstance().getCityId());
		cardInfo.setIntroduction(AppSettings.getInstance().getProfile().getIntroduction());
		return cardInfo;
	}

	@SuppressLint("InflateParams")
	public void onSexClick(View v) {
		LogUtils2.info(TAG, "onSexClick");
		Dialog dialog = new Dialog(this, com.galmeto.bangim.R.style.Theme_KKDialog);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		int layoutId = R.layout.kk_meshow_sex_select_window;
		View view = inflater.inflate(layoutId, null);
		Button confirmButton = (Button) view.findViewById(R.id.next_btn);
		Button cancelButton = (Button) view.findViewById(com.galmeto.bangim.R.id.cancel_btn);
		ImageView manChoice = (ImageView) view.findViewById(com.galmeto.kkplugin.R.id.man_choice);
		ImageView womanChoice = (ImageView) view.findViewById(com.galmeto.kkplugin.R.id.woman_choice);
		dialog.setContentView(view);
		dialog.show();

		if (sex == 1) {
			manChoice.setImageResource(R.drawable.kk_select_sex_man_pressed);
			womanChoice.setImageResource(R.drawable.kk_select_sex_woman_normal);
		} else {
			womanChoice.setImageResource(R.drawable.kk_select_sex_woman_pressed);
			manChoice.setImageResource(R.drawable.kk_select_sex_man_normal);
		}
		manChoice.setOnClickListener(new MaleSexClickListener(this, manChoice, womanChoice));
		womanChoice.setOnClickListener(new FemaleSexClickListener(this, womanChoice, manChoice));
		confirmButton.setOnClickListener(new SexConfirmClickListener(this, dialog));
		cancelButton.setOnClickListener(new SexCancelClickListener(this, dialog));
		RemarkReporter.insertNormalPage(this, "116", "11606");
	}

	public void onCityClick(View view) {
		LogUtils2.info(TAG, "onCityClick");
		// The chosen city comes back through the REQUEST_CITY branch of onActivityResult.
		startActivityForResult(new Intent(this, CitySetter.class), REQUEST_CITY);
		RemarkReporter.insertNormalPage(this, "116", "11608");
	}

	public void onAvatarClick(View v) {
		LogUtils2.info(TAG, "onAvatarClick");
		showAvatarPicker();
		RemarkReporter.insertNormalPage(this, "116", "11602");
	}

	/**
	 * Checks in order for an SD card, a login token and a network connection; the first one that
	 * fails shows its toast and no menu opens. The camera and gallery items each get a listener
	 * holding the menu dialog.
	 */
	private void showAvatarPicker() {
		if (!CommonUtils.isSdCardMounted()) {
			CommonUtils.showShortToastRes(this, R.string.kk_no_sdcard);
		} else if (AppSettings.getInstance().getToken() == null) {
			CommonUtils.showShortToastRes(this, com.galmeto.kkcommon.R.string.kk_login_not_yet);
		} else if (CommonUtils.getNetworkType(this) == 0) {
			CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
		} else {
			ContextMenuDialog contextMenuDialog = new ContextMenuDialog(this);
			contextMenuDialog
					.addItem(com.galmeto.bangim.R.string.kk_take_photo_camera, com.galmeto.kkplugin.R.color.kk_standard_pink,
							new DialogDismissListener(this, contextMenuDialog),
							com.galmeto.kkplugin.R.id.group_take_photo)
					.addItem(com.galmeto.bangim.R.string.kk_take_photo_grallery, com.galmeto.kkplugin.R.color.kk_standard_pink,
							new DialogCloseClickListener(this, contextMenuDialog), com.galmeto.kkplugin.R.id.group_photos)
					.show();
		}
	}

	/**
	 * captureFile is assigned before launch, so it holds the new name even if no camera app
	 * exists; in that case the ActivityNotFoundException is only printed.
	 */
	final void pickCameraAvatar() {
		LogUtils2.info(TAG, "pickCameraAvatar");
		try {
			captureFile = new File(cameraDir, buildCaptureFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces IMG_<year>_<month>_<day>_<hour>_<minute>_<second>.jpg in the default locale; two
	 * captures in the same second get the same name.
	 */
	private String buildCaptureFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
		return "IMG_" + format.format(date) + ".jpg";
	}

	/**
	 * The gallery intent carries the crop extras itself and returns straight to REQUEST_CROP,
	 * skipping the REQUEST_CAMERA step.
	 */
	final void pickGalleryAvatar() {
		LogUtils2.info(TAG, "pickGalleryAvatar");
		try {
			Intent intent;
			if (BRAND_XIAOMI.equals(Build.BRAND))
				intent = new Intent(Intent.ACTION_PICK, null);
			else
				intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 4);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempAvatarUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, REQUEST_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bound to this activity; onDestroy clears its queue and nulls it.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new UploadResultHandler(this);

	@Override
	public void onMsg(AppMessage msg) {
		LogUtils2.verbose(TAG, "onMsg->" + msg.getMessageType());
		if (msg.getResultCode() == 30001005) {
			// token变动，无效了失效需要重新登录
			if (!this.isFinishing()) {
				RoomUtils.showReloginDialog(this, getString(R.string.app_name),
						getString(com.galmeto.bangim.R.string.kk_error_http_invalid_token), false);
			}
			return;
		}

		switch (msg.getMessageType()) {
			// Uses the same avatarDir + url.hashCode() cache path as refreshAvatar, with the
			// default avatar chosen from the saved sex if the file is still missing.
			case 202:
				// 头像图片下载完成
				if (msg.getResultCode() == 0) {
					ImageDownloadTask task = (ImageDownloadTask) msg.getData();
					if (task != null) {
						String url = task.getUrl();
						if (url != null) {
							int sex = AppSettings.getInstance().getSex();
							int defAvatar;
							if (sex == 1) {
								defAvatar = com.galmeto.bangim.R.drawable.kk_head_avatar_men;
							} else {
								defAvatar = com.galmeto.bangim.R.drawable.kk_head_avatar_women;
							}
							String fileDir = AppStorage.avatarDir + url.hashCode();
							File avatarFile = new File(fileDir);
							if (avatarFile.exists()) {
								avatarView.setImageURI(Uri.parse(fileDir));
							} else {
								avatarView.setImageResource(defAvatar);
							}
						}
					}
				}
				break;
			// The progress dialog is dismissed whether the upload succeeded or not. On success a
			// PhotoItem is required; for upload type 0 its thumbUrl becomes the saved avatar URL,
			// which refreshAvatar then reads. On failure the message data is shown as the toast
			// text.
			case 206: {
				// 上传结束
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (msg.getResultCode() == 0) {
					LogUtils2.info(TAG, "upload success-");
					PhotoItem item = ( PhotoItem ) msg.getData();
					if (item == null) {
						LogUtils2.error(TAG, "no uploadtask data");
						CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_upload_failed);
						break;
					}
					LogUtils2.info(TAG, "uploadtask.getUploadType()=" + msg.getIntParam());
					if (msg.getIntParam() == 0) {
						LogUtils2.verbose(TAG, "upload avatar success");
						AppSettings.getInstance().setAvatarUrl(item.thumbUrl);
						refreshAvatar(false);
					}
				} else {
					CommonUtils.showShortToast(this, (String) msg.getData());
				}
				break;
			}
			// A successful user-info result redraws the views from AppSettings.
			case 10001013:
				// 用户信息返回
				if (msg.getResultCode() == 0) {
					fillViews();
				} else {
					LogUtils2.error(TAG, "login failed");
				}
				break;
			// On success the result code is 15, cardInfo becomes the returned profile, the views,
			// AppSettings and ContactManager take its nickname and introduction, and the edit
			// dialog closes. On failure the result code is 16 and the thumbnail is reset to the
			// saved nickname, so the next checkAndSaveChanges no longer sees that nickname as a
			// change.
			case 10005002: {
				// 修改名片结果
				if (modifyDialog != null && modifyDialog.isShowing()) {
					modifyDialog.dismiss();
				}
				modifyDialog = null;
				int code = msg.getResultCode();
				if (code == 0) {
					setResult(15);
					MyNameCardEdit.this.cardInfo = (UserProfile) msg.getData();
					nickNameView.setText(cardInfo.getThumbnail());
					desView.setText(cardInfo.getIntroduction());
					AppSettings.getInstance().setNickname(cardInfo.getThumbnail());
					AppSettings.getInstance().getProfile()
								.setIntroduction(cardInfo.getIntroduction());
					ContactManager.getInstance().updateContactInfo(AppSettings.getInstance().getUserId(),
							null, AppSettings.getInstance().getNickname());
					if (editDialog != null && editDialog.isShowing()) {
						editDialog.dismiss();
						editDialog = null;
					}
				} else {
					setResult(16);
					CommonUtils
							.showShortToast(this, ErrorMessages.getErrorMessage(code));
					cardInfo.setThumbnail(AppSettings.getInstance().getNickname());
				}
				break;
			}
			default:
				break;
		}

	}

	/**
	 * The current choice in the sex dialog, seeded in onCreate from cardInfo.
	 */
	int sex;

	/**
	 * Skipped while finishing, since a dialog cannot be shown then; the dialog is reused until the
	 * 10005002 handler clears it.
	 */
	final void showModifyProgress() {
		if (isFinishing()) {
			return;
		}
		if (modifyDialog == null) {
			modifyDialog = new ProgressDialog(this);
			modifyDialog.setMessage(getString(com.galmeto.bangim.R.string.kk_modifying_nickname));
			modifyDialog.setCanceledOnTouchOutside(false);
			modifyDialog.setCancelable(true);
		}
		modifyDialog.show();
	}
}
