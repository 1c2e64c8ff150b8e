/*
 * Receives the result of a Qzone share. A JSON reply with ret 0 counts as success: it submits a
 * CheckShareTask tagged qqzone for the shared room, logs, calls RemarkReporter.insertNormalPage
 * with 84 and 8402 when the current page id is 84, and posts message 10086. A cancel, an SDK
 * error, a missing or non-zero ret, or a JSON read failure each go through postShareFailed with
 * the same code.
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

final class QZoneShareListener implements IUiListener {

    final ShareInfo shareContent;
    final Context context;

    QZoneShareListener(ShareInfo shareContent, Context context) {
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
        // The cast expects the SDK to return a JSONObject; any other type throws a
        // ClassCastException here.
        JSONObject data = (JSONObject) response;
        if (data.has("ret")) {
            try {
                if (0 == data.getInt("ret")) {
                    TaskManager m = TaskManager.getInstance();
                    // Sends the current time in milliseconds along with the room id and the qqzone
                    // tag.
                    CheckShareTask t = new CheckShareTask(new QZoneShareReportCallback(this),
                            shareContent.roomId, "qqzone", System.currentTimeMillis());
                    m.submit(t);
                    LogUtils2.info("Util", "11shareToQQ success");
                    if ("84".equals(RemarkReporter.resolvePageId(null)))
                        RemarkReporter.insertNormalPage(context, "84", "8402");

                    MessageCenter.getInstance().postMessage(new AppMessage(10086, 0, 0, null, null, null));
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
