/*
 * Downloads the language-specific JSON config on its own background thread, at most once per
 * calendar day. It saves the config to the app cache as config.txt, parses it into a PluginConfig
 * and hands that to the callback. It then fetches the splash image named in the config unless that
 * image is already cached. refresh decides whether the thread starts, and since a Thread can be
 * started only once, each instance downloads at most once. readFileText is shared with
 * PluginConfig, which reads the same cache file when built from a Context.
 */
package com.galmeto.kkplugin;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.http.ServerAddress;
import com.galmeto.kkplugin.util.PluginUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConfigDownloader extends Thread
{
    private final static String TAG = ConfigDownloader.class.getSimpleName();

    public interface ConfigCallback
    {
        public void onConfigLoaded(PluginConfig config);
    }
    private Context context;
    private String filePath;
    private ConfigCallback callback;
    private final String language = "zh_CN";
    public ConfigDownloader(Context context) {
        this.context = context;
        // The same path PluginConfig's Context constructor reads, so a finished download becomes
        // the next startup's config.
        this.filePath = context.getCacheDir().getPath() + "/" + "config.txt";
        LogUtils2.verbose(TAG, "loadFilePath:" + this.filePath);
    }

    public void refresh(ConfigCallback callback) {
        this.callback = callback;
        // A null callback returns before the date check, so the stored date is not updated and no
        // download starts.
        if (null == callback) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String currentDate = format.format(new Date());
        // Dates are compared as plain text in the pattern's form, trailing space included, against
        // the date AccountManager stored.
        if (null == AccountManager.getInstance().getConfigDate() || !currentDate.equals(AccountManager.getInstance().getConfigDate()))// not refresh in one day
        {
            // Stored before the thread runs, so a download that fails still uses up that day's
            // attempt.
            AccountManager.getInstance().setConfigDate(currentDate);
            start();
        }
    }

    @Override
    public void run() {
        LogUtils2.verbose(TAG, " ==================run===");
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        URL url;
        HttpURLConnection connection = null;
        BufferedOutputStream bufferedStream = null;
        try {
            // The full URL is the server base plus "/share/mobile/config/config_studio_" + "zh_CN"
            // + ".json".
            StringBuilder urlBuilder = new StringBuilder(ServerAddress.HTTP_SERVER_WEB_SHARE.getUrl());
            urlBuilder.append("/share/mobile/config/config_studio_")
                      .append(language).append(".json");
            url = new URL(urlBuilder.toString());
            LogUtils2.info(TAG, "get configurl=" + url);
            connection = (HttpURLConnection)url.openConnection();

            BufferedInputStream responseStream = new BufferedInputStream(
                            connection.getInputStream(),
                            1024);
            // Opening the stream replaces any earlier config.txt, and the bytes are copied one at
            // a time through 1024-byte buffers.
            bufferedStream = new BufferedOutputStream(new FileOutputStream(filePath), 1024);
            int b = -1;
            while ((b = responseStream.read()) != -1)
            {
                bufferedStream.write(b);
            }
            // Flushed and closed before the file is read back, so readFileText sees the complete
            // download.
            bufferedStream.flush();
            bufferedStream.close();
            LogUtils2.verbose(TAG, urlBuilder.toString() + " download ok ");
            File file = new File(filePath);
            if (file.exists())
            {
                String text = readFileText(file);
                PluginConfig config = new PluginConfig();
                config.parseJson(context, text);
                // The callback runs on this worker thread, not the UI thread.
                if (null != callback) {
                    callback.onConfigLoaded(config);
                }
                
                // 下载启动图片
                String picUrl = config.getSplashUrl();
                if (!TextUtils.isEmpty(picUrl)) {
                	// Named by the URL's hashCode, which may be negative, so the same URL always
                	// maps to the same file and is fetched once.
                	String localFile = PathConstants.PICTURE_DIR + picUrl.hashCode();
	                if (!(new File(localFile)).exists()) {
	                	int ret = PluginUtil.downloadFile(picUrl, localFile);
	                	// A nonzero result is only logged; the callback has already run by then.
	                	if (ret != 0) {
	                		LogUtils2.verbose(TAG, "downloadFile " + picUrl + "  failed:" + ret);
	                	}
	                }
                }
            }
            else {
                LogUtils2.error(TAG, "download complete but file not exists");
            }
        }
        catch (final Exception e)
        {
            // Any exception thrown before the callback, such as a failed connection or file write,
            // means the callback is never called.
            LogUtils2.error(TAG, "Error in configFile - " + e);
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
            if (bufferedStream != null)
            {
                try
                {
                    bufferedStream.close();
                }
                catch (final IOException e)
                {
                    LogUtils2.error(TAG, "Error in downloadBitmap - " + e);
                }
            }
        }
    }

    /**
     * read local data
     */
    public synchronized static String readFileText(File file)
    {
        // Holds the class lock, so calls from the downloader thread and from PluginConfig run one
        // at a time.
        LogUtils2.verbose(TAG, "parseLocalData:" + file.getAbsolutePath());
        String line;
        BufferedReader reader = null;
        StringBuffer buffer = new StringBuffer();

        try
        {
            reader = new BufferedReader(new FileReader(file));
            while ((line = reader.readLine()) != null)
            {
                // Lines are joined with no separator, so "{", "\"a\":1" and "}" become {"a":1};
                // JSON still parses, but newlines inside values are lost.
                buffer.append(line);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        LogUtils2.info(TAG, "buffer = " + buffer);
        // On a read error it returns whatever was read so far, which may be empty.
        return buffer.toString();
    }
}
