/*
 * Requests the share-code URL built from room id, token and timestamp, and parses the reply into a
 * TagCodeParser. It is built with only a callback, so it has no context, getType() stays 0 and no
 * error UI appears. equals and hashCode use only the request code, so any two instances count as
 * the same task in TaskManager.
 */
package com.galmeto.kkcommon.http.task.request;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.LogUtils2;

public class CheckShareTask extends HttpTask {
    
    private long roomId;
    
    private String token;
    
    private long timestamp;
    
    public CheckShareTask(TaskCallback<TagCodeParser> callback, long roomId,String token,long timestamp) {
        super(callback);
        this.roomId = roomId;
        this.token = token;
        this.timestamp = timestamp;
    }
    
    @Override
    public String getUrl() {
        LogUtils2.info("CheckShareReq", RequestUrls.shareCodeUrl(roomId,token,timestamp));
        return RequestUrls.shareCodeUrl(roomId,token,timestamp);
    }
    
    @Override
    public BaseParser createResult() {
        // showError only builds a new TagCodeParser; run() asks for one per parsed response.
        return showError();
    }
    
    public TagCodeParser showError() {
        return new TagCodeParser();
    }
    
    @Override
    public int getRequestCode() {
        return 80010101;
    }
    
}
