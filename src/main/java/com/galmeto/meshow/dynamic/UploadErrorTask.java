/*
 * Runs on the main thread after an upload error and only logs the response; no views change.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

class UploadErrorTask implements Runnable {
    final DynamicPageView owner;
    final JSONObject response;

    UploadErrorTask(DynamicPageView view, JSONObject response){
        this.owner = view;
        this.response = response;
    }

    @Override
    public void run() {
        LogUtils2.debug("hsw" , "uploadfile response = " + response);
    }
}
