/*
 * Plays room gift animations one at a time on a Cocos2d-x GL surface placed in a parent layout.
 * playGift builds a PlayTask and posts it to a handler. The handler starts a background task that
 * fetches the gift resource: types 3 to 5 are only downloaded, while types 1 and 2 are downloaded
 * and then unzipped. When the task finishes, the gift is shown at once if no GL view exists, or is
 * otherwise queued by size. renderEnded removes the finished view through the handler and starts
 * the next queued task, with glView, pendingGifts and lock as the state these steps share.
 */
package com.galmeto.kkcommon.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GiftPlayer2 extends GiftPlayer {
    /**
     * Holds the player only through a weak reference, so queued messages do not keep a discarded
     * player alive. Messages run on the thread whose Looper was current when the player was
     * constructed.
     */
    private static class GiftHandler extends Handler {
        private WeakReference<GiftPlayer2> ownerRef;
        public GiftHandler(GiftPlayer2 out) {
            ownerRef = new WeakReference<GiftPlayer2>(out);
        }
        /**
         * Because dispatchMessage is overridden instead of handleMessage, only the what codes
         * below are acted on, and Runnables posted to this handler would not be run. Code 1 starts
         * a download task, 2 starts an unzip task, and 3 detaches the current container and clears
         * glView so the next ready gift can be shown directly.
         */
        @Override
        public void dispatchMessage(Message msg) {
            GiftPlayer2 owner = ownerRef.get();
            if(owner == null) {
                return;// 弱引用自动回收
            }
            LogUtils2.info(TAG, "handleMessage:" + msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null && msg.obj instanceof PlayTask) {
                        PlayTask task = (PlayTask) msg.obj;
                        owner.createDownloadTask().execute(task);
                    }
                    break;
                case 2:
                    if (msg.obj != null && msg.obj instanceof PlayTask) {
                        PlayTask task = (PlayTask) msg.obj;
                        owner.createUnzipTask().execute(task);
                    }
                    break;
                case 3:
                    if (owner.parent != null && owner.container != null)
                        owner.parent.removeView(owner.container);
                    owner.glView = null;
            }
        }
    }

    static final String TAG = GiftPlayer2.class.getSimpleName();
    private RelativeLayout parent;
    private LinearLayout container,headContainer;
    private int width, height, topMargin;
    private GiftDownloadTask downloadTask;
    private GiftUnzipTask unzipTask;
    private Context context;
    /**
     * Guards pendingGifts and the check of glView before showing, and is shared by both
     * enqueueOrShow methods and renderEnded.
     */
    private Object lock = new Object();
    /**
     * Set by showGiftView and cleared only by message 3; while it is non-null, newly ready gifts
     * are queued instead of shown. ReleaseRenderTask and RenderUninitTask read it from the GL
     * thread.
     */
    Cocos2dxGLSurfaceView glView;
    private Cocos2dxRenderer renderer;
    /** 礼物播放队列，优先尺寸大的礼物播放 */
    private LinkedList<PlayTask> pendingGifts;
    private LinearLayout.LayoutParams glLayoutParams;
    /**
     * Replaced on every playGift call; the posted message carries its own task object, so a later
     * call does not change a task already sent.
     */
    private PlayTask currentGift;
    private GiftHandler handler;

    /**
     * width and height size the GL view in every showGiftView. The handler is created here, so the
     * constructing thread's Looper runs the download, unzip and removal steps.
     */
    public GiftPlayer2(Context context, RelativeLayout parent, int width, int height) {
        this.parent = parent;
        this.context = context;
        this.width = width;
        this.height = height;
        if(parent != null){
            parent.setClickable(true);
        }
        pendingGifts = new LinkedList<PlayTask>();
        handler = new GiftHandler(this);
    }

    /** The room type the player plays in (set once when it is created). */
    int roomType;

    public void setType(int type) {
        this.roomType = type;
    }

    public void setTopMargin(int margin) {
        topMargin = margin;
    }

    /**
     * Clears the queue first so a later renderEnded has nothing to start, then asks the GL thread
     * to uninit the renderer; runOnGLThread drops that request if glView is already null.
     */
    @Override
    public void release() {
        if (pendingGifts != null)
            pendingGifts.clear();
        runOnGLThread(new ReleaseRenderTask(this));
        downloadTask = null;
        unzipTask = null;
    }

    /**
     * A new task is made on each call because an AsyncTask instance can be executed only once; the
     * field keeps only the latest one.
     */
    public AsyncTask<PlayTask, Void, PlayTask> createUnzipTask() {
        unzipTask = new GiftUnzipTask();
        return unzipTask;
    }

    class GiftUnzipTask extends AsyncTask<PlayTask, Void, PlayTask> {

        @Override
        protected PlayTask doInBackground(PlayTask... params) {
            return downloadAndUnzip(params);
        }

        @Override
        protected void onPostExecute(PlayTask result) {
            enqueueOrShow(result);
        }

        /**
         * 下载解压
         */
        protected PlayTask downloadAndUnzip(PlayTask... urls) {
            PlayTask task = urls[0];
            PlayTask res;
            if (task == null)
                res = null;
            else {
                String resUrl = task.zipUrl;
                if (TextUtils.isEmpty(resUrl))
                    res = null;
                else {
                    // The directory and the archive inside it are both named after the URL's
                    // hashCode, which can be negative (a hash of -42 gives giftDir + "-42/-42");
                    // showGiftView later searches this same directory for the .sam or .xml file.
                    File dir = new File(AppStorage.giftDir + resUrl.hashCode());
                    dir.mkdirs();
                    File file = new File(dir, resUrl.hashCode() + "");
                    // An existing archive is taken as already unpacked, so neither the download
                    // nor the unzip runs again for the same URL.
                    if (!file.exists()) {// 本地没有
                        // Any non-zero result counts as a failure; the error string id goes into
                        // taskId and null is returned.
                        int result = CommonUtils.downloadFile(resUrl, file.getAbsolutePath());
                        if (result != 0) {
                            LogUtils2.error(TAG, "download res failed:" + result + "  " + resUrl);
                            task.taskId = R.string.kk_room_gift_res_download_failed;
                            res = null;
                            return res;
                        } else {
                            boolean decompressed = CommonUtils.unzipFile(dir.getAbsolutePath(), resUrl.hashCode() + "");
                            if (!decompressed) {
                                LogUtils2.error(TAG, "unZip failed");
                                // Deleting the archive after a failed unzip means the next request
                                // for this URL downloads it again instead of treating it as
                                // cached.
                                file.delete();
                                task.taskId = R.string.kk_room_gift_res_load_failed;
                                res = null;
                                return res;
                            }
                        }
                    }
                    res = task;
                }

            }
            return res;
        }

        /**
         * 将任务加入队列或直接显示
         */
        protected void enqueueOrShow(PlayTask task) {
            // Runs from onPostExecute. A positive taskId marks a failed task, which only shows its
            // message; any other task is either queued or shown under lock.
            if (task == null)
                return;// 下载失败
            if (task.taskId > 0)// 下载或解压失败
                CommonUtils.showShortToastRes(context, task.taskId);
            else {
                synchronized (lock) {
                    if (glView != null && pendingGifts != null) { // 正在播放，加入队列等待
                        LogUtils2.info(TAG, "add queue to wait for last task complete " + task.toString());
                        // Inserts before the first queued task with a smaller size, so the queue
                        // stays largest-first and equal sizes keep their arrival order. For
                        // example, sizes [500, 200, 200] plus 300 stops at index 1 and gives [500,
                        // 300, 200, 200], while another 200 goes to the end. Returning right after
                        // add means the iterator is never used on the changed list.
                        Iterator<PlayTask> iterator = pendingGifts.iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            PlayTask pt = iterator.next();
                            // 要播放的礼物资源较大，插入点在已有任务之前（大尺寸的礼物优先播）
                            if (task.size > pt.size) {
                                pendingGifts.add(index, task);
                                return;
                            }
                            index++;
                        }
                        pendingGifts.add(task);
                    } else { // 直接显示
                        // showGiftView sets glView, so later ready tasks are queued until
                        // renderEnded clears it. If showGiftView calls renderEnded for a missing
                        // resource, the same lock is re-entered, which Java monitors allow.
                        showGiftView(task);
                    }
                }
            }
        }

    }

    public AsyncTask<PlayTask, Void, PlayTask> createDownloadTask() {
        downloadTask = new GiftDownloadTask();
        return downloadTask;
    }

    class GiftDownloadTask extends AsyncTask<PlayTask, Void, PlayTask> {

        @Override
        protected PlayTask doInBackground(PlayTask... params) {
            return downloadRes(params);
        }

        @Override
        protected void onPostExecute(PlayTask result) {
            enqueueOrShow(result);
        }

        /**
         * 下载礼物到本地(最新或缓存)
         *
         * @return 成功时返回任务，否则为 null
         */
        protected PlayTask downloadRes(PlayTask... urls) {
            PlayTask task = urls[0];
            PlayTask res;
            if (task == null)
                res = null;
            else {
                String resUrl = task.zipUrl;
                if (TextUtils.isEmpty(resUrl))
                    res = null;
                else {
                    // Unlike the unzip path, the download is written straight to giftDir plus the
                    // hash with no subfolder, and showGiftView hands that same path to the GL view
                    // for types 3 to 5.
                    File file = new File(AppStorage.giftDir + resUrl.hashCode());
                    // An existing file is reused without downloading it again.
                    if (!file.exists()) {// 本地没有
                        int result = CommonUtils.downloadFile(resUrl, file.getAbsolutePath());
                        if (result != 0) {
                            LogUtils2.error(TAG, "download res failed:" + result + "  " + resUrl);
                            task.taskId = R.string.kk_room_gift_res_download_failed;
                            res = null;
                            return res;
                        }
                    }
                    res = task;
                }
            }
            return res;
        }

        /**
         * 将任务加入队列或直接显示
         */
        protected void enqueueOrShow(PlayTask task) {
            if (task == null)
                return;// 下载失败
            if (task.taskId > 0)// 下载失败
                CommonUtils.showShortToastRes(context, task.taskId);
            else {
                synchronized (lock) {
                    if (glView != null) { // 正在播放，加入队列等待
                        LogUtils2.info(TAG, "add queue to wait for last task complete " + task.toString());
                        // Uses the same largest-first insert as the unzip task's enqueueOrShow.
                        Iterator<PlayTask> iterator = pendingGifts.iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            PlayTask pt = iterator.next();
                            // 要播放的礼物资源较大，插入点在已有任务之前（大尺寸的礼物优先播）
                            if (task.size > pt.size) {
                                pendingGifts.add(index, task);
                                return;
                            }
                            index++;
                        }
                        pendingGifts.add(task);
                    } else { // 直接显示
                        LogUtils2.info(TAG, "cocos2dxGLSurfaceView null and play");
                        showGiftView(task);
                    }
                }
            }
        }
    }

    /**
     * Maps the arguments onto PlayTask fields as the rest of the class reads them: resId is kept
     * in count and later passed to setGiftTypeResource, sender in name, headIcon in md5 and gender
     * in status. Types 1 and 2 post code 2 (unzip) and types 3 to 5 post code 1 (download); any
     * other type posts nothing but still replaces currentGift.
     */
    @Override
    public void playGift(int type, int resId, long size, String path, String sender, String headIcon, int gender) {
        LogUtils2.info(TAG, "playGift:" + type + " , " + resId + " , " + path + ", mode = " + gender);
        currentGift = new PlayTask();
        currentGift.type = type;
        currentGift.count = resId;
        currentGift.zipUrl = path;
        currentGift.size = size;
        currentGift.name = sender;
        currentGift.md5 = headIcon;
        currentGift.status = gender;
        switch (type) {
            case 1:
            case 2:
                Message msg = handler.obtainMessage(2);
                msg.obj = currentGift;
                handler.sendMessage(msg);
                break;
            case 3:
            case 4:
            case 5:
                msg = handler.obtainMessage(1);
                msg.obj = currentGift;
                handler.sendMessage(msg);
                break;
        }
    }

    /**
     * 开始显示礼物动画
     */
    private void showGiftView(PlayTask task) {
        // Builds a fresh full-size vertical container for each gift; message 3 later removes
        // whichever container this field holds.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(layoutParams);
        glView = new Cocos2dxGLSurfaceView(context.getApplicationContext());
        // Asks for 8-bit red, green, blue and alpha with an 8-bit depth buffer and no stencil.
        // Together with the RGBA_8888 holder format and setZOrderOnTop(true), this lets the
        // surface draw with transparency above the room's other views.
        glView.setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        renderer = new Cocos2dxRenderer();
        renderer.setRenderEventListener(this);
        glView.setCocos2dxRenderer(renderer);
        glView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glView.setZOrderOnTop(true);

        LogUtils2.info(TAG," new  Cocos2dxRenderer ok");

        // topMargin is applied only when it is positive, so 0 or a negative value leaves the
        // default margin.
        glLayoutParams = new LinearLayout.LayoutParams(width, height);
        glLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (topMargin > 0)
            glLayoutParams.topMargin = topMargin;
        glView.setLayoutParams(glLayoutParams);

        // cocos2dx播放的资源文件目录
        String resPath = null;
        // Types 1 and 2 look inside the unpacked directory for the first .sam or .xml file, types
        // 3 to 5 use the downloaded file path itself, and any other type leaves resPath null.
        switch (task.type) {
            case 1: {
                resPath = findSamFile(new File(AppStorage.giftDir + task.zipUrl.hashCode()));
                break;
            }
            case 2: {
                resPath = findXmlFile(new File(AppStorage.giftDir + task.zipUrl.hashCode()));
                break;
            }
            case 3:
            case 4:
            case 5:{
                resPath = AppStorage.giftDir + task.zipUrl.hashCode();
                break;
            }
        }
        // If resPath or parent is null, glView is never attached, so renderEnded is called here to
        // clear it and move on to the next queued gift.
        if (resPath != null) {
            LogUtils2.info(TAG, "type = " + task.type + " , resPath:" + resPath);
            glView.setGiftTypeResource(task.type, task.count, resPath, task.status);
            if(parent != null) {
                // Reset so that a header built for the previous gift is not added again when this
                // sender is empty.
                headContainer = null;
                addSenderInfo(task.name,task.md5);
                // headContainer is only rebuilt when the sender is not empty, so a gift with no
                // sender shows no header view.
                if(headContainer != null){
                    container.addView(headContainer);
                }
                // The header ends up above the animation because the container is vertical and
                // children are laid out in the order they are added.
                container.addView(glView);
                parent.addView(container);
            }else {
                LogUtils2.error(TAG,"parent null");
                renderEnded();
            }
        }else {
            LogUtils2.error(TAG,"resPath null");
            renderEnded();
        }
    }

    /**
     * Builds a row 80dp below the container top, holding a 25dp circular avatar loaded by Glide (a
     * placeholder drawable, looked up by name, shows until the image loads) and the styled sender
     * name 7dp to its right. For a null or empty sender it does nothing and leaves headContainer
     * null.
     */
    private void addSenderInfo(String sender,String headIconUrl) {
        if (!TextUtils.isEmpty(sender)) {
            headContainer = new LinearLayout(context);
            headContainer.setOrientation(LinearLayout.HORIZONTAL);
            headContainer.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams headLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            headLP.setMargins(0, CommonUtils.dpToPx(context,80),0,0);
            headLP.gravity = Gravity.CENTER_HORIZONTAL;
            headContainer.setLayoutParams(headLP);

            CircleImageView headIcon = new CircleImageView(context);
            headIcon.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, 25), CommonUtils.dpToPx(context, 25)));
            Glide.with(context).load(headIconUrl).asBitmap().placeholder(ResourceUtils.getDrawableId("kk_me_default_head_sculpture")).into(headIcon);
            headContainer.addView(headIcon);

            TextView nameTV = new TextView(context);
            LinearLayout.LayoutParams nameLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            nameLP.gravity = Gravity.CENTER;
            nameLP.setMargins(CommonUtils.dpToPx(context, 7), 0, 0, 0);
            nameTV.setLayoutParams(nameLP);
            nameTV.setShadowLayer(2, 2, 2, context.getResources().getColor(R.color.kk_black_75));
            nameTV.setTextSize(14);
            SpannableStringBuilder str = buildNameText(sender);
            nameTV.setText(str);
            headContainer.addView(nameTV);
        }
    }

    /**
     * The more_room_anim_gift string is used twice: as a regular expression to set boolDanmaku,
     * and as a literal to cut the text at its first occurrence. If a space remains, the part
     * before the first space gets one of two colors chosen by boolDanmaku, and the rest gets a
     * third color. For example, "abc def" colors "abc" and " def" separately, while text with no
     * space gets no color spans.
     */
    private SpannableStringBuilder buildNameText(String text) {
        boolean boolDanmaku = false;
        Pattern pattern = Pattern.compile(context.getString(R.string.more_room_anim_gift));
        Matcher m = pattern.matcher(text);
        if (m.find()) {
            boolDanmaku = true;
        }

        if (text.indexOf(context.getString(R.string.more_room_anim_gift)) >= 0) {
            text = text.substring(0, text.indexOf(context.getString(R.string.more_room_anim_gift)));
        }

        LogUtils2.info(TAG,text);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (text.indexOf(" ") >= 0) {
            if (boolDanmaku)
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#00d8c9")), 0, text.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            else
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4cbff5")), 0, text.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // EXCLUSIVE_INCLUSIVE means text later inserted at the end takes this same color.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdda0")), text.indexOf(" "), text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
    @Override
    public void drawBoardSaveDraw(String imgName, int drawId, String md5) {

    }
    /**
     * Returns the first name ending in .xml, in whatever order File.list gives, which is not
     * sorted. Returns null when the directory is missing or cannot be listed, or when no name
     * matches.
     */
    private String findXmlFile(File file) {
        LogUtils2.info(TAG, "getXmlFilePathFrom " + file);
        if (file == null || !file.exists()) {
            LogUtils2.error(TAG, "filepath not exists");
            return null;
        }
        String[] allFiles = file.list();
        if (allFiles == null) {
            return null;
        }
        int count = allFiles.length;
        for (int i = 0; i < count; i++) {
            String fileName = allFiles[i];
            LogUtils2.info(TAG, "getXmlFilePathFrom file-" + fileName);
            if (fileName.endsWith(".xml"))
                return file.getAbsolutePath() + "/" + fileName;
        }
        return null;
    }

    /**
     * Same search as findXmlFile but for .sam files; used for type 1 gifts.
     */
    private String findSamFile(File file) {
        LogUtils2.info(TAG, "getSamFilePathFrom " + file);
        if (file == null || !file.exists()) {
            LogUtils2.error(TAG, "filepath not exists");
            return null;
        }
        String[] allFiles = file.list();
        if (allFiles == null) {
            return null;
        }
        int count = allFiles.length;
        for (int i = 0; i < count; i++) {
            String fileName = allFiles[i];
            LogUtils2.info(TAG, "getSamFilePathFrom file-" + fileName);
            if (fileName.endsWith(".sam"))
                return file.getAbsolutePath() + "/" + fileName;
        }
        return null;
    }

    @Override
    public void showEditTextDialog(String content, String btnOK, int btnOkId, int btnQuitId, int maxLineCharNum, int maxLineNum) {

    }

    /**
     * Queues the Runnable on the GL view's render thread. With no view it is silently dropped, so
     * release or giftPlayEnded after message 3 has cleared glView does nothing.
     */
    @Override
    public void runOnGLThread(Runnable runnable) {
        if (glView != null)
            glView.queueEvent(runnable);
    }
    /**
     * Holds lock so that reading the queue and starting the next task do not interleave with
     * enqueueOrShow. View removal is sent to the handler thread as message 3 rather than done
     * here, and the head of the queue (the largest pending gift) is started with the task kind its
     * type needs. A polled task whose type is outside 1 to 5 starts nothing, and the rest of the
     * queue then waits for the next renderEnded.
     */
    @Override
    public void renderEnded() {
        synchronized (lock) {
            LogUtils2.info(TAG, "renderEnded,left:" + pendingGifts.size());
            handler.sendEmptyMessage(3);// 移除礼物视图

            if (pendingGifts.size() > 0) {// 队列还有礼物
                PlayTask task = pendingGifts.poll();
                if (task != null) {
                    LogUtils2.info(TAG, "renderEnded and play next: " + task);
                    switch (task.type) {
                        case 1:
                        case 2:
                            createUnzipTask().execute(task);
                            break;
                        case 3:
                        case 4:
                        case 5:
                            createDownloadTask().execute(task);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void giftPlayEnded() {//都播放完毕
        // Unlike release, this leaves pendingGifts untouched.
        runOnGLThread(new RenderUninitTask(this));
    }

    @Override
    public void showDialog(String info, String error) {

    }
}
