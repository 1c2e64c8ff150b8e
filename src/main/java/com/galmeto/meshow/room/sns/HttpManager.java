/*
 * Runs the app's HTTP requests on a small pool of background threads and reports each result as an
 * AppMessage through MessageCenter. Callers use the public create and facade methods to build a
 * PageResult whose numeric type picks the handler. The request goes into the shared requestQueue,
 * and the method returns null when enqueue refuses it. Each HttpThread takes the first waiting
 * task, routes it by type to a handler, then removes it from the queue. A handler builds a URL
 * with SnsUrlBuilder, opens a GET connection, parses the JSON with a response-specific parser, may
 * update AppSettings or UserSettings, and posts a message tagged with the request type. Types
 * missing from the thread's switch fall through to dispatch, which runs them only once a token is
 * stored and otherwise puts them back in the queue. The queue and worker list are guarded by
 * lock2, and the enabled flag is guarded by lock; it is set after a login so the next
 * createSessionRequest call is skipped.
 */
package com.galmeto.meshow.room.sns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.util.SparseArray;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.net.parser.AccountListParser;
import com.galmeto.kkcommon.net.parser.BalanceParser;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.FollowFansParser;
import com.galmeto.kkcommon.net.parser.GiftStarParser;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.net.parser.MediaAddressParser;
import com.galmeto.kkcommon.net.parser.QWalletOrderParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.net.parser.ShowMoneyParser;
import com.galmeto.kkcommon.net.parser.SignDataParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.net.parser.TaskCenterParser;
import com.galmeto.kkcommon.net.parser.UserPackageParser;
import com.galmeto.kkcommon.net.parser.VersionCheckParser;
import com.galmeto.kkcommon.net.parser.WxPayParser;
import com.galmeto.kkcommon.struct.BaseUserInfo;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.ListPair;
import com.galmeto.kkcommon.struct.PhotoAlbum;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.DigestUtil;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.room.sns.httpparser.ActPreviewParser;
import com.galmeto.meshow.room.sns.httpparser.ActivityDetailParser;
import com.galmeto.meshow.room.sns.httpparser.ActivityListParser;
import com.galmeto.meshow.room.sns.httpparser.CataListParser;
import com.galmeto.meshow.room.sns.httpparser.PlateListParser;
import com.galmeto.meshow.room.sns.httpparser.CommentListParser2;
import com.galmeto.meshow.room.sns.httpparser.CurrentPriceParser;
import com.galmeto.meshow.room.sns.httpparser.FacePackListParser;
import com.galmeto.meshow.room.sns.httpparser.FamilyInfoParser2;
import com.galmeto.meshow.room.sns.httpparser.FamilyInfoParser;
import com.galmeto.meshow.room.sns.httpparser.FamilyListParser;
import com.galmeto.meshow.room.sns.httpparser.GameListMd5Parser;
import com.galmeto.meshow.room.sns.httpparser.GameListParser2;
import com.galmeto.meshow.room.sns.httpparser.GameListParser;
import com.galmeto.meshow.room.sns.httpparser.GiftListParser;
import com.galmeto.meshow.room.sns.httpparser.GuardListParser;
import com.galmeto.meshow.room.sns.httpparser.HotWordParser;
import com.galmeto.meshow.room.sns.httpparser.JsonObjectParser;
import com.galmeto.meshow.room.sns.httpparser.KasOrderParser;
import com.galmeto.meshow.room.sns.httpparser.LoginData;
import com.galmeto.meshow.room.sns.httpparser.LoginParser;
import com.galmeto.meshow.room.sns.httpparser.LoginResultParser;
import com.galmeto.meshow.room.sns.httpparser.LuckIdParser;
import com.galmeto.meshow.room.sns.httpparser.MessageListParser;
import com.galmeto.meshow.room.sns.httpparser.MoneyParser;
import com.galmeto.meshow.room.sns.httpparser.MsgCountParser;
import com.galmeto.meshow.room.sns.httpparser.MyPropsParser;
import com.galmeto.meshow.room.sns.httpparser.MysTypeParser;
import com.galmeto.meshow.room.sns.httpparser.AreaListParser;
import com.galmeto.meshow.room.sns.httpparser.NewsDetailParser;
import com.galmeto.meshow.room.sns.httpparser.NewsFeedParser;
import com.galmeto.meshow.room.sns.httpparser.NewsIdParser;
import com.galmeto.meshow.room.sns.httpparser.NewsRemindParser;
import com.galmeto.meshow.room.sns.httpparser.PayOrderParser2;
import com.galmeto.meshow.room.sns.httpparser.PayOrderParser;
import com.galmeto.meshow.room.sns.httpparser.PayResultParser;
import com.galmeto.meshow.room.sns.httpparser.ActivityConfigParser;
import com.galmeto.meshow.room.sns.httpparser.RankListParser;
import com.galmeto.meshow.room.sns.httpparser.RecommendLoginParser;
import com.galmeto.meshow.room.sns.httpparser.RegisterResultParser;
import com.galmeto.meshow.room.sns.httpparser.ResultCodeParser;
import com.galmeto.meshow.room.sns.httpparser.RoomListParser3;
import com.galmeto.meshow.room.sns.httpparser.RoomListParser;
import com.galmeto.meshow.room.sns.httpparser.RoomStarParser;
import com.galmeto.meshow.room.sns.httpparser.ShowEndTimeParser;
import com.galmeto.meshow.room.sns.httpparser.SimpleTagParser;
import com.galmeto.meshow.room.sns.httpparser.SnsMessageParser;
import com.galmeto.meshow.room.sns.httpparser.StatusMoneyParser;
import com.galmeto.meshow.room.sns.httpparser.TagListParser;
import com.galmeto.meshow.room.sns.httpparser.TicketCountParser;
import com.galmeto.meshow.room.sns.httpparser.TradeResultParser;
import com.galmeto.meshow.room.sns.httpparser.UserCarsParser;
import com.galmeto.meshow.room.sns.httpparser.UserGuardListParser;
import com.galmeto.meshow.room.sns.httpparser.UserIdParser;
import com.galmeto.meshow.room.sns.httpparser.UserReportListParser;
import com.galmeto.meshow.room.sns.httpparser.VersionParser;
import com.galmeto.meshow.room.sns.httpparser.WeChatLoginParser;
import com.galmeto.meshow.room.sns.httpparser.WeChatUserInfoParser;
import com.galmeto.meshow.room.sns.httpparser.WeeklyGiftParser;
import com.galmeto.meshow.room.sns.login.LoginState;
import com.galmeto.meshow.room.struct.ActPreview;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.struct.RoomListInfo;
import com.galmeto.meshow.room.struct.FacePack;
import com.galmeto.meshow.room.struct.LuckIdInfo;
import com.galmeto.meshow.room.struct.RechargePackageInfo;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.room.sns.httpparser.NewsListParser;
import com.galmeto.meshow.struct.RefreshMoneyItem;
import com.galmeto.meshow.struct.RoomSnapshot;
import com.galmeto.meshow.userreport.ReportInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 
 * <b>description</b><br>执行HTTP Request 的管理者
 * 
 */
public class HttpManager implements TaskCallback {

    /**
     * Holds the response stream together with its connection, so each handler can disconnect and
     * close both once parsing is done. openConnection builds one only for an HTTP 200 reply, so a
     * non-null holder always has a stream from getInputStream.
     */
    private class ConnectionHolder {
        InputStream stream;
        HttpURLConnection connection;

        public ConnectionHolder(InputStream stream, HttpURLConnection homeConnection) {
            this.stream = stream;
            this.connection = homeConnection;
        }

        public InputStream getStream() {
            return stream;
        }

        public HttpURLConnection getConnection() {
            return connection;
        }
    }

    /**
     * Created lazily by getInstance and set back to null by release, so the first getInstance
     * after a release builds a new manager with an empty queue, one new worker and a new callback
     * registration.
     */
    private static HttpManager instance = null;

    private final String baseUrl = "HttpManager";

    /**
     * Holds waiting and running tasks alike: a task stays queued while a worker runs it and is
     * only removed after its handler returns. enqueue, takeNextTask and removeTask hold lock2
     * while they touch it, and LinkedBlockingQueue also synchronizes its own add and remove calls.
     */
    private Queue<PageResult> requestQueue = null;  //HTTP请求队列

    /**
     * Every HttpThread started so far that has not retired. enqueue grows it up to workerLimit, a
     * worker removes itself in run when the queue gets shorter than the pool, and release stops
     * and clears them all.
     */
    private List<HttpThread> workers = null;

    /**
     * Monitor for the queue and the worker list. Idle workers wait on it in takeNextTask, and
     * enqueue calls notifyAll on it after adding a task.
     */
    private Object lock2 = new Object();

    /**
     * Set to true after a successful login in handleLogin. createSessionRequest reads and clears
     * it under lock, so the first session request after that login returns null instead of being
     * queued.
     */
    private Boolean enabled = false;

    /**
     * Upper bound on worker threads. enqueue starts a new worker only while fewer than this many
     * exist.
     */
    private final int workerLimit = 4;

    /**
     * Guards enabled: handleLogin, createSessionRequest and clearLoginState read or write it
     * inside synchronized (lock).
     */
    final Object lock = new Object();

    /**
     * Id returned by CallbackRegistry.registerTagged. release unregisters it and sets it to null,
     * so a second release does not unregister again.
     */
    private String callbackId;

    /**
     * Builds the queue and worker list and starts one worker at once, then registers with
     * CallbackRegistry so onResult receives parser results. The worker blocks in takeNextTask
     * until the first enqueue.
     */
    private HttpManager() {
        requestQueue = new LinkedBlockingQueue<PageResult>();
        workers = new ArrayList<HttpThread>();
        startWorker();
        callbackId = CallbackRegistry.getInstance().registerTagged(this, "MeshowHttpManager");
    }

    /**
     * Lazily builds the one manager on the first call, then keeps returning it until release sets
     * instance back to null.
     */
    static public HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Shuts the manager down under lock2: it drops queued tasks, stops and forgets every worker,
     * unregisters the callback and clears the singleton. A worker in the middle of a request
     * finishes that handler before it sees its stop flag.
     */
    public void release() {
        synchronized (lock2) {
            // Cleared tasks keep whatever state they had; nothing marks them canceled, so a
            // handler already running still posts its result.
            if (requestQueue != null) {
                requestQueue.clear();
            }
            if (workers != null) {
                for (HttpThread worker : workers) {
                    // stop sets the thread's flag and interrupts it, which wakes a worker blocked
                    // in lock2.wait and makes takeNextTask return null.
                    worker.stop(true);
                }
                workers.clear();
            }
            if (callbackId != null) {
                CallbackRegistry.getInstance().unregister(callbackId);
                callbackId = null;
            }
            // The next getInstance call constructs a fresh manager; code still holding this object
            // keeps an empty queue with no workers.
            instance = null;
        }
    }

    /**
     * Adds a new HttpThread to workers and starts it. The caller must already hold lock2, or be
     * the constructor, because the list is changed here without locking.
     */
    private void startWorker() {
        HttpThread executor = new HttpThread();
        // The thread joins the list before start, so the pool count used by enqueue and run
        // already includes it.
        workers.add(executor);
        try {
            executor.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling worker until a task in STATE_WAITING exists, marks it STATE_RUNNING and
     * returns it. It returns null when the wait is interrupted or when a wakeup finds nothing
     * waiting, and the run loop simply calls it again.
     */
    private PageResult takeNextTask() {
        PageResult task = null;
        synchronized (lock2) {
            // A loop and not an if, so a spurious wakeup, or another worker taking the only task
            // first, sends this worker back to waiting.
            while (0 == requestQueue.size()) {
                try {
                    lock2.wait();
                } catch (InterruptedException e) {
                    LogUtils2.info("HttpManager", "InterruptedException:" + e.getMessage());
                    // An interrupt comes from HttpThread.stop during release; returning null lets
                    // the run loop see stopped and end.
                    return null;
                }
            }

            // 取出第一个等待中的任务并标记为执行中
            for (Iterator<PageResult> iterator = requestQueue.iterator(); iterator.hasNext();) {
                task = iterator.next();
                // Tasks that other workers are running, and canceled ones, are skipped. Because
                // running tasks stay queued, the queue can be non-empty while nothing in it is
                // waiting.
                if (task != null && task.getState() == PageResult.STATE_WAITING) {
                    task.setState(PageResult.STATE_RUNNING);
                    break;
                }
                // Cleared on each non-matching element so that a scan which finds nothing leaves
                // task null.
                task = null;
            }

            // Every queued task is already running, so the worker waits once for the next
            // notifyAll and then returns null. For example, with two running tasks the size is 2,
            // none match, the worker waits; enqueue adds a third and notifies; this call returns
            // null and the next call picks up the third.
            if (null == task) {
                try {
                    // An interrupt here is only printed; the method still returns null, and the
                    // run loop then checks stopped.
                    lock2.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return task;
        }
    }

    /**
     * Adds a task under lock2, grows the pool if needed and wakes idle workers. It returns false
     * for a task already queued or when add throws, and every create method turns false into a
     * null result.
     */
    private boolean enqueue(PageResult task) {
        synchronized (lock2) {
            // Collection.contains compares with equals, so whether two requests of the same type
            // count as duplicates depends on PageResult.equals; a duplicate is not queued a second
            // time.
            if (!requestQueue.contains(task)) {
                try {
                    // These two types only get an extra log line; they are queued like any other.
                    if (task.getType() == 10001013
                            || task.getType() == 40000002) {
                        LogUtils2.info("HttpManager", "HTTP_LOGIN");
                    }
                    requestQueue.add(task);
                    // A worker is added only when tasks outnumber workers and the limit is not
                    // reached. Example: one worker and a queue of 2 after the add gives 2 > 1 and
                    // 1 < 4, so a second worker starts; with four workers none is added whatever
                    // the queue length.
                    if (requestQueue.size() > workers.size() && workers.size() < workerLimit) {
                        startWorker();
                    }
                    // Wakes every waiting worker; those that find no waiting task wait again
                    // inside takeNextTask.
                    lock2.notifyAll();
                } catch (Exception e) {
                    LogUtils2.error("HttpManager", "" + e.getMessage());
                    // Any exception from add is logged and reported as refusal, so the caller gets
                    // null.
                    return false;
                }
                return true;
            } else {
                // The duplicate is not queued; the caller's create method returns null for it.
                LogUtils2.info("HttpManager", "mHttpQueue has contains this task->" + task.getType());
                return false;
            }
        }
    }

    /**
     * 从requestQueue中移除task
     * @param task
     */
    public void removeTask(PageResult task) {
        // Does nothing for null. Otherwise it marks the task STATE_CANCELED before removing it, so
        // a handler that is waiting on the network sees a state other than RUNNING at its second
        // check and neither parses nor posts. The handler's later requestQueue.remove then finds
        // nothing.
        if (task != null) {
            synchronized (lock2) {
                task.setState(PageResult.STATE_CANCELED);
                requestQueue.remove(task);
            }
        }
    }

    /**
     * 从requestQueue中移除全部的task
     */
    private void clearQueue() {
        // Empties the queue under lock2 without marking tasks canceled, so handlers that are
        // running still post their results.
        synchronized (lock2) {
            if (requestQueue != null && !requestQueue.isEmpty()) {
                requestQueue.clear();
            }
        }
    }

    /**
     * Queues type 10003020 with the user id as its long param; the worker routes it to
     * handleCancelUserAdmin, which posts the id back as the message's int value.
     */
    public PageResult createUserIdRequest(long userId) {
        PageResult task = new PageResult(10003020);
        task.setLongParam(userId);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    private void handleCancelUserAdmin(PageResult task) {
        // Every handler first checks that the worker has this task in the running state; a task
        // canceled through removeTask in the meantime is skipped without any network access.
        if (task.getState() == PageResult.STATE_RUNNING) {
            long userId = task.getLongParam();
            String url = SnsUrlBuilder.getRoomShareUrl(userId);
            LogUtils2.info("HttpManager", "cancelUserAdminEx url=" + url);
            // openConnectionForRequest posts its own error message under the task type when the
            // connection fails or the status is not 200, so this handler posts nothing when the
            // holder is null.
            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            // Checked again because the connect and response wait can take up to 20 seconds each,
            // and removeTask may cancel the task meanwhile; a canceled task's reply is dropped
            // unread.
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                // parseStream returns the result code handed to every receiver as the message's
                // second argument; receivers compare it with 0 for success.
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                // The user id is narrowed to int for the message, so only the low 32 bits survive;
                // an id of 4294967297 arrives as 1.
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, (int) userId, null, null, null));
                // The parser is cleared only after the message is built, because the message may
                // carry values read from it.
                parser.clear();

                // The connection is disconnected and the stream closed after parsing; both are
                // null-checked, and an IOException on close is only printed.
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按任务类型分发处理
     */
    private void dispatch(PageResult task) {
        // Runs the request types that HttpThread.run has no case for. Each runs only once
        // AppSettings holds a token; after the handler returns, the task is marked finished and
        // removed whether or not the handler did any work.
        if (AppSettings.getInstance().getToken() != null) {
            // Several types share a handler: 10005028 and 10005062 both go to handleGetAlipayInfo.
            // Handler names do not always match what the create methods call the request, so check
            // this table before changing a type.
            switch (task.getType()) {
                case 409:
                    getPayecoInfo(task);
                    break;
                case 413:
                    getTencentPayInfo(task);
                    break;
                case 415:
                    getWeChatInfo(task);
                    break;
                case 417:
                    getQQWalletPayInfo(task);
                    break;
                case 418:
                    getMipayInfo(task);
                    break;
                case 419:
                    bindWeiboAccount(task);
                    break;
                case 10001005:
                    bindQqAccount(task);
                    break;
                case 10001009:
                    bindAccountAll(task);
                    break;
                case 10001010:
                    unBindAccountAll(task);
                    break;
                case 10001014:
                    qqBindEx(task);
                    break;
                case 10001015:
                    weiboBindEx(task);
                    break;
                case 10001016:
                    unbindQq(task);
                    break;
                case 10001017:
                    unbindWeibo(task);
                    break;
                case 10001025:
                    logout(task);
                    break;
                case 10001042:
                    unbindPhone(task);
                    break;
                case 10001043:
                    getBindAccountEx(task);
                    break;
                case 10004002:
                    deletePhoto(task);
                    break;
                case 10005002:
                    handleUpdateProfile(task);
                    break;
                case 10005010:
                    handleBuyVip(task);
                    break;
                case 10005017:
                    getAccountInfo(task);
                    break;
                case 10005027:
                    queryUnionPayMoney(task);
                    break;
                case 10005028:
                case 10005062:
                    handleGetAlipayInfo(task);
                    break;
                case 10005030:
                    handleRefreshMoney(task);
                    break;
                case 10005057: {
                    // handleSetStealth toggles the locally stored stealth flag on success, so a
                    // second run of the same task would flip it back.
                    handleSetStealth(task);
                    task.setState(PageResult.STATE_FINISHED);
                    requestQueue.remove(task);
                    break;
                }
                case 10005067:
                    loginMiPay(task);
                    break;
                case 10005902:
                    handlePaymentCallback(task);
                    break;
                case 10005903:
                    queryOrder(task);
                    break;
                case 10006060:
                    handleGetHornVolumeNum(task);
                    break;
                case 10007001:
                    sendFeedback(task);
                    break;
                case 20000002:
                    handleSpeakToTotalStation(task);
                    break;
                case 20000007:
                    buyMucEmoPackage(task);
                    break;
                case 20000008:
                    reportUser(task);
                    break;
                case 20000009:
                    getReportResult(task);
                    break;
                case 40000012:
                    setPassword(task);
                    break;
                case 40000019:
                    verifyRegisterCode(task);
                    break;
                default:
                    break;
            }
            // Reached for every type, including the default case, which does nothing and just
            // retires the task.
            task.setState(PageResult.STATE_FINISHED);
            requestQueue.remove(task);
        } else {
            // 尚无token，任务重新排队等待
            requestQueue.remove(task);
            task.setState(PageResult.STATE_WAITING);
            requestQueue.add(task);
        }
    }

    /**
     * Loads a room list built from the task's flag and subtype and posts the parser's room total
     * as the int value and its room list as the object.
     */
    private void handleUserRelationRooms(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getRecordListUrl(task.getFlag(), task.getSubType());
            LogUtils2.info("HttpManager", "getUserRelationRooms url=" + url);

            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                RoomListParser2 parser = new RoomListParser2();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, parser.getRoomTotal(), null, null, parser.getRoomList()));

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads activity detail for the long param and flag; the posted object is the parser's
     * activityInfo field, read before parser.release.
     */
    private void handleRoomActivityInfo(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getFamilyUserUrl(task.getLongParam(), task.getFlag());
            LogUtils2.info("HttpManager", "getRoomActivityInfo url=" + url);

            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                ActivityDetailParser parser = new ActivityDetailParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, 0, null, null, parser.activityInfo));
                parser.release();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks for a new app version. A non-empty latest-version URL is saved as the update URL, and
     * the whole parser is posted as the object with int value -1, so receivers read the version
     * fields from it.
     */
    private void handleVersionCheck(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getVersionCheckUrl(
                    task.getFlag(), task.getStringParam(), task.getSubType());
            LogUtils2.info("HttpManager", "check version url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, task.getType());

            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                VersionCheckParser parser = new VersionCheckParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                LogUtils2.info("HttpManager", "dispatch message version check...");
                // An empty URL in the reply leaves the previously stored update URL in place.
                if (!TextUtils.isEmpty(parser.getLatestVersionUrl())) {
                    AppSettings.getInstance().setUpdateUrl(parser.getLatestVersionUrl());
                }
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, -1, null, null, parser));

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the push client id, taken from the string param, to the server and posts no message.
     * It is called from handleLogin through createSearchRequest when the server's stored push id
     * is missing or differs.
     */
    private void handleSendClient(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getPushBindUrl(task.getStringParam());
            LogUtils2.info("HttpManager", "send client url==" + url);
            ConnectionHolder holder = openConnectionForRequest(
                    url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();
                // Only a zero result records the id as sent. The stored data is the client id and
                // the user id joined by an underscore: client "abc" and user 1001 give "abc_1001".
                if (ret == 0) {
                    AppSettings.getInstance().setClientIdSent(true);
                    AppSettings.getInstance().setClientIdData(
                            task.getStringParam() + "_" + AppSettings.getInstance().getUserId());
                }
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers an account from the string param, the password and the long param. On success it
     * marks the user registered, stores the account name, logs into group chat with the stored
     * user id and token, and queues a heartbeat.
     */
    private void handleRegister(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String email = task.getStringParam();
            String pwd = task.getPassword();

            LogUtils2.info("HttpManager", "registerEx=>" + email);
            String userUrl = SnsUrlBuilder.getUpLoginUrl(email, pwd, task.getLongParam());
            LogUtils2.info("HttpManager", "register request");
            ConnectionHolder holder = openConnectionForRequest(
                    userUrl, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                RegisterResultParser parser = new RegisterResultParser(email, pwd);
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (ret == 0) {
                    AppSettings.getInstance().setRegistered(true);
                    UserSettings.getInstance().setAccountName(email);
                    // GroupChatManager gets the user id and token already stored in AppSettings,
                    // which the registration parser has to have updated for this to be the new
                    // account.
                    GroupChatManager.getInstance().login(
                            String.valueOf(AppSettings.getInstance().getUserId()), AppSettings.getInstance().getToken());

                    // sendHeartbeat queues type 20000006, which the worker routes to
                    // handleMucEmoList.
                    sendHeartbeat();
                }
                // The room list is copied into a new ArrayList before parser.release, and the
                // message carries the parser's extra code as its int value and email and password
                // as its strings.
                ArrayList roomList = new ArrayList<>(parser.getRoomList());
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, parser.getExtraCode(), email, pwd, roomList));
                // loginFlag adds a separate message of type 2011 with all-zero, null content.
                if (parser.loginFlag) {
                    MessageCenter.getInstance().postMessage(
                            new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.release();
                // Runs on success and on failure. It queues a 50006102 session request unless the
                // user is a guest or enabled is still set, in which case it only clears enabled.
                createSessionRequest(false);
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs in with the string param, password, extra param and login type held in the task's
     * subtype. A flag of 0 means the credentials are sent encrypted. On success it stores the
     * profile and token, logs into group chat and queues several follow-up requests.
     */
    private void handleLogin(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String email = task.getStringParam();
            String pwd = task.getPassword();
            String deviceToken = task.getExtraParam();
            int type = task.getSubType();
            // Only flag 0 selects encryption; any other flag sends the credentials as given.
            boolean encrypt = task.getFlag() == 0;

            LogUtils2.info("HttpManager", "loginEx=>" + email + ",type=" + type);
            // Login type 20 needs the device token, which is stored as the WeChat union id on
            // success. Without it the uid is cleared and result -1 is posted at once, with no
            // network call.
            if (20 == type && TextUtils.isEmpty(deviceToken)) {
                UserSettings.getInstance().setUid(null, -1);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), -1, type, email, pwd, null));
            } else {
                String userUrl = SnsUrlBuilder.getSafeLoginUrl(deviceToken, email, pwd, type, encrypt);
                LogUtils2.info("HttpManager", "===051818 loginEx request");

                ConnectionHolder holder = openConnectionForRequest(
                        userUrl, task.getType());
                if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                    LoginParser loginParser = new LoginParser();
                    int ret = JsonResponseParser.parseStream(holder.getStream(), loginParser);
                    if (ret == 0) {
                        // Set under lock so createSessionRequest sees it. The
                        // createSessionRequest(false) call later in this block consumes it
                        // straight away: it returns null and resets enabled to false.
                        synchronized (lock) {
                            enabled = true;
                        }
                        // A different user than the stored one means the device info has not been
                        // sent for this account, so the flag is reset and sendDevicesInfo will run
                        // again.
                        if (loginParser.loginData.profile.getUserId() != AppSettings.getInstance().getUserId()) {
                            UserSettings.getInstance().setSendPhoneInfo(false);
                        }
                        // The push id is re-sent when the server reports none or one that differs
                        // from the locally stored push client id; createSearchRequest itself
                        // refuses an empty id or a user id of 0.
                        if (TextUtils.isEmpty(loginParser.gtClientId) || !TextUtils.equals(AppSettings.getInstance().getPushClientId(), loginParser.gtClientId)) {
                            createSearchRequest(AppSettings.getInstance().getPushClientId());
                        }
                        UserSettings.getInstance().saveMyProfile(loginParser.loginData.profile);
                        // The token must be stored before the group chat login and the follow-up
                        // requests, because dispatch holds back token-less work until a token
                        // exists.
                        AppSettings.getInstance().setToken(loginParser.token);
                        AppSettings.getInstance().setLoginType(type);
                        GroupChatManager.getInstance().login(
                                String.valueOf(AppSettings.getInstance().getUserId()), loginParser.token);
                        sendHeartbeat();
                        // Login types -4, -3 and -2 save an account string. Types 1, 2, 3, 4, 11
                        // and 23 save the email as the uid for that type. Type 20 also saves the
                        // WeChat union id. Any other type only logs an error.
                        switch (type) {
                            case -4:
                            case -3:
                            case -2: {
                                // With encryption the saved up-token is
                                // CommonUtils.encryptCredentials(email, pwd); without it the email
                                // alone is saved.
                                String account = encrypt ? CommonUtils.encryptCredentials(email, pwd) : email;
                                UserSettings.getInstance().setUpToken(account);
                                UserSettings.getInstance().setAccountName(email);
                                break;
                            }
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 11:
                            case 23:
                                UserSettings.getInstance().setUid(email, type);
                                break;
                            case 20:
                                UserSettings.getInstance().setUid(email, type);
                                UserSettings.getInstance().setWeChatUnionId(deviceToken);
                                break;
                            default:
                                LogUtils2.error("HttpManager", "on error...lost login type");
                                break;
                        }

                        // getInstance returns this same manager unless release ran, so this queues
                        // a balance request of type 10006105 on this queue.
                        getInstance().createBalanceRequest();

                        createSessionRequest(false);
                        createRecommendRequest();
                        // A long param of 1 tells RemarkReporter the login created a new user.
                        RemarkReporter.insertUserRemark(AppSettings.getInstance().getUserId(), task.getLongParam() == 1L);
                        // Clears the registered mark that handleRegister may have set.
                        AppSettings.getInstance().setRegistered(false);
                    }

                    LogUtils2.info("HttpManager", "====loginEx MessageDump");
                    // handleLoginResult receives whether ret was 0. Only when it returns false are
                    // the result message, the optional 2011 message and the connection cleanup
                    // done here.
                    if (!LoginState.getInstance().getLoginHandler()
                            .handleLoginResult(ret == 0)) {
                        MessageCenter.getInstance().postMessage(
                                new AppMessage(task.getType(), ret, type, email, pwd, null));
                        if (loginParser.areaChanged) {
                            MessageCenter.getInstance().postMessage(
                                    new AppMessage(2011, 0, 0, null, null, null));
                        }
                        loginParser.release();
                        if (holder.getConnection() != null) {
                            holder.getConnection().disconnect();
                        }
                        try {
                            if (holder.getStream() != null) {
                                holder.getStream().close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the unread message count for type 50006102, stores it in UserSettings and posts it
     * as the int value. The string value is the isAuto text, "true" or "false", that
     * createSessionRequest put in the string param.
     */
    private void handleNewMessageCount(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getPraiseCommentStateUrl();
            LogUtils2.info("HttpManager", "getNewMessageCountEx url="
                    + url);
            ConnectionHolder holder = openConnectionForRequest(
                    url, task.getType());

            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                MsgCountParser parser = new MsgCountParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                // For a guest the stored and posted unread count is always 0; otherwise the
                // parsed total is used.
                boolean isLogin = AppSettings.getInstance().isGuest();
                if (isLogin) {
                    UserSettings.getInstance().setMessageCount(0);
                } else {
                    UserSettings.getInstance().setMessageCount(parser.totalCount);
                }
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, isLogin ? 0
                                : parser.totalCount, task.getStringParam(), null,
                                null));
                parser.reset();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the reminder count for type 10002046 and posts the parser's newsRemindCount as the
     * int value with no object.
     */
    private void handleDynamicAndMatchCount(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getUserTokenUrl();
            LogUtils2.info("HttpManager", "getDynAndMatchCount url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                NewsRemindParser parser = new NewsRemindParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, parser.newsRemindCount, null, null, null));
                parser.release();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 游客登录，结果以 10007006 回调（rc 91 为超时）。
     */
    public PageResult guestLogin() {
        // Type 10007006 is routed by the worker to fetchGuestLogin, which posts only the parse
        // result code.
        return createVersionRequest();
    }

    /**
     * 申请游客 id，结果以 40000016 回调，content 为新的 userId。
     */
    public PageResult requestGuestUserId() {
        // Type 40000016 goes to getMobileGuestUser, which posts the parsed user id as the first
        // string and the invite flag as the second.
        return createGuestLoginRequest();
    }

    /**
     * 第三方平台登录，结果以 10001013 回调。
     */
    public PageResult openPlatformLogin(int platformType, String token) {
        // Type 10001013 goes to handleLogin; createBindRequest also stores 1 as the long argument.
        return createBindRequest(platformType, token);
    }

    /**
     * 第三方平台登录，附带平台的额外值（平台 20），结果以 10001013 回调。
     */
    public PageResult openPlatformLogin(int platformType, String token, String extra) {
        // Same as the two-argument form, with extra stored as the request's text.
        return createBindWithTokenRequest(platformType, token, extra);
    }

    /**
     * 用保存的登录凭据登录，结果以 10001013 回调；凭据已是加密串，按原样发送，
     * hasNewUser 只交给登录后的用户标记上报。
     */
    public PageResult safeLogin(String credential, boolean hasNewUser) {
        // A null credential makes createAutoLoginRequest build one from the saved account and
        // password.
        return createAutoLoginRequest(credential, hasNewUser);
    }

    /**
     * 登录成功后取当前用户的资料（10005001）。
     */
    public PageResult sendGetUserInfo() {
        // Type 10005001 is routed to getViewNameCard, which also saves the profile locally when it
        // belongs to the current user.
        return createRoomCloseRequest(AppSettings.getInstance().getUserId());
    }

    /**
     * 登录成功后取当前用户的资产（10008006）。
     */
    public PageResult sendGetUserAssets() {
        // Type 10008006 goes to getUserFamily, which posts member state, family name, grade and
        // family id.
        return createWalletRequest();
    }

    /**
     * 登录成功后取首充礼包配置并缓存（20010013）。
     */
    public PageResult sendGetConfig() {
        // Type 20010013 goes to getUserFirstRechargePackageInfo, which caches package id and
        // status when the parser returns one.
        return createNoArgRequest();
    }

    /**
     * 上传登录次数（10005072）。
     */
    public PageResult uploadLoginCount() {
        // The worker routes 10005072 to handleUploadLoginCount, which posts only the result code.
        PageResult task = new PageResult(10005072);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * 自动登录进房间（第三方平台），结果以 10001013 回调。
     */
    public PageResult autoLoginToRoom(int platformType, String token) {
        // Same request as openPlatformLogin; the worker routes 10001013 to handleLogin.
        return openPlatformLogin(platformType, token);
    }

    /**
     * 自动登录进房间（平台 20，带额外值），结果以 10001013 回调。
     */
    public PageResult autoLoginToRoomWithExtra(int platformType, String token, String extra) {
        return openPlatformLogin(platformType, token, extra);
    }

    /**
     * 用保存的凭据自动登录，结果以 10001013 回调。
     */
    public PageResult autoLogin(String credential, boolean hasNewUser) {
        return safeLogin(credential, hasNewUser);
    }

    /**
     * This login overload and the ones below are aliases: each forwards its arguments unchanged to
     * openPlatformLogin or safeLogin.
     */
    public PageResult login(int platformType, String token) {
        return openPlatformLogin(platformType, token);
    }

    public PageResult login(int platformType, String token, String extra) {
        return openPlatformLogin(platformType, token, extra);
    }

    public PageResult login(String credential, boolean hasNewUser) {
        return safeLogin(credential, hasNewUser);
    }

    public PageResult loginByPlatform(int platformType, String token) {
        return openPlatformLogin(platformType, token);
    }

    public PageResult loginByPlatformWithUid(int platformType, String token, String extra) {
        return openPlatformLogin(platformType, token, extra);
    }

    public PageResult loginByAccount(String credential, boolean hasNewUser) {
        return safeLogin(credential, hasNewUser);
    }

    /**
     * 第三方平台账号注册（10001006），userInfo 为平台返回的用户信息，nodeId 为注册来源。
     */
    public PageResult registerByOpenPlatform(BaseUserInfo userInfo, int nodeId) {
        // Type 10001006 goes to openPlatformRegister, which saves the profile, token and uid on
        // success and posts the recommended room list.
        return createProfileRequest(userInfo, nodeId);
    }

    public PageResult registerQqUser(BaseUserInfo userInfo, int nodeId) {
        // Identical to registerByOpenPlatform.
        return createProfileRequest(userInfo, nodeId);
    }

    /**
     * 取消尚未完成的第三方平台登录/注册：队列中的 10001013、10001006 任务被移除。
     */
    public void cancelOpenPlatformLogin(int platformType, String openId, String token) {
        // Only the platform is logged. The queued tasks of both types are canceled whatever
        // platform, openId or token they carry.
        LogUtils2.info("HttpManager", "cancelOpenPlatformLogin platform=" + platformType);
        cancelRequest(10001013);
        cancelRequest(10001006);
    }

    /**
     * 移除队列中所有该类型的任务。
     */
    public void cancelRequest(int type) {
        // Matching tasks are collected first and removed afterwards, so removeTask never changes
        // the queue during this iteration.
        ArrayList<PageResult> list = new ArrayList<PageResult>();
        // This block locks the queue object itself, not lock2.
        synchronized (requestQueue) {
            for (PageResult task : requestQueue) {
                if (task != null && task.getType() == type) {
                    list.add(task);
                }
            }
        }
        // removeTask also marks each task canceled, so one that is already running drops its reply
        // at its second state check.
        for (PageResult task : list) {
            removeTask(task);
        }
    }

    /** 应用退出时停止网络线程。 */
    public void shutdown() {
        // Identical to release: the manager is unusable until getInstance builds a new one.
        release();
    }

    /** 任务列表（10005020），type 原样回传在消息的 int 值里。 */
    public PageResult requestTaskList(int type) {
        // The worker routes 10005020 to getTaskList, which also stores the vip id from the reply.
        return createPropsRequest(type);
    }

    /** 系统消息数（50006102）。 */
    public PageResult requestSystemMessages() {
        // Returns null for guests and for the first call after a login, as createSessionRequest
        // does.
        return createSessionRequest(false);
    }

    /** 消息页刷新时的新消息数请求（50006102）。 */
    public PageResult getPageResult(boolean isAuto) {
        // Same request as requestSystemMessages; isAuto comes back as the message's string value.
        return createSessionRequest(isAuto);
    }

    /** 当前用户节点信息（10005044）。 */
    public PageResult requestUserInfo() {
        // Type 10005044 goes to getUserInfoForNode, which posts only the result code.
        return createPayListRequest();
    }

    /** 按 id 查看用户资料（10005043），回复的 data 为 PhotoAlbum。 */
    public PageResult requestUserInfo(long userId) {
        // Handled by handleViewUserInfo, which posts a copy of the parsed profile.
        PageResult task = new PageResult(10005043);
        task.setLongArg(userId);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 登录后刷新当前用户的家族资料（10008006），MainActivity 的 10008006 分支接收。 */
    public PageResult refreshUserData(boolean force) {
        // The force argument is not passed on; the request is the same as sendGetUserAssets.
        return createWalletRequest();
    }

    /** 主播登录后取主播的守护信息（20031003）。 */
    public PageResult requestAnchorAuth() {
        // fetchActorGuardInfos reads the long param as the actor id, so this asks for the current
        // user's guard list and posts the parser's maxCount as the int value.
        PageResult task = new PageResult(20031003);
        task.setLongParam(AppSettings.getInstance().getUserId());
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 启动时取应用的支付/活动配置（10011001）。 */
    public PageResult requestAppConfig() {
        // The worker routes 10011001 to fetchPaymentConfigInfo, which posts the parser's
        // configData.
        return createGameListRequest();
    }

    /** 登录后上报一次启动（80002 组的游戏版本请求 80001002）。 */
    public PageResult sendActionSamples() {
        // The worker routes 80001002 to getRoomGameVersion, which posts the parsed version string.
        return createAppStartRequest();
    }

    /** 动态与比赛提醒数（10002046）。 */
    public PageResult refreshDynamicCount(boolean force) {
        // The force argument is not passed on; type 10002046 goes to handleDynamicAndMatchCount.
        return createRecommendRequest();
    }

    /** 首页主标签下的栏目（10006018），tagId 非数字时按 0。 */
    public PageResult requestMainTagList(String tagId, boolean refresh) {
        // Examples: "12" gives 12, "abc" prints a stack trace and gives 0, null gives 0.
        int tag = 0;
        try {
            if (tagId != null) {
                tag = Integer.parseInt(tagId);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // fetchHotMediaTabs reads the int param as the tab id for the URL.
        PageResult task = new PageResult(10006018);
        task.setIntParam(tag);
        // The refresh flag is stored as the text "true" or "false".
        task.setStringParam(String.valueOf(refresh));
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 充值到账确认（10005030），回复的 data 为 orderId 串。 */
    public PageResult reportRefreshMoney(long userId, String orderId) {
        // handleRefreshMoney (reached through dispatch) posts the parsed money as the first
        // string, the user id as the second string and the order id as the object.
        PageResult task = new PageResult(10005030);
        task.setLongArg(userId);
        task.setStringArg(orderId);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 分类房间列表（20010302），结果以 20010302 回调。 */
    public PageResult requestRoomList(int cataId, int start, int rows, boolean refresh,
            CataCdnType.CdnState cdnState, boolean prevideo) {
        // Arguments are forwarded by position: start, rows and refresh become the second, third
        // and fourth arguments of createRoomEnterWithSettingsRequest.
        return createRoomEnterWithSettingsRequest(cataId, start, rows, refresh, cdnState, prevideo);
    }

    public PageResult requestRoomList(int cataId, int sort) {
        // Uses fixed values: start 0, 20 rows, no refresh, CDN_NEED_GET and no prevideo; sort is
        // not passed on.
        return requestRoomList(cataId, 0, 20, false, CataCdnType.CdnState.CDN_NEED_GET, false);
    }

    public PageResult requestRoomList(int cataId, int sort, String location) {
        // Same fixed values as the two-argument form; sort and location are not passed on.
        return requestRoomList(cataId, 0, 20, false, CataCdnType.CdnState.CDN_NEED_GET, false);
    }

    /** 用户开播关系房间（粉丝页，10003004）。 */
    public PageResult requestRoomList(long userId, int page) {
        // Type 10003004 goes to getMyFans, which posts the page total and the room list.
        return createRoomEnterRequest(userId, page);
    }

    /** 关注的房间（10003003）。 */
    public PageResult getRoomList(long userId, int page, boolean isCdn) {
        // Type 10003003 also goes to getMyFans; the request type is part of the URL it builds,
        // which tells the two lists apart.
        return createRoomOpenRequest(userId, page, isCdn);
    }

    /**
     * Same request as getRoomList.
     */
    public PageResult getFollowRooms(long userId, int page, boolean isCdn) {
        return createRoomOpenRequest(userId, page, isCdn);
    }

    /**
     * Same request as getRoomList.
     */
    public PageResult getUserFollows(long userId, int page, boolean isCdn) {
        return createRoomOpenRequest(userId, page, isCdn);
    }

    /**
     * Same request as requestRoomList(long, int).
     */
    public PageResult getUserFans(long userId, int page) {
        return createRoomEnterRequest(userId, page);
    }

    /** 管理的房间（10003012）。 */
    public PageResult getManagedRooms(long userId, int page) {
        // fetchUserManageRoomList runs only when the long param equals the current user's id, and
        // uses the int param as the page in the URL.
        PageResult task = new PageResult(10003012);
        task.setLongParam(userId);
        task.setIntParam(page);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 守护的房间（20031010）。 */
    public PageResult getGuardedRooms(long userId, int start, int count) {
        // getUserGuardListEx runs only when the long argument is the current user's id; start and
        // count become the page index and page size in the URL.
        PageResult task = new PageResult(20031010);
        task.setLongArg(userId);
        task.setIntArg(start);
        task.setIntArg2(count);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 取消房管（10003020）。 */
    public PageResult cancelAdmin(long userId) {
        // handleCancelUserAdmin posts the user id back, narrowed to int.
        return createUserIdRequest(userId);
    }

    public PageResult getResult(long userId) {
        // Same request as cancelAdmin.
        return createUserIdRequest(userId);
    }

    /** 按星级取房间（10002002）。 */
    public PageResult getGradeRoomList(int roomType, int page) {
        // Page size is fixed at 20; type 10002002 goes to getLiveRoom.
        return createLiveRoomListRequest(roomType, page, 20);
    }

    /** 关注用户（10003001）。 */
    public PageResult follow(long userId, String from) {
        // Type 10003001 goes to handleFollowFriend, which reads the long argument as the user to
        // follow.
        PageResult task = new PageResult(10003001);
        task.setLongArg(userId);
        task.setStringArg(from);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 房间排行榜（10003013），回复的字符串值为 rankType。 */
    public PageResult getRoomRankList(long roomId, int rankType) {
        // handleGetRankListEx reads the int argument as the rank type and the long argument as the
        // id for the URL.
        PageResult task = new PageResult(10003013);
        task.setIntArg(rankType);
        task.setLongArg(roomId);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    public PageResult createRankRequest(long roomId, int rankType) {
        // Alias of getRoomRankList.
        return getRoomRankList(roomId, rankType);
    }

    /** 用户排行榜（10008003）。 */
    public PageResult getUserRankList(long userId, int type, int rankType) {
        // handleGetFamilyRankEx reads the string argument back with Integer.parseInt as the family
        // id, so the user id must fit in an int.
        PageResult task = new PageResult(10008003);
        task.setIntArg(type);
        task.setIntArg2(rankType);
        task.setStringArg(String.valueOf(userId));
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 我的家族（10008006）。 */
    public PageResult getMyFamily() {
        // Type 10008006 goes to getUserFamily.
        PageResult task = new PageResult(10008006);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 申请加入家族（10008005）。 */
    public PageResult applyJoinFamily(long familyId) {
        // The family id is narrowed to int; applyJoinFamilyEx posts only the result code.
        PageResult task = new PageResult(10008005);
        task.setIntArg2((int) familyId);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 退出家族（10008007）。 */
    public PageResult quitFamily(long familyId) {
        // The family id is narrowed to int; applyQuitFamilyEx posts only the result code.
        PageResult task = new PageResult(10008007);
        task.setIntArg2((int) familyId);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 购买表情包（20000007）。 */
    public PageResult buyFacePack(String name, long price, int packId) {
        // Arguments are passed by position: name becomes the gift id string, price the target id
        // and packId the count. Type 20000007 is run through dispatch by buyMucEmoPackage.
        return createGiftSendRequest(name, price, packId);
    }

    /** 删除照片（10004002）。 */
    public PageResult createDeletePhotoRequest(PhotoItem photo) {
        // Run through dispatch by deletePhoto, which removes the photo locally when the result is
        // 0.
        return createUserUpdateRequest(photo);
    }

    /** 解绑手机时校验短信码（10001042）。 */
    public PageResult createUnbindPhoneRequest(String phone, String code) {
        // Run through dispatch by unbindPhone.
        return createReportRequest(phone, code);
    }

    /** 支付成功后刷新账户（10005043）。 */
    public PageResult createAccountRefreshRequest() {
        // Same type as requestUserInfo(long), with the current user's id.
        PageResult task = new PageResult(10005043);
        task.setLongArg(AppSettings.getInstance().getUserId());
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 修改资料（10005002）。 */
    public PageResult modifyUserInfo(UserProfile userInfo) {
        // dispatch hands 10005002 to handleUpdateProfile, which reads the UserProfile back with
        // getData and posts it unchanged.
        PageResult task = new PageResult(10005002);
        task.setData(userInfo);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 公告/动态详情（10006012），结果的 data 为详情。 */
    public PageResult createBulletinRequest(long userId, int newsId, String token, String version) {
        // getUserDynamicById builds its URL from the user id, news id, token and version, and
        // posts the parsed news object.
        PageResult task = new PageResult(10006012);
        task.setLongArg(userId);
        task.setIntArg2(newsId);
        task.setStringArg(token);
        task.setStringArg2(version);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 家族列表（10008001），从 start 起取 count 个。 */
    public PageResult getFamilyList(int start, int count) {
        // The worker's getFamilyList handler builds its URL from start and count and posts the
        // parser's familyTotal as the int value.
        PageResult task = new PageResult(10008001);
        task.setIntArg(start);
        task.setIntArg2(count);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** 粉丝列表（10003004）。 */
    public PageResult getFansList(long userId, int page) {
        // Same request as getUserFans.
        return createRoomEnterRequest(userId, page);
    }

    /** 按 userId 取用户资料（含勋章，10005001）。 */
    public PageResult createPropsUseRequest(long userId) {
        // Same type as sendGetUserInfo, for any user id.
        return createRoomCloseRequest(userId);
    }

    /**
     * Reports a login count to the server and posts only the result code.
     */
    private void handleUploadLoginCount(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getUserCountUrl();
            LogUtils2.info("HttpManager", "uploadLoginCount url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, 0, null, null, null));
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queues a message-count request (type 50006102) for logged-in users, with isAuto stored as
     * text. It returns null for guests, for the one call consumed after a login, and when an
     * identical request is already queued.
     */
    public PageResult createSessionRequest(boolean isAuto) {
        if (!AppSettings.getInstance().isGuest()) {
            // 登录成功后的第一次请求跳过
            synchronized (lock) {
                // The flag is tested and cleared in one synchronized block, so exactly one call
                // after a login is skipped even when several threads call at once.
                if (enabled) {
                    enabled = false;
                    return null;
                }
            }
            PageResult task = new PageResult(50006102);
            task.setStringParam(String.valueOf(isAuto));
            if (!enqueue(task)) {
                task = null;
            }
            return task;
        }
        return null;
    }

    /**
     * Despite its name this handles the heartbeat type 20000006: it fetches the face-pack list,
     * saves it as the emoticon tabs on success, removes stale emoticon config files and posts the
     * list.
     */
    public void handleMucEmoList(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getSessionCheckUrl();
            LogUtils2.info("HttpManager", "getMucEmoListEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(
                    url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                FacePackListParser parser = new FacePackListParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Only a successful parse replaces the stored tabs and prunes files; on failure
                // the message is still posted with whatever list the parser holds.
                if (ret == 0) {
                    AppSettings.getInstance().setEmoticonTabs(parser.facePacks);
                    cleanupEmoFiles(parser.facePacks);
                }
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, 0, null, null, parser.facePacks));
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Logged when the connection failed or the task stopped running; openConnection
                // has already posted any failure message.
                LogUtils2.error("HttpManager", "getMucEmoListEx stream null");
            }
        }
    }

    /**
     * 删除版本已不在已下载列表中的表情配置文件
     */
    private void cleanupEmoFiles(List<FacePack> packs) {
        // Does nothing for a null or empty list, or when RoomUtils.getSplitList returns nothing;
        // in that case no file is deleted.
        if (packs == null
                || packs.size() <= 0)
            return;
        List downFiles = RoomUtils.getSplitList();
        if (downFiles != null && downFiles.size() > 0) {
            for (int i = 0; i < packs.size(); i++) {
                String path = AppStorage.emoDir + packs.get(i).getId()
                        + "/emo.cfg";
                // Example: pack id 7 with version 3 whose emoDir + "7/emo.cfg" exists is deleted
                // unless the downloaded list holds the entry "7_3".
                if (new File(path).exists()) {
                    if (!downFiles.contains(packs.get(i).getId()
                            + "_" + packs.get(i).getVersion())) {
                        new File(path).delete();
                    }
                }

            }
        }
    }

    /**
     * Sends the profile stored in the task's data to the server; the same profile object is posted
     * with int value -1 whatever the result.
     */
    private void handleUpdateProfile(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            UserProfile myProfile = (UserProfile) task.getData();
            String url = SnsUrlBuilder.getUpdateUserInfoUrl(myProfile);
            LogUtils2.info("HttpManager", "updateMyProfileEx url= " + url);
            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                TagCodeParser pattern = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), pattern);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, -1, null, null, myProfile));
                pattern.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The worker routes type 10003013 to handleGetRankListEx.
     */
    public PageResult createItemRequest(long userId, int type) {
        PageResult task = new PageResult(10003013);
        task.setIntParam(type);
        task.setLongParam(userId);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * Loads one page of news for a user: the subtype is the date flag and the page is the start. A
     * success also queues a reminder-count request.
     */
    private void handleUserDiscovery(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            long userId = task.getLongParam();
            int dateFlag = task.getSubType();
            int start = task.getPage();
            String url = SnsUrlBuilder.getNewsCommentsUrl(userId, dateFlag, String.valueOf(start));
            LogUtils2.info("HttpManager", "getUserDiscovery url=" + url);
            ConnectionHolder holder = openConnectionForRequest(
                    url, task.getType());
            // On connection failure this posts its own result 91, with the user id and date flag
            // as strings, besides the error message openConnection already posted.
            if (null == holder) {
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), 91, 0, "" + userId, String
                                .valueOf(dateFlag), null));
            } else if (task.getState() == PageResult.STATE_RUNNING) {
                NewsFeedParser parser = new NewsFeedParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                // A fresh feed prompts a reminder-count refresh through createRecommendRequest
                // (type 10002046).
                if (ret == 0) {
                    createRecommendRequest();
                }
                // The page total is the int value, the user id and date flag are the strings, and
                // the news list is copied into a new ArrayList before parser.reset.
                MessageCenter.getInstance().postMessage(
                        new AppMessage(task.getType(), ret, parser.pageTotal, ""
                                + userId, String.valueOf(dateFlag),
                                new ArrayList(parser.newsList)));
                parser.reset();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void handleDeleteDynamic(PageResult result) {
        // The handlers from here on check STATE_OK and post under getMessageType instead of the
        // running state and getType checked above; the rest of the flow is the same.
        if (result.getState() == PageResult.STATE_OK) {
            // Deletes one news post whose id is the second int argument; the id comes back as the
            // message's int value.
            int dynamicId = result.getIntArg2();
            String url = SnsUrlBuilder.getNewsActionUrl(dynamicId);
            LogUtils2.info("HttpManager", "deleteDynamic url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                AppMessage msg = new AppMessage(result.getMessageType(), ret, dynamicId, null, null, null);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads a ranked room list by user id and rank type. Both the int value and the first string
     * of the message carry the rank type.
     */
    private void handleGetRankListEx(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {

            int type = result.getIntArg();
            long userId = result.getLongArg();
            String url = SnsUrlBuilder.getCdnSlotUrl(userId, type);
            LogUtils2.info("HttpManager", "getRankListEx url=" + url);

            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                RoomListParser2 parser = new RoomListParser2();

                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                ArrayList retRoomList = new ArrayList();
                retRoomList.addAll(parser.getRoomList());

                AppMessage msg = new AppMessage(result.getMessageType(), ret, type, type + "",
                        null, retRoomList);
                MessageCenter.getInstance().postMessage(msg);

                parser.clear();
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the search hot words and posts the parser's hotWords list as the object with int value
     * -1.
     */
    private void handleGetSearchHotWord(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url = SnsUrlBuilder.getSettingsUrl();
            LogUtils2.info("HttpManager", "getSearchHotWord url= " + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                HotWordParser parser = new HotWordParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);

                AppMessage msg = new AppMessage(result.getMessageType(), ret, -1, null, null,
                        parser.hotWords);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a vote request. The id goes into the string argument, and parts and choice go into
     * the two int arguments. Like every create method here, it returns null when enqueue
     * refuses the request.
     */
    public PageResult createVoteRequest(int id, int parts, int choice) {
        // Routed to handleGetFamilyRankEx: id becomes the family id that it parses back, parts the
        // type and choice the rank type.
        PageResult result = new PageResult(10008003);
        result.setStringArg("" + id);
        result.setIntArg(parts);
        result.setIntArg2(choice);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Loads a family ranking. A null string argument means family id -1; a non-numeric one throws
     * NumberFormatException.
     */
    private void handleGetFamilyRankEx(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            int type = result.getIntArg();
            int rankType = result.getIntArg2();
            int familyId = result.getStringArg() != null ? Integer.parseInt(result.getStringArg())
                    : -1;
            String url = SnsUrlBuilder.getFamilyRankUrl(familyId, type, rankType);
            LogUtils2.info("HttpManager", "getFamilyRankEx url=" + url);

            // openTaggedConnection passes the type as text, so a connection failure message
            // carries it as its first string.
            ConnectionHolder holder = openTaggedConnection(url,
                    result.getMessageType(), "" + type);
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                RoomListParser2 parser = new RoomListParser2();

                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                ArrayList retRoomList = new ArrayList();
                retRoomList.addAll(parser.getRoomList());

                // The rank type is the int value, the type is the first string and the parser's
                // path prefix the second; the room list is copied before parser.clear.
                AppMessage msg = new AppMessage(result.getMessageType(), ret, rankType, "" + type,
                        parser.getPathPrefix(), retRoomList);
                MessageCenter.getInstance().postMessage(msg);

                parser.clear();
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routed to handleGetStarList, which uses userType both in the URL and to build
     * RoomStarParser.
     */
    public PageResult createUserRequest(long userId, int userType) {
        PageResult result = new PageResult(10005025);
        result.setLongArg(userId);
        result.setIntArg(userType);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Fetches a star list; RoomStarParser receives the same int argument used in the URL, and its
     * rankList is copied before parser.clear.
     */
    private void handleGetStarList(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url = SnsUrlBuilder.getUserFlagUrl(result.getLongArg(), result.getIntArg());
            LogUtils2.info("HttpManager", "get star list url=" + url);

            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {

                RoomStarParser parser = new RoomStarParser(result.getIntArg());

                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);

                ArrayList userStarList = new ArrayList();
                userStarList.addAll(parser.rankList);

                AppMessage msg = new AppMessage(result.getMessageType(), ret, 0, null, null,
                        userStarList);
                MessageCenter.getInstance().postMessage(msg);

                parser.clear();
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads a user's cars. The second int argument is echoed as the int value, and a null car list
     * is posted as null instead of an empty copy.
     */
    private void handleGetCarsEx(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            LogUtils2.info("HttpManager", "getCarsEx");
            String url = SnsUrlBuilder.getUserInfoUrl(result.getLongArg());
            LogUtils2.info("HttpManager", "getCarsEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                UserCarsParser parser = new UserCarsParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                AppMessage msg = new AppMessage(result.getMessageType(), ret, result.getIntArg2(),
                        null, null, parser.cars == null ? null : new ArrayList(parser.cars));
                MessageCenter.getInstance().postMessage(msg);
                parser.reset();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils2.error("HttpManager", "getCarsEx stream null");
            }
        }
    }

    /**
     * Routed to handleGetCarsEx, which echoes userType back as the message's int value.
     */
    public PageResult createCancelRequest(long userId, int userType) {
        PageResult result = new PageResult(10005013);
        result.setLongArg(userId);
        result.setIntArg2(userType);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Type 10003001 goes to handleFollowFriend.
     */
    public PageResult createFanCountRequest(long userId) {
        PageResult result = new PageResult(10003001);
        result.setLongArg(userId);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Type 10003002 goes to handleCancelFollow, which unfollows the user given as the long
     * argument.
     */
    public PageResult createFriendCountRequest(long userId) {
        PageResult result = new PageResult(10003002);
        result.setLongArg(userId);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Unfollows the user in the long argument. On success it sets the followed flag, removes that
     * user's profile flag and lowers the stored follow count by one.
     */
    private void handleCancelFollow(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            long userId = result.getLongArg();
            String url = SnsUrlBuilder.getUnfollowUrl(userId);
            LogUtils2.info("HttpManager", "cancelFollowEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (ret == 0) {
                    AppSettings.getInstance().setFollowed(true);
                    UserSettings.getInstance().removeProfileFlag(userId);
                    int followCount = AppSettings.getInstance().getFollowCount();
                    // Example: a stored count of 5 becomes 4.
                    AppSettings.getInstance().setFollowCount(followCount - 1);
                }
                // Both strings carry the user id as text; the int value is -1.
                AppMessage msg = new AppMessage(result.getMessageType(), ret, -1, userId + "",
                        userId + "", null);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows the user in the long argument. The id narrowed to int is the int value, the id text
     * fills both strings and the parser's follow/fans count is the object.
     */
    private void handleFollowFriend(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            long userId = result.getLongArg();
            String url = SnsUrlBuilder.getFollowUrl(userId);
            LogUtils2.info("HttpManager", "followFriendEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                FollowFansParser parser = new FollowFansParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                AppMessage msg = new AppMessage(result.getMessageType(), ret, (int) userId, userId
                        + "", userId + "", parser.getFollowFansCount());
                MessageCenter.getInstance().postMessage(msg);
                parser.reset();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routed to handleVersionCheck, which reads the flag, string param and subtype for the version
     * check URL.
     */
    public PageResult createUpdateRequest(String version, int versionCode, int type) {
        PageResult result = new PageResult(10007002);
        result.setIntArg(versionCode);
        result.setIntArg2(type);
        result.setStringArg(version);

        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * A long argument of 1 is set here on every platform login request.
     */
    public PageResult createBindRequest(int openType, String token) {
        PageResult result = new PageResult(10001013);
        result.setStringArg(token);
        result.setIntArg2(openType);
        result.setLongArg(1);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Same as createBindRequest, with openId stored as the request's text.
     */
    public PageResult createBindWithTokenRequest(int openType, String token, String openId) {
        PageResult result = new PageResult(10001013);
        result.setStringArg(token);
        result.setIntArg2(openType);
        result.setText(openId);
        result.setLongArg(1);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Type 10001002 goes to handleRegister, not to a login handler.
     */
    public PageResult createLoginRequest(String name, String passwd, long loginType) {
        PageResult result = new PageResult(10001002);
        result.setLongArg(loginType);
        result.setStringArg(name);
        result.setStringArg2(passwd);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * The enqueue result is ignored, so a heartbeat already queued is silently not added again.
     */
    public void sendHeartbeat() {
        PageResult result = new PageResult(20000006);
        enqueue(result);
    }

    /**
     * Queues type 10006105 with no arguments; returns null when an equal request is already
     * queued.
     */
    public PageResult createBalanceRequest() {
        PageResult result = new PageResult(10006105);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Returns null without queueing when no user id is stored (0) or the id is empty; otherwise
     * handleSendClient sends it.
     */
    public PageResult createSearchRequest(String downloadAddr) {
        if (AppSettings.getInstance().getUserId() == 0
                || TextUtils.isEmpty(downloadAddr))
            return null;
        PageResult result = new PageResult(10005035);
        result.setStringArg(downloadAddr);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * dispatch sends 10005002 to handleUpdateProfile.
     */
    public PageResult createRoomRequest(UserProfile user) {
        PageResult result = new PageResult(10005002);
        result.setObjectArg(user);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * handleBuyVip reads these positionally: cmd as the prop id, pageIndex as the count, roomId as
     * the user id and score as the price subtracted from the balance.
     */
    public PageResult createSubmitRequest(int cmd, int pageIndex, long roomId, long score) {
        PageResult result = new PageResult(10005010);
        result.setIntArg(cmd);
        result.setIntArg2(pageIndex);
        result.setStringArg("" + roomId);
        result.setStringArg2("" + score);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Buys a VIP prop. On success with a price present it subtracts the price from the stored
     * balance and stores the prop id as the vip type. A null user id string becomes -1.
     */
    private void handleBuyVip(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            int propId = result.getIntArg();
            int num = result.getIntArg2();
            long userId = result.getStringArg() != null ? Long.parseLong(result.getStringArg()) : -1;
            String url = SnsUrlBuilder.getPropUseUrl(propId, num, userId);
            LogUtils2.info("HttpManager", "buy vip url=" + url);

            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (ret == 0) {
                    LogUtils2.info("HttpManager", "buy vip success ");
                    if (result.getStringArg2() != null) {
                        int priceLevel = Integer.parseInt(result.getStringArg2());
                        long balance = AppSettings.getInstance().getMoney();
                        // Example: a balance of 1000 and price 300 leave 700; a price of 1200
                        // would go below zero, so the balance is clamped to 0.
                        balance = balance - priceLevel;
                        if (balance < 0) {
                            LogUtils2.error("HttpManager", "buy vip but not enough money???");
                            balance = 0;
                        }
                        AppSettings.getInstance().setMoney(balance);
                        AppSettings.getInstance().setVipType(propId);
                    } else {
                        LogUtils2.error("HttpManager", " buy vip for free ?");
                    }
                } else {
                    LogUtils2.error("HttpManager", "buy vip failed " + ret);
                }
                // Posted on success and failure alike with int value -1; receivers read the new
                // balance from AppSettings.
                MessageCenter.getInstance().postMessage(
                        new AppMessage(result.getMessageType(), ret, -1, null, null, null));

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Type 10005043 goes to handleViewUserInfo.
     */
    public PageResult createGetRoomRequest(long anchorId) {
        PageResult result = new PageResult(10005043);
        result.setLongArg(anchorId);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Views another user's profile. LoginData(false) parses it, and a copy of the profile is
     * posted so parser.reset does not affect it.
     */
    private void handleViewUserInfo(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            long userId = result.getLongArg();
            LogUtils2.info("HttpManager", "viewUserInfoById->" + userId);
            String url = SnsUrlBuilder.getBalanceUrl(userId);
            LogUtils2.info("HttpManager", "viewUserInfoById url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                LoginData parser = new LoginData(false);
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                PhotoAlbum album = parser.profile.copy();

                MessageCenter.getInstance().postMessage(
                        new AppMessage(result.getMessageType(), ret, 0, null, null, album));
                parser.reset();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routed through dispatch to handleSetStealth.
     */
    public PageResult createStatusRequest() {
        PageResult result = new PageResult(10005057);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Asks the server to switch stealth mode; on a zero result the local flag is inverted, so it
     * follows the server only while each request is answered once.
     */
    private void handleSetStealth(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url = SnsUrlBuilder.getAccountInfoUrl();
            LogUtils2.info("HttpManager", "setStealth url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (ret == 0) {
                    boolean isStealth = UserSettings.getInstance().isStealth();
                    UserSettings.getInstance().setStealth(!isStealth);
                }

                AppMessage msg = new AppMessage(result.getMessageType(), ret, -1, null, null, null);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * handleSpeakToTotalStation reads these positionally: liveInfo as the nickname, resInfo as the
     * message text and sourceType as the position echoed back.
     */
    public PageResult createCommentRequest(String liveInfo, String resInfo, int sourceType) {
        PageResult result = new PageResult(20000002);
        result.setStringArg(liveInfo);
        result.setStringArg2(resInfo);
        result.setIntArg(sourceType);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * handleGetHornVolumeNum reads lang as the prop ids for its URL.
     */
    public PageResult createTagRequest(String lang) {
        PageResult result = new PageResult(10006060);
        result.setStringArg(lang);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Type 10002046 goes to handleDynamicAndMatchCount.
     */
    public PageResult createRecommendRequest() {
        PageResult result = new PageResult(10002046);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Sends a message to the whole station; the position is echoed as the int value and the
     * BalanceParser itself is the object.
     */
    private void handleSpeakToTotalStation(PageResult request) {
        if (request.getState() == PageResult.STATE_OK) {
            String nickname = request.getStringArg();
            String message = request.getStringArg2();
            int position = request.getIntArg();
            String url = SnsUrlBuilder.getSendChatMessageUrl(nickname, message, position);
            LogUtils2.info("HttpManager", "speakToTotalStation url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getMessageType());
            if (request.getState() == PageResult.STATE_OK && holder != null) {
                BalanceParser parser = new BalanceParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                // reset runs before the message is built, so receivers see the parser after reset.
                parser.reset();

                MessageCenter.getInstance().postMessage(
                        new AppMessage(request.getMessageType(), ret, position, null, null, parser));
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches gift data for the prop ids in the string argument and posts a copy of the parser's
     * gifts list.
     */
    private void handleGetHornVolumeNum(PageResult request) {
        if (request.getState() == PageResult.STATE_OK) {
            String propIds = request.getStringArg();
            String url = SnsUrlBuilder.getTicketUseUrl(propIds);
            LogUtils2.info("HttpManager", "getHornVolumeNumEx url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getMessageType());
            if (request.getState() == PageResult.STATE_OK && holder != null) {
                GiftListParser parser = new GiftListParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(request.getMessageType(), ret, 0, null, null,
                                new ArrayList(parser.gifts)));
                parser.release();
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * handleGetSearchRoom uses locale as the search text in its URL.
     */
    public PageResult createCategoryRequest(String locale) {
        PageResult result = new PageResult(10002008);
        result.setStringArg(locale);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Searches rooms by the string argument; the page total is the int value and a copy of the
     * room list the object.
     */
    private void handleGetSearchRoom(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url = SnsUrlBuilder.getSearchUrl(result.getStringArg());
            LogUtils2.info("HttpManager", "get searchroom url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                RoomListParser2 parser = new RoomListParser2();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);

                ArrayList retRoomList = new ArrayList(parser.getRoomList());

                AppMessage msg = new AppMessage(result.getMessageType(), ret, parser.getPageTotal(),
                        null, null, retRoomList);
                MessageCenter.getInstance().postMessage(msg);

                parser.clear();

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Type 10005030 goes through dispatch to handleRefreshMoney; liveInfo comes back as the
     * message object.
     */
    public PageResult createNoticeRequest(long anchorId, String liveInfo) {
        PageResult result = new PageResult(10005030);
        result.setLongArg(anchorId);
        result.setStringArg(liveInfo);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Same type as createNoticeRequest with no string, so the posted object is null.
     */
    public PageResult createAnchorRequest(long anchorId) {
        PageResult result = new PageResult(10005030);
        result.setLongArg(anchorId);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Refreshes the balance. The URL takes no request arguments; the message carries the parsed
     * money, the long argument as text and the string argument as the object.
     */
    private void handleRefreshMoney(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url = SnsUrlBuilder.getOrderListUrl();
            LogUtils2.info("HttpManager", "refreshMoney url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                MoneyParser parser = new MoneyParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.release();

                MessageCenter.getInstance().postMessage(
                        new AppMessage(result.getMessageType(), ret, 0, parser.money, "" + result
                                .getLongArg(), result.getStringArg()));
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * handlePaymentCallback sees the UserLoginRet object and builds the charge URL from it, the
     * type, nick and token.
     */
    public PageResult createThirdPartyLoginRequest(UserLoginRet ret, int type, String nick,
            String token) {
        PageResult result = new PageResult(10005902);
        result.setIntArg(type);
        result.setStringArg(nick);
        result.setStringArg2(token);
        result.setObjectArg(ret);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * handlePaymentCallback takes this branch for a RefreshMoneyItem and posts its orderId as the
     * object.
     */
    public PageResult createPaymentRequest(RefreshMoneyItem moneyItem) {
        PageResult result = new PageResult(10005902);
        result.setObjectArg(moneyItem);
        if (!enqueue(result))
            return null;
        return result;
    }

    /**
     * Reports a payment back to the server. The object argument picks the URL: a UserLoginRet
     * builds a charge URL, anything else is cast to RefreshMoneyItem.
     */
    private void handlePaymentCallback(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            String url;
            String itemId = null;
            if (result.getObjectArg() instanceof UserLoginRet) {
                url = SnsUrlBuilder.getYsdkChargeUrl((UserLoginRet) result.getObjectArg(),
                        result.getIntArg(), result.getStringArg(), result.getStringArg2());
            } else {
                // A non-UserLoginRet object that is not a RefreshMoneyItem throws
                // ClassCastException here.
                RefreshMoneyItem moneyItem = (RefreshMoneyItem) result.getObjectArg();
                itemId = moneyItem.orderId;
                url = SnsUrlBuilder.getYsdkOrderUrl(moneyItem);
            }
            LogUtils2.info("HttpManager", "paymentCallback url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                SimpleTagParser parser = new SimpleTagParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();

                // The item id is null in the UserLoginRet branch, so receivers get an order id
                // only for money-item callbacks.
                MessageCenter.getInstance().postMessage(
                        new AppMessage(result.getMessageType(), ret, 0, null, null, itemId));

                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a charge order for types 10005028 and 10005062. The string argument must hold an
     * integer pay type, and the object argument is read as a coupon string.
     */
    private void handleGetAlipayInfo(PageResult result) {
        if (result.getState() == PageResult.STATE_OK) {
            int type = result.getIntArg();
            long amount = result.getLongArg();
            int payType = Integer.parseInt(result.getStringArg());
            String isWap = result.getStringArg2();
            String couponInfo = (String) result.getObjectArg();
            String url = SnsUrlBuilder.getChargeUrl(type, amount, payType, isWap, couponInfo);
            LogUtils2.info("HttpManager", "getAlipayInfo url==" + url);
            ConnectionHolder holder = openConnectionForRequest(url, result.getMessageType());
            if (result.getState() == PageResult.STATE_OK && holder != null) {
                SignDataParser parser = new SignDataParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();

                // The max amount is the int value and the sign data the first string.
                MessageCenter.getInstance().postMessage(
                        new AppMessage(result.getMessageType(), ret, parser.maxAmount,
                                parser.signData, null, null));
                if (holder.getConnection() != null)
                    holder.getConnection().disconnect();
                try {
                    if (holder.getStream() != null)
                        holder.getStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Type 20010013 goes to getUserFirstRechargePackageInfo.
     */
    public PageResult createNoArgRequest() {
        PageResult result = new PageResult(20010013);
        if (!enqueue(result))
            return null;
        return result;
    }



    // 获取首充礼包信息并缓存
    private void getUserFirstRechargePackageInfo(PageResult request) {
        // Caches the first-recharge package id and status only when the parser yields package
        // info; the message carries only the result code with int value -1.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getAuthUrl();
            LogUtils2.info("HttpManager", "getUserFirstRechargePackageInfo url=" + url);
            ConnectionHolder ch = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && ch != null) {
                KasOrderParser parser = new KasOrderParser();
                int resultCode = JsonResponseParser.parseStream(ch.getStream(), parser);
                RechargePackageInfo val = parser.orderInfo;
                if (val != null) {
                    int orderId = val.packageId;
                    int packageStatus = val.status;
                    // 首冲礼包id，缓存
                    AppSettings.getInstance().setFirstRechargePackageId(orderId);
                    // 首冲礼包领取状态，缓存
                    AppSettings.getInstance().setFirstRechargeStatus(packageStatus);
                }
                MessageCenter.getInstance().postMessage(new AppMessage(request.getType(), resultCode, -1, null, null, null));
                parser.reset();
                if (ch.getConnection() != null) {
                    ch.getConnection().disconnect();
                }
                try {
                    if (ch.getStream() != null) {
                        ch.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs in for Mi payment with the int and string values. The app id comes from a constant
     * string; when it does not parse as a long the error is logged and nothing is sent or posted.
     */
    private void loginMiPay(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            long appId = 0;
            try {
                appId = Long.valueOf("YOUR_MI_APP_ID");
            } catch (Exception e) {
                LogUtils2.error("HttpManager", "loginMiPay---appId is error");
                return;
            }
            // The login type and session code come from the request's int and string values.
            int loginType = request.getIntValue();
            String sessionCode = request.getStringValue();
            String url = SnsUrlBuilder.getBuyMiLoginUrl(appId, loginType, sessionCode);
            LogUtils2.info("HttpManager", "loginMiPay url==" + url);
            ConnectionHolder ch = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && ch != null) {
                ResultCodeParser parser = new ResultCodeParser();
                int resultCode = JsonResponseParser.parseStream(ch.getStream(), parser);
                parser.release();
                MessageCenter.getInstance().postMessage(new AppMessage(request.getType(), resultCode, 0, null, null, null));
                if (ch.getConnection() != null) {
                    ch.getConnection().disconnect();
                }
                try {
                    if (ch.getStream() != null) {
                        ch.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens a GET connection with the given timeouts in milliseconds and returns a holder only for
     * status 200. On failure it posts an AppMessage of the key type with the error code, the HTTP
     * status and param as the first string; key 10006014 and keys not above zero post nothing.
     */
    private ConnectionHolder openConnection(String urlStr, int key, String param,
                                            int connectionTimeout, int readTimeout) {
        int status = -1;
        ConnectionHolder ch = null;
        // Set on every path, so the check after the try always sees a value: 0 for success, 103
        // for a non-200 status, or a network code.
        int error;
        // SocketException maps to 90, SocketTimeoutException to 91 and any other IOException to
        // 92. A timeout is not a SocketException, so it reaches its own catch.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(readTimeout);
            // Only a Charset request property is added; no other headers are set here.
            conn.setRequestProperty("Charset", "utf-8");
            LogUtils2.info("HttpManager", "connect...");
            long startTime = System.currentTimeMillis();
            conn.connect();
            LogUtils2.info("HttpManager", "connect complete->" + (System.currentTimeMillis() - startTime));
            // getResponseCode waits for the reply within the read timeout; a timeout there becomes
            // error 91.
            status = conn.getResponseCode();
            if (status == 200) {
                InputStream is = conn.getInputStream();
                ch = new ConnectionHolder(is, conn);
                LogUtils2.info("HttpManager", "getInputStream ->" + (System.currentTimeMillis() - startTime));
                error = 0;
            } else {
                LogUtils2.error("HttpManager", "status error----->" + status);
                // A non-200 status such as 500 gives error 103, and the status is passed as the
                // message's int value.
                error = 103;
                ch = null;
            }
        } catch (SocketException e) {
            e.printStackTrace();
            error = 90;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            error = 91;
        } catch (IOException e) {
            e.printStackTrace();
            error = 92;
        }
        // status stays -1 when an exception came before a response, so receivers see -1 as the int
        // value in that case.
        if (error != 0 && key > 0) {
            // request type 10006014 reports no error message
            if (key == 10006014) {
                ch = null;
            } else {
                // The message type is the key, so the caller's receivers see a failed request
                // under its own type.
                MessageCenter.getInstance().postMessage(new AppMessage(key, error, status, param, null, null));
            }
        }
        return ch;
    }

    /**
     * Read timeout is fixed at 20 seconds; only the connect timeout varies.
     */
    private ConnectionHolder openConnectionWithConnectTimeout(String url, int key, String param, int timeout) {
        return openConnection(url, key, param, timeout, 20000);
    }

    /**
     * 20 seconds to connect and 20 to read, with no extra string in failure messages.
     */
    private ConnectionHolder openConnectionForRequest(String url, int key) {
        return openConnectionWithConnectTimeout(url, key, null, 20000);
    }

    /**
     * Same timeouts, with param added to any failure message as its first string.
     */
    private ConnectionHolder openTaggedConnection(String url, int key, String param) {
        return openConnectionWithConnectTimeout(url, key, param, 20000);
    }

    /**
     * Returns the live queue, not a copy; changes made through it bypass lock2.
     */
    public Queue<PageResult> getRequestQueue() {
        return requestQueue;
    }

    public PageResult createAppInitRequest() {
        // The worker routes 80001001 to handleRoomGameList, the same handler as type 2040.
        PageResult req = new PageResult(80001001);
        return enqueue(req) ? req : null;
    }

    public PageResult createAppStartRequest() {
        // The worker routes 80001002 to getRoomGameVersion.
        PageResult req = new PageResult(80001002);
        return enqueue(req) ? req : null;
    }

    public PageResult createBindPhoneRequest(String phone, String code) {
        // Type 40001011 goes to verifyCode, which logs the user in by phone and code.
        PageResult req = new PageResult(40001011);
        req.setStringValue(phone);
        req.setSecondStringValue(code);
        return enqueue(req) ? req : null;
    }

    public PageResult createGiftSendRequest(String giftId, long targetId, int giftCount) {
        // Run through dispatch by buyMucEmoPackage.
        PageResult req = new PageResult(20000007);
        req.setLongValue(targetId);
        req.setIntValue(giftCount);
        req.setStringValue(giftId);
        return enqueue(req) ? req : null;
    }

    public PageResult createUserInfoRequest(String targetId, int mode) {
        // Type 10001022 goes to sendSms.
        PageResult req = new PageResult(10001022);
        req.setStringValue(targetId);
        req.setIntValue(mode);
        return enqueue(req) ? req : null;
    }

    public PageResult createUpdateNickRequest(String nick, String userId) {
        // Type 40000010 goes to resetPassword.
        PageResult req = new PageResult(40000010);
        req.setStringValue(nick);
        req.setSecondStringValue(userId);
        return enqueue(req) ? req : null;
    }

    public PageResult createFollowRequest(String newTag, String oldTag, long roomId) {
        // Type 10001018 goes to bindPhone. The room id is stored only when positive, so 0 or a
        // negative value leaves the long value unset.
        PageResult req = new PageResult(10001018);
        req.setStringValue(newTag);
        if (roomId > 0) req.setLongValue(roomId);
        req.setSecondStringValue(oldTag);
        return enqueue(req) ? req : null;
    }

    public PageResult createPasswordLoginRequest(String account, String pwd, int loginType, boolean rememberMe) {
        // Same type as the platform logins, so handleLogin handles it; rememberMe is stored as 1
        // or 0.
        PageResult req = new PageResult(10001013);
        req.setStringValue(account);
        req.setSecondStringValue(pwd);
        req.setIntValue(0);
        req.setSecondIntValue(loginType);
        req.setLongValue(rememberMe ? 1L : 0L);
        return enqueue(req) ? req : null;
    }

    public PageResult createGuestLoginRequest() {
        // Type 40000016 goes to getMobileGuestUser.
        PageResult req = new PageResult(40000016);
        return enqueue(req) ? req : null;
    }

    public PageResult createAutoLoginRequest(String username, boolean hasNewUser) {
        // With no credential, one is built by encrypting the saved account and password.
        if (username == null) {
            String savedUsername = AppSettings.getInstance().getAccount();
            String savedPwd = UserSettings.getInstance().getPassword();
            username = CommonUtils.encryptCredentials(savedUsername, savedPwd);
        }
        PageResult req = new PageResult(10001013);
        req.setStringValue(username);
        req.setIntValue(1);
        req.setSecondIntValue(-2);
        req.setLongValue(hasNewUser ? 1L : 0L);
        // A stored login type other than 0 wins over the default -2 set just above. Example: a
        // stored 1 gives 1; a stored 0 keeps -2.
        if (AppSettings.getInstance().getLoginType() != 0) {
            req.setSecondIntValue(AppSettings.getInstance().getLoginType());
        } else {
            req.setSecondIntValue(-2);
        }
        return enqueue(req) ? req : null;
    }

    public PageResult weChatLogin(String wxCode) {
        // Type 2108 is handled by the private weChatLogin(PageResult), which exchanges the code
        // with the WeChat OAuth service.
        PageResult req = new PageResult(2108);
        req.setStringValue(wxCode);
        return enqueue(req) ? req : null;
    }

    public PageResult createQqLoginRequest(String qqAccessToken, String qqOpenId) {
        // Type 2109 goes to getWeChatUserInfo, which looks up the WeChat user with the token and
        // open id.
        PageResult req = new PageResult(2109);
        req.setStringValue(qqAccessToken);
        req.setSecondStringValue(qqOpenId);
        return enqueue(req) ? req : null;
    }

    public PageResult createAccountBalanceRequest(int type, int nationId) {
        // The worker's getFamilyList handler reads type and nationId positionally as its start and
        // count.
        PageResult req = new PageResult(10008001);
        req.setIntValue(type);
        req.setSecondIntValue(nationId);
        return enqueue(req) ? req : null;
    }

    public PageResult createWalletRequest() {
        // Type 10008006 goes to getUserFamily.
        PageResult req = new PageResult(10008006);
        return enqueue(req) ? req : null;
    }

    public PageResult createCoinRequest(int coinType) {
        // Type 10008002 goes to getFamilyInfoList, which echoes the int value back.
        PageResult req = new PageResult(10008002);
        req.setIntValue(coinType);
        return enqueue(req) ? req : null;
    }

    public PageResult createExchangeRequest(int fromType, int toType, int goldToDiamond) {
        // Type 10008004 goes to getFamilyRoomListEx, which parses the string value back as an int.
        PageResult req = new PageResult(10008004);
        req.setStringValue(fromType + "");
        req.setIntValue(toType);
        req.setSecondIntValue(goldToDiamond);
        return enqueue(req) ? req : null;
    }

    public PageResult createRechargeRecordRequest(int pageNo) {
        // Type 10008005 goes to applyJoinFamilyEx.
        PageResult req = new PageResult(10008005);
        req.setSecondIntValue(pageNo);
        return enqueue(req) ? req : null;
    }

    public PageResult createConsumeRecordRequest(int pageNo) {
        // Type 10008007 goes to applyQuitFamilyEx.
        PageResult req = new PageResult(10008007);
        req.setSecondIntValue(pageNo);
        return enqueue(req) ? req : null;
    }

    public PageResult createSendGiftRequest(int giftCount, int giftId, long targetId) {
        // Type 10008021 goes to buyFamilyMedalEx, which reads its object as a Long.
        PageResult req = new PageResult(10008021);
        req.setSecondIntValue(giftCount);
        req.setIntValue(giftId);
        req.setObjectValue(Long.valueOf(targetId));
        return enqueue(req) ? req : null;
    }

    public PageResult createLogoutRequest2() {
        LogUtils2.error("HttpManager", "============= logout");
        // Cleared before queueing, so a pending post-login skip does not swallow the next session
        // request after logging out.
        clearLoginState();
        PageResult req = new PageResult(10001025);
        return enqueue(req) ? req : null;
    }

    /**
     * This manager's own login state: the skip of the first session request after a login. The
     * user's settings, token included, are cleared by the logout handler once the server answered;
     * the request needs the token to go out.
     */
    private void clearLoginState() {
        // Writes the flag under the same lock that createSessionRequest uses.
        synchronized (lock) {
            enabled = false;
        }
    }

    public PageResult createLiveRoomListRequest(int tag, int pageNo, int pageSize) {
        // Type 10002002 goes to getLiveRoom; the tag is stored as text.
        LogUtils2.info("HttpManager", "getLiveRoomList->" + pageNo);
        PageResult req = new PageResult(10002002);
        req.setStringValue(tag + "");
        req.setIntValue(pageNo);
        req.setSecondIntValue(pageSize);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomDetailRequest(int roomId) {
        // Type 10002003 goes to getFollowRecommendedListEx.
        PageResult req = new PageResult(10002003);
        req.setSecondIntValue(roomId);
        return enqueue(req) ? req : null;
    }

    public PageResult createDefaultRoomListRequest(int timePeriod, int sortBy) {
        // timePeriod becomes the tag and sortBy the page number; the page size is 20.
        return createLiveRoomListRequest(timePeriod, sortBy, 20);
    }

    public PageResult createRoomEnterRequest(long roomId, int ku) {
        // Type 10003004 goes to getMyFans.
        PageResult req = new PageResult(10003004);
        req.setLongValue(roomId);
        req.setSecondIntValue(ku);
        return enqueue(req) ? req : null;
    }

    public PageResult createNicknameCheckRequest(String username, String nick) {
        // Run through dispatch by bindQqAccount.
        PageResult req = new PageResult(10001005);
        req.setStringValue(nick);
        req.setSecondStringValue(username);
        return enqueue(req) ? req : null;
    }

    public PageResult createSmsCodeRequest(String phone) {
        // Run through dispatch by setPassword.
        PageResult req = new PageResult(40000012);
        req.setStringValue(phone);
        return enqueue(req) ? req : null;
    }

    public PageResult createChatSendRequest(int chatType, long targetUserId, int msgType, String text, String extra) {
        // Run through dispatch by bindWeiboAccount.
        PageResult req = new PageResult(419);
        req.setIntValue(chatType);
        req.setLongValue(targetUserId);
        req.setStringValue(msgType + "");
        req.setSecondStringValue(text);
        req.setObjectValue((Object) extra);
        return enqueue(req) ? req : null;
    }

    public PageResult createChatListRequest(int pageNo, long targetUserId, int limit) {
        // Run through dispatch by getWeChatInfo.
        PageResult req = new PageResult(415);
        req.setIntValue(pageNo);
        req.setLongValue(targetUserId);
        req.setStringValue(limit + "");
        return enqueue(req) ? req : null;
    }

    public PageResult createChatPrivateRequest(int chatId, long lastMsgId, int direction, String formatType, String formatValue) {
        // Run through dispatch by getMipayInfo.
        PageResult req = new PageResult(418);
        req.setIntValue(chatId);
        req.setLongValue(lastMsgId);
        req.setStringValue(direction + "");
        req.setSecondStringValue(formatType);
        req.setObjectValue((Object) formatValue);
        return enqueue(req) ? req : null;
    }

    public PageResult createAvatarRequest(String avatarUrl) {
        // Run through dispatch by queryOrder.
        PageResult req = new PageResult(10005903);
        req.setStringValue(avatarUrl);
        return enqueue(req) ? req : null;
    }

    public PageResult createUserUpdateRequest(PhotoItem photoItem) {
        // Run through dispatch by deletePhoto, which casts its extra back to PhotoItem.
        PageResult req = new PageResult(10004002);
        req.setObjectValue(photoItem);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomOpenRequest(long roomId, int tag, boolean isCdn) {
        // Type 10003003 goes to getMyFans; isCdn true stores "1" as the string value, otherwise
        // none is set.
        PageResult req = new PageResult(10003003);
        req.setLongValue(roomId);
        if (isCdn) req.setStringValue("1");
        req.setSecondIntValue(tag);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomUpdateRequest(long roomId, int typeId, String title, String pendant) {
        // Type 10006012 goes to getUserDynamicById.
        PageResult req = new PageResult(10006012);
        req.setLongValue(roomId);
        req.setSecondIntValue(typeId);
        req.setStringValue(title);
        req.setSecondStringValue(pendant);
        return enqueue(req) ? req : null;
    }

    public PageResult createShareRequest(int activityId, int platformId, long targetUserId, String shortUrl, String roomName, long roomId, String extra) {
        // Type 10006002 goes to userDynamicNews.
        PageResult req = new PageResult(10006002);
        req.setIntValue(activityId);
        req.setSecondIntValue(platformId);
        req.setLongValue(roomId);
        // The array order is short URL, room name, extra, target user id as text; userDynamicNews
        // parses index 3 as a long, so a non-numeric id becomes 0.
        req.setObjectValue(new String[]{shortUrl, roomName, extra, String.valueOf(targetUserId)});
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomStatusRequest(long roomId, int tag, int typeId, boolean flag, int pageNo) {
        // Type 50006101 goes to userMessageBox.
        PageResult req = new PageResult(50006101);
        req.setSecondLongValue(roomId);
        req.setIntValue(typeId);
        req.setLongValue((long) pageNo);
        req.setStringValue(java.lang.Boolean.toString(flag));
        req.setSecondStringValue(Integer.toString(tag));
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomMembersRequest(int pageNo, int pageSize, int type, long movePos, long defPos, long desPos) {
        // Type 10006104 goes to userMessageBoxDetailed.
        PageResult req = new PageResult(10006104);
        List<Long> attachList = new ArrayList<Long>();
        req.setIntValue(pageNo);
        req.setSecondIntValue(pageSize);
        req.setSecondStringValue(Integer.toString(type));
        // The three positions are added in a fixed order, and userMessageBoxDetailed reads them
        // back as Longs at indices 0, 1 and 2.
        attachList.add(movePos);
        attachList.add(defPos);
        attachList.add(desPos);
        req.setObjectValue(attachList);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomTitleRequest(int tag, long roomId, String title) {
        // Type 10006103 goes to deleteRoomMessageEx; the worker parses its param string with
        // Integer.parseInt.
        PageResult req = new PageResult(10006103);
        req.setIntValue(tag);
        req.setLongValue(roomId);
        req.setStringValue(title);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomCloseRequest(long roomId) {
        // Type 10005001 goes to getViewNameCard.
        PageResult req = new PageResult(10005001);
        req.setLongValue(roomId);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomSettingsRequest(LuckIdInfo settings) {
        // Type 10005046 goes to changeLuckId, which casts its extra back to LuckIdInfo.
        PageResult req = new PageResult(10005046);
        req.setObjectValue(settings);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomKickRequest(long targetId) {
        // Type 10005033 goes to changeCarIn.
        PageResult req = new PageResult(10005033);
        req.setLongValue(targetId);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomPasswordRequest(long targetId, String type) {
        // Type 10003001 goes to handleFollowFriend.
        PageResult req = new PageResult(10003001);
        req.setLongValue(targetId);
        req.setStringValue(type);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomBlockRequest(int targetId, int isBlock) {
        // Type 10002004 goes to getRankList, which picks a web URL for ids 4 and 5.
        PageResult req = new PageResult(10002004);
        req.setIntValue(targetId);
        req.setSecondIntValue(isBlock);
        return enqueue(req) ? req : null;
    }

    public PageResult createProfileRequest(BaseUserInfo userInfo, int isProfile) {
        // Type 10001006 goes to openPlatformRegister.
        PageResult req = new PageResult(10001006);
        req.setIntValue(isProfile);
        req.setObjectValue(userInfo);
        return enqueue(req) ? req : null;
    }

    public PageResult createDeviceRegisterRequest(String appName, String subtitle, int deviceType, DeviceInfo deviceInfo) {
        // Run through dispatch by sendFeedback, which reads a DeviceInfo extra.
        PageResult req = new PageResult(10007001);
        req.setStringValue(appName);
        req.setSecondStringValue(subtitle);
        req.setIntValue(deviceType);
        req.setObjectValue(deviceInfo);
        return enqueue(req) ? req : null;
    }

    public PageResult createFeedbackRequest(String input, int type, String contact) {
        // Type 10001008 goes to updateInfo.
        PageResult req = new PageResult(10001008);
        req.setIntValue(type);
        req.setStringValue(input);
        req.setSecondStringValue(contact);
        return enqueue(req) ? req : null;
    }

    public PageResult sendDeviceInfo(DeviceInfo deviceInfo) {
        LogUtils2.info("HttpManager", "sendDeviceInfo->" + deviceInfo);
        // Type 10007003 goes to sendDevicesInfo, which casts its extra back to DeviceInfo.
        PageResult req = new PageResult(10007003);
        req.setObjectValue(deviceInfo);
        return enqueue(req) ? req : null;
    }

    public PageResult createFillMoneyRequest(int cardType, int cardAmount, String channel, String agent, int diamondAmount, long userId, int orderId, String cardNumber, String cardPassword) {
        PageResult req = new PageResult(10005017);
        // The card charge URL is built here, when the request is created, and stored in the
        // request; dispatch runs type 10005017 through getAccountInfo.
        String url = SnsUrlBuilder.getCardChargeUrl(cardType, cardAmount, channel, agent, diamondAmount,
                userId, orderId, cardNumber, cardPassword);
        LogUtils2.info("HttpManager", "fillMoney url=>" + url);
        req.setLongValue(userId);
        req.setStringValue(url);
        req.setIntValue(cardType);
        return enqueue(req) ? req : null;
    }

    public PageResult createOrderRequest(long orderId) {
        // Type 10005019 goes to getMyProps.
        PageResult req = new PageResult(10005019);
        req.setLongValue(orderId);
        return enqueue(req) ? req : null;
    }

    public PageResult createOrderStatusRequest(long orderId) {
        // Type 10005052 goes to viewLuckId.
        PageResult req = new PageResult(10005052);
        req.setLongValue(orderId);
        return enqueue(req) ? req : null;
    }

    public PageResult createOrderCancelRequest(long orderId) {
        // Type 10005037 goes to viewIdTicket.
        PageResult req = new PageResult(10005037);
        req.setLongValue(orderId);
        return enqueue(req) ? req : null;
    }

    public PageResult createPayListRequest() {
        // Type 10005044 goes to getUserInfoForNode.
        PageResult req = new PageResult(10005044);
        return enqueue(req) ? req : null;
    }

    public PageResult createPropsRequest(int pageNo) {
        // Type 10005020 goes to getTaskList.
        PageResult req = new PageResult(10005020);
        req.setIntValue(pageNo);
        return enqueue(req) ? req : null;
    }

    public PageResult createPropsUseRequest(int propId) {
        // Type 10005021 goes to getTaskComplete.
        PageResult req = new PageResult(10005021);
        req.setIntValue(propId);
        return enqueue(req) ? req : null;
    }

    public PageResult createPropsBuyRequest(int propId, int itemId) {
        // Type 10005022 goes to getTaskMoney.
        PageResult req = new PageResult(10005022);
        req.setIntValue(propId);
        req.setSecondIntValue(itemId);
        return enqueue(req) ? req : null;
    }

    public PageResult createBannerRequest() {
        // Type 10003015 goes to getTuijianList.
        PageResult req = new PageResult(10003015);
        return enqueue(req) ? req : null;
    }

    public PageResult createNoticeRequest() {
        // Run through dispatch by getBindAccountEx.
        PageResult req = new PageResult(10001043);
        return enqueue(req) ? req : null;
    }

    public PageResult createMessageRequest(String input, int type) {
        // Run through dispatch by bindAccountAll.
        PageResult req = new PageResult(10001009);
        req.setStringValue(input);
        req.setIntValue(type);
        return enqueue(req) ? req : null;
    }

    public PageResult createMessageReadRequest(int msgId) {
        // Run through dispatch by unBindAccountAll.
        PageResult req = new PageResult(10001010);
        req.setIntValue(msgId);
        return enqueue(req) ? req : null;
    }

    public PageResult createReportRequest(String content, String reason) {
        // Run through dispatch by unbindPhone.
        PageResult req = new PageResult(10001042);
        req.setStringValue(content);
        req.setSecondStringValue(reason);
        return enqueue(req) ? req : null;
    }

    public PageResult createAppealRequest(String content, String reason) {
        // Run through dispatch by verifyRegisterCode.
        PageResult req = new PageResult(40000019);
        req.setStringValue(content);
        req.setSecondStringValue(reason);
        return enqueue(req) ? req : null;
    }

    public PageResult createVersionRequest() {
        // Type 10007006 goes to fetchGuestLogin.
        PageResult req = new PageResult(10007006);
        return enqueue(req) ? req : null;
    }

    public PageResult createFansRequest(int pageNo, int roomId) {
        // Run through dispatch by getReportResult.
        PageResult req = new PageResult(20000009);
        req.setLongValue((long) pageNo);
        req.setSecondIntValue(roomId);
        return enqueue(req) ? req : null;
    }

    public PageResult createUserReportRequest(ReportInfo reportInfo) {
        // Run through dispatch by reportUser, which casts its extra back to ReportInfo.
        PageResult req = new PageResult(20000008);
        req.setObjectValue(reportInfo);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomRankRequest(long roomId, int rankType, int pageNo) {
        // Type 10002032 goes to getHallPartRoomListEx.
        PageResult req = new PageResult(10002032);
        req.setLongValue(roomId);
        req.setIntValue(rankType);
        req.setSecondIntValue(pageNo);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomFollowRequest(long roomId, int action, int source) {
        // Type 20031010 goes to getUserGuardListEx, which runs only for the current user's id.
        PageResult req = new PageResult(20031010);
        req.setLongValue(roomId);
        req.setIntValue(action);
        req.setSecondIntValue(source);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomLockRequest(long roomId, boolean isLocked) {
        // Type 20031009 goes to setGuardCarEx; isLocked true stores 0 and false stores 1.
        PageResult req = new PageResult(20031009);
        req.setLongValue(roomId);
        req.setIntValue(isLocked ? 0 : 1);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomMuteRequest(long roomId, int action) {
        // Type 10003012 goes to fetchUserManageRoomList.
        PageResult req = new PageResult(10003012);
        req.setLongValue(roomId);
        req.setIntValue(action);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomAdminRequest(long roomId) {
        // Type 50010014 goes to fetchUserPackageList.
        PageResult req = new PageResult(50010014);
        req.setLongValue(roomId);
        return enqueue(req) ? req : null;
    }

    public PageResult createSearchRequest2(String query) {
        // Type 10002033 goes to fetchUserViewedRoomList.
        PageResult req = new PageResult(10002033);
        req.setStringValue(query);
        return enqueue(req) ? req : null;
    }

    public PageResult createTaskRequest(int taskType, int taskId) {
        // Type 10002036 goes to fetchProvinceNewActors.
        PageResult req = new PageResult(10002036);
        req.setIntValue(taskType);
        req.setSecondIntValue(taskId);
        return enqueue(req) ? req : null;
    }

    public PageResult createTaskRewardRequest(int taskId, int rewardCount, int rewardAmount) {
        // Type 10002037 goes to fetchProvinceRoomList.
        PageResult req = new PageResult(10002037);
        req.setLongValue((long) taskId);
        req.setIntValue(rewardCount);
        req.setSecondIntValue(rewardAmount);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomEnterWithSettingsRequest(int categoryId, int layoutType, int mode, boolean animEnabled2, CataCdnType.CdnState originType, boolean animEnabled) {
        // Type 20010302 goes to fetchCatalogueData. The mode is stored as text, the last boolean
        // as 1 or 0, and the CDN state as the object.
        PageResult req = new PageResult(20010302);
        req.setIntValue(categoryId);
        req.setSecondIntValue(layoutType);
        req.setStringValue(String.valueOf(mode));
        req.setSecondStringValue(String.valueOf(animEnabled2));
        req.setSecondLongValue(animEnabled ? 1L : 0L);
        req.setObjectValue(originType);
        return enqueue(req) ? req : null;
    }

    public PageResult createAnnouncementRequest() {
        // Type 20031001 goes to getGuardInfos.
        PageResult req = new PageResult(20031001);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomMicRequest(long roomId, int action, int type) {
        // Type 20031002 goes to purchaseGuard.
        PageResult req = new PageResult(20031002);
        req.setLongValue(roomId);
        req.setIntValue(action);
        req.setSecondIntValue(type);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomHostRequest(long roomId) {
        // Type 20031003 goes to fetchActorGuardInfos.
        PageResult req = new PageResult(20031003);
        req.setLongValue(roomId);
        return enqueue(req) ? req : null;
    }

    public PageResult createRoomSeatRequest(long roomId, int seatCount) {
        // Type 20031004 goes to fetchActorWeekRank.
        PageResult req = new PageResult(20031004);
        req.setLongValue(roomId);
        req.setSecondIntValue(seatCount);
        return enqueue(req) ? req : null;
    }

    public PageResult createGameListRequest() {
        // Type 10011001 goes to fetchPaymentConfigInfo.
        PageResult req = new PageResult(10011001);
        return enqueue(req) ? req : null;
    }

    /**
     * Compares the server's game-list digest with the stored one to decide whether new games
     * exist, and posts no message. The parse result is ignored; only the parsed digest matters.
     */
    public void handleGameVersion(PageResult req) {
        if (req.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getGameListUrl();
            LogUtils2.info("HttpManager", "getGameVersion url=" + url);
            ConnectionHolder ch = openConnectionForRequest(url, req.getType());
            if (req.getState() == PageResult.STATE_RUNNING && ch != null) {
                GameListMd5Parser parser = new GameListMd5Parser();
                JsonResponseParser.parseStream(ch.getStream(), parser);
                // Example: with nothing stored, or stored "a1" and received "b2", hasNewGame is
                // set and "b2" is stored; receiving "a1" again stores it without setting the flag.
                if (!TextUtils.isEmpty(parser.gameListMd5)) {
                    if (TextUtils.isEmpty(AppSettings.getInstance().getGameVersionCode())) {
                        AppSettings.getInstance().setHasNewGame(true);
                    } else {
                        // check version code if it's same that saved
                        if (!AppSettings.getInstance().getGameVersionCode().equals(parser.gameListMd5)) {
                            // hasNewGame is only ever set to true here; clearing it is left to
                            // other code.
                            AppSettings.getInstance().setHasNewGame(true);
                        }
                    }
                    // save game version code
                    AppSettings.getInstance().setGameVersionCode(parser.gameListMd5);
                } else {
                    // remove saved version code
                    AppSettings.getInstance().setGameVersionCode(null);
                }
                // Cleanup runs only when a reply was read; a failed connection has already been
                // reported by openConnection.
                if (ch.getConnection() != null) { ch.getConnection().disconnect(); }
                try { if (ch.getStream() != null) { ch.getStream().close(); } } catch (IOException e) { e.printStackTrace(); }
            } else {
                LogUtils2.error("HttpManager", "getGameVersion stream null");
            }
        }
    }

    /**
     * Loads the game list for type 20020054 and posts the parser's games list as the object.
     */
    public void handleGameList(PageResult req) {
        if (req.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getGameStatusUrl();
            LogUtils2.info("HttpManager", "getGameListEx url=" + url);
            ConnectionHolder ch = openConnectionForRequest(url, req.getType());
            if (req.getState() == PageResult.STATE_RUNNING && ch != null) {
                GameListParser2 parser = new GameListParser2();
                int resultCode = JsonResponseParser.parseStream(ch.getStream(), parser);
                MessageCenter.getInstance().postMessage(new AppMessage(req.getType(), resultCode, 0, null, null, parser.games));
                if (ch.getConnection() != null) { ch.getConnection().disconnect(); }
                try { if (ch.getStream() != null) { ch.getStream().close(); } } catch (IOException e) { e.printStackTrace(); }
            } else {
                LogUtils2.error("HttpManager", "getGameListEx stream null");
            }
        }
    }

    /**
     * Loads the room game list for types 2040 and 80001001 from the same URL as handleGameVersion,
     * and posts GameListParser's games.
     */
    public void handleRoomGameList(PageResult req) {
        if (req.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getGameListUrl();
            LogUtils2.info("HttpManager", "getRoomGameList url=" + url);
            ConnectionHolder ch = openConnectionForRequest(url, req.getType());
            if (req.getState() == PageResult.STATE_RUNNING && ch != null) {
                GameListParser gameParser = new GameListParser();
                int resultCode = JsonResponseParser.parseStream(ch.getStream(), gameParser);
                MessageCenter.getInstance().postMessage(new AppMessage(req.getType(), resultCode, 0, null, null, gameParser.games));
                if (ch.getConnection() != null) { ch.getConnection().disconnect(); }
                try { if (ch.getStream() != null) { ch.getStream().close(); } } catch (IOException e) { e.printStackTrace(); }
            } else {
                LogUtils2.error("HttpManager", "getRoomGameList stream null");
            }
        }
    }


	public void getRoomGameVersion(final PageResult r) {
		// These handlers check STATE_ACTIVE and post under getRequestId; the rest of the flow is
		// the same as above.
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getStaticUrl2();
		LogUtils2.info("HttpManager", "getRoomGameVersion url=" + url);

		ConnectionHolder connHolder = openConnectionForRequest(url, r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			VersionParser p = new VersionParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);

			// The parsed version string is the message's first string.
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, 0, p.version, null, null));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			LogUtils2.error("HttpManager", "getRoomGameVersion stream null");
		}
	}

	/**
	 * Gets an open-platform authorization code for the client id in the string argument. It POSTs
	 * uid, token and client id to the authorize URL, reads the code from the Location header of
	 * the reply, stores it per client and posts a type 2040 message with the client id and code.
	 */
	private void fetchAuthorizeCode(final PageResult r) {
		LogUtils2.info("HttpManager", "dopost get opencode url=" + ServerUrl.AUTHORIZE_URL.getUrl());
		int errCode = 0;
		String code = "";
		// A new client per call, using Apache's DefaultHttpClient instead of the HttpURLConnection
		// used elsewhere.
		DefaultHttpClient client = new DefaultHttpClient();
		final String clientId = r.getStringArg();
		// 自定义跳转handler - 目的：获取code
		client.setRedirectHandler(new CodeRedirectHandler(this));
		// Both the connection and socket timeouts are 20 seconds.
		client.getParams().setParameter("http.connection.timeout", 20 * 1000);
		client.getParams().setParameter("http.socket.timeout", 20 * 1000);
		HttpPost httpPost = new HttpPost(ServerUrl.AUTHORIZE_URL.getUrl());
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("uid", String.valueOf(AppSettings
				.getInstance().getUserId())));
		params.add(new BasicNameValuePair("token", AppSettings.getInstance()
				.getToken()));
		params.add(new BasicNameValuePair("client_id", clientId));
		// 授权成功时返回的链接重定向地址
		params.add(new BasicNameValuePair("redirect_uri",
				ServerUrl.HTTP_SERVER_WEB.getUrl()));
		// 授权码标识
		params.add(new BasicNameValuePair("response_type", "code"));
		// 授权页面样式显示
		params.add(new BasicNameValuePair("display", "android"));

		try {
			// UrlEncodedFormEntity can throw UnsupportedEncodingException, caught below.
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(httpPost);
			Header[] headers = null;
			// The code is read from the Location header, which the custom redirect handler leaves
			// in the response instead of following it.
			headers = response.getHeaders("Location");
			if (headers.length > 0) {
				// 获取app授权码
				LogUtils2.info("HttpManager", "get code value received");
				// A first guess takes everything after "code=": a Location ending in
				// "?code=abc&state=x" gives "abc&state=x".
				String[] parts = headers[0].getValue().split("code=");
				if (parts.length > 1) {
					code = parts[1];
				}

				UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
				sanitizer.setAllowUnregisteredParamaters(true);
				sanitizer.parseUrl(headers[0].getValue());
				// The sanitizer's parsed value of the code parameter replaces the guess from the
				// split, and is null when no code parameter exists.
				code = sanitizer.getValue("code");

			} else {
				LogUtils2.error("HttpManager", "get http header array failed.");
			}

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		// An empty or null code gives result -1 and nothing is stored; a code is stored against
		// its client id.
		if (!TextUtils.isEmpty(code)) {
			AppSettings.getInstance().setOpenPlatformAuthCode(clientId, code);
		} else {
			errCode = -1;
		}
		// Posted on every path, including network exceptions, which only print a stack trace and
		// leave the code empty.
		MessageCenter.getInstance().postMessage(
				new AppMessage(2040, errCode, -1,
						clientId, code, null));

	}
	/**
	 * 获取系统为用户自动生成的游客账号登录信息
	 */
	private void fetchGuestLogin(final PageResult r) {
		// Requests a guest login for type 10007006 and posts only the result code.
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getChannelUrl();
		LogUtils2.info("HttpManager", "get QuestLogin url=" + url);

		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			TagCodeParser p = new TagCodeParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, 0, null, null, null));
			p.clear();

			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			LogUtils2.error("HttpManager", "getGuestLogin stream null");
		}
	}

	/**
	 * Builds a UnionPay order. The string argument must hold an integer pay type and the object
	 * argument is read as a change code string; the reply's max amount, trade number and order id
	 * are posted.
	 */
	private void getUnionPayOrder(final PageResult r) {

		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}
		int payType = Integer.parseInt(r.getStringArg());
		String changeCode = (String) r.getObjectArg();
		final String url = SnsUrlBuilder.getPayOrderUrl(r.getIntArg(), r
				.getLongArg(), payType, changeCode);
		LogUtils2.info("HttpManager", "getUnionPayOrder url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			TradeResultParser p = new TradeResultParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, p.maxAmount,
							p.tradeNumber, p.orderId, null));
			p.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the activity list for the int argument and posts a copy of the parser's activityData
	 * made before parser.clear.
	 */
	private void getHttpActivityList(final PageResult r) {
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}
		final String url = SnsUrlBuilder.getVersionWebUrl(r.getIntArg());
		LogUtils2.info("HttpManager", "getHttpActivityList url===" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			ActivityListParser p = new ActivityListParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			ListPair hags = p.activityData.copy();
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, -1, null, null,
							hags));
			p.clear();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads a recommended room list by the second int argument; the string argument is passed as
	 * the tag in any failure message.
	 */
	private void getFollowRecommendedListEx(final PageResult r) {
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}
		final String url = SnsUrlBuilder.getCountUrl(r.getIntArg2());
		LogUtils2.info("HttpManager", "getFollowRecommendedListEx url===" + url);
		ConnectionHolder connHolder = openTaggedConnection(url,
				r.getRequestId(), r.getStringArg());
		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			RoomListParser2 p2 = new RoomListParser2();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			ArrayList ret = new ArrayList();
			ret.addAll(p2.getRoomList());
			p2.clear();
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, 0, null, null, ret));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads a hot room list. The long argument is narrowed to int for the URL, and the CDN state
	 * is always CDN_HAVE here.
	 */
	private void getKKHotRoomListEx(final PageResult r) {
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getCdnOrApiUrl(r.getIntArg(), r
				.getIntArg2(), (int)r.getLongArg(), CataCdnType.CdnState.CDN_HAVE);

		LogUtils2.info("HttpManager", "getKKHotRoomListEx url===" + url);
		ConnectionHolder connHolder = openTaggedConnection(url,
				r.getRequestId(), r.getStringArg());
		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			RoomListParser2 p2 = new RoomListParser2();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			ArrayList ret = new ArrayList();
			ret.addAll(p2.getRoomList());
			p2.clear();
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, 0, null, null, ret));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads the task center data; the int argument is echoed as the int value and the task info is
	 * the object.
	 */
	private void getTaskList(final PageResult r) {
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getUserSessionStatusUrl();
		LogUtils2.info("HttpManager", "get task list url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			TaskCenterParser p2 = new TaskCenterParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			// This runs even when the parse code is nonzero, so a failed parse still replaces the
			// stored vip type with whatever the parser holds.
			AppSettings.getInstance().setVipType(p2.taskInfo.vipId);
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, r.getIntArg(),
							null, null, p2.taskInfo));
			p2.clear();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects a task reward: the int argument is echoed as the int value, the second int argument
	 * and the parsed money come back as strings.
	 */
	private void getTaskMoney(final PageResult r) {
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getTaskUrl(r.getIntArg());
		LogUtils2.info("HttpManager", "get task money url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			TaskCenterParser p2 = new TaskCenterParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			AppSettings.getInstance().setVipType(p2.taskInfo.vipId);
			// The vip id is stored just above whether or not the parse succeeded.
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, r.getIntArg(), ""
							+ r.getIntArg2(), "" + p2.money, p2.taskInfo));
			p2.clear();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Completes a task; the same flow as getTaskList, with the task id from the int argument in
	 * the URL.
	 */
	private void getTaskComplete(final PageResult r) {
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getTaskRewardUrl(r.getIntArg());
		LogUtils2.info("HttpManager", "get task complete url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			TaskCenterParser p2 = new TaskCenterParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			AppSettings.getInstance().setVipType(p2.taskInfo.vipId);
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, r.getIntArg(),
							null, null, p2.taskInfo));
			p2.clear();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads a recommended room list; the parser's page total is read before clear and sent as the
	 * int value with the string argument echoed.
	 */
	private void getTuijianList(final PageResult r) {
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getTokenUrl();
		LogUtils2.info("HttpManager", "get tuijian list url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			RoomListParser2 p2 = new RoomListParser2();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			List ret = new ArrayList();
			ret.addAll(p2.getRoomList());
			int totalPage = p2.getPageTotal();
			p2.clear();
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, totalPage, r
							.getStringArg(), null, ret));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 获取我的背包道具 **/
	private void getMyProps(PageResult r) {
		// Loads the backpack props for the user id in the long argument and posts a copy of the
		// prop list.
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getUserDataUrl(r.getLongArg()/* userId */);
		LogUtils2.info("HttpManager", "get my props url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			MyPropsParser p2 = new MyPropsParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, -1, null, null,
							new ArrayList(p2.propList)));
			p2.clearProps();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the lucky ids for the user in the long argument and posts a copy of the parsed list.
	 */
	private void viewLuckId(final PageResult r) {
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getUserStatUrl((r.getLongArg()));/*userId*/
		LogUtils2.info("HttpManager", "viewLuckId url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			LuckIdParser p = new LuckIdParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, -1, null, null, 
							new ArrayList(p.luckIdList)));
			p.release();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads ticket data for the user in the long argument; the lucky ticket count is the int value
	 * and a copy of the prop list the object.
	 */
	private void viewIdTicket(final PageResult r) {
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getUserAssetUrl((r.getLongArg()));
		LogUtils2.info("HttpManager", "viewIdTicket url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				r.getRequestId());

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			TicketCountParser p = new TicketCountParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, p.luckyTicketCount,
							null, null, new ArrayList(p.propList)));
			p.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches node info for the current user; the parsed fields are not posted, only the result
	 * code with int value -1.
	 */
	private void getUserInfoForNode(PageResult req) {
		if (req.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getUserCheckUrl();
		LogUtils2.info("HttpManager", "getUserInfoForNode url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				req.getRequestId());

		if (req.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			MysTypeParser mysParse = new MysTypeParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), 
					mysParse);

			MessageCenter.getInstance().postMessage(new AppMessage(
					req.getRequestId(), code, -1, null,
					null, null));
			mysParse.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 请求家族列表 */
	private void getFamilyList(PageResult req) {
		// Loads one page of families from start and count; familyTotal is the int value and a copy
		// of the families list the object.
		if (req.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getListPageUrl(req.getIntArg(), 
				req.getIntArg2());
		LogUtils2.info("HttpManager", "getFamilyList url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				req.getRequestId());

		if (req.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			FamilyListParser familyListParse = new FamilyListParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), 
					familyListParse);

			MessageCenter.getInstance().postMessage(
					new AppMessage(req.getRequestId(), code,
							familyListParse.familyTotal, null, null,
							new ArrayList(familyListParse.families)));
			familyListParse.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 返回我的家族入口信息 */
	private void getUserFamily(PageResult req) {
		// Loads the current user's family entry: member state as the int value, family name and
		// grade as the strings, family id as the object.
		if (req.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getFamilyAuthUrl();
		LogUtils2.info("HttpManager", "getUserFamily url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				req.getRequestId());

		if (req.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			FamilyInfoParser familyParse = new FamilyInfoParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), 
					familyParse);

			MessageCenter.getInstance().postMessage(
					new AppMessage(req.getRequestId(), code,
							familyParse.memberState, familyParse.familyName
							, ""+familyParse.memberGrade, familyParse.familyId));
			familyParse.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 请求注册openPlatformRegisteEx */
	private void openPlatformRegister(PageResult req) {
		// Registers a user from an open platform with the BaseUserInfo object and node id. On
		// success it saves profile, uid and token, logs into group chat, queues a heartbeat,
		// reports the registration and posts the invite flag with a copy of the recommended rooms.
		if (req.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final BaseUserInfo user = (BaseUserInfo) req.getObjectArg();
		final int nodeId = req.getIntArg();
		final String url = SnsUrlBuilder.getSafeRegisterUrl(user, nodeId);
		LogUtils2.info("HttpManager", "openPlatformRegisteEx url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url,
				req.getRequestId());

		if (req.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			final RecommendLoginParser rlParse = new RecommendLoginParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(),
					rlParse);
			// The setup order matters: the token must be stored before the group chat login and
			// the heartbeat, which read it from AppSettings.
			if(code == 0) {
				AppSettings.getInstance().setNewRewardTaskFirstHint(true);
				UserSettings.getInstance()
						.saveMyProfile(rlParse.userInfo);
				/**得到推荐列表信息*/
				ArrayList recomList = new ArrayList(rlParse.roomList);
				UserSettings.getInstance().setUid(user.openId, user.getPlatform());
				if(user.getPlatform() == 20)
					AppSettings.getInstance().setHostLevel(user.hostLevel);
				/** 设置用户token信息 */
				AppSettings.getInstance().setToken(rlParse.userToken);
				/** 登陆聚聊登录 */
				GroupChatManager.getInstance().login(
						String.valueOf(AppSettings.getInstance().getUserId()),
						AppSettings.getInstance().getToken());
				/** 心跳接口 */
				sendHeartbeat();
				MessageCenter.getInstance().postMessage(
						new AppMessage(req.getRequestId(), code,
								rlParse.canInvite, null, null,
								recomList));
				/**用户信息及平台信息上报*/
				RemarkReporter.insertUserRemark(
						rlParse.userInfo.getBalance(), true);
				RemarkReporter.insertPlatformRegisterRemark(null,
						"25",
						"2411", user.getPlatform());
			}else {
				// A failure posts the result code with int value -1 and no list.
				MessageCenter.getInstance().postMessage(
						new AppMessage(req.getRequestId(), code,
								-1, null, null,
								null));
			}
			// loginFlag adds a type 2011 message whatever the result code.
			if (rlParse.loginFlag) {
				MessageCenter.getInstance().postMessage(
						new AppMessage(2011, 0, 0,
								null, null, null));
			}
			rlParse.reset();
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Updates status, thumbnail and follow ids from the string, int and second string arguments.
	 * The key 10001008 is fixed for both the connection and the message, not taken from the
	 * request.
	 */
	private void updateInfo(PageResult r) {

		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String followIds = r.getStringArg();
		final int status = r.getIntArg();
		final String thumbnailUrl = r.getStringArg2();
		LogUtils2.info("HttpManager",  "roomid=>" + followIds);
		final String url = SnsUrlBuilder.getGenderUpdateUrl(followIds, status,
				thumbnailUrl);
		LogUtils2.info("HttpManager", "updateInfoEx url=" + url);
		ConnectionHolder connHolder = openConnectionForRequest(url, 10001008);

		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {
			TagCodeParser p = new TagCodeParser();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p);
			p.clear();
			UserProfile u = new UserProfile();
			// Only a zero result fills the posted profile; a failure posts an empty UserProfile.
			if (code == 0) {

				u.setStatus(status);
				u.setThumbnail(thumbnailUrl);
				u.setFollowIds(followIds);
			}
			MessageCenter.getInstance().postMessage(
					new AppMessage(10001008, code, -1, null, null, u));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Serves both 10003003 and 10003004: the request id goes into the URL, so one handler fetches
	 * either list, with the page total as the int value.
	 */
	private void getMyFans(final PageResult r) {
		if (r.getState() != PageResult.STATE_ACTIVE) {
			return;
		}

		final String url = SnsUrlBuilder.getTaggedListUrl(r.getRequestId(), r
				.getLongArg(), r.getIntArg2());
		LogUtils2.info("HttpManager", "getMyFansEx url=" + url);
		ConnectionHolder connHolder = openTaggedConnection(url,
				r.getRequestId(), r.getStringArg());
		if (r.getState() == PageResult.STATE_ACTIVE && connHolder != null) {

			RoomListParser2 p2 = new RoomListParser2();
			int code = JsonResponseParser.parseStream(connHolder.getStream(), p2);
			ArrayList ret = new ArrayList();
			ret.addAll(p2.getRoomList());
			int totalPages = p2.getPageTotal();
			p2.clear();
			MessageCenter.getInstance().postMessage(
					new AppMessage(r.getRequestId(), code, totalPages, r
							.getStringArg(), null, ret));
			if (connHolder.getConnection() != null) {
				connHolder.getConnection().disconnect();
			}

			// 关闭stream
			try {
				if (connHolder.getStream() != null) {
					connHolder.getStream().close();
				}
			} catch (IOException e) {
				e.printStackTrace();

			}
		}

	}


	
	/**
	 * Buys a face pack for the family id with a longer timeout: 30 seconds to connect and 60 to
	 * read. The current price and family id come back as strings and the package name as the
	 * object.
	 */
	private void buyMucEmoPackage(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE)
			return;

		long familyId = request.getId();
		int packageId = request.getIntParam();
		String packageName = request.getStrParam();
		String url = SnsUrlBuilder.getFacePurchaseUrl(familyId, packageId);
		LogUtils2.info("HttpManager", "buyMucEmoPackage url==" + url);

		ConnectionHolder holder = openConnection(url, request.getTag(), null, 30000, 60000);
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			CurrentPriceParser currentPriceParser = new CurrentPriceParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), currentPriceParser);
			currentPriceParser.release();
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, packageId, String.valueOf(currentPriceParser.nowPrice),
							String.valueOf(familyId), packageName));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the report results page with the same 30 and 60 second timeouts and posts the parser's
	 * reports.
	 */
	private void getReportResult(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE)
			return;

		String url = SnsUrlBuilder.getPagedListUrl(request.getId(), request.getIntParam2());
		LogUtils2.info("HttpManager", "getReportResult url==" + url);

		ConnectionHolder holder = openConnection(url, request.getTag(), null, 30000, 60000);
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			UserReportListParser userReportListParser = new UserReportListParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), userReportListParser);
			userReportListParser.release();
			MessageCenter.getInstance()
					.postMessage(
							new AppMessage(request.getTag(), ret, -1, null, null, userReportListParser.reports));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Logs out. After the reply it clears the login type and flags, resets RoomModeManager and the
	 * stored user info, then asks the session to clear.
	 */
	private void logout(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE)
			return;

		String url = SnsUrlBuilder.getAccountUrl();
		LogUtils2.info("HttpManager", "logout url==" + url);
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			tagCodeParser.clear();
			AppSettings.getInstance().setLoginType(0);
			AppSettings.getInstance().setFlag(0, false);
			AppSettings.getInstance().setAutoFlag(true);

			LogUtils2.debug("HttpManager", "==============logout_111111");
			RoomModeManager.getInstance().clear();
			RoomModeManager.getInstance().reset();
			AppSettings.getInstance().clearUserInfo();
			AppSettings.getInstance().resetAll();
			
			// When clear returns false a result of 0 is posted whatever the server answered, and a
			// LogoutTask is registered as a callback.
			if(!LoginState.getInstance().getSession().clear(ret == 0)){
				MessageCenter.getInstance().postMessage(new AppMessage(request.getTag(), 0, 0, null, null, null));
				LogoutTask logoutTask = new LogoutTask(this);
				CallbackRegistry.getInstance().register(logoutTask);
				if (holder.getConnection() != null)
					holder.getConnection().disconnect();
				try {
					if (holder.getStream() != null)
						holder.getStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
		}
	}

	private void getFamilyInfoList(PageResult request) {
		// A null request is ignored here, unlike the other handlers.
		if (request == null || request.getStatus() != PageResult.STATUS_ACTIVE) {
			return;
		}
		String url = SnsUrlBuilder.getFamilyDetailUrl(request.getIntParam());
		LogUtils2.info("HttpManager", "get familyInfo list url=" + url);

		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			FamilyInfoParser2 familyInfoParser2 = new FamilyInfoParser2();
			int ret = JsonResponseParser.parseStream(holder.getStream(), familyInfoParser2);
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, request.getIntParam(), null, null, familyInfoParser2.family));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads one page of a family's rooms. A null string param means family id -1; a non-numeric
	 * one throws NumberFormatException. Family id and index come back as strings.
	 */
	private void getFamilyRoomListEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int index = request.getIntParam();
		int pageSize = request.getIntParam2();
		int familyId = -1;
		if (request.getStrParam() != null) {
			familyId = Integer.parseInt(request.getStrParam());
		}
		String url = SnsUrlBuilder.getFamilyListUrl(familyId, index, pageSize);
		LogUtils2.info("HttpManager", "getFamilyRoomListEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			RoomListParser roomListParser = new RoomListParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), roomListParser);
			ArrayList roomList = new ArrayList<>(roomListParser.roomList);
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, roomListParser.roomTotal, "" + familyId,
							"" + index, roomList));
			roomListParser.reset();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies to join the family whose id is the second int param and posts only the result code.
	 */
	private void applyJoinFamilyEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int familyId = request.getIntParam2();
		String url = SnsUrlBuilder.getFamilyTokenUrl(familyId);
		LogUtils2.info("HttpManager", "applyJoinFamilyEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			MessageCenter.getInstance().postMessage(new AppMessage(request.getTag(), ret, 0, null, null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Leaves the family whose id is the second int param and posts only the result code.
	 */
	private void applyQuitFamilyEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int familyId = request.getIntParam2();
		String url = SnsUrlBuilder.getFamilyStatusUrl(familyId);
		LogUtils2.info("HttpManager", "applyQuitFamilyEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);	
			MessageCenter.getInstance().postMessage(new AppMessage(request.getTag(), ret, 0, null, null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Buys a family medal. The request data must be a Long timestamp, or the cast throws; the
	 * parsed show money is the message object.
	 */
	private void buyFamilyMedalEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int familyId = request.getIntParam2();
		int medalId = request.getIntParam();
		long timestamp = ((Long) request.getData()).longValue();
		String url = SnsUrlBuilder.getFamilyMedalUrl(familyId, medalId, timestamp);
		LogUtils2.info("HttpManager", "buyFamilyMedalEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			ShowMoneyParser showMoneyParser = new ShowMoneyParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), showMoneyParser);
			MessageCenter.getInstance().postMessage(new AppMessage(request.getTag(), ret, 0, null, null, showMoneyParser.showMoney));
			showMoneyParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Queries a payment order with a fixed 50 in the URL and timeouts of 20 and 60 seconds; the
	 * status is the int value and the money the first string.
	 */
	private void queryOrder(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE)
			return;

		String url = SnsUrlBuilder.getPayQueryUrl(request.getStrParam(),
				50L);
		LogUtils2.info("HttpManager", "queryOrder url==" + url);

		ConnectionHolder holder = openConnection(url, request.getTag(), null, 20000, 60000);
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			StatusMoneyParser statusParser = new StatusMoneyParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), statusParser);
			statusParser.release();
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, statusParser.status, Long
							.toString(statusParser.money), null, null));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Queries the UnionPay order money with 30 and 60 second timeouts; the money is the first
	 * string and the int value is -1.
	 */
	private void queryUnionPayMoney(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE)
			return;

		String url = SnsUrlBuilder.getOrderStatusUrl(request.getStrParam());
		LogUtils2.info("HttpManager", "queryUnionPayMoney url==" + url);

		ConnectionHolder holder = openConnection(url, request
				.getTag(), null, 30000, 60000);
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			MoneyParser moneyParser = new MoneyParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), moneyParser);
			moneyParser.release();
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, -1,
								moneyParser.money, null, null));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Fetches payment info for channel 43; the amount is the second long param narrowed to int.
	 */
	private void getPayecoInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		int money = (int) request.getLongParam2();
		String url = SnsUrlBuilder.getPayCouponUrl(accountType, accountId, 43, money);
		LogUtils2.info("HttpManager", "getPayecoInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			PayResultParser payResultParser = new PayResultParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), payResultParser);
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, payResultParser.maxAmount, null, null,
								payResultParser.resultJson));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches payment info for channel 42; the string param must hold an integer amount. Order id
	 * and callback come back as strings.
	 */
	private void getTencentPayInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		int money = Integer.parseInt(request.getStrParam());
		String url = SnsUrlBuilder.getPayCouponUrl(accountType, accountId, 42, money);
		LogUtils2.info("HttpManager", "getTencentPayInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			QWalletOrderParser qWalletOrderParser = new QWalletOrderParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), qWalletOrderParser);
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, 0, qWalletOrderParser.getOrderId(), qWalletOrderParser.getCallback(), null));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches WeChat pay info for channel 22; the parsed payReq is the object and the max amount
	 * the int value.
	 */
	private void getWeChatInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		int money = Integer.parseInt(request.getStrParam());
		String url = SnsUrlBuilder.getPayCouponUrl(accountType, accountId, 22, money);
		LogUtils2.info("HttpManager", "getWeChatInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			WxPayParser wxPayParser = new WxPayParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), wxPayParser);
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, wxPayParser.maxAmount, null, null,
							wxPayParser.payReq));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Fetches payment info for channel 39 and posts only the result code; the extra and data
	 * values read above are not used in the URL.
	 */
	private void getQQWalletPayInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		int money = Integer.parseInt(request.getStrParam());
		request.getExtra();
		int payCannelType = 39;
		String data = (String) request.getData();
		
		String url = SnsUrlBuilder.getPayCouponUrl(accountType, accountId, payCannelType, money);
		LogUtils2.info("HttpManager", "getQQWalletpayInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			QWalletOrderParser tokenParser = new QWalletOrderParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tokenParser);
			MessageCenter.getInstance().postMessage(new AppMessage(request.getTag(), ret, 0, null, null,
									null));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Charges with card data for channel 9. The data must be a String array of at least six
	 * entries: product id, product name, operator id, password, card number and card password.
	 */
	private void getUnicomInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		String[] data = (String[]) request.getData();
		String productId = data[0];
		String productName = data[1];
		String operatorId = data[2];
		String passwd1 = data[3];
		String cardNumber = data[4];
		String cardPwd = data[5];
		int money = Integer.parseInt(request.getStrParam());
		int payCannelType = 9;
		
		String url = SnsUrlBuilder.getChargeCardUrl(accountType, accountId, payCannelType, productId, productName,
							operatorId, passwd1, money, cardNumber, cardPwd);
		LogUtils2.info("HttpManager", "getUnicomInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			PayOrderParser2 payOrderParser2 = new PayOrderParser2();
			int ret = JsonResponseParser.parseStream(holder.getStream(), payOrderParser2);
			payOrderParser2.reset();
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, payOrderParser2.maxAmount, payOrderParser2.orderId,
							payOrderParser2.callback, accountType));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches Mi payment info for channel 29; the account type is posted as the object.
	 */
	private void getMipayInfo(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int accountType = request.getIntParam();
		long accountId = request.getId();
		int payCannelType = 29;
		
		String url = SnsUrlBuilder.getMiPayUrl(accountType, accountId, payCannelType);
		LogUtils2.info("HttpManager", "getMipayInfo url==" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			PayOrderParser payOrderParser = new PayOrderParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), payOrderParser);
			payOrderParser.release();
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, payOrderParser.maxAmount,
							payOrderParser.orderId, payOrderParser.callback, accountType));
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Binds a QQ name from the string param and echoes it in the message.
	 */
	private void qqBindEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		String qqName = request.getStrParam();
		String url = SnsUrlBuilder.getQqNameUrl(qqName);
		LogUtils2.info("HttpManager", "qqBindEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, -1, request.getStrParam(),  null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Binds a Weibo name from the string param and echoes it in the message.
	 */
	private void weiboBindEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		String weiboName = request.getStrParam();
		String url = SnsUrlBuilder.getWeiboNameUrl(weiboName);
		LogUtils2.info("HttpManager", "weiboBindEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, -1, request.getStrParam(), null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Binds an account by open id and platform; both are echoed back, the platform as the int
	 * value.
	 */
	private void bindAccountAll(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		String openId = request.getStrParam();
		int platform = request.getIntParam();
		String url = SnsUrlBuilder.getLoginUrl(openId, platform);
		LogUtils2.info("HttpManager", "bindAccountAll url = " + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, request.getIntParam(),
							request.getStrParam(), null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unbinds the platform in the int param and echoes it back.
	 */
	private void unBindAccountAll(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		int platform = request.getIntParam();
		String url = SnsUrlBuilder.getOpenPlatformUrl(platform);
		LogUtils2.info("HttpManager", "unBindAccountAll url = " + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			TagCodeParser tagCodeParser = new TagCodeParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, request.getIntParam(), null, null, null));
			tagCodeParser.clear();
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads the bound accounts. The connection is closed before the settings are updated here,
	 * unlike most handlers.
	 */
	@SuppressLint("UseSparseArrays")
	private void getBindAccountEx(PageResult request) {
		if (request.getStatus() != PageResult.STATUS_ACTIVE) return;
		
		String url = SnsUrlBuilder.getUserSettingUrl();
		LogUtils2.info("HttpManager", "getBindAccountEx url=" + url);
		
		ConnectionHolder holder = openConnectionForRequest(url, request.getTag());
		if (request.getStatus() == PageResult.STATUS_ACTIVE && holder != null) {
			AccountListParser parser = new AccountListParser();
			int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
			SparseArray<String> map = parser.accounts;
			LogUtils2.info("HttpManager", "getBindAccountEx map = " + map.toString());
			if (holder.getConnection() != null)
				holder.getConnection().disconnect();
			try {
				if (holder.getStream() != null)
					holder.getStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// On success every bound flag except the market one is set from scratch. Example: keys
			// 1 and 20 give QQ and WeChat bound and Weibo unbound, each with its open id saved.
			if (ret == 0) {
				AppSettings.getInstance().setMarketBound(false);
				AppSettings.getInstance().setQqBound(false);
				AppSettings.getInstance().setWeiboBound(false);
				AppSettings.getInstance().setWxBound(false);
				for (int i = 0; i < map.size(); i++) {
					int key = map.keyAt(i);
					if (key == 1) {
						AppSettings.getInstance().setQqBound(true);
						AppSettings.getInstance().setQqOpenId(map.get(1));
					}
					if (key == 20) {
						AppSettings.getInstance().setWxBound(true);
						AppSettings.getInstance().setWechatOpenId(map.get(20));
					}
					if (key == 2) {
						AppSettings.getInstance().setWeiboBound(true);
						AppSettings.getInstance().setWeiboOpenId(map.get(2));
					}
					// Key -4 only saves the market account when a value exists; the market bound
					// flag stays false.
					if (key == -4) {
						if (map.get(key) != null) {
							AppSettings.getInstance().setMarketAccount(map.get(-4));
						}
					}
				}
			}
			MessageCenter.getInstance().postMessage(
					new AppMessage(request.getTag(), ret, -1, null, null, null));
			parser.clear();
		}
	}
	


    /**
     * Unbind QQ account
     * 
     * @param request Request
     */
    private void unbindQq(PageResult request) {
        // Unbinds QQ and posts the result code with int value -1.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getUnbindUrl();
            LogUtils2.info("HttpManager", "qqUnBindEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, null);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void unbindWeibo(PageResult request) {
        // Unbinds Weibo and posts the result code with int value -1.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getBindStatusUrl();
            LogUtils2.info("HttpManager", "weiboUnBindEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, null);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bind QQ account
     * 
     * @param request Request
     */
    private void bindQqAccount(PageResult request) {
        // Binds a QQ account from the two string params and echoes the first.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getBindQqUrl(request.getStrParam(), request.getStrParam2());
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, request.getStrParam(), null, null);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bind Weibo account
     *
     * @param request Request
     */
    private void bindWeiboAccount(PageResult request) {
        // Binds a Weibo account; the token in the first string param is saved only on success,
        // after the message is posted.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getBindWeiboUrl(request.getStrParam(), request.getStrParam2());
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, request.getStrParam(), null, null);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();
                if (rc == 0) {
                    AppSettings.getInstance().setWeiboToken(request.getStrParam());
                }
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get account info
     * 
     * @param request Request
     */
    private void getAccountInfo(PageResult request) {
        // Opens the URL stored in the string param itself. The balance is updated only when the
        // result is 0 and the parsed amount is above zero.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = request.getStrParam();
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                ShowMoneyParser parser = new ShowMoneyParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (rc == 0 && parser.showMoney > 0L) {
                    AppSettings.getInstance().setMoney(parser.showMoney);
                }
                parser.clear();

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, parser.maxAmount, null, null, null);
                MessageCenter.getInstance().postMessage(msg);

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Send devices info
     * 
     * @param request Request
     */
    private void sendDevicesInfo(PageResult request) {
        // Sends the DeviceInfo extra. On success it marks the phone info as sent, which
        // handleLogin resets for a new user, and stores the device's IP version. No message is
        // posted.
        if (request.getState() == PageResult.STATE_RUNNING) {
            DeviceInfo dinfo = (DeviceInfo) request.getExtra();
            String devicesInfoURL = SnsUrlBuilder.getDeviceInfoUrl(dinfo);
            LogUtils2.info("HttpManager", "send devices info url=" + devicesInfoURL);
            ConnectionHolder holder = openConnectionForRequest(devicesInfoURL, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (rc == 0) {
                    LogUtils2.info("HttpManager", "sendDevicesInfoEx success,rc=" + rc);
                    UserSettings.getInstance().setSendPhoneInfo(true);
                    AppSettings.getInstance().setIpVersion(dinfo.ipVersion);
                } else {
                    LogUtils2.error("HttpManager", "sendDevicesInfoEx failed,rc=" + rc);
                }

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils2.error("HttpManager", "sendDevicesInfoEx failed");
            }
        }
    }

    /**
     * Delete photo
     * 
     * @param request Request
     */
    private void deletePhoto(PageResult request) {
        // Deletes the PhotoItem extra on the server; the message is posted before the photo is
        // removed locally on success.
        if (request.getState() == PageResult.STATE_RUNNING) {
            PhotoItem photo = (PhotoItem) request.getExtra();
            String url = SnsUrlBuilder.getPhotoUpdateUrl(photo.photoId, photo.photoUrl);
            LogUtils2.info("HttpManager", "delete photo url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, photo);
                MessageCenter.getInstance().postMessage(msg);
                if (rc == 0) {
                    AppSettings.getInstance().removePhoto(photo);
                }
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reset password
     * 
     * @param request Request
     */
    private void resetPassword(PageResult request) {
        // Resets a password for the name and user id in the string params and echoes both back.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String username = request.getStrParam();
            String userid = request.getStrParam2();
            String url = SnsUrlBuilder.getPhoneMd5Url(userid, username);
            LogUtils2.info("HttpManager", "reset psw url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, username, userid, null);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set password
     * 
     * @param request Request
     */
    private void setPassword(PageResult request) {
        // Sets a password from the string param and echoes it in the message.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String password = request.getStrParam();
            String url = SnsUrlBuilder.getUpLoginWithTokenUrl(password);
            LogUtils2.info("HttpManager", "set psw request");
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, password, null, null);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Send feedback
     * 
     * @param request Request
     */
    private void sendFeedback(PageResult request) {
        // Sends feedback with the two string params, the int param and the DeviceInfo extra, and
        // posts only the result code.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getDeviceReportUrl(request.getStrParam(), request.getStrParam2(), request.getIntParam(), (DeviceInfo) request.getExtra());
            LogUtils2.info("HttpManager", "feedback url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, null);
                MessageCenter.getInstance().postMessage(msg);
                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Report user
     * 
     * @param request Request
     */
    private void reportUser(PageResult request) {
        // Sends a report from the ReportInfo extra with 30 and 60 second timeouts.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getReportUrl((ReportInfo) request.getExtra());
            LogUtils2.info("HttpManager", "reportEx url==" + url);
            ConnectionHolder holder = openConnection(url, request.getType(), null, 30000, 60000);
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, null);
                MessageCenter.getInstance().postMessage(msg);

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get rank list
     * 
     * @param request Request
     */
    private void getRankList(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            int requestId = request.getIntParam();
            int pageId = request.getIntParam2();
            String url = null;
            // Ids 4 and 5 take the web URL and every other id the plain slot URL; the id text tags
            // failure messages.
            if (requestId == 5 || requestId == 4) {
                url = SnsUrlBuilder.getRankSlotWebUrl(requestId, pageId);
            } else {
                url = SnsUrlBuilder.getRankSlotUrl(requestId, pageId);
            }
            LogUtils2.info("HttpManager", "getRankListEx url=" + url);
            ConnectionHolder holder = openTaggedConnection(url, request.getType(), requestId + "");
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                RoomListParser2 parser = new RoomListParser2();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                ArrayList rooms = new ArrayList<>();
                rooms.addAll(parser.getRoomList());
                // The page id is the int value and the request id text the first string; the room
                // list is copied before parser.clear.
                AppMessage msg = new AppMessage(request.getType(), rc, pageId, requestId + "", null, rooms);
                MessageCenter.getInstance().postMessage(msg);

                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get gift list
     * 
     * @param request Request
     */
    private void getGiftList(PageResult request) {
        // Loads a gift star list for types 10002009 and 10002010; the int param is the int value
        // and the second int param comes back as text.
        if (request.getState() == PageResult.STATE_RUNNING) {
            int requestId = request.getIntParam();
            String userId = request.getStrParam2();
            String url = SnsUrlBuilder.getUserTypeSlotUrl(requestId, userId);
            LogUtils2.info("HttpManager", "getGiftListEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                GiftStarParser parser = new GiftStarParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                ArrayList list = new ArrayList<>();
                list.addAll(parser.giftStars);
                AppMessage msg = new AppMessage(request.getType(), rc, requestId, request.getIntParam2() + "", null, list);
                MessageCenter.getInstance().postMessage(msg);

                parser.clear();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the weekly gift ranking; the parser's position is the int value and a copy of its rank
     * list the object.
     */
    private void getWeeklyGiftList(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getUserSessionUrl();
            LogUtils2.info("HttpManager", "getWeeklyGiftListEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                WeeklyGiftParser parser = new WeeklyGiftParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                ArrayList list = new ArrayList<>();
                list.addAll(parser.rankList);
                AppMessage msg = new AppMessage(request.getType(), rc, parser.position, null, null, list);
                MessageCenter.getInstance().postMessage(msg);

                parser.release();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get live room
     * 
     * @param request Request
     */
    private void getLiveRoom(PageResult request) {
        // Loads a live room page for the game type in the string param; the room total is the int
        // value and the page size comes back as the second string.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String gameTypeId = request.getStrParam();
            String url = SnsUrlBuilder.getCatalogUrl(request.getStrParam(), request.getIntParam(), request.getIntParam2());
            LogUtils2.info("HttpManager", "get liveroom url=" + url);
            ConnectionHolder holder = openTaggedConnection(url, request.getType(), gameTypeId);
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                RoomListParser3 parser = new RoomListParser3();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                ArrayList list = new ArrayList<>(parser.roomList);
                int pageSize = request.getIntParam2();
                AppMessage msg = new AppMessage(request.getType(), rc, parser.roomTotal, gameTypeId, String.valueOf(pageSize), list);
                MessageCenter.getInstance().postMessage(msg);
                parser.reset();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Send SMS
     * 
     * @param request Request
     */
    private void sendSms(PageResult request) {
        // Sends an SMS code to the number in the string param, with 0 as the last URL argument,
        // and echoes the number.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String phoneNum = request.getStrParam();
            String url = SnsUrlBuilder.getSmsUrl(phoneNum, request.getIntParam(), 0);
            LogUtils2.info("HttpManager", "sendSMSEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();

                AppMessage msg = new AppMessage(request.getType(), rc, 0, phoneNum, null, null);
                MessageCenter.getInstance().postMessage(msg);
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bind phone
     * 
     * @param request Request
     */
    private void bindPhone(PageResult request) {
        // Binds the phone in the string param with the code in the second; on success the number
        // is saved locally.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String phoneNum = request.getStrParam();
            String url = SnsUrlBuilder.getPhoneBindUrl(phoneNum, request.getStrParam2());
            LogUtils2.info("HttpManager", "bindPhoneEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();

                if (rc == 0) {
                    AppSettings.getInstance().setPhoneNum(phoneNum);
                    CommonUtils.maskAllButLastTwo(phoneNum);
                }

                AppMessage msg = new AppMessage(request.getType(), rc, 0, phoneNum, null, null);
                MessageCenter.getInstance().postMessage(msg);
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }

                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unbind phone: the code sent to the user's phone (10001042); on success the phone is no longer
     * the user's. The phone goes back in the message, as the binding screen reads it.
     *
     * @param request Request
     */
    private void unbindPhone(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String phoneNum = request.getStrParam();
            String url = SnsUrlBuilder.getPhoneVerifyUrl(phoneNum, request.getStrParam2());
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();
                // Only a zero result clears the stored number; the phone still comes back on
                // failure.
                if (rc == 0) {
                    AppSettings.getInstance().setPhoneNum(null);
                }
                MessageCenter.getInstance().postMessage(new AppMessage(request.getType(), rc, 0, phoneNum, null, null));
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Verify code
     * 
     * @param request Request
     */
    private void verifyCode(PageResult request) {
        // Verifies a phone and code from the two string params; success doubles as a phone login.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getPhoneLoginUrl(request.getStrParam(), request.getStrParam2());
            LogUtils2.info("HttpManager", "verifyCodeEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // On success this handler logs the user in. It stores the account info and login
                // type -3, requests the balance and a session, stores the phone number the user
                // logged in with, logs into group chat with the parsed token and sends a heartbeat.
                // All of this runs before the result message is posted.
                LoginResultParser parser = new LoginResultParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                if (rc == 0) {
                    AppSettings.getInstance().setAccountInfo(parser.getAccountInfo());
                    AppSettings.getInstance().setLoginType(-3);
                    HttpManager.getInstance().createBalanceRequest();
                    createSessionRequest(false);
                    // The phone number setting is filled from the request's phone number, after
                    // setAccountInfo.
                    AppSettings.getInstance().setPhoneNum(request.getStrParam());
                    GroupChatManager.getInstance().login(String.valueOf(AppSettings.getInstance().getUserId()), parser.token);
                    sendHeartbeat();

                }

                // Posted as the phone login's receivers read it: the "udpd" credentials, the phone
                // and the recommended rooms, even when rc is not 0 (then empty).
                AppMessage msg = new AppMessage(request.getType(), rc, 0, parser.udpd, request.getStrParam(), new ArrayList<>(parser.roomList));
                MessageCenter.getInstance().postMessage(msg);

                // A type 2011 message follows when the reply reports an area change.
                if (parser.areaChanged) {
                    AppMessage modifyCountry = new AppMessage(2011, 0, 0, null, null, null);
                    MessageCenter.getInstance().postMessage(modifyCountry);
                }

                parser.release();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Verifies a phone registration code. On success it saves phone, account info and token, sets
     * login type -4, logs into group chat, queues a heartbeat and reports the registration.
     */
    private void verifyRegisterCode(PageResult request) {
        if (request.getState() == PageResult.STATE_RUNNING) {
            String phone = request.getStrParam();
            String url = SnsUrlBuilder.getPhoneVerifySvUrl(phone, request.getStrParam2());
            LogUtils2.info("HttpManager", "verifyRegisterCode url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                RecommendLoginParser parser = new RecommendLoginParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (rc == 0) {
                    AppSettings.getInstance().setPhoneNum(phone);
                    AppSettings.getInstance().setNewRewardTaskFirstHint(true);
                    AppSettings.getInstance().setAccountInfo(parser.userInfo);
                    ArrayList list = new ArrayList<>(parser.roomList);
                    // The token is stored before the group chat login, which reads it back from
                    // AppSettings.
                    AppSettings.getInstance().setToken(parser.userToken);
                    CommonUtils.maskAllButLastTwo(phone);
                    AppSettings.getInstance().setLoginType(-4);
                    GroupChatManager.getInstance().login(String.valueOf(AppSettings.getInstance().getUserId()), AppSettings.getInstance().getToken());
                    sendHeartbeat();

                    AppMessage msg = new AppMessage(request.getType(), rc, parser.canInvite, parser.udpdAddress, phone, list);
                    MessageCenter.getInstance().postMessage(msg);
                    RemarkReporter.insertUserRemark(AppSettings.getInstance().getUserId(), true);
                    RemarkReporter.insertNormalPage((Context) null, "25", "2410");
                } else {
                    // A failure posts int value -1 with no strings and no list.
                    AppMessage msg = new AppMessage(request.getType(), rc, -1, null, null, null);
                    MessageCenter.getInstance().postMessage(msg);
                }

                parser.reset();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils2.error("HttpManager", "getRoomCategory stream null");
            }
        }
    }

    /**
     * Get mobile guest user
     * 
     * @param request Request
     */
    private void getMobileGuestUser(PageResult request) {
        // Requests a guest user id. A success reports the new user; the message carries the id and
        // invite flag as strings and the parsed identities as the object.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getDeviceRegisterUrl();
            LogUtils2.info("HttpManager", "getMobileGuestUser url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                UserIdParser parser = new UserIdParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (rc == 0) {
                    RemarkReporter.insertUserRemark(parser.userId, true);
                }
                AppMessage msg = new AppMessage(request.getType(), rc, 0, "" + parser.userId,
                        String.valueOf(parser.canInvite), parser.identities);
                MessageCenter.getInstance().postMessage(msg);

                if (parser.areaChanged) {
                    AppMessage modifyCountry = new AppMessage(2011, 0, 0, null, null, null);
                    MessageCenter.getInstance().postMessage(modifyCountry);
                }

                parser.reset();

                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get guard infos
     * 
     * @param request Request
     */
    private void getGuardInfos(PageResult request) {
        // Loads the guard list and posts a copy of the parser's guards.
        if (request.getState() == PageResult.STATE_RUNNING) {
            String url = SnsUrlBuilder.getGuardStatusUrl();
            LogUtils2.info("HttpManager", "getGuardInfos url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, request.getType());
            if (request.getState() == PageResult.STATE_RUNNING && holder != null) {
                // Parse
                GuardListParser parser = new GuardListParser();
                int rc = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Notify
                AppMessage msg = new AppMessage(request.getType(), rc, 0, null, null,
                        new ArrayList(parser.guards));
                MessageCenter.getInstance().postMessage(msg);

                parser.reset();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    private void purchaseGuard(PageResult pr) {
        // Buys a guard with the long argument and the two int arguments (the first widened to
        // long); the parsed show money is posted as a Long.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            String url = SnsUrlBuilder.getGuardActionUrl(pr.getLongArg(), (long) pr.getIntArg(), pr.getIntArg2());
            LogUtils2.info("HttpManager", "purchaseGuard url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                ShowMoneyParser parser = new ShowMoneyParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, 0, null, null,
                                Long.valueOf(parser.showMoney)));
                parser.clear();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void weChatLogin(PageResult pr) {
        // Exchanges the WeChat code in the string argument for an access token at the WeChat OAuth
        // endpoint and posts the parsed login result.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                    + pr.getStringArg() + "&grant_type=authorization_code";
            // The app secret is masked in the logged URL.
            LogUtils2.info("HttpManager", "===051818 weChatLogin url==" + url.replaceAll("secret=[^&]*", "secret=***"));
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                WeChatLoginParser parser = new WeChatLoginParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, 0, null, null,
                                parser.loginResult));
                parser.release();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getWeChatUserInfo(PageResult pr) {
        // Looks up WeChat user info with the access token and open id in the two string arguments;
        // the token is masked in the log.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                    + pr.getStringArg() + "&openid=" + pr.getStringArg2();
            LogUtils2.info("HttpManager", "weChatUserinfo url==" + url.replaceAll("access_token=[^&]*", "access_token=***"));
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                WeChatUserInfoParser parser = new WeChatUserInfoParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, 0, null, null,
                                parser.userInfo));
                parser.release();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取某个人的动态
     */
    private void getUserDynamic(PageResult pr) {
        // Loads a user's news. The extra must be a Boolean: false parses a news feed with its page
        // total, true posts the raw JSON with result 0 whatever the parse returned. The flag comes
        // back as the first string.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int ps = pr.getIntArg2();
            int pi = (int) pr.getLongArg2();
            long userId = Long.parseLong(pr.getStringArg());
            boolean isLike = (Boolean) pr.getExtra();
            int likeFlag = isLike ? 1 : 0;//点赞标志
            String url = SnsUrlBuilder.getVersionedListUrl((int) pr.getLongArg(), userId, ps, pi, likeFlag);
            LogUtils2.info("HttpManager", "getUserDynamic url==" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                if (likeFlag == 0) {
                    NewsFeedParser parser = new NewsFeedParser();
                    int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                    MessageCenter.getInstance().postMessage(
                            new AppMessage(pr.getMessageType(), returnCode, parser.pageTotal,
                                    String.valueOf(likeFlag), null,
                                    new ArrayList(parser.newsList)));
                    parser.reset();
                } else {
                    JsonObjectParser parser = new JsonObjectParser();
                    JsonResponseParser.parseStream(holder.getStream(), parser);
                    MessageCenter.getInstance().postMessage(
                            new AppMessage(pr.getMessageType(), 0, 0,
                                    String.valueOf(likeFlag), null, parser.getJson()));
                    parser.reset();
                }
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取某条动态详情
     */
    private void getUserDynamicById(PageResult pr) {
        // Loads one news item from the long, second int and two string arguments and posts the
        // parser's news object.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            String url = SnsUrlBuilder.getNewsVersionUrl(pr.getLongArg(), pr.getIntArg2(), pr.getStringArg(), pr.getStringArg2());
            LogUtils2.info("HttpManager", "getUserDynamicById url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                NewsDetailParser parser = new NewsDetailParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                RoomSnapshot result = parser.news;
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, 0, null, null,
                                result));
                parser.clear();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取某条动态的评论列表
     */
    private void getUserDynamicCommentList(PageResult pr) {
        // Loads one page of comments; the comment total is the int value, with the news id and
        // page index as strings.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int newsId = pr.getIntArg2();
            int pi = pr.getIntArg();
            String url = SnsUrlBuilder.getNewsCommentsUrl(newsId, pi, pr.getStringArg());

            LogUtils2.info("HttpManager", "getUserDynamic commentList url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                CommentListParser2 parser = new CommentListParser2();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, parser.commentTotal,
                                String.valueOf(newsId), String.valueOf(pi),
                                new ArrayList(parser.comments)));
                parser.reset();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 用户发布动态的接口
     */
    private void userDynamicNews(PageResult pr) {
        // Publishes news. The String array extra supplies the URL fields, and index 3 is parsed as
        // the target news id, becoming 0 when it is not a number.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int source = pr.getIntArg();
            int content = pr.getIntArg2();
            long userId = pr.getLongArg();
            String[] extra = (String[]) pr.getExtra();
            long targetNewsId = 0;
            try {
                targetNewsId = Long.valueOf(extra[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String url = SnsUrlBuilder.getMediaPublishUrl(source, content, userId, extra);
            LogUtils2.info("HttpManager", "userDynamicNews url==" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                NewsIdParser parser = new NewsIdParser(targetNewsId);
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                AppMessage message = new AppMessage(pr.getMessageType(), returnCode,
                        parser.newsId,
                        String.valueOf(parser.targetNewsId), null, null);
                // RoomModeManager gets the same message before MessageCenter posts it.
                RoomModeManager.getInstance().handleMessage(message);
                MessageCenter.getInstance().postMessage(message);
                parser.reset();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 用户对动态发表评论的接口或者回复某人对该动态或某条评论
     */
    private void userDynamicComment(PageResult pr) {
        // Posts a comment; the extra must be a Long target user id. Only the comment total comes
        // back.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long userId = pr.getLongArg();
            int source = pr.getIntArg2();
            long toUserId = ((Long) pr.getExtra()).longValue();
            String targetNewsId = pr.getStringArg();
            String content = pr.getStringArg2();
            String url = SnsUrlBuilder.getCommentPostUrl(userId, toUserId, source, targetNewsId, content);
            LogUtils2.info("HttpManager", "userDynamicComment url==" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                CommentListParser2 parser = new CommentListParser2();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, parser.commentTotal, null,
                                null,
                                null));
                parser.reset();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 消息首页,获取消息的条数中接口
     */
    private void userMessageBox(PageResult pr) {
        // Loads the message box counts; the second string argument must be numeric or the page
        // size becomes 0.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long userId = pr.getLongArg2();
            int type = pr.getIntArg();
            int pi = (int) pr.getLongArg();
            int ps = 0;
            try {
                ps = Integer.valueOf(pr.getStringArg2());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String url = SnsUrlBuilder.getPraiseListUrl(userId, type, ps, pi);
            LogUtils2.info("HttpManager", "userMessageBox url==" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                SnsMessageParser parser = new SnsMessageParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, parser.total,
                                pr.getStringArg(), null,
                                new ArrayList(parser.messages)));
                parser.release();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void userMessageBoxDetailed(PageResult pr) {
        // Loads message details. The extra must be a list of three Longs, and a non-numeric page
        // size becomes 0.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int messageType = pr.getIntArg();
            int pi = pr.getIntArg2();
            int ps;
            try {
                ps = Integer.valueOf(pr.getStringArg2());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ps = 0;
            }
            ArrayList arrayList = (ArrayList) pr.getExtra();

            long user1 = (Long) arrayList.get(0);
            String url = SnsUrlBuilder.getMessageListUrl(user1, ps, pi, messageType,
                    ((Long) arrayList.get(1)).longValue(), ((Long) arrayList.get(2)).longValue());
            LogUtils2.info("HttpManager", "userMessageBoxDetailed url==" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                MessageListParser parser = new MessageListParser(user1, messageType);
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                // The parser's message type and last read time come back as strings with a copy of
                // the messages.
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, parser.total,
                                Integer.toString(parser.messageType), Long.toString(parser.lastReadTime.longValue()),
                                new ArrayList(parser.messages)));
                parser.release();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void deleteRoomMessageEx(PageResult pr, int msgType, long fromUserId, int targetId) {
        // Deletes messages; the worker passes the int, long and parsed string values, and the
        // message type is echoed as the int value.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            String url = SnsUrlBuilder.getDeleteMessageUrl(msgType, fromUserId, targetId);
            LogUtils2.info("HttpManager", "deleteRoomMessageEx url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                TagCodeParser tagCodeParser = new TagCodeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, msgType, null, null, null));
                tagCodeParser.clear();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getViewNameCard(PageResult pr) {
        // Loads a name card with LoginData(false) and posts its profile, which is not copied here.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long userId = pr.getLongArg();
            LogUtils2.info("HttpManager", "ViewNameCardEx->" + userId);

            String url = SnsUrlBuilder.getUserProfileUrl(userId);
            LogUtils2.info("HttpManager", "getViewNameCardUrl url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                LoginData loginData = new LoginData(false);
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), loginData);
                PhotoAlbum photoAlbum = loginData.profile;
                // keep the locally stored card in sync when it belongs to the current user
                if (returnCode == 0 && UserSettings.getInstance().isCurrentUser(photoAlbum.getUserId())) {
                    UserSettings.getInstance().saveMyProfile(photoAlbum);
                }
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, 0,
                                null, null, photoAlbum));
                loginData.release();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 购买靓号
    private void changeLuckId(PageResult pr) {
        // Buys the lucky id in the LuckIdInfo extra for its period count and posts the same info
        // object back.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            LuckIdInfo info = (LuckIdInfo) pr.getExtra();
            int luckId = info.luckId;
            int count = info.periodCount;
            LogUtils2.info("HttpManager", "changeLuckId->" + luckId);

            String url = SnsUrlBuilder.getLuckyDrawUrl((long) luckId, count);
            LogUtils2.info("HttpManager", "changeLuckId url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                TagCodeParser tagCodeParser = new TagCodeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, 0, null, null, info));
                tagCodeParser.clear();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 取消靓号
    private void cancelLuckId(PageResult pr) {
        // Cancels the lucky id in the int argument and echoes the id.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int id = pr.getIntArg();
            LogUtils2.info("HttpManager", "cancelLuckId->" + id);

            String url = SnsUrlBuilder.getVirtualItemUrl((long) id);
            LogUtils2.info("HttpManager", "cancelLuckId url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                TagCodeParser tagCodeParser = new TagCodeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, id, null, null, null));
                tagCodeParser.clear();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 切换进场座驾
    private void changeCarIn(PageResult pr) {
        // Switches the entry car to the id in the long argument and echoes it as text.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long inId = pr.getLongArg();
            LogUtils2.info("HttpManager", "changeCarIn->" + inId);

            String url = SnsUrlBuilder.getUcUrl(inId);
            LogUtils2.info("HttpManager", "changeCarIn url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                TagCodeParser tagCodeParser = new TagCodeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), tagCodeParser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, 0, String.valueOf(inId),
                                null, null));
                tagCodeParser.clear();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 续费
    private void continueLuckId(PageResult pr) {
        // Renews a lucky id for the given months; the extra must be an Integer price, which comes
        // back as text with the parser.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int id = pr.getIntArg();
            int month = pr.getIntArg2();
            Integer price = (Integer) pr.getExtra();
            LogUtils2.info("HttpManager", "continueLuckId->luckId = " + id + " periodCount = " + month);

            String url = SnsUrlBuilder.getVirtualPurchaseUrl(id, month, price.intValue());
            LogUtils2.info("HttpManager", "changeCarIn url=" + url);

            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                ShowEndTimeParser showEndTimeParser = new ShowEndTimeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), showEndTimeParser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, id, month + "",
                                price.toString(), showEndTimeParser));
                showEndTimeParser.release();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //活动部分，首页列表
    private void getActPreviewListEx(PageResult pr) {
        // Loads activity previews; the extra must be an Integer page size. The type is the int
        // value and a copy of the previews the object.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            int type = pr.getIntArg();
            long userId = pr.getLongArg();
            long livePhotoTime = pr.getLongArg2();
            int pi = pr.getIntArg2();
            int ps = ((Integer) pr.getExtra()).intValue();
            String url = SnsUrlBuilder.getActivityListUrl(type, userId, livePhotoTime, pi, ps);
            LogUtils2.info("HttpManager", "getActPreviewListEx url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                ActPreviewParser parser = new ActPreviewParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, type, null, null, new ArrayList(parser.actPreviews)));
                parser.release();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getHallPartRoomListEx(PageResult pr) {
        // Loads a hall room page; the room total is the int value and the user id comes back as
        // text.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long userId = pr.getLongArg();
            int pi = pr.getIntArg();
            int ps = pr.getIntArg2();
            String url = SnsUrlBuilder.getPartUrl(userId, pi, ps);
            LogUtils2.info("HttpManager", "getHallPartRoomListEx url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                RoomListParser parser = new RoomListParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, parser.roomTotal, "" + userId, null,
                                new ArrayList(parser.roomList)));
                parser.reset();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //守护详细列表
    private void getUserGuardListEx(PageResult pr) {
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            // Requests run only for the current user's id; any other id is dropped without a
            // message.
            if (pr.getLongArg() == AppSettings.getInstance().getUserId()) {
                int pi = pr.getIntArg();
                int ps = pr.getIntArg2();
                String url = SnsUrlBuilder.getGuardListUrl(pi, ps);
                LogUtils2.info("HttpManager", "getUserGuardListEx url=" + url);
                ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
                if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                    RoomListParser2 parser = new RoomListParser2();
                    int total = parser.getPageTotal();
                    int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                    MessageCenter.getInstance().postMessage(
                            new AppMessage(pr.getMessageType(), returnCode, total, null, null,
                                    new ArrayList(parser.getRoomList())));
                    parser.clear();
                    if (holder.getConnection() != null) {
                        holder.getConnection().disconnect();
                    }
                    try {
                        if (holder.getStream() != null) {
                            holder.getStream().close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //切换守护入场座驾
    private void setGuardCarEx(PageResult pr) {
        // Sets the guard car for the user in the long argument and echoes the id narrowed to int.
        if (pr.getState() == PageResult.STATE_ACTIVE) {
            long userId = pr.getLongArg();
            String url = SnsUrlBuilder.getGuardTypeUrl(userId, pr.getIntArg());
            LogUtils2.info("HttpManager", "setGuardCarEx url=" + url);
            ConnectionHolder holder = this.openConnectionForRequest(url, pr.getMessageType());
            if (pr.getState() == PageResult.STATE_ACTIVE && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int returnCode = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().postMessage(
                        new AppMessage(pr.getMessageType(), returnCode, (int) userId, null, null, null));
                parser.clear();
                if (holder.getConnection() != null) {
                    holder.getConnection().disconnect();
                }
                try {
                    if (holder.getStream() != null) {
                        holder.getStream().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



	/**
	 * Loads the rooms the current user manages; requests for any other user id are dropped without
	 * a message.
	 */
	private void fetchUserManageRoomList(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING
				&& httpRequest.getLongParam() == AppSettings.getInstance().getUserId()) {
			String urlString = SnsUrlBuilder.getPageUrl(httpRequest.getIntParam());

			LogUtils2.debug("HttpManager", "getUserManageRoomListEx url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				RoomListParser2 parser = new RoomListParser2();
				int total = parser.getPageTotal();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance()
						.postMessage(
								new AppMessage(httpRequest.getType(), result, total, null, null,
										new ArrayList(parser.getRoomList())));
				parser.clear();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads the current user's packages and saves them as gift items on success; only the result
	 * code is posted.
	 */
	private void fetchUserPackageList(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING
				&& httpRequest.getLongParam() == AppSettings.getInstance().getUserId()) {
			String urlString = SnsUrlBuilder.getFlagUrl();

			LogUtils2.debug("HttpManager", "getUserPackageListEx url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				UserPackageParser parser = new UserPackageParser();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				if (result == 0) {
					AppSettings.getInstance().setGiftItems(parser.packages);
				}
				MessageCenter.getInstance()
						.postMessage(new AppMessage(httpRequest.getType(), result, 0, null, null, null));
				parser.clear();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads rooms for the user ids in the string param and posts a copy of the room list.
	 */
	private void fetchUserViewedRoomList(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			String urlString = SnsUrlBuilder.getUserIdsUrl(httpRequest.getStringParam());

			LogUtils2.debug("HttpManager", "getUserViewedRoomListEx url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				RoomListParser parser = new RoomListParser();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, 0, null, null,
								new ArrayList(parser.roomList)));
				parser.reset();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads the column layout; the int value is always 1 and a copy of the plates list the object.
	 */
	private void fetchColumnComposition(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			String urlString = SnsUrlBuilder.getCdnWebUrl();

			LogUtils2.debug("HttpManager", "get getColumnComposition url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				PlateListParser parser = new PlateListParser();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, 1, null, null,
								new ArrayList(parser.plates)));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils2.error("HttpManager", "getRoomCategory stream null");
			}
		}
	}

	/**
	 * Loads catalogue rooms. A non-numeric tag string falls back to tag 0, and a non-zero long
	 * extra means prevideo.
	 */
	private void fetchCatalogueData(final PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			int roomSource = httpRequest.getIntParam();
			int order = httpRequest.getIntExtra();
			int tag = 0;

			try {
				tag = Integer.valueOf(httpRequest.getStringParam());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			String tagCode = httpRequest.getStringExtra();

			boolean prevideo = httpRequest.getLongExtra() != 0L;

			String urlString = SnsUrlBuilder.getCataListUrl(roomSource, order, tag,
					(CataCdnType.CdnState) httpRequest.getObjectParam(), prevideo);

			LogUtils2.debug("HttpManager", "get getCatalogueData url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				com.galmeto.meshow.room.sns.httpparser.RoomListParser2 parser = new com.galmeto.meshow.room.sns.httpparser.RoomListParser2();
				// The roomData reference is taken from the parser before parsing and posted
				// after it.
				RoomListInfo jsonData = parser.roomData;
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, httpRequest.getIntParam(), tagCode, null,
								jsonData));
				parser.clear();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// A failed connection or a task no longer running posts -1 with the source and
				// tag, in addition to any error openConnection posted.
				MessageCenter.getInstance()
						.postMessage(new AppMessage(httpRequest.getType(), -1, httpRequest.getIntParam(), tagCode,
								null, null));
			}
		}
	}

	/**
	 * Loads the categories for a source; the parent category name is the first string and a copy
	 * of the list the object.
	 */
	private void fetchCatalogueComposition(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			int roomSource = httpRequest.getIntParam();

			String urlString = SnsUrlBuilder.getCataUrl(roomSource);

			LogUtils2.debug("HttpManager", "get getCatalogueComposition url=" + urlString);

			ConnectionHolder conn = openConnectionForRequest(urlString, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				CataListParser parser = new CataListParser();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, 1, parser.parentCataName, null,
								new ArrayList(parser.cataList)));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils2.error("HttpManager", "getCatalogueComposition stream null");
			}
		}
	}

	private void subscribeActStart(PageResult httpRequest) {
		// Subscribes to an activity; requests without an ActPreview object are dropped, and the
		// preview is posted back.
		if (httpRequest.getState() == PageResult.STATE_RUNNING && null != httpRequest.getObjectParam()
				&& httpRequest.getObjectParam() instanceof ActPreview) {
			ActPreview app = (ActPreview) httpRequest.getObjectParam();

			String param = SnsUrlBuilder.getActivityUrl(app.getId());

			LogUtils2.debug("HttpManager", "subscribeActStartEx url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				TagCodeParser parser = new TagCodeParser();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance()
						.postMessage(new AppMessage(httpRequest.getType(), result, 0, null, null, app));
				parser.clear();
				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void unsubscribeActStart(PageResult httpRequest) {
		// Unsubscribes from an activity and posts the preview back; requests without an ActPreview
		// object are dropped.
		if (httpRequest.getState() == PageResult.STATE_RUNNING && null != httpRequest.getObjectParam()
				&& httpRequest.getObjectParam() instanceof ActPreview) {
			ActPreview preview = (ActPreview) httpRequest.getObjectParam();

			String args = SnsUrlBuilder.getActivityDetailUrl(preview.getId());

			LogUtils2.debug("HttpManager", "unSubscribeActStartEx url=" + args);

			ConnectionHolder conn = openConnectionForRequest(args, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				TagCodeParser parser = new TagCodeParser();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance()
						.postMessage(new AppMessage(httpRequest.getType(), result, 0, null, null, preview));
				parser.clear();
				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchProvinceNewActors(PageResult httpRequest) {

		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			// Year and month come back as strings with a copy of the parsed areas.
			int year = httpRequest.getIntParam();
			int month = httpRequest.getIntExtra();

			String param = SnsUrlBuilder.getYearMonthUrl(year, month);

			LogUtils2.debug("HttpManager", "getProvinceNewActorsEx url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				AreaListParser parser = new AreaListParser();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, 0, String.valueOf(year),
								String.valueOf(month), new ArrayList(
										parser.areas)));
				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchProvinceRoomList(PageResult httpRequest) {
		// Loads province rooms by id, order and tag; the room total is the int value and the
		// province id comes back as text.
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			long provinceId = httpRequest.getLongParam();
			int order = httpRequest.getIntParam();
			int tag = httpRequest.getIntExtra();

			String param = SnsUrlBuilder.getAreaUrl(provinceId, order, tag);

			LogUtils2.debug("HttpManager", "getProvinceRoomListEx url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				RoomListParser parser = new RoomListParser();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, parser.roomTotal, "" + provinceId, null,
								new ArrayList(parser.roomList)));
				parser.reset();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchUni3GMobNumber(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			// The timestamp is in seconds since the epoch and goes into both the signature input
			// and the URL.
			long time = System.currentTimeMillis() / 1000;
			// the signature is the digest of cpid + timestamp + key
			String src = "your_cpid" + time + "your_secret_key";
			String response = DigestUtil.digest(src);

			String param = ServerUrl.HTTP_UNI3GNET_URL.getUrl() + "/netNumber.do?" + "cpid=your_cpid" + "&timestamp="
					+ time + "&response=" + response + "&apptype=app";

			LogUtils2.debug("HttpManager", "getUni3GMob url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				MediaAddressParser parser = new MediaAddressParser(17664);
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);

				// The number is saved only when the result is 0 and the value is neither empty nor
				// the text "null".
				if (result == 0 && !TextUtils.isEmpty(parser.getMob())
						&& !parser.getMob().equals("null")) {
					UserSettings.getInstance().setUni3GNetMob(parser.getMob());
				}
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, -1, parser.getMob(), null, null));
				parser.reset();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchUni3GUser(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			// Looks up a user by the mobile number in the string param; the sync URL and byte
			// count come back as strings and the SP info as the object.
			final String mobNumber = httpRequest.getStringParam();

			String param = SnsUrlBuilder.getUsermobUrl(mobNumber);

			LogUtils2.debug("HttpManager", "getUni3GUser url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				MediaAddressParser parser = new MediaAddressParser(17665);
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, -1, parser.getSpSyncUrl(),
								"" + parser.getFlowBytes(), parser.getSpInfo()));
				parser.reset();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchUni3GVideoUrl(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			final String mobNumber = httpRequest.getStringParam();
			final String playUrl = httpRequest.getStringExtra();
			// The JSONObject in the object param is handed to the parser before parsing and posted
			// back through getExtra.
			final long themeId = httpRequest.getLongParam();

			String param = SnsUrlBuilder
					.getFlowUrl(themeId, mobNumber, playUrl, AppSettings.getInstance().getAccessToken());

			LogUtils2.debug("HttpManager", "getUni3GVideoUrl=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				MediaAddressParser parser = new MediaAddressParser(17666);
				JSONObject item = (JSONObject) httpRequest.getObjectParam();
				parser.setExtra(item);

				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, -1, null, "" + parser.getFlowBytes(),
								parser.getExtra()));
				parser.reset();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads hot media. The string param must be a numeric count; otherwise the
	 * NumberFormatException is caught before any connection and nothing is posted.
	 */
	private void fetchHotMediaList(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			try {
				int tabId = httpRequest.getIntParam();
				int index = httpRequest.getIntExtra();
				int count = Integer.valueOf(httpRequest.getStringParam());

				String param = SnsUrlBuilder.getTagUrl(tabId, index, count);

				LogUtils2.debug("HttpManager", "getHotMediaList url=" + param);

				ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

				if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
					NewsListParser parser = new NewsListParser();
					int result = JsonResponseParser.parseStream(conn.getStream(), parser);
					MessageCenter.getInstance().postMessage(
							new AppMessage(httpRequest.getType(), result, httpRequest.getIntParam(),
									httpRequest.getStringParam(), null, parser.getNewsList()));

					if (null != conn.getConnection()) {
						conn.getConnection().disconnect();
					}

					try {
						if (null != conn.getStream()) {
							conn.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	private void fetchHotMediaTabs(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			// Loads the hot media tabs and posts the parser's tags with int value -1.
			int tab = httpRequest.getIntParam();

			String url = SnsUrlBuilder.getMoreUrl(tab);

			LogUtils2.debug("HttpManager", "getHotMediaTabs url=" + url);

			ConnectionHolder conn = openConnectionForRequest(url, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				TagListParser parser = new TagListParser();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, -1, null, null, parser.tags));
				parser.reset();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchActorGuardInfos(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			// Loads an actor's guards; maxCount is the int value and a copy of the guards the
			// object.
			long actorId = httpRequest.getLongParam();

			String param = SnsUrlBuilder.getActorUrl(actorId);

			LogUtils2.debug("HttpManager", "getActorGuardInfos url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				UserGuardListParser parser = new UserGuardListParser();

				int result = JsonResponseParser.parseStream(conn.getStream(), parser);

				ArrayList guards = new ArrayList<>();

				int totalCount = parser.maxCount;

				guards.addAll(parser.guards);

				MessageCenter.getInstance()
						.postMessage(new AppMessage(httpRequest.getType(), result, totalCount, null, null, guards));

				parser.release();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchActorWeekRank(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			// Loads an actor's week ranking; the int extra is echoed and a copy of the ranks
			// posted.
			long actorId = httpRequest.getLongParam();
			int roomSource = httpRequest.getIntExtra();

			String param = SnsUrlBuilder.getActorTypeUrl(actorId, roomSource);

			LogUtils2.debug("HttpManager", "getActorWeekRankEx url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				RankListParser parser = new RankListParser();
				int result = JsonResponseParser.parseStream(conn.getStream(), parser);

				ArrayList users = new ArrayList<>();
				users.addAll(parser.ranks);
				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, httpRequest.getIntExtra(), null, null, users));

				parser.reset();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchPaymentConfigInfo(PageResult httpRequest) {
		if (httpRequest.getState() == PageResult.STATE_RUNNING) {
			// Loads the payment config and posts the parser's configData, echoing the int extra.
			String param = SnsUrlBuilder.getVersionApiUrl();

			LogUtils2.debug("HttpManager", "getPaymentConfigInfo url=" + param);

			ConnectionHolder conn = openConnectionForRequest(param, httpRequest.getType());

			if (httpRequest.getState() == PageResult.STATE_RUNNING && null != conn) {
				ActivityConfigParser parser = new ActivityConfigParser();

				int result = JsonResponseParser.parseStream(conn.getStream(), parser);

				MessageCenter.getInstance().postMessage(
						new AppMessage(httpRequest.getType(), result, httpRequest.getIntExtra(), null, null,
								parser.configData));

				parser.reset();

				if (null != conn.getConnection()) {
					conn.getConnection().disconnect();
				}

				try {
					if (null != conn.getStream()) {
						conn.getStream().close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Callback from CallbackRegistry: only a ResultHolder of type -65515 is acted on, and its name
	 * field holds the login JSON.
	 */
	@Override
	public void onResult(BaseParser r) {
		if (null == r) {
			return;
		}
		if (r instanceof ResultHolder) {
			if (((ResultHolder) r).getType() == -65515) {
				String jsonStr = ((ResultHolder) r).getName();
				LogUtils2.info("HttpManager", "=========> jsonStr received");
				handleLoginResponse(jsonStr);
			}
		}
	}

	/**
	 * A null response or a nonzero parse result does nothing at all: enabled stays unchanged and
	 * no message is posted.
	 */
	private void handleLoginResponse(final String jsonStr) {
		if (null != jsonStr) {

			LoginParser parser = new LoginParser();
			int result = 0;

			// The JSON is parsed directly from the string, with no connection.
			result = parser.parse(jsonStr);

			if (result == 0) {

				// enabled is written under lock so readers synchronizing on the same object see
				// the update.
				synchronized (HttpManager.this.lock) {
					HttpManager.this.enabled = true;
				}

				if (parser.loginData.profile.getUserId() != AppSettings.getInstance().getUserId()) {
					UserSettings.getInstance().setSendPhoneInfo(false);
				}

				// As in handleLogin, the push id is re-sent when the server's is empty or differs.
				if (TextUtils.isEmpty(parser.gtClientId)
						|| TextUtils.equals(AppSettings.getInstance().getPushClientId(), parser.gtClientId) == false) {
					this.createSearchRequest(AppSettings.getInstance().getPushClientId());
				}

				UserSettings.getInstance().saveMyProfile(parser.loginData.profile);
				AppSettings.getInstance().setToken(parser.token);

				GroupChatManager.getInstance().login(String.valueOf(AppSettings.getInstance().getUserId()), parser.token);

				this.sendHeartbeat();

				HttpManager.getInstance().createBalanceRequest();

				// Cleared without taking lock, so enabled ends this block false and a later
				// createSessionRequest is not skipped.
				HttpManager.this.enabled = false;

				this.createRecommendRequest();

				RemarkReporter.insertUserRemark(AppSettings.getInstance().getUserId(), true);

				// 重置PurseChanged
				AppSettings.getInstance().setPurseChanged(false);

				LogUtils2.debug("HttpManager", "====loginEx MessageDump");
				String dateString;
				// A negative login type shows the stored account, otherwise the account name; the
				// message is posted as a login result of type 10001013.
				if (AppSettings.getInstance().getLoginType() < 0) {
					dateString = AppSettings.getInstance().getAccount();
				} else {
					dateString = AppSettings.getInstance().getAccountName();
				}
				MessageCenter.getInstance().postMessage(
						new AppMessage(10001013, result, AppSettings.getInstance().getLoginType(),
								dateString, null,
								null));

				// A type 4003 message always follows a successful login here.
				MessageCenter.getInstance().postMessage(
						new AppMessage(4003, 0, 0,
								null, null, null));

				if (parser.areaChanged) {
					MessageCenter.getInstance().postMessage(new AppMessage(2011, 0, 0, null, null, null));
				}

				parser.release();
			}
		}
	}


    /**
     * Worker thread: loops taking tasks, runs each type's handler, marks it done and removes it,
     * then retires itself when the pool is larger than the queue.
     */
    class HttpThread extends Thread {
        private boolean stopped = false;

        /**
         * Raises the flag and interrupts the thread, so a worker waiting in takeNextTask returns
         * null and ends; a busy one finishes its current request before it sees the flag. The
         * argument does not change that.
         */
        public void stop(boolean sync) {
            // Raises the flag and interrupts the thread; the boolean argument is ignored.
            stopped = true;
            interrupt();
        }

        @Override
        public void run() {
            LogUtils2.info("HttpManager", "==>HTTP thread start");
            while (!stopped) {
                // Background priority is set on every loop pass.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                PageResult request = takeNextTask();
                if (request != null) {

                    // The status is set before routing, so handlers see the processing status.
                    request.setStatus(PageResult.STATUS_PROCESSING);

                    // dispatch by request type
                    switch (request.getType()) {
                        // Type 2040 shares handleRoomGameList with 80001001.
                        case 2040:
                            handleRoomGameList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 2108:
                            weChatLogin(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 2109:
                            getWeChatUserInfo(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10100:
                            fetchUni3GMobNumber(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001002:
                            handleRegister(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001006:
                            openPlatformRegister(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001008:
                            updateInfo(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001013:
                            handleLogin(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001018:
                            bindPhone(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10001022:
                            sendSms(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002002:
                            getLiveRoom(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002003:
                            getFollowRecommendedListEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002004:
                            getRankList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002006:
                            getHttpActivityList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002008:
                            handleGetSearchRoom(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002009:
                            getGiftList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        // Types 10002009 and 10002010 share getGiftList.
                        case 10002010:
                            getGiftList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002011:
                            getWeeklyGiftList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002030:
                            getActPreviewListEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002032:
                            getHallPartRoomListEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002033:
                            fetchUserViewedRoomList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002034:
                            subscribeActStart(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002035:
                            unsubscribeActStart(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002036:
                            fetchProvinceNewActors(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002037:
                            fetchProvinceRoomList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10002046:
                            handleDynamicAndMatchCount(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        // Cases 10003001 and 10003002 remove the request without setting it to
                        // done.
                        case 10003001:
                            handleFollowFriend(request);
                            requestQueue.remove(request);
                            break;
                        case 10003002:
                            handleCancelFollow(request);
                            requestQueue.remove(request);
                            break;
                        // Both fan-list types go to getMyFans, which builds its URL from the
                        // request type.
                        case 10003003:
                        case 10003004:
                            getMyFans(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10003012:
                            fetchUserManageRoomList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10003013:
                            handleGetRankListEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10003015:
                            getTuijianList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10003020:
                            handleCancelUserAdmin(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005001:
                            getViewNameCard(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005013:
                            handleGetCarsEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005019:
                            getMyProps(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005020:
                            getTaskList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005021:
                            getTaskComplete(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005022:
                            getTaskMoney(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005025:
                            handleGetStarList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005026:
                            getUnionPayOrder(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005033:
                            changeCarIn(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005035:
                            handleSendClient(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005037:
                            viewIdTicket(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005041:
                            continueLuckId(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005043:
                            handleViewUserInfo(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005044:
                            getUserInfoForNode(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005046:
                            changeLuckId(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005052:
                            viewLuckId(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005064:
                            cancelLuckId(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006002:
                            userDynamicNews(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006003:
                            handleDeleteDynamic(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006004:
                            getUserDynamic(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006005:
                            userDynamicComment(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006007:
                            getUserDynamicCommentList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006012:
                            getUserDynamicById(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006014:
                            fetchAuthorizeCode(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006017:
                            fetchHotMediaList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006018:
                            fetchHotMediaTabs(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006103:
                            // The param string must hold an integer, since Integer.parseInt reads
                            // it for the target id.
                            deleteRoomMessageEx(request, request.getPrimaryValue(), request.getSecondaryValue(), Integer.parseInt(request.getParamString()));
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10006104:
                            userMessageBoxDetailed(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10007002:
                            handleVersionCheck(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10007003:
                            sendDevicesInfo(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10007006:
                            fetchGuestLogin(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008001:
                            getFamilyList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008002:
                            getFamilyInfoList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008003:
                            handleGetFamilyRankEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008004:
                            getFamilyRoomListEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008005:
                            applyJoinFamilyEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008006:
                            getUserFamily(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008007:
                            applyQuitFamilyEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10008021:
                            buyFamilyMedalEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10011001:
                            fetchPaymentConfigInfo(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20000004:
                            fetchUni3GVideoUrl(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20000005:
                            fetchUni3GUser(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20000006:
                            handleMucEmoList(request);
                            requestQueue.remove(request);
                            break;
                        case 20000405:
                            handleGetSearchHotWord(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20010010:
                            handleRoomActivityInfo(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20010013:
                            getUserFirstRechargePackageInfo(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20010301:
                            fetchColumnComposition(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20010302:
                            fetchCatalogueData(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20010303:
                            fetchCatalogueComposition(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20020054:
                            handleGameList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20020055:
                            handleGameVersion(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031001:
                            getGuardInfos(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031002:
                            purchaseGuard(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031003:
                            fetchActorGuardInfos(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031004:
                            fetchActorWeekRank(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031009:
                            setGuardCarEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 20031010:
                            getUserGuardListEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 40000010:
                            resetPassword(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 40000016:
                            getMobileGuestUser(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 40001011:
                            verifyCode(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 50006101:
                            userMessageBox(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 50006102:
                            handleNewMessageCount(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 50010014:
                            fetchUserPackageList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 55000001:
                            handleUserRelationRooms(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 55000003:
                            getKKHotRoomListEx(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 10005072:
                            handleUploadLoginCount(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 80001001:
                            handleRoomGameList(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        case 80001002:
                            getRoomGameVersion(request);
                            request.setStatus(PageResult.STATUS_DONE);
                            requestQueue.remove(request);
                            break;
                        default:
                            // Types with no case here run only once a token exists.
                            dispatch(request);
                            break;
                    }
                    // retire surplus workers once the queue is shorter than the pool
                    synchronized (lock2) {
                        // Example: with 3 workers and 1 queued task, 1 < 3, so this worker
                        // retires; the last worker never retires because the pool must hold more
                        // than one.
                        if ((workers.size() > 1) && (requestQueue.size() < workers.size())) {
                            stopped = true;
                            workers.remove(this);
                        }
                    }
                }
            }
        }
    }
}
