/*
 * Downloads a JSON config on a background thread at most once per calendar day, caches it in the
 * app cache directory, parses it and hands the result to a listener, then fetches a splash image
 * when one is named and due. startUpdate decides whether to run by comparing today's date with the
 * date kept in UserSettings. run does the download, parse and splash steps, and readFileContent
 * turns the cached file into one string for parsing.
 */
package com.galmeto.kkcommon.config;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the config from the content server, at most once a day.
 */
public class ConfigLoader extends Thread {
	private final static String logTag = ConfigLoader.class.getSimpleName();

	private final String locale = "zh_CN";

	public interface ConfigListener {
		public void onConfigLoaded(MeshowConfig config);
	}

	private ConfigListener listener;

	private Context  context;

	private String configFilePath = "";

	public ConfigLoader(Context context) {
		this.context = context;
		// Each run overwrites this same cache file, so the newest download replaces the previous
		// one.
		configFilePath = context.getCacheDir().getPath() + "/meshow_config.txt";
		LogUtils2.verbose(logTag, "loadFilePath:" + configFilePath);
	}

	/**
	 * Nothing happens when listener is null. The date is stored before the thread starts, so a
	 * failed download is not retried until the date changes. Being a Thread, each loader can start
	 * once; a second start on the same object throws IllegalThreadStateException.
	 */
	public void startUpdate(ConfigListener listener) {
		this.listener = listener;
		String time = null;
		if (listener != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
			Date curDate = new Date();
			time = formatter.format(curDate);
			if (UserSettings.getInstance().getMeshowUserUpdate() == null
					|| !time.equals(UserSettings.getInstance().getMeshowUserUpdate())) {
				UserSettings.getInstance().setMeshowUserUpdate(time);
				start();
			}
		}
	}

	@Override
	public void run() {
		LogUtils2.verbose(logTag, " ==================run===");
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;
		try {

			StringBuilder url = new StringBuilder(ServerUrl.HTTP_SERVER_WEB_SHARE.getUrl());
			url.append("/share/mobile/config/config_a_").append(locale).append(".json");
			final URL configUrl = new URL(url.toString());

			LogUtils2.info(logTag, "get configurl=" + configUrl);

			urlConnection = (HttpURLConnection) configUrl.openConnection();

			final InputStream in = new BufferedInputStream(urlConnection.getInputStream(), 1024);
			out = new BufferedOutputStream(new FileOutputStream(configFilePath), 1024);
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			out.flush();
			// Closed here so every byte is on disk before the file is read back; the finally block
			// repeats the close for runs that fail earlier.
			out.close();
			LogUtils2.verbose(logTag, url.toString() + " download ok ");

			File file = new File(configFilePath);
			if (file.exists()) {
				String data = readFileContent(file);
				MeshowConfig config = new MeshowConfig();
				config.parseConfig(context, data);

				if (listener != null) {
					// The listener is called on this background thread, not on the caller's.
					listener.onConfigLoaded(config);
				}

				String splashUrl = config.getSplashUrl();
				if(!TextUtils.isEmpty(splashUrl)){
					// The image is cached under the URL's hashCode, so an existing file blocks a
					// re-download while a changed URL gets a new file.
					String dest = AppStorage.pictureDir + splashUrl.hashCode();
					File destFile = new File(dest);
					// The display window comes from ConfigManager's stored config, not from the
					// config parsed above.
					long start = ConfigManager.getInstance().getMeshowConfig().getSplashStart();
					long end = ConfigManager.getInstance().getMeshowConfig().getSplashEnd();
					long nowLong = System.currentTimeMillis();
					LogUtils2.info(logTag, "start = " + start +  "now = " + nowLong +  "   end = " + end);
					LogUtils2.verbose(logTag, "file.exists() = " + destFile.exists());
					LogUtils2.verbose(logTag, "now > start = " + (nowLong > start));
					LogUtils2.verbose(logTag, "now < end = " + (nowLong < end));
					
					if (!destFile.exists() // 下载闪屏引导图
							&& nowLong > start
							&& nowLong < end) { //并且配置在闪屏机制中
						// A non-zero error code is only logged; the run still ends normally.
						int errcode = CommonUtils.downloadFile(splashUrl, dest);
						if (errcode != 0) {
							LogUtils2.verbose(logTag, "downloadFile " + splashUrl + "  failed:" + errcode);
						}
					}
				}
				return;
			} else {
				LogUtils2.error(logTag, "download complete but file not exists");
			}

		} catch (Exception e) {
			// Any exception is logged and ends the run; the listener is skipped if it arises
			// before the callback.
			LogUtils2.error(logTag, "Error in configFile - " + e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
					LogUtils2.error(logTag, "Error in downloadBitmap - " + e);
				}
			}
		}
	}

	/**
	 * Joins lines with their line breaks removed. Read errors are printed and the text read so far
	 * is returned, so a missing file gives an empty string.
	 */
	synchronized public static String readFileContent(File file) {
		LogUtils2.verbose(logTag, "parseLocalData:" + file.getAbsolutePath());
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String bufferString = null;
			while ((bufferString = reader.readLine()) != null) {
				buffer.append(bufferString);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		LogUtils2.info(logTag, "buffer = " + buffer);
		return buffer.toString();
	}
}
