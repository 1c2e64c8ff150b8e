/*
 * Handles the result of a QQ share. When the JSON reply has ret 0, it submits a CheckShareTask
 * tagged qq with the room id and current time, logs, posts message 10086, and then calls
 * RemarkReporter.insertNormalPage with 84 and 8402 if the current page id is 84. Every other
 * outcome goes through postShareFailed with code 10086: a cancel, an SDK error, a missing or
 * non-zero ret, or unreadable JSON.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.http.task.request.CheckShareTask;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.ShareInfo;

final class QqShareListener implements IUiListener {

    final ShareInfo shareContent;
    final Context context;

    QqShareListener(ShareInfo shareContent, Context context) {
        this.shareContent = shareContent;
        this.context = context;
    }

    @Override
    public void onCancel() {
        CommonUtils.postShareFailed(10086);
    }

    @Override
    public void onError(UiError arg0) {
        CommonUtils.postShareFailed(10086);
    }

    @Override
    public void onComplete(Object response) {
        // Expects a JSONObject reply; any other type throws a ClassCastException here.
        JSONObject data = (JSONObject) response;
        if (data.has("ret")) {
            try {
                if (0 == data.getInt("ret")) {
                    TaskManager m = TaskManager.getInstance();
                    CheckShareTask t = new CheckShareTask(new QqShareReportCallback(this),
                            shareContent.roomId, "qq", System.currentTimeMillis());
                    m.submit(t);
                    LogUtils2.info("Util", "11shareToQQ success");
                    MessageCenter.getInstance().postMessage(new AppMessage(10086, 0, 0, null, null, null));

                    // Here the page record comes after the success message, the reverse of the
                    // order in the Qzone listener.
                    if ("84".equals(RemarkReporter.resolvePageId(null)))
                        RemarkReporter.insertNormalPage(context, "84", "8402");
                } else {
                    CommonUtils.postShareFailed(10086);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CommonUtils.postShareFailed(10086);
            }
        } else {
            CommonUtils.postShareFailed(10086);
        }
    }

}
