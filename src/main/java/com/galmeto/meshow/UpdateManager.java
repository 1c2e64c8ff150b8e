/*
 * Drives the in-app update flow. checkVersion sends a version request through HttpManager,
 * onVersionCheckResult reads the reply and may call showUpdateDialog, whose buttons lead to
 * downloadApk, and onApkDownloadComplete passes the finished file to the package installer. The
 * singleton keeps one status value shared by these steps (0 idle, 2 checking, 3 downloading),
 * which blocks overlapping checks. The static forceCheck flag marks a forced check; only forced
 * checks show toasts for errors, an empty URL, or an app already on the latest version.
 */
package com.galmeto.meshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.net.parser.VersionCheckParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.room.sns.HttpManager;
import com.tencent.tmgp.meshow.R;

import java.io.File;

@SuppressLint("ResourceAsColor")
public class UpdateManager {

	private static UpdateManager instance;

	private static boolean forceCheck;

	private String currentVersionName;

	private int currentVersionCode;

	private boolean appInstalled;

	private String apkPath;

	private String downloadUrl;

	private final String packageName = "com.galmeto.meshow";

	private final int sdkVersion = Build.VERSION.SDK_INT;

	int status = 0;

	ProgressDialog progressDialog;

	CustomDialog updateDialog;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}


	public void onCheckComplete() {
		LogUtils2.info("UpdateManager", "onCheckComplete");
		status = 0;
	}


	public void checkVersion(boolean forceCheck, Context context) {
		// Returns early while a check (2) or a download (3) is in progress; status goes back to 0
		// only through onCheckComplete, or through onApkDownloadComplete when the file exists.
		if (status == 3 || status == 2) {
			LogUtils2.error("UpdateManager",
					"the versionChecking is already in..." + status);
			return;
		}

		LogUtils2.info("UpdateManager", "checkVersion-" + forceCheck);

		status = 2;
		UpdateManager.forceCheck = forceCheck;

		// The version name and code are read once and cached; a null name or a code of 0 makes the
		// next check read them again.
		if (currentVersionName == null) {
			currentVersionName = getVersionName(context);
		}

		if (currentVersionCode == 0) {
			currentVersionCode = CommonUtils.getVersionCode(context);
		}

		HttpManager.getInstance().createUpdateRequest(currentVersionName,
				currentVersionCode, sdkVersion);

		// Runs after the request is issued; it can only set appInstalled to true, and
		// showUpdateDialog reads that value later.
		checkInstalled(context);
	}


	/**
	 * Clears status first, so a new check may start whatever the outcome. An error shows a toast
	 * only for a forced check and clears the force flag. On success, a result of 1 clears the
	 * pending flag. Any other result with a non-empty URL opens the dialog, provided the context
	 * is not a finishing Activity and the config reports available.
	 */
	public void onVersionCheckResult(Context context, int errCode, VersionCheckParser result) {
		UpdateManager.getInstance().onCheckComplete();

		if (errCode != 0 && isForceCheck()) {
			setForceCheck(false);

			LogUtils2.info("UpdateManager", "check version error");
			CommonUtils.showShortToast(context,
					(context.getString(R.string.soft_check_failed) + ","
								+ ErrorMessages.getErrorMessage(errCode)));
		} else if (errCode != 0) {
			LogUtils2.info("UpdateManager", "check version error in background");
		} else {
			AppSettings.getInstance().setUpdateFallback(false);

			String newVersionName = result.getLatestVersionName();
			String desc = result.getLatestVersionDesc();
			String url = result.getLatestVersionUrl();

			int checkResult = result.getCheckResult();
			if (checkResult == 1) {
				// 已经是最新版本

				AppSettings.getInstance().setUpdatePending(false);

				if (isForceCheck())
					CommonUtils.showShortToastRes(context, R.string.soft_check_newest);
			} else {

				LogUtils2.info("UpdateManager", "-----------version info-------------");
				LogUtils2.info("UpdateManager", "newVersionName = " + newVersionName);
				LogUtils2.info("UpdateManager", "desc = " + desc);
				LogUtils2.info("UpdateManager", "url = " + url);
				LogUtils2.info("UpdateManager", "updateFlag = " + checkResult);

				if (!TextUtils.isEmpty(url)) {
					if (!(context instanceof Activity)
							|| !((Activity)context).isFinishing()) {
						if (AppSettings.getInstance().getConfig().isAvailable()) {
							// 弹出提示
							getInstance().showUpdateDialog(context, newVersionName,
									desc, url, checkResult);
						}
					}
				} else if (isForceCheck()) {
					// 版本检查失败
					CommonUtils.showShortToast(context,
							context.getString(R.string.soft_check_failed));
				}
			}
		}
	}

	/**
	 * Builds an explicit launcher intent for the com.galmeto.meshow.main.Loading component and
	 * starts it from the given context.
	 */
	final void launchMainActivity(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);

		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		intent.setComponent(new ComponentName(
				"com.galmeto.meshow", "com.galmeto.meshow.main.Loading"));

		context.startActivity(intent);

	}

	/**
	 * Looks up packageName; NameNotFoundException leaves packageInfo null and appInstalled
	 * unchanged.
	 */
	private void checkInstalled(Context context) {
		PackageInfo packageInfo = null;

		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo != null)
			appInstalled = true;
	}

	/**
	 * Static, so the flag is shared by all callers and persists between checks until setForceCheck
	 * or checkVersion changes it.
	 */
	public static boolean isForceCheck() {
		return forceCheck;
	}

	public static void setForceCheck(boolean check) {
		forceCheck = check;
	}

	public final static int UPDATE_PROMPT_MUST = 3;

	/**
	 * 推荐更新
	 */
	public final static int UPDATE_PROMPT_LIGHT = 2;

	public final static int UPDATE_PROMPT_NOT_NEWLY = 4;

	public void showUpdateDialog(final Context context, String newVersionName, String desc,
								 final String url, int updateFlag) {

		boolean canForceExit = false;

		AppSettings.getInstance().setUpdatePending(true);
		AppSettings.getInstance().setNewVersionName(newVersionName);

		// The pending flag and the new version name are saved before this test, so they persist
		// even when the dialog is skipped because the Activity is not on top.
		if (context instanceof Activity && !CommonUtils.isActivityOnTop((Activity)context)) {
			LogUtils2.info("UpdateManager", "showUpdateDialog getCurrentoContext is not top acty");
			return;
		}

		LogUtils2.info("UpdateManager", "showUpdateDialog");

		CustomDialog.AlertDialogBuilder dialogBuilder = new CustomDialog.AlertDialogBuilder(context);

		dialogBuilder.setTitle(context.getString(R.string.soft_update_new_version) + newVersionName);

		if (desc != null)
			dialogBuilder.setMessage(String.valueOf(Html.fromHtml(desc)));

		// Not cancelable, so the dialog closes only through its buttons.
		dialogBuilder.setCancelable(false);

		int leftButtonId = 0;
		int rightButtonId = 0;

		// Flag 2 gives ignore and update buttons, flag 3 gives exit and update, and flag 4 gives
		// only an acknowledge button with pink message text; any other flag sets no ids here.
		switch (updateFlag) {

			case UPDATE_PROMPT_LIGHT: // 推荐更新
				leftButtonId = R.string.soft_update_ignore;
				rightButtonId = R.string.soft_update_update;
				break;

			case UPDATE_PROMPT_MUST: // 必须更新
				leftButtonId = com.galmeto.bangim.R.string.kk_exit;
				rightButtonId = R.string.soft_update_update;
				break;

			case UPDATE_PROMPT_NOT_NEWLY: // 非最新版本
				rightButtonId = com.galmeto.bangim.R.string.kk_s_i_know;
				dialogBuilder.setMessageColor(context.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
				break;
		}

		// When the package was found installed and the config is available, the right label
		// becomes use_kk and the listener receives canForceExit true; for example, flag 3 with
		// both conditions true shows exit and use_kk.
		canForceExit = appInstalled && AppSettings.getInstance().getConfig().isAvailable();

		if (canForceExit)
			rightButtonId = R.string.use_kk;

		// A zero id leaves that button out.
		if (rightButtonId != 0) {
			dialogBuilder.setPositiveButton(rightButtonId, new DialogOptionClickListener(this, updateFlag, canForceExit, context, url));
		}


		if (leftButtonId != 0)
			dialogBuilder.setNegativeButton(leftButtonId, new ForceExitClickListener(this, updateFlag));

		dialogBuilder.create().show();
	}


	/**
	 * Closes both dialogs. If apkPath names an existing file, it resets status, opens the
	 * installer with a file Uri and kills the current process. A missing file keeps the update
	 * pending and leaves status unchanged.
	 */
	public void onApkDownloadComplete(Context context) {
		LogUtils2.info("UpdateManager", ">>onApkDownloadComplete");

		if ((updateDialog != null) && (updateDialog.isShowing()))
			updateDialog.dismiss();

		if ((progressDialog != null) && (progressDialog.isShowing()))
			progressDialog.dismiss();

		if (TextUtils.isEmpty(apkPath))
			LogUtils2.error("UpdateManager", "???!!! apkPath = " + apkPath);
		else {
			AppSettings.getInstance().setUpdatePending(false);

			File apkFile = new File(apkPath);

			if (apkFile.exists()) {
				status = 0;
				Intent intent = new Intent();
				// NEW_TASK is required because the context passed in need not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				context.startActivity(intent);

				android.os.Process.killProcess(android.os.Process.myPid());

			} else {
				LogUtils2.error("UpdateManager",
						"we need install apk but cann't find apkFile??->" + apkPath);
				AppSettings.getInstance().setUpdatePending(true);
			}
		}
	}

	/**
	 * Sets status to 3 and records the URL so isDownloadUrl can match it. The target is
	 * rootDir/update.apk when the SD card is mounted, otherwise update.apk in the cache directory.
	 * The download task updates the progress dialog, and cancelling that dialog goes to
	 * UpdateCancelListener with the URL and flag.
	 */
	public void downloadApk(Context context, String apkUrl, int updateFlag) {
		LogUtils2.info("UpdateManager", "downloadApk->" + apkUrl);

		status = 3;
		downloadUrl = apkUrl;

		progressDialog = new ProgressDialog(context);

		progressDialog.setCancelable(true);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.kk_soft_update_downloading);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setOnCancelListener(new UpdateCancelListener(this, context, apkUrl, updateFlag));


		if (CommonUtils.isSdCardMounted())
			apkPath = AppStorage.rootDir + "update.apk";
		else {
			// no sd card, store on internal memory
			apkPath = context.getCacheDir().getPath() + "/update.apk";
		}

		LogUtils2.info("UpdateManager", "apkPath = " + apkPath);

		ImageDownloadTask imageTask = new ImageDownloadTask(downloadUrl, apkPath);
		imageTask.bindProgress(progressDialog, context);

		ImageDownloader.getInstance().addTask(imageTask);

		progressDialog.show();
	}

	/**
	 * Compares against the URL from the latest downloadApk call; it is false before any download
	 * and for a null argument.
	 */
	public boolean isDownloadUrl(String url) {
		return downloadUrl != null && downloadUrl.equals(url);
	}

	/**
	 * Returns an empty string, never null, when the name is null or empty or the lookup throws.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			PackageInfo packageInfo = context
					.getPackageManager().getPackageInfo(
							context.getPackageName(), 0);
			version = packageInfo.versionName;
			if (version == null || version.length() <= 0) {
				version = "";
			}

		} catch (Exception e) {
			LogUtils2.error("VersionInfo", "Exception");
		}
		return version;

	}

}
