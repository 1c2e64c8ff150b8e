/*
 * Runs on the main thread after a successful upload response and only logs the response JSON;
 * views are left as they are.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

class UploadResponseTask implements Runnable {
    final DynamicPageView owner;
    final JSONObject response;

    UploadResponseTask(DynamicPageView view, JSONObject json){
        this.owner = view;
        this.response = json;
    }

    @Override
    public void run() {
        LogUtils2.debug("hsw" , "uploadfile , response = " + response);
    }

}
