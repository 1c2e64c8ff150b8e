/*
 * Downloads the game config JSON at most once per calendar day on a background thread, caches it
 * in the app cache directory and parses it into a GameConfig. checkAndDownload decides whether to
 * start the thread. run fetches and stores the file, builds the config, hands it to the listener
 * and then fetches the splash picture the config names. readFileContent is shared with GameConfig,
 * which reads the same cached file at startup.
 */
package com.galmeto.kkcommon.config;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.net.LegacyServerUrl;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConfigDownloader extends Thread {
    private static final String TAG = ConfigDownloader.class.getSimpleName();
    private final String locale = "zh_CN3";

    private Context context;
    private String configPath;
    private ConfigListener listener;

    public ConfigDownloader(Context context) {

        this.context = context;
        configPath = context.getCacheDir().getPath() + "/game_config.txt";
        LogUtils2.debug(TAG, "loadFilePath:" + configPath);
    }
    /**
     * 检查更新游戏配置文件并解析
     */
    public void checkAndDownload(ConfigListener listener) {
        this.listener = listener;
        if (listener != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
            Date curDate = new Date(System.currentTimeMillis());
            String gameUpdate = format.format(curDate);

            // 检查当天是否更新
            if (UserSettings.getInstance().getGameUserUpdate() == null || !gameUpdate.equals(UserSettings.getInstance().getGameUserUpdate())) {
                UserSettings.getInstance().setGameUserUpdate(gameUpdate);
                this.start();
            }
        }
    }

    @Override
    public void run() {
        LogUtils2.debug(TAG, " ==================run===");
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        HttpURLConnection conn = null;
        BufferedOutputStream bos = null;
        try {
            // The URL is the web share server base plus
            // /kkgame/mobile/config/config_a_zh_CN3.json.
            StringBuilder sb = new StringBuilder(LegacyServerUrl.HTTP_SERVER_WEB_SHARE.getUrl());
            sb.append("/kkgame/mobile/config/config_a_");
            sb.append(locale);
            sb.append(".json");
            URL url = new URL(sb.toString());
            LogUtils2.info(TAG, "get configurl=" + url);
            conn = (HttpURLConnection) url.openConnection();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), 1024);
            // The cached file is overwritten on each run, and the data is copied one byte at a
            // time through 1024-byte buffers.
            bos = new BufferedOutputStream(new FileOutputStream(configPath), 1024);
            for (int ch = 0; ((ch = bis.read()) != -1);) {
                bos.write(ch);
            }
            bos.flush();
            bos.close();
            LogUtils2.debug(TAG, sb.toString() + " download ok ");

            File file = new File(configPath);

            if (file.exists()) {
                // Parsing reads the file rather than the stream, so the cached copy that
                // GameConfig reads at the next start matches what the listener gets now.
                String configData = readFileContent(file);

                GameConfig config = new GameConfig();
                config.parseConfig(context, configData);
                if (listener != null) {
                    // The listener is called on this download thread, not on the caller's thread.
                    listener.onConfigParsed(config);
                }
                String splashUrl = config.getSplashUrl();
                if (!TextUtils.isEmpty(splashUrl)) {
                    // The picture is stored under pictureDir plus the URL's hashCode and is
                    // fetched only when that file is absent, so a changed splash URL yields a new
                    // file name.
                    String picName = AppStorage.pictureDir + splashUrl.hashCode();
                    File picFile = new File(picName);
                    if (!picFile.exists()) {
                        int result = CommonUtils.downloadFile(splashUrl, picName);
                        if (result != 0) {
                            LogUtils2.debug(TAG, "downloadFile " + splashUrl + "  failed:" + result);
                        }
                    }
                }
            }else{
                LogUtils2.error(TAG, "download complete but file not exists");
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "Error in configFile - " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    LogUtils2.error(TAG, "Error in downloadBitmap - " + e);
                }
            }
        }
    }

    /**
     * Lines are joined with their terminators dropped, so "a\nb" reads as "ab". On a missing file
     * or a read error it returns whatever was read, possibly an empty string. Static synchronized,
     * so concurrent callers serialize on ConfigDownloader.class.
     */
    public synchronized static String readFileContent(File file) {
        LogUtils2.debug(TAG, "parseLocalData:" + file.getAbsolutePath());

        // 创建StringBuffer对象data,用于保存读取数据后的数据
        StringBuffer data = new StringBuffer();
        BufferedReader input = null;
        String temp;     // 用于保存缓冲区数据
        try {
            input = new BufferedReader(new FileReader(file)); // 创建BufferedReader类
            while ((temp = input.readLine()) != null) {
                data.append(temp);     // 向data变量追加temp字符串
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {

                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils2.info(TAG, "buffer = " + data);
        return data.toString();
    }

    public interface ConfigListener {
        public void onConfigParsed(GameConfig config);
    }
}
