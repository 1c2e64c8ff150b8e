/*
 * Singleton that fetches follow-gift animation packs and unzips them. startDownload keeps only
 * packs whose folder is missing or empty and runs a Downloader on a new thread. The Downloader
 * reports back through onProgress. When progress reaches the total, allDone is set and UnzipThread
 * unzips every pack in the list saved in GamePreferences. It then sends msgDone so DownloadHandler
 * calls the listener's onComplete.
 */
package com.galmeto.game.room.bang.vert;

import android.os.Handler;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.model.RoomFollowGiftInfo;
import com.galmeto.game.room.util.ZipUtils;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements Downloader.DownloadCallback {

    private static DownloadManager instance ;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static DownloadManager getInstance() {
        if(instance == null){
            synchronized (DownloadManager.class){
                if(instance == null){
                    instance = new DownloadManager();
                }
            }
        }
        return instance ;
    }

    private DownloadManager(){
        // Needs GamePreferences ready, since its context is handed to the Downloader that reports
        // to this manager.
        loader = new Downloader(GamePreferences.getInstance().getContext());
        loader.setCallback(this);
    }

    public interface DownloadListener2{
        public void onComplete();
        public void onProgress(int curProgress , int totalProgress);
    }

    DownloadListener2 listener ;
    Downloader loader ;
    //download update msg code
    int msgUpdate = 1 ;
    //download complete msg code
    int msgDone = 2 ;
    private boolean allDone = false ;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that first calls getInstance.
     */
    private Handler handler = new DownloadHandler(this);

    void startDownload(List<RoomFollowGiftInfo> downloads){
        List<RoomFollowGiftInfo> list = new ArrayList<>() ;
        for(RoomFollowGiftInfo info : downloads){
            File file = new File(getAnimationDir() + info.getAnimationPackName());
            // A pack named "x" maps to the folder animations/x; a missing folder, an unlistable
            // one or one with no files puts the pack in the download list.
            if(!file.exists() || file.listFiles() == null || file.listFiles().length == 0){
                list.add(info);
            }
        }
        LogUtils2.debug(DownloadManager.class.getSimpleName() , "downloads size:"+list.size());
        if(!list.isEmpty()){
            loader.setItems(list);
            new DownloadThread().start();
        }
        else {
            // When every pack is already present, allDone is set directly; no thread starts and no
            // msgDone is sent from here.
            allDone = true ;
        }
    }

    @Override
    public void onProgress(int cur, int total) {
        if(listener != null)
            listener.onProgress(cur, total);
        // With 3 items the total is 30, so the third report (cur 30) starts the unzip. Failed
        // items also report progress, so the last item ends the run either way.
        if(cur == total){
            allDone = true ;
            new UnzipThread().start();
        }
    }

    public boolean isAllDone(){
        return allDone;
    }

    @Override
    public void onFail() {
        LogUtils2.debug(DownloadManager.class.getSimpleName() , "download fail..........");
    }

    class DownloadThread extends Thread{
        @Override
        public void run() {
            super.run();
            // Only index 0 is requested; Downloader moves through the rest itself on this same
            // thread.
            loader.downloadItem(0);
        }
    }

    class UnzipThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Iterates the full saved list, which can include packs that were already present and
            // were not downloaded this run.
            List<RoomFollowGiftInfo> list = GamePreferences.getInstance().getFollowGiftAnimationInfo();
            for(RoomFollowGiftInfo info : list){
                String path = AppStorage.pluginDir+"/animations/" ;
                LogUtils2.debug(DownloadManager.class.getSimpleName() , "path:"+path+",==="+info.getAnimationPackZip());
                if(!ZipUtils.unzip(path,info.getAnimationPackZip())){
                    LogUtils2.debug(DownloadManager.class.getSimpleName() , "unzip failed");
                }
                else {
                    LogUtils2.debug(DownloadManager.class.getSimpleName() , "unzip success");
                }
            }
            // Posted to the handler's looper, where DownloadHandler calls the listener's
            // onComplete.
            handler.sendEmptyMessage(msgDone);
        }
    }

    public String getAnimationDir(){
        return AppStorage.pluginDir+"/animations/";
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }
}
