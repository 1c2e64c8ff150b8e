package com.galmeto.kkcommon.contact.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.JidUtils;
import com.galmeto.kkcommon.muc.iq.MessageList;
import com.galmeto.kkcommon.event.model.ActivityEvent;
import com.galmeto.kkcommon.event.model.AirTicketMessage;
import com.galmeto.kkcommon.event.model.AudioMessage;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.ChatMessageEvent;
import com.galmeto.kkcommon.event.model.DestroyMessage;
import com.galmeto.kkcommon.event.model.LocalPictureMessage;
import com.galmeto.kkcommon.event.model.PictureMessage;
import com.galmeto.kkcommon.event.model.UnreadMessage;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

public class MultichatMessageStore {
    private static final String TAG = MultichatMessageStore.class.getSimpleName();
    private TaskExecutor taskExecutor = new TaskExecutor();
    private int offlineTotal = 0;
    private int offlinePrepareCount = 0;
    private int offlineActCount = 0;
    private long lastTimeStamp = Long.MAX_VALUE / 10;
    private boolean offlineFinished = false;
    private boolean offlineNotified = false;
    private ChatMessage offlineMessage;
    private MessageDbHelper dbHelper;
    private String tableName;
    private long groupId;
    private Context context;

    public MultichatMessageStore(Context context, MessageDbHelper dbHelper, long groupId) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.groupId = groupId;
        this.tableName = "group_" + groupId;
        createTable();
    }

    private void createTable() {
        LogUtils2.v(TAG, groupId + ":createMultichatMsgTable:" + groupId + " " + this.tableName);
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            String strSqlString = "CREATE TABLE IF NOT EXISTS " + tableName
                    + " (msg_id TEXT,from_id INTEGER(64),to_id INTEGER(64),time INTEGER(64),state INTEGER,msg_type INTEGER,content TEXT,duration INTEGER(64),large_url TEXT,ori_url TEXT,read_flag INTEGER,from_name TEXT,from_avatar TEXT,from_gender INTEGER,unread_count INTEGER,user_data INTEGER,user_text TEXT,actor_id INTEGER(64),actor_name TEXT,app_source INTEGER,signature TEXT);";
            db.execSQL(strSqlString);// 执行建表语句
        } catch (Exception e) {
            LogUtils2.e(TAG, e.getMessage());
        } finally {
            if(db != null)db.close();
        }
    }

    public void resetOfflineState() {
        offlineTotal = 0;
        offlinePrepareCount = 0;
        offlineActCount = 0;
        offlineFinished = false;
        offlineMessage = null;
        offlineNotified = false;
    }

    public void setOfflineParameters(int totalCnt,   int prepareCnt) {
        boolean bNeedStartLoad = false;
        synchronized (this.dbHelper.getMsgLock()) {
            LogUtils2.v(TAG, groupId + ":groupId: setOfflineParameters "+totalCnt + " , " + prepareCnt);
            offlineTotal = totalCnt;
            offlinePrepareCount = Math.min(offlineTotal, prepareCnt);
            LogUtils2.v(TAG, groupId + ":groupId: offlineActCnt = " + offlineActCount);
            if(offlineActCount < 0 && offlineTotal + offlineActCount > 0) {
                bNeedStartLoad = true;
            }
            if(!offlineNotified && offlineActCount < 0 && offlineTotal + offlineActCount == 0) {
                offlineNotified = true;
                GroupChatManager.getInstance().getGroupManager().notifyMessageReceived(groupId, null);
            }
            if(offlineTotal + offlineActCount <= 0) {
                offlineFinished = true;
            }
        }
        if(bNeedStartLoad) {
            asyncUpdateUnreadMessage(lastTimeStamp-1, lastTimeStamp-1, offlineTotal + offlineActCount);
            offlineFinished = true;
        }

        if(totalCnt > 0){
            int count = UserSettings.getInstance().getImMessageCount();
            int unreadCount = count + totalCnt;
            UserSettings.getInstance().setImMessageCount(unreadCount, true);
        }
        if(totalCnt > 0 && offlineMessage != null) {
            //notify unread_msgs to messagebox
            MsgSheet sheet = new MsgSheet(offlineMessage, totalCnt);
            ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_MSGBOX_MSG_REFRESH, 0, sheet));
            ArrayList<BaseRecord> records = new ArrayList<>();
            records.add(sheet);
            MessageSheetDb.getInstance(context).saveSheets(null, records);
            records.clear();
            offlineMessage = null;
            offlineActCount = 0;
        }
    }

    public TaskExecutor.Task asyncLoadDatabase(LoadCallback callback, long loadTimeStamp, int loadCount, boolean bInvalidGroup) {
        if (callback == null) {
            return null;
        }
        LogUtils2.v(TAG, groupId + ":asyncLoadDatabase:" + this.groupId + "  timeStamp:" + loadTimeStamp + " , count:" + loadCount + " , bInvalidGroup = " + bInvalidGroup);
        return taskExecutor.execute(new LoadTask(callback, loadTimeStamp, loadCount, bInvalidGroup));
    }

    public interface LoadCallback {
        void onLoaded(List<ChatMessage> messages, int resultCode);
    }

    public long getLastMsgTime() {
        long lastTime = 0;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            String sql = " SELECT * FROM " + tableName
                    + " WHERE msg_type<>0"
                    + " order by time desc limit 0,1";

            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                lastTime = CommonUtils.getLongColumn(cursor, "time");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return lastTime;
    }

    protected LoadResult loadDatabase(long loadTimeStamp, int loadCount, boolean bInvalidGroup) {
        LogUtils2.v(TAG, groupId + ":loadDatabase:" + this.groupId + " loadTimeStamp:" + loadTimeStamp + " , loadCount:" + loadCount);
        SQLiteDatabase db = null;
        int resultCode = 0;
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            String sql = " SELECT * FROM " + tableName
                    + " WHERE time < " + loadTimeStamp
                    + ( bInvalidGroup ? " and msg_type<>0" : "")
                    + " order by time desc limit 0," + loadCount;
            cursor = db.rawQuery(sql, null);
        } catch (SQLException e) {
            e.printStackTrace();
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            LoadResult result = new LoadResult(messages, -1);
            messages.clear();
            return result;
        }

         for (boolean bHasData = cursor.moveToFirst(); bHasData; bHasData = cursor.moveToNext()) {
             int msgType = CommonUtils.getIntColumn(cursor, "msg_type");
             switch (msgType) {
                 case 21: {
                     ChatMessage item = null;
                     String jsonMsg = CommonUtils.getStringColumn(cursor, "user_text");
                     if (!TextUtils.isEmpty(jsonMsg)) {
                         item = JidUtils.parseGroupMessage(context, jsonMsg);

                         if (item == null) {
                             LogUtils2.e(TAG, "parse error??  " + jsonMsg);
                         }
                     }
                     if (item == null) {
                         item = new ActivityEvent();
                         ((ActivityEvent) item).setTxt(CommonUtils.getStringColumn(cursor, "content"));
                     }
                     item.setFromId(CommonUtils.getLongColumn(cursor, "from_id"));

                     int state = CommonUtils.getIntColumn(cursor, "state");
                     if (state == 4) {
                         state = 5;
                     }
                     item.setStatus(state);
                     item.setSendTime(CommonUtils.getLongColumn(cursor, "time"));

                     item.setRead(CommonUtils.getIntColumn(cursor, "read_flag") == 1);
                     item.setToId(CommonUtils.getLongColumn(cursor, "to_id"));
                     item.setMsgId(CommonUtils.getStringColumn(cursor, "msg_id"));
                     messages.add(item);
                     LogUtils2.i(TAG, groupId + ":get msgType:txt  " + item.getSendTime() + " " + item.toString());

                     //此种情况表示从旧字段内容中解析到新消息
                     if(item.getMsgType() != 21) {
                         LogUtils2.v(TAG, "======>parse new msg ok and update db  record");
                         List<ChatMessage> updateList = new ArrayList<>();
                         updateList.add(item);
                         asyncUpdateDatabase(updateList, null);
                     }
                     break;
                 }
                 case 22:
                 case 24: {
                     PictureMessage pic;
                     if (msgType == 22) {
                         pic = new PictureMessage();
                     } else {
                         pic = new LocalPictureMessage(context);
                     }

                     pic.setFromId(CommonUtils.getLongColumn(cursor, "from_id"));

                     int state = CommonUtils.getIntColumn(cursor, "state");
                     if (state == 1) {
                         state = 2;
                     } else if (state == 4) {
                         state = 5;
                     }
                     pic.setStatus(state);
                     pic.setSendTime(CommonUtils.getLongColumn(cursor, "time"));

                     pic.setThumbUrl(CommonUtils.getStringColumn(cursor, "content"));
                     pic.setLargeUrl(CommonUtils.getStringColumn(cursor, "large_url"));
                     pic.setOriginalUrl(CommonUtils.getStringColumn(cursor, "ori_url"));


                     pic.setRead(CommonUtils.getIntColumn(cursor, "read_flag") == 1);
                     pic.setToId(CommonUtils.getLongColumn(cursor, "to_id"));
                     pic.setMsgId(CommonUtils.getStringColumn(cursor, "msg_id"));

                     String text = CommonUtils.getStringColumn(cursor, "user_text");
                     if (!TextUtils.isEmpty(text)) {
                         String[] strHeight = text.split(",");
                         try {
                             pic.setWidth(Integer.valueOf(strHeight[0]).intValue());
                             pic.setHeight(Integer.valueOf(strHeight[1]).intValue());
                         } catch (NumberFormatException e) {
                             e.printStackTrace();
                         }
                     }

                     messages.add(pic);
                     LogUtils2.i(TAG, groupId + ":get msgType:pic  " + pic.getSendTime() + " " + pic.toString());
                     break;
                 }
                 case 23: {
                     AudioMessage audio = new AudioMessage();
                     audio.setFromId(CommonUtils.getLongColumn(cursor, "from_id"));

                     int state = CommonUtils.getIntColumn(cursor, "state");
                     if (state == 1) {
                         state = 2;
                     } else if (state == 4) {
                         state = 5;
                     }
                     audio.setStatus(state);
                     audio.setSendTime(CommonUtils.getLongColumn(cursor, "time"));

                     audio.setAudioUrl(CommonUtils.getStringColumn(cursor, "content"));

                     audio.setRead(CommonUtils.getIntColumn(cursor, "read_flag") == 1);
                     audio.setToId(CommonUtils.getLongColumn(cursor, "to_id"));
                     audio.setMsgId(CommonUtils.getStringColumn(cursor, "msg_id"));
                     audio.setDuration(CommonUtils.getLongColumn(cursor, "duration"));

                     messages.add(audio);
                     LogUtils2.i(TAG, groupId + ":get msgType:audio  " + audio.getSendTime() + " " + audio.toString());
                     break;
                 }
                 case 25: {
                     AirTicketMessage airTicket = new AirTicketMessage();
                     airTicket.setFromId(CommonUtils.getLongColumn(cursor, "from_id"));

                     int state = CommonUtils.getIntColumn(cursor, "state");
                     if (state == 4) {
                         state = 5;
                     }
                     airTicket.setStatus(state);
                     airTicket.setSendTime(CommonUtils.getLongColumn(cursor, "time"));

                     airTicket.setPortraitUrl(CommonUtils.getStringColumn(cursor, "content"));
                     airTicket.setActorId(CommonUtils.getLongColumn(cursor, "actor_id"));
                     airTicket.setNick(CommonUtils.getStringColumn(cursor, "actor_name"));
                     airTicket.setSignature(CommonUtils.getStringColumn(cursor, "signature"));
                     airTicket.setAppSource(CommonUtils.getIntColumn(cursor, "app_source"));

                     airTicket.setRead(CommonUtils.getIntColumn(cursor, "read_flag") == 1);
                     airTicket.setToId(CommonUtils.getLongColumn(cursor, "to_id"));
                     airTicket.setMsgId(CommonUtils.getStringColumn(cursor, "msg_id"));

                     messages.add(airTicket);
                     LogUtils2.i(TAG, groupId + ":get msgType:airTicket  " + airTicket.getSendTime() + " " + airTicket.toString());
                     break;
                 }
                 case 10: {
                     ChatMessageEvent msg = new ChatMessageEvent();
                     msg.setStatus(6);
                     msg.setSendTime(CommonUtils.getLongColumn(cursor, "time"));
                     msg.setFromId(CommonUtils.getLongColumn(cursor, "from_id"));
                     msg.setName(CommonUtils.getStringColumn(cursor, "user_text"));
                     msg.setReason(CommonUtils.getStringColumn(cursor, "content"));

                     msg.setRead(CommonUtils.getIntColumn(cursor, "read_flag") == 1);
                     msg.setMsgId(CommonUtils.getStringColumn(cursor, "msg_id"));
                     msg.setActor(CommonUtils.getLongColumn(cursor, "to_id"));

                     messages.add(msg);
                     LogUtils2.i(TAG, groupId + ":get msgType:out  " + msg.getSendTime() + " " + msg.toString());
                     break;
                 }
                 case 0: {
                     UnreadMessage unReadMsg = new UnreadMessage();
                     unReadMsg.setSendTime(CommonUtils.getLongColumn(cursor, "time"));
                     unReadMsg.setValue(CommonUtils.getIntColumn(cursor, "unread_count"));
                     unReadMsg.setRead(CommonUtils.getIntColumn(cursor, "read_flag") == 1);
                     int count = Math.min(loadCount - messages.size(), unReadMsg.getValue());

                     LogUtils2.v(TAG, groupId + ":get msgType: UNREAD_MSG msgType " + unReadMsg.getSendTime() + " and loadMsg:" + count);
                     try {
                         MessageList messageList =
                                 GroupChatManager.getInstance().getGroupManager().getMessageBefore(this.groupId, unReadMsg.getSendTime() + 1, count);
                         int getRc = messageList.getTotal();
                         List<ChatMessage> getList = messageList.getGroups();
                         LogUtils2.i(TAG, groupId + ":getRc = " + getRc);
                         LogUtils2.i(TAG, groupId + ":getList size: " + getList.size());
                         for (ChatMessage msg : getList) {
                             LogUtils2.i(TAG, groupId + ":loadMsg:" + msg.getSendTime() + " , " + msg.toString());
                         }

                         if (getList != null && getList.size() > 0) {
                             List<ChatMessage> updateList = new ArrayList<ChatMessage>();
                             updateList.addAll(messageList.getGroups());
                             Collections.sort(updateList);
                             messages.addAll(updateList);
                             // store the fetched messages and move the unread marker below the oldest of them
                             asyncUpdateDatabase(updateList, null);
                             asyncUpdateUnreadMessage(unReadMsg.getSendTime(), updateList.get(updateList.size() - 1).getSendTime() - 1, unReadMsg.getValue() - updateList.size());
                         }

                     } catch (XMPPException e) {
                         e.printStackTrace();
                         resultCode = -1;
                         if (e.getXMPPError() != null) {
                             resultCode = e.getXMPPError().getCode();
                         }
                     }

                     break;
                 }
                 case 13: {
                     DestroyMessage destroyMsg = new DestroyMessage();
                     destroyMsg.setStatus(6);
                     destroyMsg.setSendTime(CommonUtils.getLongColumn(cursor, "time"));
                     destroyMsg.setRead(CommonUtils.getIntColumn(cursor, "read_flag") == 1);
                     destroyMsg.setMsgId(CommonUtils.getStringColumn(cursor, "msg_id"));

                     messages.add(destroyMsg);
                     LogUtils2.i(TAG, groupId + ":get msgType:destroy  " + destroyMsg.getSendTime() + " " + destroyMsg.toString());
                     break;
                 }
             }
             if (resultCode != 0 || messages.size() >= loadCount) {
                 break;
             }
         }
        cursor.close();
        db.close();
        LoadResult result = new LoadResult(messages, resultCode);
        messages.clear();
        return result;
    }

    class LoadTask extends TaskExecutor.Task {
        private long timeStamp;
        private int count;
        private LoadCallback callback;
        private boolean bInvalidGroup;

        public LoadTask(LoadCallback callback, long timeStamp, int count, boolean bInvalidGroup) {
            this.timeStamp = timeStamp;
            this.count = count;
            this.callback = callback;
            this.bInvalidGroup = bInvalidGroup;
        }

        @Override
        public void execute() {
            LogUtils2.i(TAG, groupId + ":asyncLoadDatabase:" + groupId + " doInBackGround:" + offlineActCount);
            if(offlineFinished || bInvalidGroup) {
                LoadResult result;
                synchronized (dbHelper.getMsgLock()) {
                    result = loadDatabase(timeStamp, count, bInvalidGroup);
                }

                if (callback != null && !isCancelled()) {
                    callback.onLoaded(result.getMessages(), result.getResultCode());
                }

                if (result.getMessages() != null) {
                    result.getMessages().clear();
                }
            }
            else {
                LogUtils2.i(TAG, groupId + ":offlineActCnt = " + offlineActCount + " and wait for msg...");
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                LoadTask task = new LoadTask(callback, timeStamp, count, bInvalidGroup);
                taskExecutor.execute(task);
            }
        }
    }

    class LoadResult {
        private List<ChatMessage> messages;
        private int resultCode;

        public LoadResult(List<ChatMessage> messages, int resultCode) {
            if (this.messages == null) {
                this.messages = new ArrayList<ChatMessage>(messages);
            } else {
                this.messages.clear();
                this.messages.addAll(messages);
            }
            this.resultCode = resultCode;
        }

        public List<ChatMessage> getMessages() {
            return this.messages;
        }

        public int getResultCode() {
            return this.resultCode;
        }
    }

    public void asyncUpdateDatabase(List<ChatMessage> messages, UpdateCallback callback) {
        LogUtils2.v(TAG, groupId + ":asynUpdateDatabase addTask:" + messages);
        taskExecutor.execute(new UpdateTask(messages, callback, false));
    }

    public void asyncUpdateOfflineDatabase(ChatMessage message) {
        LogUtils2.v(TAG, groupId + ":asynUpdateOfflineDatabase:" + message.toString());
        List<ChatMessage> messages = new ArrayList<>();
        messages.add(message);
        taskExecutor.execute(new UpdateTask(messages,  null, true));
        messages.clear();
    }

    class UpdateTask extends TaskExecutor.Task {
        private List<ChatMessage> messages;
        private UpdateCallback callback;
        private boolean offline;

        public UpdateTask(List<ChatMessage> messages, UpdateCallback callback, boolean offline) {
            this.messages = new ArrayList<ChatMessage>(messages);
            this.callback = callback;
            this.offline = offline;
        }

        @Override
        public void execute() {
            boolean bResult = false;
            synchronized (dbHelper.getMsgLock()) {
                bResult = updateDatabase(messages, offline);
            }
            if (callback != null) {
                callback.onResult(bResult);
            }

            messages.clear();
        }
    }

    public interface UpdateCallback {
        void onResult(boolean success);
    }

    private boolean updateDatabase(List<ChatMessage> messages, boolean bOffline) {
        LogUtils2.v(TAG, groupId + ":updateDatabase:" + bOffline);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return false;
        }
        db.beginTransaction();
        try {
            for (ChatMessage item : messages) {
                ContentValues values = new ContentValues();
                values.put("msg_id", item.getMsgId());

                values.put("time", item.getSendTime());
                values.put("msg_type", item.getMsgType());

                values.put("read_flag", item.isRead() ? 1 : 0);
                values.put("state", item.getStatus());

                values.put("from_id", item.getFromId());

                switch (item.getMsgType()) {
                    case 21:{
                        ActivityEvent msg = (ActivityEvent) item;
                        values.put("content", msg.getTxt());
                        if (!TextUtils.isEmpty(msg.getExtra())) {
                            values.put("user_text", msg.getExtra());
                        }
                        break;
                    }
                    case 22:
                    case 24:{
                        PictureMessage pic = (PictureMessage) item;
                        values.put("content", pic.getThumbUrl());
                        values.put("large_url", pic.getLargeUrl());
                        values.put("ori_url", pic.getOriginalUrl());
                        values.put("user_text", pic.getWidth() + "," + pic.getHeight());
                        break;
                    }
                    case 10:{
                        ChatMessageEvent chatMessage = (ChatMessageEvent) item;
                        values.put("content", chatMessage.getReason());
                        values.put("to_id", chatMessage.getActor());
                        values.put("user_text", chatMessage.getName());
                        break;
                    }
                    case 23:{
                        AudioMessage audio = (AudioMessage) item;
                        values.put("content", audio.getAudioUrl());
                        values.put("duration", audio.getDuration());
                        break;
                    }
                    case 25:{
                        AirTicketMessage airTicket = (AirTicketMessage) item;
                        values.put("content", airTicket.getPortraitUrl());
                        values.put("actor_id", airTicket.getActorId());
                        values.put("actor_name", airTicket.getNick());
                        values.put("app_source", airTicket.getAppSource());
                        values.put("signature", airTicket.getSignature());
                        break;
                    }
                }

                int dbRc = db.update(tableName, values, "msg_id=?",
                        new String[] {String.valueOf(item.getMsgId())});
                LogUtils2.v(TAG, groupId + ":db.update:" + dbRc);
                if (dbRc <= 0) {
                    long rc = db.insert(tableName, null, values);
                    LogUtils2.v(TAG, groupId + ":db.insert:" + rc);
                }

                if(bOffline) {
                    offlineMessage = item;
                    --offlineActCount;
                    LogUtils2.i(TAG, groupId + ":offlineActCnt = " + offlineActCount);
                    LogUtils2.i(TAG, groupId + ":offlinePrepareCnt = " + offlinePrepareCount);
                    if(offlineTotal + offlineActCount >= 0) {
                        if(!offlineNotified && offlineActCount < 0 && offlineTotal + offlineActCount == 0) {
                            offlineNotified = true;
                            GroupChatManager.getInstance().getGroupManager().notifyMessageReceived(groupId, null);
                        }

                        if(offlineTotal + offlineActCount > 0) {
                            asyncUpdateUnreadMessage(lastTimeStamp -1 , item.getSendTime() -1, offlineTotal+ offlineActCount);
                        }
                        offlineFinished = true;
                    }

                    //notify unread_msg
                    if(offlineTotal > 0 && offlineMessage != null) {
                        //notify unread_msgs to messagebox
                        MsgSheet sheet = new MsgSheet(offlineMessage, offlineTotal);
                        ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_MSGBOX_MSG_REFRESH, 0, sheet));
                        ArrayList<BaseRecord> records = new ArrayList<>();
                        records.add(sheet);
                        MessageSheetDb.getInstance(context).saveSheets(null, records);
                        records.clear();
                        offlineMessage = null;
                        offlineTotal = 0;
                        offlineActCount = 0;
                        offlinePrepareCount = 0;
                    }
                    lastTimeStamp = item.getSendTime();
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LogUtils2.e(TAG, e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    public void asyncUpdateReadFlag(String msgId, boolean bReadFlag) {
        taskExecutor.execute(new ReadFlagUpdateTask(msgId, bReadFlag));
    }

    class ReadFlagUpdateTask extends TaskExecutor.Task {
        private String msgId;
        private boolean readFlag;

        public ReadFlagUpdateTask(String msgId, boolean bReadFlag) {
            this.msgId = msgId;
            this.readFlag = bReadFlag;
        }

        @Override
        public void execute() {
            synchronized (dbHelper.getMsgLock()) {
                updateReadFlagByMsgId(msgId, readFlag);
            }
        }
    }

    private boolean updateReadFlagByMsgId(String msgId, boolean bReadFlag) {
        LogUtils2.v(TAG, groupId + ":updateReadFlagByMsgId :" + msgId + " bReadFlag = " + bReadFlag);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("read_flag", bReadFlag ? 1 : 0);
                db.update(tableName, values, "msg_id=?",
                        new String[]{String.valueOf(msgId)});

                db.setTransactionSuccessful();
            } catch (SQLException e) {
                return false;
            } finally {
                db.endTransaction();
                db.close();
            }
            return true;
        }
        return false;
    }

    public void asyncUpdateUnreadMessage(long begin, long end, int num) {
        LogUtils2.v(TAG, groupId + ":addTask,,asynUpdateUnReadMessage :" + num + "  " + begin + " -> " + end);
        taskExecutor.execute(new UnreadUpdateTask(begin, end, num));
    }

    class UnreadUpdateTask extends TaskExecutor.Task {
        private long fromTime;
        private long toTime;
        private int count;

        public UnreadUpdateTask(long fromTime, long toTime,
                                int count) {
            this.fromTime = fromTime;
            this.toTime = toTime;
            this.count = count;
        }

        @Override
        public void execute() {
            synchronized (dbHelper.getMsgLock()) {
                updateUnreadMessage(fromTime, toTime, count);
            }
        }
    }

    public void updateUnreadMessage(long fromTime, long toTime, int count) {
        LogUtils2.v(TAG, groupId + ":updateUnReadMessage:" + fromTime + " -> " + toTime + " , " + count);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        LogUtils2.i(TAG, groupId + ":db = " + db);
        if (db != null) {
            db.beginTransaction();
            try {
                if (count <= 0) {
                    int rc = db.delete(tableName, "time=? and msg_type=?",
                            new String[] {String.valueOf(fromTime), String.valueOf(0)});
                    LogUtils2.i(TAG, groupId + ":delete rc = " + rc);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("time", toTime);
                    values.put("unread_count", count);

                    int rc = db.update(tableName, values, "time=? and msg_type=?",
                            new String[] {String.valueOf(fromTime), String.valueOf(0)});

                    LogUtils2.i(TAG, groupId + ":update num = " + rc);
                    if (rc <= 0) {
                        values.put("msg_type", 0);
                        long ret = db.insert(tableName, null, values);
                        LogUtils2.i(TAG, groupId + ":insert UnReadMessage rc:" + ret);
                        if (ret > 0) {
                            GroupChatManager.getInstance().getGroupManager().notifyMessageReceived(groupId, null);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils2.e(TAG, groupId + ":" + e.getMessage());
                e.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    public void asyncDropTable() {
        taskExecutor.execute(new DropTableTask());
    }

    class DropTableTask extends TaskExecutor.Task {
        @Override
        public void execute() {
            synchronized (dbHelper.getMsgLock()) {
                dropTable();
            }
        }
    }

    private void dropTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String sql = "DROP TABLE IF EXISTS " + tableName;
            LogUtils2.d(TAG, groupId + ":sql =" + sql);
            db.execSQL(sql);
        } catch (SQLException e) {
            LogUtils2.d(TAG, e.toString());
        } finally {
            db.close();
        }
    }

    public void asyncClearMessages() {
        taskExecutor.execute(new ClearTask());
    }

    class ClearTask extends TaskExecutor.Task {
        @Override
        public void execute() {
            synchronized (dbHelper.getMsgLock()) {
                clearMessages();
            }
        }
    }

    public void clearMessages() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String sql = "DELETE FROM " + tableName;
            LogUtils2.d(TAG, groupId + ":sql =" + sql);
            db.execSQL(sql);
        } catch (SQLException e) {
            LogUtils2.d(TAG, e.toString());
        } finally {
            db.close();
        }
    }
}
