/*
 * Base for tasks with no endpoint: getUrl() returns null, so run() stops before connecting, and
 * createResult gives a new ResultHolder for getResult().
 */
package com.galmeto.kkcommon.http.task.request;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.callback.HttpTask;

public abstract class NullUrlTask extends HttpTask {
    
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public BaseParser createResult() {
        return createResult2();
    }

    public ResultHolder createResult2(){
    	return new ResultHolder();
    }

}
