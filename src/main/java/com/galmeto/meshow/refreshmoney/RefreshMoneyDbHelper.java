/*
 * Keeps a local SQLite table of pending payment orders for the current user and resends them on a
 * timer until they are deleted or use up their retries. Callers add, advance or remove orders
 * through insertItem, updateItem and deleteItem, or through the async variants, which wrap the
 * same calls in tasks on taskQueue. A successful insert starts a Timer whose RefreshTask calls
 * doRefresh. doRefresh reads the user's rows, sends a payment or notice request depending on each
 * row's step, then raises the retry counts. The timer stops once deleteItem or doRefresh finds no
 * rows left for the user, and all database work is serialized on dbLock while timer state is
 * guarded by timerLock.
 */
package com.galmeto.meshow.refreshmoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.TaskExecutor;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.struct.RefreshMoneyItem;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public  class RefreshMoneyDbHelper extends SQLiteOpenHelper {
    private static RefreshMoneyDbHelper instance = null;
    private final static String TAG= RefreshMoneyDbHelper.class.getSimpleName();
    public RefreshMoneyDbHelper(Context context) {
        // The database file refreshmoney.db is at schema version 1, and onCreate builds the table
        // the first time the file is opened.
        super(context, "refreshmoney.db", null, 1);
    }

    /**
     * Creates the shared helper on the first call with the given context and returns that same
     * object afterwards, so the context passed by later calls is ignored.
     */
    public static RefreshMoneyDbHelper getInstance(Context context){
        if (instance == null) {
            instance = new RefreshMoneyDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            // There is one row per order, keyed by orderId, so a second insert with the same id
            // fails and insert returns -1. The columns from pf to callbackUrl hold what is needed
            // to resend a step-1 payment request, tryCount counts timer passes, and step selects
            // which request doRefresh sends.
            String createSqlite = "CREATE TABLE IF NOT EXISTS refreshmoney (orderId TEXT PRIMARY KEY," +
                    "userId INTEGER(64)," +
                    "money INTEGER," +
                    "pf TEXT," +
                    "pf_key TEXT," +
                    "open_id TEXT," +
                    "platform INTEGER," +
                    "payToken TEXT," +
                    "accessToken TEXT," +
                    "callbackUrl TEXT," +
                    "roomId INTEGER(64)," +
                    "tryCount INTEGER," +
                    "step INTEGER);";
            LogUtils2.info(TAG,"onCreate sql ="+createSqlite);

            db.execSQL(createSqlite);
        }
        catch (SQLException e) {
            LogUtils2.info(TAG,e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }


    /**
     * Reads every row of the user from AppSettings into RefreshMoneyItem objects. It returns an
     * empty list when the query throws and null when no database or cursor is available; doRefresh
     * treats both cases alike. The database is closed before returning, as in every other method
     * here.
     */
    private ArrayList<RefreshMoneyItem> queryAllItems(){
        ArrayList<RefreshMoneyItem> items = new ArrayList<RefreshMoneyItem>();
        synchronized (dbLock) {
            Cursor cursor = null;
            SQLiteDatabase db = getReadableDatabase();
            if (db == null)
                return null;
            String sql = "select * from refreshmoney where userId = "+ AppSettings.getInstance().getUserId();
            try {
                cursor = db.rawQuery(sql, null);
            } catch (SQLException e) {
                LogUtils2.info(TAG,e.toString());
                if (db != null)
                    db.close();
                return items;
            }

            if (cursor == null) {
                if (cursor != null)
                    cursor.close();
                if (db != null)
                    db.close();
                return null;
            }

            try {
                // Walk the rows computed above and save the information to the
                // arrayList.
                boolean hasItem = cursor.moveToFirst();
                while (hasItem) {
                    RefreshMoneyItem item = new RefreshMoneyItem();
                    // Columns are read through readInt, readString and readLong, which yield -1 or
                    // null instead of throwing when a column is absent.
                    item.payMoney = readInt(cursor, "money");
                    item.orderId = readString(cursor, "orderId");
                    item.pf = readString(cursor, "pf");
                    item.pfKey = readString(cursor, "pf_key");
                    item.openId = readString(cursor, "open_id");
                    item.platform = readInt(cursor, "platform");
                    item.payToken = readString(cursor, "payToken");
                    item.accessToken = readString(cursor, "accessToken");
                    item.chargeUrl = readString(cursor, "callbackUrl");
                    item.roomId = readLong(cursor,"roomId");
                    item.tryCount = readInt(cursor,"tryCount");
                    item.step = readInt(cursor,"step");

                    items.add(item);
                    hasItem = cursor.moveToNext();
                }
                LogUtils2.info(TAG,"queryAll sql =" + sql + " count=" + items.size());
            } catch (SQLException e) {
                LogUtils2.info(TAG,e.toString());
            } finally {
                // Close the cursor since we're done with it.
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null)
                    db.close();
            }
        }
        return items;
    }

    /**
     * Wraps the arguments in an InsertItemTask for taskQueue, which later calls insertItem with
     * them; the caller gets no result.
     */
    public void insertItemAsync(final UserLoginRet loginRet,final int money, final  String orderId,final String callbackUrl,final long roomId,final int step){
        taskQueue.execute(new InsertItemTask(loginRet,money, orderId, callbackUrl, roomId, step));
    }

    /**
     * Builds the row and inserts it. Only step 1 stores the login fields, room, callback URL and a
     * zero retry count; other steps save just the order id, user, money and step. Returns true
     * when a row was written, and in that case also starts the refresh timer, which does nothing
     * if the timer is already running.
     */
    public boolean insertItem(UserLoginRet loginRet, int money, String orderId, String callbackUrl, long roomId, int step) {

        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("userId", AppSettings.getInstance().getUserId());
        values.put("money", money);
        if(step == 1) {
            values.put("pf", loginRet.pf);
            values.put("pf_key", loginRet.pf_key);
            values.put("open_id", loginRet.open_id);
            values.put("platform", loginRet.platform);
            values.put("payToken", loginRet.getPayToken());
            values.put("accessToken", loginRet.getAccessToken());
            values.put("roomId", roomId);
            values.put("tryCount",0);
            values.put("callbackUrl",callbackUrl);
        }
        values.put("step",step);
        long ret = -1;
        synchronized (dbLock) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null)
                return false;
            try {
                ret = db.insert("refreshmoney", null, values);
            } catch (Exception e) {
                LogUtils2.info(TAG,e.toString());
            } finally {
                if (db != null)
                    db.close();
            }
        }
        LogUtils2.info(TAG,"insertItem err="+ret + " orderid=" + orderId + " step="+step);
        if(ret != -1){
            // Passing null keeps whatever context startTimer was given earlier, which doRefresh
            // needs for its network check.
            startTimer(null);
        }
        return ret != -1;
    }

    public void deleteItemAsync(final String orderId){
        taskQueue.execute(new DeleteItemTask(orderId));
    }

    /**
     * Deletes the order's row, then counts the rows that remain for the current user. Returns the
     * number of rows deleted, or -1 if no database could be opened.
     */
    public int deleteItem(String orderId) {
        Cursor cursor = null;
        // Starts at 1 so that if the count query fails, the timer is left running rather than
        // cancelled.
        int count = 1;
        int result = 0;
        synchronized (dbLock) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null)
                return -1;
            try {
                result = db.delete("refreshmoney", "orderId=?", new String[]{orderId});
                LogUtils2.info(TAG,"deleteItem isSec="+result  + " orderid=" + orderId);
                String sql = "select * from refreshmoney where userId = "+ AppSettings.getInstance().getUserId();
                cursor = db.rawQuery(sql, null);
                if(cursor != null) {
                    count = cursor.getCount();
                }
                LogUtils2.info(TAG,"deleteItem sql =" + sql + " count=" + count);

            } catch (SQLiteException e) {
                LogUtils2.info(TAG,e.toString());
            } finally {

                if(cursor != null)
                    cursor.close();

                if (db != null)
                    db.close();
            }
        }
        // No rows are left for this user, so polling stops while the stored context is kept.
        if(count <= 0){
            cancelTimer(false);
        }
        return result;
    }

    public void updateItemAsync(final  String orderId,final  int step,final  int tryCount){
        taskQueue.execute(new UpdateItemTask(orderId, step, tryCount));
    }

    /**
     * Sets the order's step, and also its retry count unless tryCount is negative, so passing -1
     * changes only the step.
     */
    public void updateItem(String orderId,int step,int tryCount) {

        synchronized (dbLock) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null)
                return;
            try {
                ContentValues values = new ContentValues();
                values.put("step", step);
                if(tryCount >= 0) values.put("tryCount", tryCount);

                int  ret = db.update("refreshmoney",values,"orderId = ?",new String[]{orderId});
                LogUtils2.info(TAG, "updateItem ret =" + ret+" orderId="+orderId + " step=" + step + " tryCount=" + tryCount);
            } catch (SQLiteException e) {
                LogUtils2.info(TAG,e.toString());
            } finally {
                if (db != null)
                    db.close();
            }
        }
    }
    /**
     * Runs inside one transaction. It first deletes this user's rows whose tryCount is already 9
     * or more, then adds one to the tryCount of each given item that is below 9. For example, a
     * row read at 8 is written back as 9, is sent once more on the next pass, and is deleted
     * during that pass.
     */
    private  void updateTryCount(ArrayList<RefreshMoneyItem> items){
        synchronized (dbLock) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null)
                return;
            try {

                db.beginTransaction();
                int  ret = db.delete("refreshmoney", "userId=? AND tryCount>=?", new String[]{""+AppSettings.getInstance().getUserId(), "9"});
                LogUtils2.info(TAG, "updateTryCount delete ret =" + ret);
                for(RefreshMoneyItem item : items){

                    if(item.tryCount < 9){
                        ContentValues values = new ContentValues();
                        values.put("tryCount", item.tryCount+1);
                        ret = db.update("refreshmoney", values, "orderId = ?", new String[]{item.orderId});
                        LogUtils2.info(TAG, "updateTryCount ret =" + ret+" orderId=" + item.orderId);
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
                LogUtils2.info(TAG,e.toString());
            } finally {
               db.endTransaction();
                if (db != null)
                    db.close();
            }
        }
    }
    /**
     * readInt and readLong return -1, and readString returns null, when the cursor has no column
     * of that name.
     */
    protected int readInt(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index >= 0) {
            return cursor.getInt(index);
        } else {
            return -1;
        }
    }

    protected long readLong(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index >= 0) {
            return cursor.getLong(index);
        } else {
            return -1;
        }
    }

    protected String readString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index >= 0) {
            return cursor.getString(index);
        } else {
            return null;
        }
    }


    /* 启动定时器 **/

     public void startTimer(Context context){
         // Starts polling only when no timer exists, with the first run after 1000 ms and later
         // runs every 2000 ms. The context is stored only if none is held yet, so startTimer(null)
         // from insertItem keeps the earlier one. A new Timer and task are built here because
         // cancelTimer discards the old ones.
         synchronized (timerLock) {
             if(timer == null) {
                 if(this.context == null)
                     this.context = context;
                 LogUtils2.info(TAG,"startTime...");
                 timer = new Timer();
                 if(timerTask == null) timerTask = new RefreshTask(this);
                 timer.schedule(timerTask,1000,2000);
             }
         }
     }

    /**
     * Stops polling and drops both the Timer and its task, since neither can be scheduled again
     * once cancelled. Passing true also forgets the context, so the next startTimer call has to
     * supply one.
     */
    public void cancelTimer(boolean clearContext){
        LogUtils2.info(TAG,"cancelTime...");
        synchronized (timerLock) {
            if(timer != null) {
                timer.cancel();
                timer = null;
            }
            if(timerTask != null){
                timerTask.cancel();
                timerTask = null;
            }
            if(clearContext) context = null;
        }
    }

    /**
     * 查询数据库
     */
    final void doRefresh(){
        // Called by RefreshTask on each timer tick. When getNetworkType reports 0, the whole pass
        // is skipped and retry counts stay unchanged.
        if(CommonUtils.getNetworkType(context) == 0){
            LogUtils2.info(TAG,"doRefresh no network...");
            return ;
        }
        ArrayList<RefreshMoneyItem> items = queryAllItems();
        if(items !=null && !items.isEmpty()){

            // Step 1 rows resend the full payment request built from the stored fields, while step
            // 2 rows send only a notice carrying the room and order id. Rows with any other step
            // get no request but still have their tryCount raised below.
            for (RefreshMoneyItem itemTmp : items) {
                if(itemTmp.step == 1){
                    LogUtils2.info(TAG,"doRefresh paymentCallback...orderid=" + itemTmp.orderId);
                    HttpManager.getInstance().createPaymentRequest(itemTmp);
                }else if(itemTmp.step == 2){
                    LogUtils2.info(TAG,"doRefresh refreshMoney... orderid=" + itemTmp.orderId);
                    HttpManager.getInstance().createNoticeRequest(itemTmp.roomId, itemTmp.orderId);
                }
            }

            // Counts this pass as one attempt for every row that was read, whether or not its
            // request later succeeds.
            updateTryCount(items);

        }else{
            // The table gave no rows or could not be read, so the timer is stopped.
            cancelTimer(false);
        }
    }

    /**
     * taskQueue runs the tasks queued by the async wrappers.
     */
    private TaskExecutor taskQueue = new TaskExecutor();
    /**
     * Held around every open, use and close of the database, so inserts, deletes, updates and the
     * timer's reads never overlap.
     */
    private Object dbLock = new Object();
    /**
     * Guards timer, timerTask and the context assignment in startTimer and cancelTimer.
     */
    private Object timerLock = new Object();
    /**
     * Used only for doRefresh's network check; it is set by startTimer and cleared by
     * cancelTimer(true).
     */
    private Context context = null;
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Carries the arguments of insertItemAsync until taskQueue runs it; the boolean returned by
     * insertItem is discarded.
     */
    class InsertItemTask extends TaskExecutor.Task {

        private UserLoginRet loginRet;
        private String orderId ;
        private int money ;
        private String callbackUrl ;
        private long roomId ;
        private int step ;


        public InsertItemTask(UserLoginRet loginRet,int money,String orderId,String callbackUrl,long roomId,int step){
            this.loginRet = loginRet;
            this.orderId = orderId;
            this.callbackUrl =callbackUrl;
            this.roomId = roomId;
            this.step = step;
            this.money = money;
        }

        @Override
        public void run() {
            insertItem(loginRet, money, orderId, callbackUrl, roomId, step);
        }
    }

    /**
     * Carries the order id of deleteItemAsync to deleteItem.
     */
    class DeleteItemTask extends TaskExecutor.Task {

        private String orderId;

        public DeleteItemTask(String orderId){
            this.orderId = orderId;
        }

        @Override
        public void run() {
            deleteItem(orderId);
        }
    }

    /**
     * Carries the arguments of updateItemAsync to updateItem, where a negative tryCount leaves the
     * stored count unchanged.
     */
    class UpdateItemTask extends TaskExecutor.Task {
        private  String orderId;
        private  int step ;
        private  int tryCount;
        public UpdateItemTask(String orderId,int step,int tryCount){
            this.orderId = orderId;
            this.step = step;
            this.tryCount = tryCount;
        }
        @Override
        public void run() {
            updateItem(orderId, step, tryCount);
        }
    }
}
