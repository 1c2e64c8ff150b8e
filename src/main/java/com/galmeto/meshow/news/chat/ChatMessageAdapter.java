/*
 * Backs a chat ListView for one group room. It loads stored messages ten at a time, keeps them
 * sorted by sort time, and builds a row view for each message type. Loader callbacks, sends and
 * uploads post MSG_* codes to UiHandler, which makes most changes to messages and count and then
 * notifies the list. When hasMore is set, the list also shows a loading row at position 0. Picture
 * and audio sends first upload their file, tracked in pendingFiles by path, and reach the group
 * manager only after the upload succeeds. setRoomId must be called before reloadMessages or
 * getView, since both use messageLoader.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.contact.cache.MultichatMessageStore;
import com.galmeto.kkcommon.event.model.AudioMessage;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.ChatMessageEvent;
import com.galmeto.kkcommon.event.model.CountHolder;
import com.galmeto.kkcommon.event.model.PictureMessage;
import com.galmeto.kkcommon.net.upload.UploadManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.room.chat.EmoCacheManager;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.TaskExecutor;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.meshow.AppSettings;
import com.galmeto.upload.UploadListener;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends BaseAdapter implements  UploadListener, ContactManager.ContactLoadListener, MultichatMessageStore.LoadCallback, GroupManager.GroupCallback, AudioPlayer.PlaybackListener {
    /**
     * Shared by every log call here, including those made from the static UiHandler.
     */
    static final String TAG = ChatMessageAdapter.class.getSimpleName();
    /**
     * Side length in pixels of thumbnails in imageLoader: 38 scaled by the display factor, so a
     * factor of 2.0 gives 76 for both width and height.
     */
    private static final int THUMB_SIZE = (int) (38 * AppStorage.scaleFactor);
    private long roomId;
    private MultichatMessageStore messageLoader;
    private EmoManager roomChat;
    private ImageCache imageLoader;
    private ChatBitmapLoader bitmapCache;
    Context context;
    private View.OnLongClickListener longClickListener;
    private ChatMessageItem.OnMsgClickListener itemEventListener;
    private TextChatItem.TextDoubleTapListener itemListener;
    private AudioPlayer chatSender;
    private Bundle extras;

    /**
     * Number of rows the list shows: messages.size(), plus one when hasMore is set for the loading
     * row at the top. It changes only in UiHandler and destroy, so getCount stays in step with
     * what the handler has applied.
     */
    private int count;
    /**
     * Passed to every database load; in onLoaded it also selects the branch that may re-enter the
     * group after the first page.
     */
    private boolean invalidGroup = false;
    /**
     * True from reloadMessages until the first successful onLoaded. It decides whether onLoaded
     * clears messages and whether a failed load counts as a failed older-page load.
     */
    private boolean firstLoad = true;
    /**
     * Set from MSG_INSERT_LIST when the last page returned exactly 10 messages, which makes older
     * messages possibly available.
     */
    private boolean hasMore = false;
    private boolean needConnectRoom;
    /**
     * Keeps getView from starting a second older-page load while one is still pending; onLoaded
     * clears it.
     */
    private boolean loadingMore;
    private TaskExecutor.Task loadTask;

    /**
     * Guards messages, count and the load flags between loader callbacks, public entry points and
     * the list's calls into the adapter.
     */
    final Object lock = new Object();
    ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
    /**
     * Keyed by the local file path that the upload callbacks return as "fileName". The values are
     * the picture or audio messages themselves, whose count field holds the upload percent shown
     * by their rows.
     */
    private HashMap<String, CountHolder> pendingFiles = new HashMap<String, CountHolder>();

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * dispatchMessage runs there.
     */
    UiHandler handler = new UiHandler(this);
    private ListView listView;
    private View.OnClickListener clickListener = new PhotoClickListener(this);// 图片点击监听器
    private AirTicketLeftItem.OnAirTicketClickListener retryListener = new MessageCallback(this);
    /**
     * Sorts ascending by sort time, so index 0 is the oldest message and the last index is the
     * newest.
     */
    private MessageTimeComparator timeComparator = new MessageTimeComparator();



    /**
     * Picks the static or dynamic emoji manager from the app setting and registers itself with the
     * audio player, so every playback change triggers a row refresh.
     */
    ChatMessageAdapter(Context context, ListView listView, Bundle extras) {
        this.context = context;
        this.listView = listView;
        if (AppSettings.getInstance().isAlternateEmo()) {
            this.roomChat = EmoManager.getStaticInstance(context);
        } else {
            this.roomChat = EmoManager.getDynamicInstance(context);
        }
        imageLoader = new ImageCache(context, THUMB_SIZE, THUMB_SIZE, 0);
        bitmapCache = new ChatBitmapLoader(context);

        chatSender = new AudioPlayer(context);
        chatSender.addListener(this);
        this.extras = extras;
    }

    /**
     * Drops everything shown and requests the newest 10 messages, using Long.MAX_VALUE as the
     * upper time bound. The clear is posted, so it runs on the handler thread before the
     * MSG_INSERT_LIST that onLoaded will post.
     */
    void reloadMessages(boolean showLoading, boolean needConnect) {
        synchronized (lock) {
            LogUtils2.verbose(TAG, "reLoadMessage...");
            if (showLoading) {
                ((MulChat) context).showProgress(R.string.kk_group_room_msg_loading);
            }
            handler.sendMessage(handler.obtainMessage(MSG_CLEAR));
            firstLoad = true;
            needConnectRoom = needConnect;
            hasMore = false;
            loadingMore = false;
            // Any earlier load task is cancelled before the new one is started and stored in
            // loadTask.
            if (loadTask != null) {
                loadTask.cancel();
            }
            // Stops playback so no audio keeps running for rows that are about to be cleared.
            chatSender.stop();
            loadTask = messageLoader.asyncLoadDatabase(this, Long.MAX_VALUE, 10, invalidGroup);
        }
    }

    /**
     * Stamps the current user as sender, then branches on type. Types 21, 24 and 25 are shown and
     * sent at once. Types 22 (picture) and 23 (audio) are uploaded first when their status allows
     * it, or sent directly when the status shows they were already uploaded. Any other type or
     * status is ignored.
     */
    void sendMessage(ChatMessage obj, boolean addToDatabase) {
        LogUtils2.info(TAG, "sendMessage :" + obj.toXmlBody());
        obj.setFromId(AppSettings.getInstance().getUserId());
        switch (obj.getMsgType()) {
            case 21:
            case 25:
            case 24:
                appendData(obj, addToDatabase);
                dispatchToGroup(obj);
                break;
            case 22:
                switch (obj.getStatus()) {
                    case 0:
                    case 2:
                        // Status 1 is set before the row appears. If the upload then fails,
                        // onFailure sets status 2, so a resend of that message enters this branch
                        // again.
                        obj.setStatus(1);
                        //上传类型 6：图片
                        PictureMessage msg = (PictureMessage) obj;
                        UploadTask uTask = new UploadTask(msg.getOriginalUrl(), 6);
                        // Registered under the same path the upload reports back, so onProgress,
                        // onSuccess and onFailure can find this message.
                        pendingFiles.put(msg.getOriginalUrl(), msg);
                        //加数据先
                        appendData(msg, addToDatabase);
                        //上传图片
                        UploadManager.getInstance().addTask(uTask, this, System.currentTimeMillis());
                        break;
                    case 3:
                    case 5:
                        dispatchToGroup(obj);
                        break;
                }
                break;
            case 23:
                switch (obj.getStatus()) {
                    case 0:
                    case 2:
                    case 3:
                        // Audio with status 3 is uploaded again here. A picture with status 3 is
                        // dispatched directly.
                        obj.setStatus(1);
                        //上传类型 5：音频
                        AudioMessage msg = (AudioMessage) obj;
                        UploadTask uTask = new UploadTask(msg.getAudioUrl(), 5);
                        pendingFiles.put(msg.getAudioUrl(), msg);
                        //加数据先
                        appendData(msg, addToDatabase);
                        //上传音频
                        UploadManager.getInstance().addTask(uTask, this, System.currentTimeMillis());
                        break;
                    case 5:
                        dispatchToGroup(obj);
                        break;
                }
                break;
        }
    }

    /**
     * Posts the message to UiHandler. arg1 carries addToDatabase, which there decides whether the
     * message gets a sort time just after the newest one.
     */
    void appendData(ChatMessage obj, boolean addToDatabase) {
        LogUtils2.verbose(TAG, "appendData:" + obj.toXmlBody());
        Message msg = handler.obtainMessage(MSG_NEW_DATA);
        msg.obj = obj;
        msg.arg1 = addToDatabase ? 1 : 0;
        handler.sendMessage(msg);
    }

    /**
     * Sorts the page before posting it. The handler receives its own ArrayList copy, and a null
     * page becomes an empty list, so hasMore and count are still updated.
     */
    private void insertList(List<ChatMessage> array, boolean hasMore) {
        LogUtils2.verbose(TAG, "insertList:" + array);
        if (array != null && !array.isEmpty()) {
            Collections.sort(array, timeComparator);
        }
        Message msg = handler.obtainMessage(MSG_INSERT_LIST);
        msg.obj = array != null ? new ArrayList(array) : new ArrayList();
        msg.arg1 = hasMore ? 1 : 0;
        handler.sendMessage(msg);
    }

    /**
     * Marks a message to show its time when more than 120000 ms have passed since the last message
     * that showed one. For sort times 200000, 250000, 330000 and 400000, the first and third show
     * a time: 330000 - 200000 = 130000, while 400000 - 330000 = 70000.
     */
    private void updateTimestamps(List<ChatMessage> messages) {
        long lastTime = 0;
        for(ChatMessage msg: messages) {
            long time = msg.getSortTime();
            if (time - lastTime > 120000) {
                msg.setShowTime(true);
                lastTime = time;
            } else {
                msg.setShowTime(false);
            }
        }
    }

    void stopSending() {
        if (chatSender != null) {
            chatSender.stop();
        }
    }

    /**
     * Sets status 4 before handing the message to the group manager, and queues a refresh. When no
     * group manager exists, nothing is sent but the status is still 4.
     */
    private void dispatchToGroup(ChatMessage obj) {
        obj.setStatus(4);
        if (GroupChatManager.getInstance().getGroupManager() != null) {
            XmppSendCallback callback = new XmppSendCallback(this, obj);
            GroupChatManager.getInstance().getGroupManager().sendMessage(roomId, obj, callback);

            // Skipping the post while a refresh is already queued means a burst of callbacks costs
            // a single notifyDataSetChanged.
            if (!handler.hasMessages(MSG_REFRESH))
                handler.sendMessage(handler.obtainMessage(MSG_REFRESH));
        }
    }

    /**
     * Tears down under the lock. It clears messages and pending uploads, cancels loading, releases
     * the player and drops every queued handler message, so no later MSG_* code touches the
     * cleared state.
     */
    void destroy() {
        LogUtils2.verbose(TAG, "destroy");
        synchronized (lock) {
            messages.clear();
            count = 0;
            pendingFiles.clear();
            if (loadTask != null) {
                loadTask.cancel();
            }
            if (chatSender != null) {
                chatSender.release();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            // Clears and removes the shared "chat_gif" entry of the emoji cache manager, then the
            // thumbnail cache.
            EmoCacheManager.getInstance().getEntry("chat_gif").clear();
            EmoCacheManager.getInstance().removeEntry("chat_gif");
            if (imageLoader != null) {
                if (imageLoader.getCache() != null) {
                    imageLoader.getCache().clear();
                }
                imageLoader = null;
            }
        }
    }


    /**
     * Also picks the per-room message store used by loads, database updates and audio rows.
     */
    void setRoomId(long roomId) {
        this.roomId = roomId;
        messageLoader = GroupChatManager.getInstance().getDataSource().getGroupMessageDatabase(roomId);
    }

    void setInvalidGroup(boolean fake) {
        this.invalidGroup = fake;
    }

    @Override
    public int getCount() {
        synchronized (lock) {
            // Reads count, not messages.size(), so the list sees new rows only once the handler
            // has applied them.
            return count;
        }
    }

    @Override
    public int getViewTypeCount () {
        // Covers row types 0 to 11: the ones getMessageViewType returns, plus 4 for the loading
        // row.
        return 12;
    }

    /**
     * When hasMore is set, position 0 is the loading row and position p shows messages[p - 1]. For
     * example, with 10 messages and hasMore, count is 11 and position 3 shows messages[2]. Returns
     * -1 for an empty list or an index past the end.
     */
    @Override
    public int getItemViewType(int position) {
        synchronized (lock){
            int type = -1;
            int msglistSize = messages.size();
            if (msglistSize <= 0) {
                LogUtils2.error(TAG, "now msglist size = " + msglistSize + " but count = " + count);
                return type;
            }
            if (hasMore) {
                switch (position) {
                    case 0:
                        type = 4;
                        break;
                    default:
                        if (position -1 < msglistSize){
                            type = getMessageViewType(messages.get(position-1));
                        }
                        break;
                }
            } else {
                if (position < msglistSize) {
                    type =  getMessageViewType(messages.get(position));
                }
            }
            LogUtils2.verbose(TAG, "getItemViewType:" + position + " -> " + type);
            return type;
        }
    }

    /**
     * Applies the same one-row offset as getItemViewType. It returns null for the loading row,
     * where the index becomes -1, and for an out-of-range position.
     */
    private ChatMessage getMessage(int position) {
        synchronized (lock){
            ChatMessage msg = null;
            int msglistSize = messages.size();
            if (msglistSize <= 0) {
                LogUtils2.error(TAG, "now msglist size = " + msglistSize + " but count = " + count);
                return msg;
            }
            int msgpostion = position;
            if(hasMore) {
                msgpostion = position - 1;
            }
            if (msgpostion >= 0 && msgpostion < msglistSize){
                msg = messages.get(msgpostion);
            }
            return msg;
        }
    }

    /**
     * The user's own messages map to 5, 6, 7, 8 or 10, and other users' messages to 0, 1, 2, 9 or
     * 11. Type 10 messages always get 3 whatever the sender, and unlisted types get -1.
     */
    private int getMessageViewType(ChatMessage obj) {
        int type = -1;
        long tmpLogin = AppSettings.getInstance().getUserId();
        switch (obj.getMsgType()) {
            case 21:
                type = (obj.getFromId() == tmpLogin) ? 5
                        : 0;
                break;
            case 22:
                type = (obj.getFromId() == tmpLogin) ? 6
                        : 1;
                break;
            case 23:
                type = (obj.getFromId() == tmpLogin) ? 7
                        : 2;
                break;
            case 10:
                type = 3;
                break;
            case 24:
                type = (obj.getFromId() == tmpLogin) ? 8
                        : 9;
                break;
            case 25:
                type = (obj.getFromId() == tmpLogin) ? 10
                        : 11;
                break;
        }
        return type;
    }

    @Override
    public Object getItem(int position) {
        // Rows are addressed only by position through getMessage, so getItem and getItemId carry
        // no data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds a holder for the row type when there is no recycled view, and otherwise reuses the
     * holder stored in the view's tag. Listeners and caches are handed over only at creation, so
     * setters called later do not reach existing rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        synchronized (lock){
            LogUtils2.info(TAG, "getView:" + position + " , " + convertView);
            View view = null;
            ChatMessageItem holder = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case 4:
                        holder = new LoadingChatItem(context);
                        break;
                    case 0:
                        holder = new TextChatItem(context, roomId, this, roomChat, imageLoader);
                        ((TextChatItem)holder).setLongClickListener(longClickListener);
                        ((TextChatItem)holder).setDoubleTapListener(itemListener);
                        break;
                    case 5:
                        holder = new RightTextChatItem(context, roomId, this, roomChat, imageLoader);
                        ((RightTextChatItem)holder).setLongClickListener(longClickListener);
                        ((TextChatItem)holder).setDoubleTapListener(itemListener);
                        break;
                    case 1:
                        holder = new PicChatItem(context, roomId, this, imageLoader, bitmapCache, clickListener);
                        break;
                    case 9:
                        holder = new GifChatItem(context, roomId, imageLoader, this, clickListener);
                        break;
                    case 11:
                        holder = new AirTicketLeftItem(context, roomId, imageLoader, this, retryListener);
                        break;
                    case 6:
                        holder = new RightPicChatItem(context, roomId, this, imageLoader, bitmapCache, clickListener);
                        break;
                    case 8:
                        holder = new RightGifChatItem(context, roomId, imageLoader, this, clickListener);
                        break;
                    case 10:
                        holder = new AirTicketRightItem(context, roomId, imageLoader, this, retryListener);
                        break;
                    case 3:
                        holder = new GroupTipChatItem(context, roomId, this);
                        break;
                    case 2:
                        holder = new AudioLeftItem(context, roomId, this, messageLoader, chatSender, imageLoader);
                        break;
                    case 7:
                        holder = new AudioRightItem(context, roomId, this,  chatSender, imageLoader);
                        break;
                }

                if (holder != null) {
                    view = holder.createView();
                    view.setTag(holder);
                    holder.setListener(itemEventListener);
                }
            } else {
                holder = (ChatMessageItem) convertView.getTag();
                view = convertView;
            }
            if (holder == null) {
                return null;
            }

            if (holder instanceof LoadingChatItem) {
                LogUtils2.verbose(TAG, "loadingMore : " + loadingMore);
                if (!loadingMore) {
                    loadingMore = true;
                    // messages is sorted ascending, so index 0 is the oldest loaded message. The
                    // next page is the 10 messages before its sort time.
                    long before = messages.get(0).getSortTime();
                    LogUtils2.verbose(TAG, "asyncLoadDatabase:" + before);
                    loadTask = messageLoader.asyncLoadDatabase(this, before, 10, invalidGroup);
                } else {
                    LogUtils2.verbose(TAG, "is loading and waiting...");
                }
            } else if (getMessage(position) != null){
                // Looked up again under the same lock, so it is the same message the null check
                // saw.
                ChatMessage msg = getMessage(position);
                holder.bindMessage(msg);
            }

            return view;
        }
    }

    /**
     * Group action results are only logged.
     */
    @Override
    public void onResult(GroupAction action, int resultCode, Object... data) {
        LogUtils2.verbose(TAG, "onResult:" + action + "," + resultCode);
    }

    /**
     * Turns upload progress into a percent. For example, 512 of 2048 gives 25. The stored percent
     * only rises, so repeated or out-of-order reports never move a row's progress back. A total of
     * 0 returns before the division.
     */
    @Override
    public void onProgress(int progress, int total, JSONObject tag) {
        LogUtils2.verbose(TAG, "onProgress:" + progress + "," + tag);
        if (total == 0) {
            return;
        }
        String path = null;
        if (tag != null) {
            path = getJsonString(tag, "fileName");
        }
        LogUtils2.info(TAG, "path = " + path);
        if (path != null) {
            CountHolder per = pendingFiles.get(path);
            if (per != null) {
                int mPercent = progress * 100 / total;
                LogUtils2.info(TAG, "Percent:" + per.getCount() + "->" + mPercent);
                if (mPercent > per.getCount()) {
                    per.setCount(mPercent);
                    if (!handler.hasMessages(MSG_REFRESH))
                        handler.sendMessage(handler.obtainMessage(MSG_REFRESH));
                } else {
                    LogUtils2.info(TAG, "handler.hasMessages(MSG_REFRESH)");
                }
            } else {
                LogUtils2.debug(TAG, "but per null");
            }
        }
    }

    @Override
    public void onSuccess(JSONObject resp) {
        if (resp != null) {
            LogUtils2.verbose(TAG, "onSuccess:" + resp.toString());
            String path = getJsonString(resp, "fileName");
            LogUtils2.info(TAG, "path = " + path);
            if (path != null) {
                CountHolder per = pendingFiles.get(path);
                if (per != null) { // 上传成功，进度设为100%
                    per.setCount(100);
                    ChatMessage sourceMsg = (ChatMessage) per;
                    ChatMessage destMsg = null;
                    switch (sourceMsg.getMsgType()) {
                        case 22:
                            PictureMessage photoMsg = (PictureMessage) sourceMsg;
                            String cacheKey = photoMsg.toString();
                            String domain = getJsonString(resp, "domain");
                            String url = domain + getJsonString(resp, "url");
                            // The thumbnail address is the full URL with a fixed suffix appended.
                            String thumbUrl = url + "!270max";
                            photoMsg.setThumbUrl(thumbUrl);
                            photoMsg.setOriginalUrl(url);
                            //将缓存存起来
                            LogUtils2.verbose(TAG, "thumbUrl = " + thumbUrl);
                            // The bitmap cached under the key taken before the URLs changed is put
                            // again under the toString() value taken after the change.
                            Bitmap tempCacheThumb = bitmapCache.getCache().get(cacheKey);
                            LogUtils2.verbose(TAG, "tempCacheThumb bmp = " + tempCacheThumb);
                            if (tempCacheThumb != null) {
                                bitmapCache.getCache().put(photoMsg.toString(), tempCacheThumb);
                            }
                            destMsg = new PictureMessage(photoMsg);
                            break;
                        case 23:
                            AudioMessage audioMsg = (AudioMessage) sourceMsg;
                            String domain1 = getJsonString(resp, "domain");
                            String url1 = getJsonString(resp, "url");
                            LogUtils2.verbose(TAG, "url = " + url1);
                            audioMsg.setAudioUrl(domain1 + url1);
                            destMsg = new AudioMessage(audioMsg);
                            break;
                    }
                    // Removed before dispatch, so later callbacks for this path find nothing and
                    // do nothing.
                    pendingFiles.remove(path);
                    dispatchToGroup(sourceMsg);
                    if (destMsg != null) {
                        ArrayList<ChatMessage> array = new ArrayList<ChatMessage>();
                        // Status 3 is set on the object built for the database, not on sourceMsg,
                        // which dispatchToGroup has just set to 4.
                        destMsg.setStatus(3);
                        array.add(destMsg);
                        messageLoader.asyncUpdateDatabase(array, null);
                    }
                }
            } else {
                LogUtils2.debug(TAG, "but per null");
            }
        }
    }

    @Override
    public void onFailure(Throwable error, JSONObject resp) {
        if (error != null) {
            LogUtils2.verbose(TAG, "onFailure:" + error.getMessage());
        }
        String path = null;
        if (resp != null) {
            path = getJsonString(resp, "fileName");
        }
        LogUtils2.info(TAG, "path = " + path);
        if (path != null) {
            CountHolder per = pendingFiles.get(path);
            if (per != null) {
                pendingFiles.remove(path);
                ChatMessage sourceMsg = (ChatMessage) per;
                sourceMsg.setStatus(2);
                if (!handler.hasMessages(MSG_REFRESH))
                    handler.sendMessage(handler.obtainMessage(MSG_REFRESH));

                //数据库中写入该消息的失败状态
                ArrayList<ChatMessage> array = new ArrayList<ChatMessage>();
                array.add(sourceMsg);
                messageLoader.asyncUpdateDatabase(array, null);
            }
        } else {
            LogUtils2.debug(TAG, "but per null");
        }
    }

    /**
     * Returns null when the object is null, the key is absent or getString throws. Callers treat a
     * null path as an upload they do not track.
     */
    private String getJsonString(JSONObject jObj, String name){
        String value = null;
        if(jObj != null && jObj.has(name)){
            try {
                value = jObj.getString(name);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
        return value;
    }

    @Override
    public void onPlayStart(String url) {
        LogUtils2.verbose(TAG, "onReadyToPlay:" + url);
        if (!handler.hasMessages(MSG_REFRESH))
            handler.sendMessage(handler.obtainMessage(MSG_REFRESH));
    }

    @Override
    public void onPlayStop(String url) {
        LogUtils2.verbose(TAG, "onPlay:" + url);
        if (!handler.hasMessages(MSG_REFRESH))
            handler.sendMessage(handler.obtainMessage(MSG_REFRESH));
    }

    @Override
    public void onPlayComplete(String url) {
        LogUtils2.verbose(TAG, "onComplete:" + url);
        if (!handler.hasMessages(MSG_REFRESH))
            handler.sendMessage(handler.obtainMessage(MSG_REFRESH));
    }

    @Override
    public void onPlayError(String url) {
        LogUtils2.error(TAG, "onError:" + url);
        if (!handler.hasMessages(MSG_REFRESH))
            handler.sendMessage(handler.obtainMessage(MSG_REFRESH));
    }
    /**
     * Codes handled by UiHandler. MSG_SET_POSITION also carries an optional toast string resource
     * in arg2.
     */
    private static final int MSG_NEW_DATA = 0x02;
    private static final int MSG_REFRESH = 0x01;
    private static final int MSG_INSERT_LIST = 0x03;
    private static final int MSG_CLEAR = 0x04;
    private static final int MSG_SET_POSITION = 0x10;
    


    /**
     * Static, holding the adapter only weakly, so queued messages do not keep it alive. Once the
     * adapter is collected, incoming messages are dropped.
     */
    static class UiHandler extends Handler {
        private WeakReference<ChatMessageAdapter> adapter;

        public UiHandler(ChatMessageAdapter adapter) {
            super();
            this.adapter = new WeakReference<ChatMessageAdapter>(adapter);
        }

        @Override
        public void dispatchMessage(Message msg) {
            ChatMessageAdapter adapter = this.adapter.get();
            if (adapter == null)
                return;
            switch (msg.what) {
                // With arg1 == 1, the new message gets a sort time one past the newest, for
                // example 1001 when the last message has 1000. indexOf uses ChatMessage.equals to
                // find a matching message already in the list. A match only takes the new sort
                // time, plus the status when the user sent it. A message not yet in the list is
                // added and written to the database, whatever arg1 says.
                case MSG_NEW_DATA: {
                    if (msg.obj == null || !(msg.obj instanceof ChatMessage)) {
                        break;
                    }
                    ChatMessage in = (ChatMessage) msg.obj;

                    if (msg.arg1 == 1) {
                        int listSize = adapter.messages.size();
                        if (listSize > 0) {
                            long lastTime = adapter.messages.get(listSize - 1).getSortTime();
                            in.setSortTime(lastTime + 1);
                        }
                    }

                    int index = adapter.messages.indexOf(in);
                    LogUtils2.info(TAG, "now msglist size:"+adapter.messages.size());
                    LogUtils2.info(TAG, "at idx:" + index);
                    if (index != -1) {
                        LogUtils2.verbose(TAG, "sended msg received and update time,state");
                        ChatMessage oldItem = adapter.messages.get(index);
                        if (in.getFromId() == AppSettings.getInstance().getUserId()) { // 自己发的消息
                            oldItem.setStatus(in.getStatus());
                        }
                        oldItem.setSortTime(in.getSortTime());
                    } else {
                        adapter.messages.add(in);
                        ArrayList<ChatMessage> array = new ArrayList<ChatMessage>();
                        array.add(in);
                        adapter.messageLoader.asyncUpdateDatabase(array, null);
                    }
                    Collections.sort(adapter.messages, adapter.timeComparator);
                    adapter.updateTimestamps(adapter.messages);
                    if (adapter.hasMore) {
                        adapter.count = adapter.messages.size() + 1;
                    } else {
                        adapter.count = adapter.messages.size();
                    }
                    adapter.notifyDataSetChanged();

                    // For the user's own message, the list scrolls to the last row after 50 ms,
                    // once it has taken the new count.
                    if (in.getFromId() == AppSettings.getInstance().getUserId()) {
                        Message msg2 =  obtainMessage(MSG_SET_POSITION);
                        msg2.arg1 = adapter.count - 1;
                        sendMessageDelayed(msg2, 50);
                    }
                    break;
                }
                case MSG_REFRESH: // 播放状态或上传进度变化时刷新
                    adapter.notifyDataSetChanged();
                    break;
                // Prepends an older page, already sorted and older than everything shown, then
                // recomputes the time headers and count. The selection moves to the row that was
                // at the top before. For example, with hasMore and 10 inserted messages, it
                // selects position 11.
                case MSG_INSERT_LIST:
                    LogUtils2.info(TAG, "MSG_INSERT_LIST:" + msg.obj);
                    if (msg.obj == null || !(msg.obj instanceof List)) {
                        break;
                    }
                    List<ChatMessage> array = (List<ChatMessage>) msg.obj;
                    if (!array.isEmpty()) {
                        adapter.messages.addAll(0, array);
                        LogUtils2.info(TAG, "insertList after add size:" + array.size());
                        adapter.updateTimestamps(adapter.messages);

                    }

                    adapter.hasMore = msg.arg1 == 1 ? true : false;
                    if (adapter.hasMore) {
                        adapter.count = adapter.messages.size() + 1;
                    } else {
                        adapter.count = adapter.messages.size();
                    }
                    LogUtils2.info(TAG, "now count:" + adapter.count);
                    adapter.notifyDataSetChanged();
                    int pos = 0;
                    if (adapter.hasMore) {
                        pos = array.size() + 1;
                    } else {
                        pos = array.size();
                    }
                    LogUtils2.info(TAG, "set pos:" + pos);
                    adapter.listView.setSelection(pos);
                    break;
                case MSG_CLEAR:
                    adapter.messages.clear();
                    adapter.count = 0;
                    adapter.notifyDataSetChanged();
                    break;
                // Shows the toast when arg2 is set, and scrolls only when the position is within
                // the current count.
                case MSG_SET_POSITION:
                    int pos1 = msg.arg1;
                    LogUtils2.verbose(TAG, "MSG_SET_POSITION : " + pos1 + " , count = " + adapter.count);
                    if(msg.arg2 >0){
                        CommonUtils.showToast(adapter.context, msg.arg2);
                    }
                    if (pos1 >= 0 && pos1 < adapter.count)
                        adapter.listView.setSelectionFromTop(pos1, -1);
                    break;
            }
        }
    }

    /**
     * Refreshes so rows can show contact data that has just loaded.
     */
    @Override
    public void onLoaded(long uId) {
        LogUtils2.verbose(TAG, "onContactPrepared : " + uId);
        if (!handler.hasMessages(MSG_REFRESH))
            handler.sendMessage(handler.obtainMessage(MSG_REFRESH));
    }

    /**
     * A total of 0 is treated as a successful load and anything else as a failure. On the first
     * page, progress is hidden and messages are cleared before the new page is inserted. A page of
     * exactly 10 sets hasMore. A failed first load leaves firstLoad set, so the next result still
     * counts as a first page.
     */
    @Override
    public void onLoaded(List<ChatMessage> result, int toatal) {
        synchronized (lock) {
            if (result != null) {
                LogUtils2.verbose(TAG, "onLoad:" + toatal + " , size:" + result.size() + " \n " + result);
            }
            LogUtils2.info(TAG, "firstLoad:" + firstLoad);
            LogUtils2.info(TAG, "loadingMore:" + loadingMore);
            LogUtils2.info(TAG, "hasMore:" + hasMore);
            LogUtils2.info(TAG, "needConnectRoom:" + needConnectRoom);

            loadTask = null;
            loadingMore = false;

            if (firstLoad) {
                ((MulChat)context).hideProgress();
                messages.clear();
            }

            if (toatal == 0) {
                LogUtils2.info(TAG, "invalidGroup = " + invalidGroup);
                boolean loginSuccess = GroupChatManager.getInstance().isLogined();
                MulChat mGroupChat = (MulChat) context;
                // For a group flagged invalid on its first page, the app re-enters the group only
                // when logged in and needConnectRoom was requested. It skips re-entry when the
                // newest loaded message is an event whose reason is "destroy", or "kick" or "quit"
                // sent by the user. In that case it hides progress and the chat bar instead.
                if (invalidGroup && firstLoad) {
                    boolean needReconnect = needConnectRoom;
                    firstLoad = false;
                    LogUtils2.verbose(TAG, "logined = " + loginSuccess);
                    insertList(result, result != null && 10 == result.size());
                    if (!loginSuccess) {
                        mGroupChat.showProgress(R.string.kk_group_room_msg_loading);
                    } else {
                        if (needReconnect) {
                            if (result != null && result.size() > 0) {
                                ChatMessage lastMsg = result.get(result.size() - 1);
                                LogUtils2.info(TAG, "last msg:" + lastMsg.getFromId() + " : " + lastMsg.toXmlBody());
                                if (lastMsg instanceof ChatMessageEvent) {
                                    ChatMessageEvent suipaiEvent = (ChatMessageEvent) lastMsg;
                                    final String reason = suipaiEvent.getReason();
                                    boolean destroyed = "destroy".equals(reason);
                                    boolean kick = "kick".equals(reason)
                                            && suipaiEvent.getFromId() == AppSettings.getInstance().getUserId();

                                    boolean quit = "quit".equals(reason)
                                            && suipaiEvent.getFromId() == AppSettings.getInstance().getUserId();
                                    LogUtils2.info(TAG, "reason = " + reason);
                                    LogUtils2.info(TAG, "destroyed = " + destroyed);
                                    LogUtils2.info(TAG, "kicked = " + kick);
                                    needReconnect = !(destroyed || kick || quit);
                                }
                            }
                        }
                        LogUtils2.verbose(TAG, "needReconnect = " + needReconnect);
                        if (needReconnect) {
                            LogUtils2.verbose(TAG, "do Reconnect...");
                            mGroupChat.showProgress(R.string.kk_group_room_entering);
                            // Re-enters using the newest stored message time from the message
                            // store.
                            GroupChatManager.getInstance().getGroupManager().enterGroup(roomId, messageLoader.getLastMsgTime(), mGroupChat);
                        } else {
                            mGroupChat.hideProgress();
                            mGroupChat.hideChatBar();
                        }
                    }
                } else {
                    if (!loginSuccess) {
                        mGroupChat.showProgress(R.string.kk_group_room_msg_loading);
                    }
                    firstLoad = false;
                    insertList(result, result != null && 10 == result.size());
                }
            } else { //加载失败
                // A failed older-page load while the list is at its top shows the network-error
                // toast after 200 ms and scrolls to position 1, just below the loading row.
                if (!firstLoad) { //加载更多时失败
                    int firstPos = listView.getFirstVisiblePosition();
                    LogUtils2.verbose(TAG, "mFirstPosition = " + firstPos);
                    if (firstPos == 0) {
                        Message msg = handler.obtainMessage(MSG_SET_POSITION);
                        msg.arg1 = 1;
                        msg.arg2 = R.string.payment_get_order_failed_network;
                        handler.sendMessageDelayed(msg, 200);
                    }
                }
            }
            LogUtils2.info(TAG, "firstLoad - 2:" + firstLoad);
            LogUtils2.info(TAG, "loadingMore - 2:" + loadingMore);
            LogUtils2.info(TAG, "hasMore - 2:" + hasMore);
        }
    }

    /**
     * Must be set before rows are created, since only newly built text rows receive it.
     */
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setItemEventListener(ChatMessageItem.OnMsgClickListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    public void setItemListener(TextChatItem.TextDoubleTapListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Raw Comparator used for Collections.sort on message lists. Long.compare orders the sort
     * times without the overflow a subtraction cast to int could cause.
     */
    class MessageTimeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareTime((ChatMessage) o1, (ChatMessage) o2);
        }

        public int compareTime(ChatMessage s1, ChatMessage s2) {
            return Long.compare(s1.getSortTime(), s2.getSortTime());
        }
    }

}
