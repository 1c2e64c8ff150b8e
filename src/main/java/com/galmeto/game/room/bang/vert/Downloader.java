/*
 * Downloads a list of animation zip packs one after another over HTTP GET into the animations
 * directory. It reports progress in fixed units, 10 per item. setItems must be called first.
 * downloadItem fetches one item and reports progress for its index whether it succeeded or failed,
 * adding onFail on failure. It then calls itself for the next index, so the whole list runs on the
 * caller's thread.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;

import com.galmeto.game.model.RoomFollowGiftInfo;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {

    private DownloadCallback callback ;
    private List<RoomFollowGiftInfo> items = new ArrayList<>();
    private Context context ;
    /**
     * Index of the last item; setItems with an empty list makes it -1, so downloadItem does
     * nothing.
     */
    private int lastIndex = 0 ;
    private int progressUnit = 10 ;
    private int totalProgress = 0 ;

    public interface DownloadCallback{
        void onProgress(int cur , int total);
        void onFail();
    }

    public Downloader(Context context){
        this.context = context ;
    }

    public void setCallback(DownloadCallback downloadCallback){
        this.callback = downloadCallback ;
    }

    public void setItems(List<RoomFollowGiftInfo> items){
        this.items = items ;
        lastIndex = items.size() - 1 ;
        // For 4 items, lastIndex is 3 and totalProgress is 40.
        totalProgress = progressUnit * items.size();
    }

    public void downloadItem(int index){
        // An index past lastIndex returns without any callback.
        if(index <= lastIndex){
            String url = items.get(index).getAnimationPackUrl();
            String name = items.get(index).getAnimationPackName();
            String path = items.get(index).getAnimationPackZip();
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=utf-8");
                conn.connect();
                // getContentLength returns -1 when the server sends no length.
                int size = conn.getContentLength();
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                    String dir = AppStorage.pluginDir+"/animations/";
                    File directory = new File(dir);
                    if(!directory.exists()){
                        // mkdir creates only the last directory level; the plugin directory itself
                        // has to exist.
                        directory.mkdir();
                    }
                    File file = new File(directory , path);
                    // The canonical path comparison rejects zip names such as "../x" that resolve
                    // outside the animations directory.
                    if(!isInsideDirectory(directory, file)){
                        conn.disconnect();
                        throw new IOException("Invalid file name: " + path);
                    }
                    try (BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                         BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                        int byteRead = 0 ;
                        int totalRead = 0 ;
                        byte[] b = new byte[1024];
                        while ((byteRead = in.read(b)) > 0){
                            out.write(b,0,byteRead);
                            totalRead += byteRead ;
                            // Reading stops once the byte count equals the content length; an
                            // unknown length (-1) reads to the end of the stream.
                            if(totalRead == size){
                                break;
                            }
                        }
                        // A known length that was not reached throws, for example 500 of 1000
                        // bytes; an unknown length skips the check.
                        if(size >= 0 && totalRead != size){
                            throw new IOException("Incomplete download: " + totalRead + "/" + size);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // For index 1 of 4 items this reports 20 of 40.
                    callback.onProgress(progressUnit * (index + 1),totalProgress);
                }else {
                    LogUtils2.error("GiftAnimationDownLoader", "ResponseCode:" + conn.getResponseCode() + ", msg:" + conn.getResponseMessage());
                    conn.disconnect();
                    // A non-OK response still advances progress, so the last item always reports
                    // the full total.
                    callback.onProgress(progressUnit * (index + 1), totalProgress);
                    callback.onFail();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                callback.onProgress(progressUnit * (index + 1),totalProgress);
                callback.onFail();
            } catch (IOException e) {
                e.printStackTrace();
                callback.onProgress(progressUnit * (index + 1), totalProgress);
                callback.onFail();
            }
            // Recursion depth grows by one per item until lastIndex.
            if(index < lastIndex){
                LogUtils2.debug("xxx","success download");
                downloadItem(index + 1);
            }
        }
    }

    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        // The separator is appended so a sibling such as "animations2" does not pass the prefix
        // match.
        String base = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
