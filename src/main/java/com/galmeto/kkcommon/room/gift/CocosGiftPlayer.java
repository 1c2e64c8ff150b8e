/*
 * Queues gift animations, downloads and unpacks their resources off the main thread, and plays
 * them one at a time on a Cocos2d-x GL surface added to the given parent. playGift wraps each
 * request in a PlayTask and posts it to PlayMessageHandler, which starts a ZipGiftTask (types 1
 * and 2) or a ShapeGiftTask (types 3 to 5). Their results come back through deliverResult, which
 * plays the gift at once when no glView exists and otherwise inserts it into pendingQueue.
 * renderEnded detaches the current view and restarts the next queued task. The lock guards
 * pendingQueue and the glView check that deliverResult and renderEnded share.
 */
package com.galmeto.kkcommon.room.gift;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * content : 送礼动画管理类
 */
public class CocosGiftPlayer extends GiftPlayer {
    final static String TAG = CocosGiftPlayer.class.getSimpleName();
    Cocos2dxGLSurfaceView glView;
    ViewGroup parent;
    View.OnClickListener clickListener;
    private Context context;
    /**
     * These are static, so the first setupSurface call in the process computes the surface size
     * and every instance then shares it.
     */
    private static int surfaceWidth, surfaceHeight;
    /**
     * Held by deliverResult and renderEnded around pendingQueue and the glView null check.
     */
    private Object lock = new Object();

    private GiftPlayerListener listener;
    LinearLayout wrapper;
    /**
     * Static; the first call whose status is not 12 sets it, and until then it is 0.
     */
    private static int descViewHeight;

    /**
     * Bound to the looper of the thread that runs the constructor, so the player must be built on
     * a thread that has one; detachRunnable also runs here.
     */
    private Handler handler;
    /**
     * Kept in descending size order by deliverResult; renderEnded takes tasks from the head.
     */
    private LinkedList<PlayTask> pendingQueue;

    public CocosGiftPlayer(Context context, ViewGroup parent) {
        this.parent = parent;
        this.context = context;
        if (parent != null)
            parent.setClickable(true);
        pendingQueue = new LinkedList<>();
        handler = new PlayMessageHandler(this);
    }

    @Override
    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void release() {
        LogUtils2.verbose(TAG, " >> release");
        // Queued tasks are dropped first so none starts later; the GL-side uninit runs only if a
        // glView exists, because runOnGLThread ignores the call otherwise.
        pendingQueue.clear();
        runOnGLThread(new ReleaseRenderRunnable(this));
        if (wrapper != null) {
            wrapper.setOnTouchListener(null);
        }
    }

    @Override
    public void showEditTextDialog(String s1, String s2, int i, int i2, int i3, int i4) {
    }

    @Override
    public void showDialog(String s1, String s2) {
    }

    @Override
    public void giftPlayEnded() {
        runOnGLThread(new UninitRenderRunnable(this));
    }

    @Override
    public void drawBoardSaveDraw(String s1, int i, String s2) {
    }

    @Override
    public void playGift(int type, int count, long size, String path, String name, String arg1, int status) {
        LogUtils2.verbose(TAG, "playGift:" + type + " , " + count + " , " + path);
        PlayTask pTask = new PlayTask();
        pTask.type = type;
        pTask.count = count;
        pTask.zipUrl = path;
        pTask.name = name;
        pTask.size = size;
        pTask.status = status;

        // Message code 2 makes PlayMessageHandler start a ZipGiftTask and code 1 a ShapeGiftTask;
        // any other type is dropped without a message.
        switch (type) {
            case 1:
            case 2:
                Message msg = handler.obtainMessage(2);
                msg.obj = pTask;
                handler.sendMessage(msg);
                break;
            case 3:
            case 4:
            case 5:
                Message msg1 = handler.obtainMessage(1);
                msg1.obj = pTask;
                handler.sendMessage(msg1);
                break;
        }
    }

    private void playItem(PlayTask p) {
        LogUtils2.verbose(TAG, "play >> " + p);
        // The surface is built before the resource path is looked up, because setGiftTypeResource
        // below needs glView.
        setupSurface(p.name, p.status);
        String resPath = null;
        switch (p.type) {
            case 1:
                // Each URL maps to a directory named AppStorage.giftDir plus the URL's hashCode,
                // which is the same name the download tasks write to.
                resPath = findSamPath(new File(AppStorage.giftDir + p.zipUrl.hashCode()));
                break;
            case 2:
                resPath = findXmlPath(new File(AppStorage.giftDir + p.zipUrl.hashCode()));
                break;
            case 3:
            case 4:
            case 5:
                // For types 3 to 5 the downloaded path itself is the resource, with no search.
                resPath = AppStorage.giftDir + p.zipUrl.hashCode();
                break;
        }

        if (resPath != null) {
            LogUtils2.verbose(TAG, "type = " + p.type + " , resPath:" + resPath);
            glView.setGiftTypeResource(p.type, p.count, resPath, p.status);
            if (listener != null) {
                listener.onResourceReady();
            }
        } else {
            LogUtils2.error(TAG, "resPath null");
            // A missing resource is handled like a finished animation, so the view is detached and
            // the queue moves on.
            renderEnded();
        }
    }

    private void setupSurface(String text, int status) {
        wrapper = new LinearLayout(context);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // w and h are the long and short sides of the display, so the layout is landscape-sized
        // whatever the current orientation.
        int w = Math.max(dm.widthPixels, dm.heightPixels);
        int h = Math.min(dm.widthPixels, dm.heightPixels);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        wrapper.setLayoutParams(lp);
        wrapper.setOnTouchListener(new GiftTouchForwarder(this));

        // Take a 1920 x 1080 display and a status other than 12: descViewHeight = (int)(1080 *
        // 0.2413793) = 260, surfaceHeight = 1080 - 260 = 820 and surfaceWidth = 820 * 4 / 3 = 1093
        // in integer math. If the first call has status 12, descViewHeight stays 0 and the surface
        // is 1920 x 1080.
        if (descViewHeight == 0 && status != 12) {
            descViewHeight = (int) (h * 0.2413793f);
        }

        if (surfaceHeight == 0) {
            surfaceHeight = h - descViewHeight;
        }

        // These are checked for 0, so whichever call sets them first fixes the size for later
        // calls, whatever their status.
        if (surfaceWidth == 0) {
            if (status == 12) {
                surfaceWidth = w;
            } else {
                surfaceWidth = surfaceHeight * 4 / 3;
            }
        }
        LogUtils2.info(TAG, "surface : " + surfaceWidth + " x " + surfaceHeight + " , descViewHeight = " + descViewHeight);

        glView = new Cocos2dxGLSurfaceView(context);
        // Asks for 8 bits each of red, green, blue and alpha, an 8-bit depth buffer and no stencil
        // buffer.
        glView.setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        Cocos2dxRenderer cocosRenderer = new Cocos2dxRenderer();
        cocosRenderer.setRenderEventListener(this);
        glView.setCocos2dxRenderer(cocosRenderer);

        SurfaceHolder holder = glView.getHolder();
        // An alpha-capable format combined with setZOrderOnTop puts the surface above the window,
        // so transparent pixels show what lies beneath.
        holder.setFormat(PixelFormat.RGBA_8888);
        glView.setZOrderOnTop(true);
        holder.addCallback(new SurfaceCallback(this));

        // With no description text the surface fills the whole w x h area; otherwise it takes the
        // cached smaller size and leaves room for the text below.
        int finalSfWdith = TextUtils.isEmpty(text) ? w : surfaceWidth;
        int finalSfHeight = TextUtils.isEmpty(text) ? h : surfaceHeight;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(finalSfWdith,
                finalSfHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        glView.setLayoutParams(layoutParams);

        wrapper.addView(glView);
        LogUtils2.verbose(TAG, " new  Cocos2dxRenderer ok");

        // The constructor accepts a null parent, but a null parent fails here with
        // NullPointerException.
        parent.addView(wrapper);

        // The text view is added after the surface, so it sits below it in the vertical wrapper,
        // with height descViewHeight.
        if (!TextUtils.isEmpty(text) && status != 12) {
            TextView tView = new TextView(context);
            tView.setGravity(Gravity.CENTER);
            tView.setLayoutParams(new LinearLayout.LayoutParams(w, descViewHeight));
            tView.setTextColor(context.getResources().getColor(R.color.kk_danma_gift_text_color));
            tView.setTextSize(26f);
            tView.setText(text);
            wrapper.addView(tView);
        }
    }

    /**
     * Returns the absolute path of the first child whose name ends in .xml, in the order File.list
     * gives, or null when the directory is missing, unreadable or has no match. The
     * do-while(false) lets each check break to the single return.
     */
    private String findXmlPath(File path) {
        LogUtils2.info(TAG, "getXmlFilePathFrom " + path);
        String xmlFilePath = null;
        do {
            if (path == null || !path.exists()) {
                LogUtils2.error(TAG, "filepath not exists");
                break;
            }

            String[] fileList = path.list();
            if (fileList == null) {
                break;
            }

            for (String child : fileList) {
                LogUtils2.info(TAG, "getXmlFilePathFrom file-" + child);
                if (child.endsWith(".xml")) {
                    xmlFilePath = path.getAbsolutePath() + "/" + child;
                    break;
                }
            }
        } while (false);

        return xmlFilePath;
    }

    /**
     * Same search as findXmlPath but for a .sam file; a null result makes playItem end the render.
     */
    private String findSamPath(File path) {
        LogUtils2.info(TAG, "getSamFilePathFrom " + path);
        String samFilePath = null;
        do {
            if (path == null || !path.exists()) {
                LogUtils2.error(TAG, "filepath not exists");
                break;
            }

            String[] fileList = path.list();
            if (fileList == null) {
                break;
            }

            for (String child : fileList) {
                LogUtils2.info(TAG, "getSamFilePathFrom file-" + child);
                if (child.endsWith(".sam")) {
                    samFilePath = path.getAbsolutePath() + "/" + child;
                    break;
                }
            }
        } while (false);
        return samFilePath;
    }

    /**
     * Extracts a ZIP file to a given path.
     *
     * @param filepath  Path where the .zip file is located
     * @param filename  The name of the .zip file
     */
    private boolean unpackZip(String filepath, String filename) {
        LogUtils2.verbose(TAG, "unpackZip:" + filepath + "/" + filename);
        // Returns true only if every entry is read without an exception; on any failure it logs
        // the stack trace and returns false, and files already written stay on disk.
        boolean success = false;
        long time = System.currentTimeMillis();
        do {
            FileInputStream fis;
            try {
                String zipname = filepath + "/" + filename;
                fis = new FileInputStream(zipname);
                ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
                ZipEntry ze;
                byte[] buffer = new byte[1024];
                int count;
                // The canonical root has a trailing separator, so a sibling directory that shares
                // the prefix fails the check below: root /a/b/ does not prefix /a/bc/x.
                String rootPath = new File(filepath).getCanonicalPath() + File.separator;

                while ((ze = zis.getNextEntry()) != null) {
                    String filenameTemp = ze.getName();

                    // skip entries that would land outside the target directory
                    if (!new File(filepath + "/" + filenameTemp).getCanonicalPath().startsWith(rootPath)) {
                        continue;
                    }

                    // A directory entry only creates the directory; the files under it are written
                    // by their own entries.
                    if (ze.isDirectory()) {
                        File fmd = new File(filepath + "/" + filenameTemp);
                        fmd.mkdirs();
                        continue;
                    }

                    // Parent folders are created here, so an entry whose directory entry did not
                    // come first still unpacks.
                    new File(filepath + "/" + filenameTemp).getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(filepath + "/" + filenameTemp);
                    // Copies the entry in 1024-byte chunks until read returns -1 at the end of the
                    // entry.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    fout.close();
                    zis.closeEntry();
                }
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
                return success;
            } catch (Exception e) {
                e.printStackTrace();
                return success;
            }
            success = true;
        } while (false);
        time = System.currentTimeMillis() - time;
        LogUtils2.info(TAG, "unzip " + filename + " need " + time);
        return success;
    }

    /**
     * 继续执行下一个任务
     */
    @Override
    public void renderEnded() {
        // Runs under lock, so deliverResult cannot check glView or insert into pendingQueue while
        // the next task is chosen here.
        synchronized (lock) {
            // 移除glSurfaceView
            LogUtils2.verbose(TAG, "renderEnded,left:" + pendingQueue.size());
            // Removing the view and clearing glView happen later on the handler's thread, not
            // here; the next task is started right after this post.
            handler.post(detachRunnable);
            if (pendingQueue.size() > 0) {
                PlayTask pTask = pendingQueue.poll();
                if (pTask != null) {
                    LogUtils2.verbose(TAG, "renderEnded and play next: " + pTask);
                    switch (pTask.type) {
                        case 1:
                        case 2:
                            // The task runs again from the start. Its download step is skipped
                            // because the resource is already on disk, and its result passes
                            // through deliverResult once more.
                            new ZipGiftTask().execute(pTask);
                            break;
                        case 3:
                        case 4:
                        case 5:
                            new ShapeGiftTask().execute(pTask);
                            break;
                    }
                }
            } else {
                // onQueueEmpty is reported only when the render ends with nothing left to play.
                if (listener != null) {
                    listener.onQueueEmpty();
                }
            }
        }
    }

    public interface GiftPlayerListener {
        void onResourceReady();

        void onQueueEmpty();
    }

    private Runnable detachRunnable = new DetachViewRunnable(this);

    @Override
    public void runOnGLThread(Runnable r) {
        // Events are dropped when no glView exists, as is the case after the detach has run.
        if (glView != null) {
            glView.queueEvent(r);
        }
    }

    /**
     * 礼物下载解压 异步进行
     */
    class ZipGiftTask extends AsyncTask<PlayTask, Void, PlayTask> {

        @Override
        protected PlayTask doInBackground(PlayTask... params) {
            return downloadAndUnzip(params);
        }

        @Override
        protected void onPostExecute(PlayTask p) {
            deliverResult(p);
        }

        /**
         * The archive is saved as a file named by the URL hash inside a directory of the same
         * name. If that file already exists, the gift was unpacked before, so both steps are
         * skipped. A null task or an empty URL yields null, which deliverResult ignores.
         */
        protected PlayTask downloadAndUnzip(PlayTask... params) {
            LogUtils2.verbose(TAG, "ZipPlayer doInBackground " + params);
            PlayTask pTask = null;
            do {
                pTask = params[0];
                if (pTask == null) {
                    break;
                }
                String path = pTask.zipUrl;
                if (TextUtils.isEmpty(path)) {
                    return null;
                }

                String saveDir = AppStorage.giftDir + path.hashCode();
                File f = new File(saveDir);
                f.mkdirs();
                File saveFile = new File(f, "" + path.hashCode());
                // 如果不存在
                if (!saveFile.exists()) {
                    int result = CommonUtils.downloadFile(path, saveFile.getAbsolutePath());
                    if (result != 0) {
                        LogUtils2.error(TAG, "download res failed:" + result + "  " + path);
                        // taskId holds a string resource id; deliverResult shows it as a toast and
                        // drops the task.
                        pTask.taskId = R.string.kk_room_gift_res_download_failed; // 任务下载资源失败
                        return pTask;
                    }

                    // If unzipping fails the archive is removed, so the next play downloads and
                    // unzips again.
                    if (!unpackZip(f.getAbsolutePath(), "" + path.hashCode())) {
                        LogUtils2.error(TAG, "unZip failed");
                        saveFile.delete();
                        pTask.taskId = R.string.kk_room_gift_res_load_failed; // 任务加载资源失败
                        return pTask;
                    }
                }
            } while (false);
            return pTask;
        }

        protected void deliverResult(PlayTask pTask) {
            LogUtils2.verbose(TAG, "PlayTask onPostExecute onPostExecute " + pTask);
            do {
                if (pTask == null) {
                    break;
                }

                // A positive taskId marks a failed download or unpack; the toast is shown and the
                // task is neither played nor queued.
                if (pTask.taskId > 0) {
                    CommonUtils.showShortToastRes(context, pTask.taskId);
                    break;
                }

                synchronized (lock) {
                    if (glView == null) {
                        playItem(pTask);
                    } else {
                        // 当前还有礼物在播放，等待前一个礼物播放完毕
                        LogUtils2.info(TAG, "add queue to wait for last task complete " + pTask.toString());
                        // Inserts before the first queued task with a smaller size, so larger
                        // gifts play first and gifts of equal size keep their arrival order. With
                        // queued sizes 500, 200 and a new 300: 300 > 500 fails, 300 > 200 holds at
                        // index 1, and the queue becomes 500, 300, 200.
                        int index = 0;
                        for (PlayTask pt : pendingQueue) {
                            if (pTask.size > pt.size) {
                                pendingQueue.add(index, pTask);
                                // return leaves deliverResult at once, which also releases the
                                // lock.
                                return;
                            }
                            index++;
                        }
                        pendingQueue.add(pTask);
                    }
                }
            } while (false);
        }
    }

    /**
     * 下载形状礼物 异步进行
     */
    class ShapeGiftTask extends AsyncTask<PlayTask, Void, PlayTask> {

        @Override
        protected PlayTask doInBackground(PlayTask... params) {
            return downloadShape(params);
        }

        @Override
        protected void onPostExecute(PlayTask p) {
            deliverResult(p);
        }

        protected PlayTask downloadShape(PlayTask... params) {
            LogUtils2.verbose(TAG, "ShapePlayer doInBackground " + params);
            PlayTask pTask = null;
            do {
                pTask = params[0];
                if (pTask == null) {
                    break;
                }
                String path = pTask.zipUrl;
                if (TextUtils.isEmpty(path)) {
                    return null;
                }

                // The resource is downloaded to the path of the hash-named directory itself, and
                // playItem later uses that same path; if the path exists the download is skipped.
                String saveDir = AppStorage.giftDir + path.hashCode();
                File f = new File(saveDir);
                // 如果不存在
                if (!f.exists()) {
                    int result = CommonUtils.downloadFile(path, f.getAbsolutePath());
                    if (result != 0) {
                        LogUtils2.error(TAG, "download res failed:" + result + "  " + path);
                        pTask.taskId = R.string.kk_room_gift_res_download_failed; // 任务下载资源失败
                        return pTask;
                    }
                }
            } while (false);
            return pTask;
        }

        protected void deliverResult(PlayTask pTask) {
            LogUtils2.verbose(TAG, "ShapePlayer onPostExecute " + pTask);
            do {
                if (pTask == null) {
                    break;
                }

                if (pTask.taskId > 0) {
                    CommonUtils.showShortToastRes(context, pTask.taskId);
                    break;
                }
                // The same play-or-queue rule as ZipGiftTask.deliverResult, using the shared lock
                // and pendingQueue.
                synchronized (lock) {
                    if (glView == null) {
                        LogUtils2.verbose(TAG, "cocos2dxGLSurfaceView null and play");
                        playItem(pTask);
                    } else {
                        // 当前还有礼物在播放，等待前一个礼物播放完毕
                        LogUtils2.info(TAG, "add queue to wait for last task complete " + pTask.toString());
                        // Descending-size insertion, the same as in ZipGiftTask.
                        int index = 0;
                        for (PlayTask pt : pendingQueue) {
                            if (pTask.size > pt.size) {
                                pendingQueue.add(index, pTask);
                                return;
                            }
                            index++;
                        }
                        pendingQueue.add(pTask);
                    }
                }
            } while (false);
        }
    }
}
