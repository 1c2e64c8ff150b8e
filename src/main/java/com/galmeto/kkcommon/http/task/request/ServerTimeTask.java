/*
 * Requests RequestUrls.channelUrl and parses the reply into a TagCodeParser. Equality rests only
 * on the request code, so every instance counts as the same task and TaskManager ignores a second
 * one while the first is listed; without a context no error UI appears.
 */
package com.galmeto.kkcommon.http.task.request;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;

public class ServerTimeTask extends HttpTask {
    
    long userId;
    
    public ServerTimeTask(long userId, TaskCallback<TagCodeParser> callback) {
        super(callback);
        this.userId = userId;
    }
    
    @Override
    public String getUrl() {
        return RequestUrls.channelUrl();
    }
    
    @Override
    public BaseParser createResult() {
        return showError();
    }
    
    public TagCodeParser showError() {
        return new TagCodeParser();
    }
    
    @Override
    public int getRequestCode() {
        return 10007006;
    }
    
}
