/*
 * HTTP task that requests user data for userParam from the URL that RequestUrls.usermobUrl builds.
 * TaskManager runs it, and the resulting MediaAddressParser goes to the callback, which
 * NetRequests sets to StatsResponseListener.
 */
package com.galmeto.kkcommon.net;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.MediaAddressParser;
import com.galmeto.kkcommon.util.LogUtils2;

final class UserUrlRequest extends HttpTask {

    /**
     * Fixed at construction and read each time getUrl builds the URL.
     */
    final String userParam;

    UserUrlRequest(TaskCallback handler,String userParam) {
        super(handler);
        this.userParam = userParam;
    }

    @Override
    public BaseParser createResult() {
        return showError();
    }

    @Override
    public String getUrl() {
        String url = RequestUrls.usermobUrl(userParam);
        LogUtils2.info(tag, "getUni3GnetUserUrl" + url);
        return url;
    }

    /**
     * createResult delegates here, so every run starts from a parser built with 17665.
     */
    public MediaAddressParser showError() {
        return new MediaAddressParser(17665) ;
    }

    @Override
    public int getRequestCode() {
        return 20000005;
    }

}
