/*
 * Keeps a queue of dynamics, stores each one through DynamicPublishDbHelper, and hands them one at
 * a time to a PublishLoop running on a thread that the constructor starts. Callers add work with
 * publishText, publishWithFiles or submitRequest, which rebuilds items from the database;
 * publishNext then notifies the shared lock that the loop waits on. Files are uploaded first,
 * after which sendPublish submits an AddNewsRequest. Both success and failure results go through
 * the ListenerDispatcher, which removes the item, clears publishing and passes the event on to the
 * registered listeners.
 */
package com.galmeto.meshow.discovery;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.exception.NotInitializedException;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.struct.LoginInfo;
import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.struct.ShareInfo3;
import com.galmeto.kkcommon.upload.VideoUploader;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.WorkerQueueThread;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.room.sns.request.AddNewsRequest;
import com.galmeto.upload.UploadTokenRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

/**
 * Queues dynamics and publishes them one at a time on a worker thread.
 */
public class DynamicPublishManager {
    /**
     * Process-wide instance, created by init and cleared by release; getInstance throws
     * NotInitializedException while it is null.
     */
    static DynamicPublishManager instance;
    DynamicPublishDbHelper db;
    /**
     * Set once in the constructor to a ListenerDispatcher, which updates the queue and flags
     * before it notifies the listeners.
     */
    PublishListener dispatcher;
    List<PublishListener> listeners;
    /**
     * The head, at index 0, is the item PublishLoop works on. Items leave only through removeItem,
     * dropQueueHead, removePublish or release.
     */
    public ArrayList<PublishItem> queue = new ArrayList<PublishItem>();
    /**
     * True while PublishLoop handles an item. publishNext signals the loop only when this is
     * false, and the dispatcher clears it when an item is done or has failed.
     */
    boolean publishing = false;
    /**
     * Monitor shared by awaitWork and signalWork; the loop blocks on it between items.
     */
    Object lock = new Object();

    /**
     * Queued ids mapped to true, read by isPublished. removeItem, dropQueueHead and removePublish
     * remove entries together with the matching queue entries.
     */
    HashMap<Long, Boolean> publishedIds;

    /**
     * Per-file byte counters written by ChunkUploadListener, one slot per file index; their fixed
     * size of nine limits how many files one item can upload.
     */
    int[] uploadedBytes = new int[9];
    int[] totalBytes = new int[9];
    /**
     * Time of the last forced reset in publishNext; because it starts at zero, the first call
     * always resets publishing.
     */
    long lastResetTime = 0;

    /**
     * Condition of the PublishLoop while loop; release sets it false and signals, so the thread
     * wakes and leaves at its next check.
     */
    boolean running = true;

    /**
     * getCurrentContext uses the most recently pushed context for uploads and requests.
     */
    public Stack<Context> contexts;

    private Context context;
    /**
     * File counters for the current item, zeroed by PublishLoop before each file item and
     * incremented by ChunkUploadListener.
     */
    int successCount = 0;
    int failCount = 0;

    /**
     * db is assigned before the thread starts because the loop uses the manager at once; with an
     * empty queue, the loop starts by waiting.
     */
    public DynamicPublishManager(Context context) {
        listeners = new ArrayList<PublishListener>();
        dispatcher = new ListenerDispatcher(this);
        this.context = context;
        db = new DynamicPublishDbHelper(context);
        Thread t = new Thread(new PublishLoop(this));
        t.start();
    }

    /**
     * Returns true only for ids added through addToQueue and not yet removed; a null map, meaning
     * nothing has been queued yet, gives false.
     */
    public boolean isPublished(Long id) {
        if (publishedIds == null)
            return false;
        Boolean r = publishedIds.get(id);
        return r == null ? false : r.booleanValue();
    }

    public List<PublishRequest> getPendingPublishes() {
        return db.queryUnfinished(UserSettings.getInstance().getUserId());
    }

    public List<PublishFile> getPublishFiles(Long id) {
        return db.queryPics(id);
    }

    /**
     * Scans from the tail, removes only the first match found, and compares ids in a null-safe
     * way. It then deletes the database row and returns the result of that delete.
     */
    public synchronized boolean removePublish(Long id) {
        if (queue != null) {
            int i = queue.size() - 1;
            for (; i >= 0; i--) {
                if (id == null ? queue.get(i).dynamicId == null : id.equals(queue.get(i).dynamicId)) {
                    queue.remove(i);
                    break;
                }
            }
        }
        if (publishedIds != null) {
            publishedIds.remove(id);
        }
        return db.deleteDynamic(id);
    }

    public boolean deletePublishRecord(Long id) {
        return db.deleteByNewsId(UserSettings.getInstance().getUserId(), id);
    }

    public class PublishItem {
        PostDetail dynamic;
        ArrayList<UploadTask> uploadTasks;
        Long dynamicId;
        public long totalSize;
    }

    /**
     * Only the first call creates the instance; later calls ignore their context until release
     * clears it.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DynamicPublishManager(context);
        }
    }

    public static DynamicPublishManager getInstance() {
        if (instance == null)
            throw new NotInitializedException("init()", RoomModeManager.class);
        return instance;
    }

    /**
     * Type 1 requests rebuild their file list from the database. Type 3 requests are skipped when
     * an item with the same id is already queued. Any other type queues nothing but still calls
     * publishNext.
     */
    public DynamicPublishManager submitRequest(PublishRequest req) {
        if (req.dynamic.mediaType == 1) {
            List<PublishFile> pgs = db.queryPics(req.dynamicId);
            enqueueFiles(req.dynamic, pgs, req.dynamicId);
        } else if (req.dynamic.mediaType == 3) {
            PublishItem item = new PublishItem();
            item.dynamic = req.dynamic;
            item.dynamicId = req.dynamicId;
            for (PublishItem i : queue) {
                if (req.dynamicId == null ? i.dynamicId == null : req.dynamicId.equals(i.dynamicId)) {
                    return this;
                }
            }
            addToQueue(item);
            LogUtils2.debug("hsw", "add a dynamic id=" + item.dynamicId);
        }
        publishNext();
        return this;
    }

    /**
     * Every path that queues an item goes through here, so the queue and publishedIds stay in
     * step.
     */
    private void addToQueue(PublishItem item) {
        queue.add(item);
        if (publishedIds == null)
            publishedIds = new HashMap<Long, Boolean>();
        publishedIds.put(item.dynamicId, true);
    }

    /**
     * Stores the dynamic with no files and queues it; unlike submitRequest, it does not call
     * publishNext itself.
     */
    public DynamicPublishManager publishText(PostDetail dynamic) {
        dynamic.mediaType = 3;
        PublishItem item = new PublishItem();
        item.dynamic = dynamic;
        PublishRequest request = new PublishRequest();
        request.dynamic = dynamic;
        request.createTime = System.currentTimeMillis();
        Long id = db.insertDynamic(request, null);
        item.dynamicId = id;
        addToQueue(item);
        return this;
    }

    /**
     * Removes the head item and its publishedIds entry; any exception, such as from an empty queue
     * or a null map, is swallowed.
     */
    private void dropQueueHead() {
        PublishItem head = null;
        try {
            head = queue.get(0);
            queue.remove(0);
            publishedIds.remove(head.dynamicId);
        } catch (Exception e) {

        }

    }

    /**
     * Records each file's absolute path and size, stores the dynamic with its files to get an id,
     * then queues it; calling publishNext is left to the caller.
     */
    public DynamicPublishManager publishWithFiles(PostDetail dynamic, List<File> files) {
        dynamic.mediaType = 1;
        if (queue == null)
            queue = new ArrayList<DynamicPublishManager.PublishItem>();
        List<PublishFile> publishFiles = new ArrayList<PublishFile>();
        for (int i = 0; i < files.size(); i++) {
            PublishFile pf = new PublishFile();
            pf.path = files.get(i).getAbsolutePath();
            pf.fileSize = CommonUtils.getFileSize(pf.path);
            publishFiles.add(pf);
        }
        PublishRequest request = new PublishRequest();
        request.dynamic = dynamic;
        request.createTime = System.currentTimeMillis();
        Long id = db.insertDynamic(request, publishFiles);
        enqueueFiles(dynamic, publishFiles, id);
        return this;
    }

    /**
     * Files already marked uploaded add their stored URL straight to dynamic.photos. Only the
     * other files become UploadTasks, and only their sizes count toward totalSize. For example,
     * files of 2, 3 and 5 MB where the 5 MB file is already uploaded give two tasks and a
     * totalSize of 5 MB.
     */
    private void enqueueFiles(PostDetail dynamic, List<PublishFile> publishFiles, Long id) {
        PublishItem item = new PublishItem();
        item.dynamicId = id;
        item.dynamic = dynamic;
        ArrayList<UploadTask> uploadTasks = new ArrayList<UploadTask>();
        long totalSize = 0;
        for (int i = 0; i < publishFiles.size(); i++) {
            PublishFile pf = publishFiles.get(i);
            if (pf.uploaded) {
                if (item.dynamic.photos == null)
                    item.dynamic.photos = new ArrayList<LoginInfo>();
                LoginInfo info = new LoginInfo();
                info.expiresIn = pf.url;
                item.dynamic.photos.add(info);
            } else {
                UploadTask ut = new UploadTask(pf.path, 3);
                ut.setContext(context);
                // When no size was stored, the size is read from disk.
                if (publishFiles.get(i).fileSize == null) {
                    totalSize += CommonUtils.getFileSize(publishFiles.get(i).path);
                } else {
                    totalSize += publishFiles.get(i).fileSize;
                }
                // The task id is the file's row id, which ChunkUploadListener uses to save the
                // returned URL.
                ut.setId(publishFiles.get(i).id);
                uploadTasks.add(ut);
            }
        }
        item.uploadTasks = uploadTasks;
        item.totalSize = totalSize;
        addToQueue(item);
    }

    /**
     * Does nothing when the queue is empty. With no network, it fails the head item at once
     * instead of waking the loop.
     */
    public DynamicPublishManager publishNext() {
        if (queue == null || queue.size() == 0) {
            LogUtils2.info("DynamicPublishManager", "No dynamic to publish");
            return this;
        }

        // A publishing flag last reset more than 180000 ms (three minutes) ago is cleared, so a
        // flag left set no longer stops the loop from being signalled.
        if (System.currentTimeMillis() - lastResetTime > 3 * 60 * 1000) {
            publishing = false;
            lastResetTime = System.currentTimeMillis();
        }

        if (CommonUtils.getNetworkType(context) == 0) {
            // publish fail;
            dispatcher.onItemFailed(queue.get(0).dynamicId);
            return this;
        }

        if (!publishing) {
            signalWork();
        }
        return this;
    }

    public Context getCurrentContext() {
        // The result is null when no stack exists yet or the stack is empty.
        return contexts != null && !contexts.isEmpty() ? contexts.peek() : null;
    }

    /**
     * Contexts are pushed on top, and the last one pushed becomes the current context.
     */
    public DynamicPublishManager pushContext(Context context) {
        if (contexts == null)
            contexts = new Stack<Context>();
        contexts.add(context);
        return this;
    }

    public static DynamicPublishManager unbindContext(Context context) {
        if (instance == null)
            return null;
        // contexts is null before the first pushContext and after release().
        if (instance.contexts != null && instance.contexts.contains(context))
            instance.contexts.remove(context);
        return instance;
    }

    /**
     * Sets room.version from mediaType (1 gives 1, 3 gives 2) and tidies the description or
     * content text. It then submits an AddNewsRequest, whose result PublishResultCallback reports.
     */
    void sendPublish(Context ctx, PublishItem item) {
        if (item.dynamic.room == null) {
            item.dynamic.room = new ShareInfo3();
        }
        if (item.dynamic.mediaType == 1) {
            item.dynamic.room.version = 1;
        } else if (item.dynamic.mediaType == 3) {
            item.dynamic.room.version = 2;
        }
        if (TextUtils.isEmpty(item.dynamic.description)) {
            if (!TextUtils.isEmpty(item.dynamic.content)) {
                item.dynamic.content = item.dynamic.content.trim();
            }
        } else {
            item.dynamic.description = item.dynamic.getDescriptionOneLine();
        }
        item.dynamic.content = item.dynamic.getContentWithLineBreaks();
        TaskManager.getInstance().submit(
                new AddNewsRequest(ctx, item.dynamic, new PublishResultCallback(this, item)));
    }

    /**
     * When room.enabled is false, the video at room.name is uploaded first, and ItemUploadCallback
     * calls sendPublish afterwards.
     */
    void dispatchItem(PublishItem item) {
        if (item.dynamic.room.enabled) {
            sendPublish(getCurrentContext(), item);
        } else {
            new VideoUploader().setContext(getCurrentContext()).setListener(new ItemUploadCallback(this, item))
                    .uploadFile(item.dynamic.room.name);
        }
    }

    /**
     * Blocks the caller until signalWork. A notify sent while no thread is waiting is not
     * remembered, and an interrupt is printed and treated like a signal.
     */
    final void awaitWork() {
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    final void signalWork() {
        synchronized (lock) {
            lock.notify();
        }
    }

    public static void destroyInstance() {
        if (instance != null)
            getInstance().release();
    }

    /**
     * Clears the queue and listeners, closes the database, stops the loop and drops the instance,
     * so the next init builds a new manager.
     */
    public void release() {
        if (queue != null)
            queue.clear();
        running = false;
        db.close();
        signalWork();
        if (contexts != null)
            contexts.removeAllElements();
        if (listeners != null) {
            listeners.clear();
        }
        context = null;
        contexts = null;
        instance = null;
    }

    public void addListener(PublishListener listener) {
        listeners.add(listener);
    }

    /**
     * Static, so callers can unregister without holding the instance; it does nothing before init
     * or after release.
     */
    public static void removeListener(PublishListener listener) {
        if (instance != null)
            try {
                instance.listeners.remove(listener);
            } catch (Exception e) {

            }
    }

    /**
     * A null id drops the queue head, which is how a failure reported with a null id removes the
     * current item.
     */
    final void removeItem(Long id) {
        if (id != null) {
            for (int i = 0; i < queue.size(); i++) {
                // This compares Long by value, so an id boxed separately still matches.
                if (id.equals(queue.get(i).dynamicId)) {
                    queue.remove(queue.get(i));
                    publishedIds.remove(id);
                    break;
                }
            }
        } else {
            dropQueueHead();
        }
    }

    public interface PublishListener {
        void onProgress(Long current, Long count, Long id);

        void onUploadSuccess(JSONObject jobj);

        void onError(Throwable error, JSONObject detail);

        void onItemDone(Long id);

        void onItemFailed(Long id);
    }

    /**
     * Worker thread that uploads one chunk per call and blocks until ChunkUploadCallback wakes it.
     */
    class FileUploadTask extends WorkerQueueThread {

        @Override
        public void process(Object work) {
            UploadTask ut = (UploadTask) work;
            uploadChunk(ut);
        }

        /**
         * Requests an upload token using the user's id and token, and passes the callback that
         * will later wake this thread.
         */
        public void uploadChunk(UploadTask ut) {
            UploadTokenRequest request = new UploadTokenRequest(UserSettings.getInstance().getUserId(), ut.getType(),
                    UserSettings.getInstance().getToken());
            request.requestUploadToken(new ChunkUploadCallback(this, ut), ut.getFilePath());
            // blocks until the upload callback wakes this thread
            await();
        }
    }
}
