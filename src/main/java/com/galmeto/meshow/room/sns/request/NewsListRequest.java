/*
 * Fetches a slice of one message type from the message box. count, start, msgType, baseId and
 * strangerBaseTime go to SnsUrlBuilder.getMsgListUrl, and a MessageBoxParser built with the same
 * msgType reads the reply. msgType is used twice, in the URL and to set up the parser, so the two
 * always agree.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;
import com.galmeto.meshow.room.sns.httpparser.MessageBoxParser;

/**
 * 消息盒子里某类消息的列表（FuncTag 50006104）。
 */
public class NewsListRequest extends HttpTask<MessageBoxParser> {

    private final int count;

    private final int start;

    private final int msgType;

    private final long baseId;

    private final long strangerBaseTime;

    /**
     * count comes before start here, the reverse of the other list requests. Both are ints, so a
     * swap compiles.
     */
    public NewsListRequest(Context context, int count, int start, int msgType, long baseId, long strangerBaseTime, TaskCallback<MessageBoxParser> callback) {
        super(context, callback);
        this.count = count;
        this.start = start;
        this.msgType = msgType;
        this.baseId = baseId;
        this.strangerBaseTime = strangerBaseTime;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getMsgListUrl(count, start, msgType, baseId, strangerBaseTime);
    }

    @Override
    public int getRequestCode() {
        return 50006104;
    }

    @Override
    public MessageBoxParser createResult() {
        // The parser gets the msgType stored at construction, the same value sent in the URL.
        return new MessageBoxParser(msgType);
    }

    /** The answer is handed to the callback on the main thread: the callbacks update views. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
