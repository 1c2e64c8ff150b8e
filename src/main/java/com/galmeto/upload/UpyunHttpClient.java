/*
 * Sends the form posts of the token and confirmation requests through one KKHttpClient shared by
 * all callers, and delivers each response to the given handler.
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.http.HttpParams;
import com.galmeto.kkcommon.http.HttpResponseHandler;
import com.galmeto.kkcommon.http.KKHttpClient;

public class UpyunHttpClient {
    
    private static KKHttpClient client = new KKHttpClient();

    public static void send(String path, HttpParams params, HttpResponseHandler handler){
        client.post(path, params, handler);
    }
}
