/*
 * QQ share listener that does no server reporting. Success, meaning a JSON reply with ret 0, only
 * logs and calls RemarkReporter.insertNormalPage with 84 and 8402 when the current page id is 84.
 * A cancel, an error, a missing or non-zero ret, or a JSON failure posts the share failure with
 * code 10086, and no success message is ever posted.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class QqFallbackListener implements IUiListener {

    final Context context;

    QqFallbackListener(Context context) {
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
        // Expects a JSONObject reply; any other type throws a ClassCastException.
        JSONObject data = (JSONObject) response;
        if (data.has("ret")) {
            try {
                if (0 == data.getInt("ret")) {
                    LogUtils2.info("Util", "11shareToQQ success");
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
