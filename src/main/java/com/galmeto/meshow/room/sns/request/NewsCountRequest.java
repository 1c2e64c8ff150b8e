/*
 * Asks for the last read time of one message type. msgType goes to SnsUrlBuilder.getMsgTypeUrl and
 * a LastReadTimeParser reads the reply. Only the type differs between instances.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.LastReadTimeParser;

/**
 * 某类消息的最后阅读时间（FuncTag 50006103）。
 */
public class NewsCountRequest extends HttpTask<LastReadTimeParser> {

    /**
     * Stored unchecked; it is the only value sent.
     */
    private final int msgType;

    public NewsCountRequest(Context context, int msgType, TaskCallback<LastReadTimeParser> callback) {
        super(context, callback);
        this.msgType = msgType;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getMsgTypeUrl(msgType);
    }

    @Override
    public int getRequestCode() {
        return 50006103;
    }

    @Override
    public LastReadTimeParser createResult() {
        return new LastReadTimeParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
