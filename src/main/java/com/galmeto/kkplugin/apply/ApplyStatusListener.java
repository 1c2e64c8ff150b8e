/*
 * Receives the GetApplyInfoRequest result for ApplyManager and writes the status, the real-name
 * switch and the tip text into it, scheduling another query while the application is pending or
 * the query failed.
 */
package com.galmeto.kkplugin.apply;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkplugin.apply.request.parser.ApplyInfoParser;

import java.util.HashMap;
import java.util.Map;

class ApplyStatusListener implements TaskCallback<ApplyInfoParser> {
    final ApplyManager owner;

    ApplyStatusListener(ApplyManager manager){
        owner = manager;
    }

    @Override
    public void onResult(ApplyInfoParser parser) {
        IMLogger.log("GetBangApplyForActorInfoTask ", "parser getStatus" + parser.getStatus()) ;
        // A result code of 0 marks success; any other code leaves the cached state and tip as they
        // were.
        if (parser.getResultCode() == 0) {
            owner.applyState = parser.getStatus();
            owner.applyFlag = parser.getRealNameAuthSwitch();

            // Passes the new state on as the type of an ApplyRequestTask, before the tip text is
            // updated.
            ApplyManager.requestApplyInfo(owner.applyState);

            // Only state -1 keeps the check reason; every other state clears tipText to an empty
            // string.
            if (owner.applyState == -1) {
                owner.tipText = parser.getCheckReason();
            } else {
                owner.tipText = "";
            }

            // While the state is 0, another query follows one minute later; for any other state,
            // this listener queues no further query.
            if(owner.applyState == 0){
                //applying
                //审核中
                owner.scheduleRefresh();
            }

        } else {
            //get bang info error
            //bang 族信息获取异常
            owner.scheduleRefresh();
            // On failure the retry is still queued first; this map carries the query URL and the
            // result code, and the event name is built from FuncTags.APPLY_INFO.
            Map<String, String> map = new HashMap<String, String>();
            map.put("RequestUrl", RequestUrls.identityQueryUrl());
            map.put("TagCode", String.valueOf(parser.getResultCode()));
            com.e.a.f.a(owner.context, "FunctionTag_" + FuncTags.APPLY_INFO, map);
        }
    }
}
