/*
 * Posts recording status codes to a main-looper handler, with only the latest code pending.
 * sendState clears every known code before posting. cancel raises the cancelled flag and posts
 * code 2. deleteFile removes the file at filePath if one is set.
 */
package com.galmeto.game.room;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

public class VoiceRecorder {

    private RecordState state;
    private Handler handler = new Handler(Looper.getMainLooper());
    private String filePath;
    private boolean cancelled;


    public RecordState getState() {
        return state;
    }

    private void sendState(int state) {
        // Clearing first leaves at most one status message queued.
        clearMessages();
        // Only codes 8, 1, 17, 16, 5, 3, 4 and 2 are posted. Any other value just clears the
        // queue.
        switch (state) {
            case 8:
                handler.sendEmptyMessage(8);
                break;
            case 1:
                handler.sendEmptyMessage(1);
                break;
            case 17:
                handler.sendEmptyMessage(17);
                break;
            case 16:
                handler.sendEmptyMessage(16);
                break;
            case 5:
                handler.sendEmptyMessage(5);
                break;
            case 3:
                handler.sendEmptyMessage(3);
                break;
            case 4:
                handler.sendEmptyMessage(4);
                break;
            case 2:
                handler.sendEmptyMessage(2);
                break;
        }

    }

    private void clearMessages() {
        if(handler.hasMessages(8)) {
            handler.removeMessages(8);
        }
        if(handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if(handler.hasMessages(3)) {
            handler.removeMessages(3);
        }
        if(handler.hasMessages(4)) {
            handler.removeMessages(4);
        }
        if(handler.hasMessages(5)) {
            handler.removeMessages(5);
        }
        // Code 6 is cleared here although sendState never posts it.
        if(handler.hasMessages(6)) {
            handler.removeMessages(6);
        }
        if(handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        if(handler.hasMessages(17)) {
            handler.removeMessages(17);
        }
        if(handler.hasMessages(16)) {
            handler.removeMessages(16);
        }
    }

    /**
     * 取消录制
     * 1.设置标志cancel=true
     */
    public void cancel() {
        // The flag is set before code 2 is posted.
        cancelled = true;
        sendState(2);
    }
    
    public void deleteFile() {
        // A null or empty path does nothing, and the delete's result is ignored.
        if(!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    public enum RecordState {
        RECORDING, STOP
    }

}
