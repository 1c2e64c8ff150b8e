package com.galmeto.meshow.room.sns;

import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.net.parser.JsonResponseParser;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.net.parser.VersionCheckParser;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.httpparser.ActivityDetailParser;
import com.galmeto.meshow.room.sns.httpparser.FacePackListParser;
import com.galmeto.meshow.room.sns.httpparser.LoginParser;
import com.galmeto.meshow.room.sns.httpparser.MsgCountParser;
import com.galmeto.meshow.room.sns.httpparser.NewsFeedParser;
import com.galmeto.meshow.room.sns.httpparser.NewsRemindParser;
import com.galmeto.meshow.room.sns.httpparser.RegisterResultParser;
import com.galmeto.meshow.room.sns.login.LoginState;
import com.galmeto.meshow.room.struct.FacePack;
import com.galmeto.meshow.room.util.RoomUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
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
     * Pairs a response stream with the connection that produced it, so a handler can disconnect
     * the connection and close the stream once parsing is done.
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
     * Created lazily by getInstance and set back to null by release, so the next getInstance
     * builds a fresh manager with its own worker and callback registration.
     */
    private static HttpManager instance = null;

    private final String baseUrl = "HttpManager";

    /**
     * Guarded by lock2 together with workers; every read, change and wait on the queue happens
     * inside synchronized (lock2).
     */
    private Queue<PageResult> requestQueue = null;  //HTTP请求队列

    private List<HttpThread> workers = null;

    private Object lock2 = new Object();

    private Boolean enabled = false;

    /**
     * Upper bound on worker threads; enqueue adds a worker only while the queue is longer than the
     * worker list and the list is below this count.
     */
    private final int workerLimit = 4;

    /**
     * Guards only the enabled flag shared between handleLogin and createSessionRequest; queue
     * state uses lock2 instead.
     */
    final Object lock = new Object();

    private String callbackId;

    /**
     * One worker is started up front; more are added on demand by enqueue, up to workerLimit.
     */
    private HttpManager() {
        requestQueue = new LinkedBlockingQueue<PageResult>();
        workers = new ArrayList<HttpThread>();
        startWorker();
        callbackId = CallbackRegistry.getInstance().registerTagged(this, "MeshowHttpManager");
    }

    static public HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Clears pending tasks, stops every worker and unregisters the callback under lock2, so no
     * worker can take a task while the manager is being torn down.
     */
    public void release() {
        synchronized (lock2) {
            if (requestQueue != null) {
                requestQueue.clear();
            }
            if (workers != null) {
                for (HttpThread worker : workers) {
                    worker.stop(true);
                }
                workers.clear();
            }
            if (callbackId != null) {
                CallbackRegistry.getInstance().unregister(callbackId);
                callbackId = null;
            }
            instance = null;
        }
    }

    /**
     * The worker is added to the list before start, so the count that enqueue compares against
     * includes it even if start throws OutOfMemoryError.
     */
    private void startWorker() {
        HttpThread executor = new HttpThread();
        workers.add(executor);
        try {
            executor.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks while the queue is empty. Returns null if interrupted, or if it is woken and finds no
     * waiting task, so callers must allow for a null result.
     */
    private PageResult takeNextTask() {
        PageResult task = null;
        synchronized (lock2) {
            while (0 == requestQueue.size()) {
                try {
                    lock2.wait();
                } catch (InterruptedException e) {
                    LogUtils2.info("HttpManager", "InterruptedException:" + e.getMessage());
                    return null;
                }
            }

            // 取出第一个等待中的任务并标记为执行中
            for (Iterator<PageResult> iterator = requestQueue.iterator(); iterator.hasNext();) {
                task = iterator.next();
                if (task != null && task.getState() == PageResult.STATE_WAITING) {
                    task.setState(PageResult.STATE_RUNNING);
                    break;
                }
                task = null;
            }

            // Every queued task is already running or cancelled, so the worker waits for the next
            // notify and returns null instead of spinning.
            if (null == task) {
                try {
                    lock2.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return task;
        }
    }

    /**
     * Returns false when an equal task is already queued or adding it throws; the create methods
     * then return null instead of a task.
     */
    private boolean enqueue(PageResult task) {
        synchronized (lock2) {
            if (!requestQueue.contains(task)) {
                try {
                    if (task.getType() == 10001013
                            || task.getType() == 40000002) {
                        LogUtils2.info("HttpManager", "HTTP_LOGIN");
                    }
                    requestQueue.add(task);
                    // Example: with 2 workers and 3 queued tasks a third worker starts; once 4
                    // workers exist no more are added, however long the queue gets.
                    if (requestQueue.size() > workers.size() && workers.size() < workerLimit) {
                        startWorker();
                    }
                    // Wakes every worker waiting in takeNextTask, since any one of them may take
                    // the new task.
                    lock2.notifyAll();
                } catch (Exception e) {
                    LogUtils2.error("HttpManager", "" + e.getMessage());
                    return false;
                }
                return true;
            } else {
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
        synchronized (lock2) {
            if (requestQueue != null && !requestQueue.isEmpty()) {
                requestQueue.clear();
            }
        }
    }

    /**
     * Returns null when an equal task is already queued.
     */
    public PageResult createUserIdRequest(long userId) {
        PageResult task = new PageResult(10003020);
        task.setLongParam(userId);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * The state is checked again after the connection opens because removeTask may cancel the task
     * while the request is in flight; a cancelled task posts no message.
     */
    private void handleCancelUserAdmin(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            long userId = task.getLongParam();
            String url = HttpUrls.getRoomShareUrl(userId);
            LogUtils2.info("HttpManager", "cancelUserAdminEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(task.getType(), ret, (int) userId, null, null, null));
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
     * 按任务类型分发处理
     */
    private void dispatch(PageResult task) {
        if (AppSettings.getInstance().getToken() != null) {
            switch (task.getType()) {
                case 409:
                    handleTask409(task);
                    break;
                case 413:
                    handleTask413(task);
                    break;
                case 415:
                    handleTask415(task);
                    break;
                case 417:
                    handleTask417(task);
                    break;
                case 418:
                    handleTask418(task);
                    break;
                case 419:
                    handleTask419(task);
                    break;
                case 10001005:
                    handleTask10001005(task);
                    break;
                case 10001009:
                    handleTask10001009(task);
                    break;
                case 10001010:
                    handleTask10001010(task);
                    break;
                case 10001014:
                    handleTask10001014(task);
                    break;
                case 10001015:
                    handleTask10001015(task);
                    break;
                case 10001016:
                    handleTask10001016(task);
                    break;
                case 10001017:
                    handleTask10001017(task);
                    break;
                case 10001025:
                    handleTask10001025(task);
                    break;
                case 10001042:
                    handleTask10001042(task);
                    break;
                case 10001043:
                    handleTask10001043(task);
                    break;
                case 10004002:
                    handleTask10004002(task);
                    break;
                case 10005002:
                    handleUpdateProfile(task);
                    break;
                case 10005010:
                    handleTask10005010(task);
                    break;
                case 10005017:
                    handleTask10005017(task);
                    break;
                case 10005027:
                    handleTask10005027(task);
                    break;
                case 10005028:
                case 10005062:
                    handleTask10005028(task);
                    break;
                case 10005030:
                    handleTask10005030(task);
                    break;
                case 10005057: {
                    handleTask10005057(task);
                    task.setState(PageResult.STATE_FINISHED);
                    // Removing a task that is no longer queued changes nothing, so the second
                    // removal after the switch is harmless here.
                    requestQueue.remove(task);
                    break;
                }
                case 10005067:
                    handleTask10005067(task);
                    break;
                case 10005902:
                    handleTask10005902(task);
                    break;
                case 10005903:
                    handleTask10005903(task);
                    break;
                case 10006060:
                    handleTask10006060(task);
                    break;
                case 10007001:
                    handleTask10007001(task);
                    break;
                case 20000002:
                    handleTask20000002(task);
                    break;
                case 20000007:
                    handleTask20000007(task);
                    break;
                case 20000008:
                    handleTask20000008(task);
                    break;
                case 20000009:
                    handleTask20000009(task);
                    break;
                case 40000012:
                    handleTask40000012(task);
                    break;
                case 40000019:
                    handleTask40000019(task);
                    break;
                default:
                    break;
            }
            task.setState(PageResult.STATE_FINISHED);
            requestQueue.remove(task);
        } else {
            // 尚无token，任务重新排队等待
            requestQueue.remove(task);
            task.setState(PageResult.STATE_WAITING);
            requestQueue.add(task);
        }
    }

    private void handleUserRelationRooms(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = HttpUrls.getRecordListUrl(task.getFlag(), task.getSubType());
            LogUtils2.info("HttpManager", "getUserRelationRooms url=" + url);

            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                RoomListParser2 parser = new RoomListParser2();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
                        new AppMessage(task.getType(), ret, parser.getCount(), null, null, parser.getRoomList()));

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

    private void handleRoomActivityInfo(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = HttpUrls.getFamilyUserUrl(task.getLongParam(), task.getFlag());
            LogUtils2.info("HttpManager", "getRoomActivityInfo url=" + url);

            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                ActivityDetailParser parser = new ActivityDetailParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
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

    private void handleVersionCheck(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = HttpUrls.getVersionCheckUrl(
                    task.getFlag(), task.getStringParam(), task.getSubType());
            LogUtils2.info("HttpManager", "check version url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, task.getType());

            // The second state check skips the result if the task was cancelled while the
            // connection was opening.
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                VersionCheckParser parser = new VersionCheckParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                LogUtils2.info("HttpManager", "dispatch message version check...");
                // The stored update URL is replaced only when the response carries a non-empty
                // one; the parser itself goes out as the message payload.
                if (!TextUtils.isEmpty(parser.getLatestVersionUrl())) {
                    AppSettings.getInstance().setUpdateUrl(parser.getLatestVersionUrl());
                }
                MessageCenter.getInstance().addListener(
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

    private void handleSendClient(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = HttpUrls.getPushBindUrl(task.getStringParam());
            LogUtils2.info("HttpManager", "send client url==" + url);
            ConnectionHolder holder = openConnectionForRequest(
                    url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                TagCodeParser parser = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                parser.clear();
                // Only a zero result marks push as bound. The key joins the client id and user id,
                // for example "abc" and 123 give "abc_123".
                if (ret == 0) {
                    AppSettings.getInstance().setPushBound(true);
                    AppSettings.getInstance().setPushBindKey(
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

    private void handleRegister(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String email = task.getStringParam();
            String pwd = task.getPassword();

            LogUtils2.info("HttpManager", "registerEx=>" + email);
            String userUrl = HttpUrls.getSafeRegisterUrl(email, pwd, task.getLongParam());
            LogUtils2.info("HttpManager", "register request");
            ConnectionHolder holder = openConnectionForRequest(
                    userUrl, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                RegisterResultParser parser = new RegisterResultParser(email, pwd);
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                // On success the stored user id and token, which the parser is expected to have
                // filled in, are used to log in to group chat and start the heartbeat.
                if (ret == 0) {
                    AppSettings.getInstance().setNewlyRegistered(true);
                    AppSettings.getInstance().setAccountName(email);
                    GroupChatManager.getInstance().login(
                            String.valueOf(AppSettings.getInstance().getUserId()), AppSettings.getInstance().getToken());

                    sendHeartbeat();
                }
                // The result list is copied before parser.release, so the posted message still
                // holds the rooms after the parser is cleared.
                ArrayList roomList = new ArrayList<>(parser.getResultList());
                MessageCenter.getInstance().addListener(
                        new AppMessage(task.getType(), ret, parser.extraCode, email, pwd, roomList));
                // Message 2011 is posted in addition to the result whenever the parser reports an
                // area change.
                if (parser.areaChanged) {
                    MessageCenter.getInstance().addListener(
                            new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.release();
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

    private void handleLogin(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String email = task.getStringParam();
            String pwd = task.getPassword();
            String deviceToken = task.getExtraParam();
            int type = task.getSubType();
            // A flag of 0 means the credentials are encrypted, both in the login URL and in the
            // stored account credential.
            boolean encrypt = task.getFlag() == 0;

            LogUtils2.info("HttpManager", "loginEx=>" + email + ",type=" + type);
            // Type 20 cannot log in without a device token: the last login is cleared and a
            // failure with ret -1 is posted without any request.
            if (20 == type && TextUtils.isEmpty(deviceToken)) {
                AppSettings.getInstance().setLastLogin(null, -1);
                MessageCenter.getInstance().addListener(
                        new AppMessage(task.getType(), -1, type, email, pwd, null));
            } else {
                String userUrl = HttpUrls.getSafeLoginUrl(deviceToken, email, pwd, type, encrypt);
                LogUtils2.info("HttpManager", "===051818 loginEx request");

                ConnectionHolder holder = openConnectionForRequest(
                        userUrl, task.getType());
                if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                    LoginParser loginParser = new LoginParser();
                    int ret = JsonResponseParser.parseStream(holder.getStream(), loginParser);
                    if (ret == 0) {
                        synchronized (lock) {
                            // Makes the next createSessionRequest call that finds no login return
                            // null once; set under lock because createSessionRequest clears it on
                            // another thread.
                            enabled = true;
                        }
                        if (loginParser.loginData.user.getBalance() != AppSettings.getInstance().getUserId()) {
                            AppSettings.getInstance().setProfileSynced(false);
                        }
                        // A push client request is queued when the server returns no client id or
                        // one that differs from the stored one.
                        if (TextUtils.isEmpty(loginParser.gtClientId) || !TextUtils.equals(AppSettings.getInstance().getPushClientId(), loginParser.gtClientId)) {
                            createSearchRequest(AppSettings.getInstance().getPushClientId());
                        }
                        AppSettings.getInstance().setUser(loginParser.loginData.user);
                        AppSettings.getInstance().setToken(loginParser.token);
                        AppSettings.getInstance().setLoginType(type);
                        GroupChatManager.getInstance().login(
                                String.valueOf(AppSettings.getInstance().getUserId()), loginParser.token);
                        sendHeartbeat();
                        // Types -4 to -2 store the account credential, which is encrypted when
                        // encrypt is true; the other listed types store the last login, and type
                        // 20 also stores the device token.
                        switch (type) {
                            case -4:
                            case -3:
                            case -2: {
                                String account = encrypt ? CommonUtils.encryptCredentials(email, pwd) : email;
                                AppSettings.getInstance().setAccountCredential(account);
                                AppSettings.getInstance().setAccountName(email);
                                break;
                            }
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 11:
                            case 23:
                                AppSettings.getInstance().setLastLogin(email, type);
                                break;
                            case 20:
                                AppSettings.getInstance().setLastLogin(email, type);
                                AppSettings.getInstance().setDeviceToken(deviceToken);
                                break;
                            default:
                                LogUtils2.error("HttpManager", "on error...lost login type");
                                break;
                        }

                        getInstance().createBalanceRequest();

                        createSessionRequest(false);
                        createRecommendRequest();
                        RemarkReporter.insertUserRemark(AppSettings.getInstance().getUserId(), task.getLongParam() == 1L);
                        AppSettings.getInstance().setNewlyRegistered(false);
                    }

                    LogUtils2.info("HttpManager", "====loginEx MessageDump");
                    // The result message and the 2011 area message are posted only when the login
                    // handler does not take the result itself.
                    if (!LoginState.getInstance().getLoginHandler()
                            .handleLoginResult(ret == 0)) {
                        MessageCenter.getInstance().addListener(
                                new AppMessage(task.getType(), ret, type, email, pwd, null));
                        if (loginParser.areaChanged) {
                            MessageCenter.getInstance().addListener(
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

    private void handleNewMessageCount(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = HttpUrls.getPraiseCommentStateUrl();
            LogUtils2.info("HttpManager", "getNewMessageCountEx url="
                    + url);
            ConnectionHolder holder = openConnectionForRequest(
                    url, task.getType());

            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                MsgCountParser parser = new MsgCountParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                // When logged in, the stored and posted unread count is always 0; otherwise the
                // parsed total is used.
                boolean isLogin = AppSettings.getInstance().isLogin();
                if (isLogin) {
                    AppSettings.getInstance().setUnreadMessageCount(0);
                } else {
                    AppSettings.getInstance().setUnreadMessageCount(parser.totalCount);
                }
                MessageCenter.getInstance().addListener(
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

    private void handleDynamicAndMatchCount(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = HttpUrls.getUserTokenUrl();
            LogUtils2.info("HttpManager", "getDynAndMatchCount url=" + url);
            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                NewsRemindParser parser = new NewsRemindParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                MessageCenter.getInstance().addListener(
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
     * Queues a session task only when not logged in. The first call after a successful login
     * consumes the enabled flag and returns null without queuing.
     */
    public PageResult createSessionRequest(boolean isAuto) {
        if (!AppSettings.getInstance().isLogin()) {
            // 登录成功后的第一次请求跳过
            synchronized (lock) {
                if (enabled) {
                    enabled = false;
                    return null;
                }
            }
            PageResult task = new PageResult(50006102);
            // isAuto travels as the string "true" or "false" in the string parameter.
            task.setStringParam(String.valueOf(isAuto));
            if (!enqueue(task)) {
                task = null;
            }
            return task;
        }
        return null;
    }

    public void handleMucEmoList(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            String url = HttpUrls.getCommentTypeUrlPlaceholder();
            LogUtils2.info("HttpManager", "getMucEmoListEx url=" + url);
            ConnectionHolder holder = openConnectionForRequest(
                    url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                FacePackListParser parser = new FacePackListParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);

                // Face packs are stored and old config files cleaned up only on success; the
                // parsed list is posted either way.
                if (ret == 0) {
                    AppSettings.getInstance().setFacePacks(parser.facePacks);
                    cleanupEmoFiles(parser.facePacks);
                }
                MessageCenter.getInstance().addListener(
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
                LogUtils2.error("HttpManager", "getMucEmoListEx stream null");
            }
        }
    }

    /**
     * 删除版本已不在已下载列表中的表情配置文件
     */
    private void cleanupEmoFiles(List<FacePack> packs) {
        if (packs == null
                || packs.size() <= 0)
            return;
        List downFiles = RoomUtils.getSplitList();
        if (downFiles != null && downFiles.size() > 0) {
            for (int i = 0; i < packs.size(); i++) {
                // Example: pack id 5 at version 3 keeps emoDir + "5/emo.cfg" only if the
                // downloaded list contains "5_3".
                String path = AppStorage.emoDir + packs.get(i).getId()
                        + "/emo.cfg";
                if (new File(path).exists()) {
                    if (!downFiles.contains(packs.get(i).getId()
                            + "_" + packs.get(i).getVersion())) {
                        new File(path).delete();
                    }
                }

            }
        }
    }

    private void handleUpdateProfile(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            // The task data must be a UserProfile; it is sent back unchanged as the message
            // payload.
            UserProfile myProfile = (UserProfile) task.getData();
            String url = HttpUrls.getUpdateUserInfoUrl(myProfile);
            LogUtils2.info("HttpManager", "updateMyProfileEx url= " + url);
            ConnectionHolder holder = openConnectionForRequest(url, task.getType());
            if (task.getState() == PageResult.STATE_RUNNING && holder != null) {
                TagCodeParser pattern = new TagCodeParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), pattern);
                MessageCenter.getInstance().addListener(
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
     * Returns null when an equal task is already queued.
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

    private void handleUserDiscovery(PageResult task) {
        if (task.getState() == PageResult.STATE_RUNNING) {
            long userId = task.getLongParam();
            int dateFlag = task.getSubType();
            int start = task.getPage();
            String url = HttpUrls.getNewsCommentsUrl(userId, dateFlag, start);
            LogUtils2.info("HttpManager", "getUserDiscovery url=" + url);
            ConnectionHolder holder = openConnectionForRequest(
                    url, task.getType());
            // A failed connection still posts a result, with code 91, so listeners learn the
            // request ended; the state is not checked in this branch.
            if (null == holder) {
                MessageCenter.getInstance().addListener(
                        new AppMessage(task.getType(), 91, 0, "" + userId, String
                                .valueOf(dateFlag), null));
            } else if (task.getState() == PageResult.STATE_RUNNING) {
                NewsFeedParser parser = new NewsFeedParser();
                int ret = JsonResponseParser.parseStream(holder.getStream(), parser);
                if (ret == 0) {
                    createRecommendRequest();
                }
                MessageCenter.getInstance().addListener(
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
}
