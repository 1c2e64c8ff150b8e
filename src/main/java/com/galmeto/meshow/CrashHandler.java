/*
 * Installs itself as the default uncaught-exception handler, writes crash reports as files under
 * AppStorage.logDir, and later uploads a few of them. init must run first so the previous default
 * handler and a Context are captured. uncaughtException then either delegates to that handler or
 * calls handleException, which fills the shared reportInfo Properties through collectDeviceInfo
 * and saveCrashReport. startSendingReports runs sendCrashReportsToServer on a new thread through
 * CrashReportTask, and that method queues uploads with RequestManager.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	/**
	 * Shared across crashes: keys written for an earlier report stay in the map and are stored
	 * again with every later report.
	 */
	private Properties reportInfo = new Properties();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * Must be called before any crash: it saves the handler that was the default until now, so
	 * crashes can still be passed on, and the Context that collectDeviceInfo reads.
	 */
	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex != null) {
			ex.printStackTrace();
		}
		// Outside production the crash always goes to the previous handler, or is only printed
		// when there was none.
		if (!AppSettings.isProduction) {
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			} else {
				ex.printStackTrace();
			}
		} else
			if (!handleException(ex) && defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			} else {
				try {
					// Waits 3000 ms before the kill; an interrupt is only logged and the kill
					// still follows.
					Thread.sleep(3000L);
				} catch (InterruptedException e) {
					LogUtils2.error("CrashHandler", "Error : " + e.getMessage());
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null)
			LogUtils2.error("CrashHandler", "handleException --- ex==null");
		else {
			collectDeviceInfo(context);
			saveCrashReport(ex);
		}
		return false;
	}

	public void startSendingReports() {
		new Thread(new CrashReportTask(this)).start();
	}

	/**
	 * Paths are built by plain concatenation, so logDir must end with a separator. Example: five
	 * files of 1, 10, 2, 3 and 1 KB in list order post the 1, 2 and 3 KB files, and delete the 10
	 * KB file and the final 1 KB file, the latter because the count already reached 3.
	 */
	final void sendCrashReportsToServer() {

		LogUtils2.info("CrashHandler", "sendCrashReportsToServer");
		// File.list returns null when the directory is missing or is not a directory, which leads
		// to the no-reports branch.
		Object files = new File(AppStorage.logDir).list();
		if (files != null && ((String[]) files).length > 0) {
			int sendCount = 0;
			for (String name : (String[]) files) {
				File curFile = new File(AppStorage.logDir + name);
				if (curFile.exists())
					// at most 3 small reports are sent, the rest are deleted
					if (sendCount < 3
							&& curFile.length() < 4096L) {
						postReport(curFile);
						sendCount++;
					} else {
						curFile.delete();
					}
			}

			LogUtils2.info("CrashHandler", String
					.valueOf(sendCount)
					+ " crash reports are sending to server");
		} else {
			LogUtils2.info("CrashHandler", "no crash reports");
		}
	}

	private void postReport(File curFile) {
		// TODO 未处理上报结果
		LogUtils2.verbose("CrashHandler", "postReport->" + curFile.getPath());
		// Queues the upload and returns at once; the report file is not deleted here.
		UploadTask task = new UploadTask(curFile.getPath(), 4);
		RequestManager.getInstance().addTask(task);
	}

	/**
	 * Prints ex and then each cause in turn into one string, and stores it in reportInfo with the
	 * message, the crash time and AppSettings.environment. The result is written as a properties
	 * file named from the current time to the second. Returns the path, or null when the message
	 * is empty (nothing is written) or the write fails.
	 */
	private String saveCrashReport(Throwable ex) {
		StringWriter stackTrace = new StringWriter();
		PrintWriter pwrt = new PrintWriter(stackTrace);
		ex.printStackTrace(pwrt);

		Throwable cause = ex.getCause();
		for (; cause != null; cause = cause.getCause()) {
			cause.printStackTrace(pwrt);
		}
		String result = stackTrace.toString();
		pwrt.close();
		if (TextUtils.isEmpty(ex.getLocalizedMessage())) {
			return null;
		}
		reportInfo.put("Exception", ex.getLocalizedMessage());
		reportInfo.put("StackTrack", result);
		try {
			long timestamp = System.currentTimeMillis();
			Date now = new Date(timestamp);
			SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
			String timeStr = df.format(now);

			String fileName = AppStorage.logDir + timeStr + ".ex";
			// Creates logDir when it is missing so the FileOutputStream can open the file.
			new File(fileName).getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(fileName);
			reportInfo.put("CrashTime", String.valueOf(timestamp));
			reportInfo.put("Appid", String.valueOf(AppSettings.environment));
			reportInfo.store(fos, "");
			fos.flush();
			fos.close();
			return fileName;
		} catch (Exception e) {
			LogUtils2.error("CrashHandler", "an error occured while writing report file..." + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Adds the version name and code, then every declared field of Build read statically through
	 * reflection, then the release string and SDK level; a field that cannot be read is logged and
	 * skipped.
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 1);
			if (pi != null) {
				reportInfo.put("VersionName", pi.versionName == null ? "not set" : pi.versionName);
				reportInfo.put("VersionCode", String.valueOf(pi.versionCode));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils2.error("CrashHandler", "Error while collect package info" + e.getMessage());
			e.printStackTrace();
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields)
			try {
				field.setAccessible(true);
				reportInfo.put(field.getName(), "" + field.get(null));
				LogUtils2.debug("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				LogUtils2.error("CrashHandler", "Error while collect crash info" + e.getMessage());
				e.printStackTrace();
			}
		reportInfo.put("AndroidVersion", Build.VERSION.RELEASE);
		reportInfo.put("AndroidSdkInt", String.valueOf(Build.VERSION.SDK_INT));
	}

}
