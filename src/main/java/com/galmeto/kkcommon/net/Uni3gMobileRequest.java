/*
 * HTTP task that queries the HTTP_UNI3GNET_URL service's netNumber endpoint. TaskManager runs it,
 * and the resulting MediaAddressParser goes to the callback given at construction.
 */
package com.galmeto.kkcommon.net;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.MediaAddressParser;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

final class Uni3gMobileRequest extends HttpTask {

    Uni3gMobileRequest(TaskCallback handler) {
        super(handler);
    }

    @Override
    public BaseParser createResult() {
        return showError();
    }

    @Override
    public String getUrl() {
        // The timestamp is in whole seconds, and the same value goes into both the hash and the
        // query, so the receiver can recompute the hash from the query. Example: at 1000123 ms the
        // timestamp is 1000, and response is the md5 of the id, then "1000", then the key.
        long timestamp = System.currentTimeMillis() / 1000;
        String response = CommonUtils.md5("YOUR_CP_ID" + timestamp + "YOUR_CP_KEY");
        String url = ServerUrl.HTTP_UNI3GNET_URL.getUrl() + "/netNumber.do?cpid=YOUR_CP_ID&timestamp=" + timestamp +
                "&response=" + response + "&apptype=app";
        LogUtils2.info(tag, "getUni3GMob url=" + url);
        return url;
    }

    /**
     * createResult delegates here, so every run of this task starts from a parser built with
     * 17664.
     */
    public MediaAddressParser showError() {
        return new MediaAddressParser(17664) ;
    }

    @Override
    public int getRequestCode() {
        return 10100;
    }

}
