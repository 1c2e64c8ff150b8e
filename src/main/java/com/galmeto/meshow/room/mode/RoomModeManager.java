/*
 * Keeps the current user's admin-room list in a process-wide singleton. init registers it as a
 * MessageCenter listener, onMsg fills the list from successful 10003012 replies, and reset empties
 * the list and unregisters.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户的房管信息：登录后取“我管理的房间”列表（10003012）并保存在内存里，登出时清空。
 */
public class RoomModeManager implements MessageCenter.MessageListener2 {

    private static final String TAG = "RoomModeManager";

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still share a
     * single instance.
     */
    private static RoomModeManager instance;

    private Context context;

    /**
     * Key returned by addListener; non-null means registered, and it is needed to remove the
     * listener in reset.
     */
    private String listenerKey;

    /**
     * Guarded by its own monitor, because replies and clear can run on different threads.
     */
    private final ArrayList<RoomNode> adminRooms = new ArrayList<RoomNode>();

    public static synchronized RoomModeManager getInstance() {
        if (instance == null) {
            instance = new RoomModeManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Callers run inside a MessageCenter listener, whose map may not change during that loop,
        // so the registration runs after it on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The null check keeps repeated init calls from registering the same listener
                // twice.
                if (listenerKey == null) {
                    listenerKey = MessageCenter.getInstance().addListener(RoomModeManager.this);
                }
            }
        });
    }

    /**
     * Only calls requestAdminList.
     */
    public void start() {
        requestAdminList();
    }

    /**
     * 游客没有房管身份，不请求。
     */
    public void requestAdminList() {
        // Guests have no admin rights, so no request is built for them.
        if (AppSettings.getInstance().isGuest()) {
            return;
        }
        LogUtils2.info(TAG, "requestAdminList");
        // Uses the current user's id with 1 as the second argument.
        HttpManager.getInstance().createRoomMuteRequest(AppSettings.getInstance().getUserId(), 1);
    }

    @Override
    public void onMsg(AppMessage msg) {
        handleMessage(msg);
    }

    public void handleMessage(AppMessage msg) {
        // Messages of any other type, or with a non-zero result code, leave the stored list
        // untouched.
        if (msg == null || msg.getMessageType() != 10003012 || msg.getResultCode() != 0) {
            return;
        }
        // A successful reply replaces the whole list; elements that are not RoomNode are skipped,
        // so an empty or all-foreign list leaves it empty.
        if (msg.getData() instanceof List) {
            synchronized (adminRooms) {
                adminRooms.clear();
                for (Object node : (List) msg.getData()) {
                    if (node instanceof RoomNode) {
                        adminRooms.add((RoomNode) node);
                    }
                }
            }
        }
    }

    public void clear() {
        synchronized (adminRooms) {
            adminRooms.clear();
        }
    }

    /**
     * Clears the list first, then removes the listener only if init's post has already registered
     * it.
     */
    public void reset() {
        clear();
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
            // Nulling the key lets a later init register again.
            listenerKey = null;
        }
    }
}
