/*
 * Logs each incoming SDK request and response at info level, then passes it unchanged to the
 * parent entry activity, whose own handling still does the real work.
 */
package com.tencent.tmgp.meshow.wxapi;

import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
    private String TAG = WXEntryActivity.class.getSimpleName();

    @Override
    public void onResp(BaseResp baseResp) {
        // Logging runs before the parent call, so the entry is written even if the parent's
        // handling then fails.
        LogUtils2.info(TAG, "onResp:" + baseResp.errCode + " " + baseResp.errStr + " " + baseResp.transaction);
        super.onResp(baseResp);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils2.info(TAG, "onReq:" + baseReq.toString());
        super.onReq(baseReq);
    }
}
