/*
 * Applies an apply-state result without any UI. It writes status and reason into ApplyLiveManager,
 * and on success it also fills pass state and tip and schedules a refresh for states 0 and 2. It
 * posts TOKEN_EXPIRED and stops for code 30001005; otherwise it reports the state through
 * requestApplyState.
 */
package com.galmeto.kkplugin.apply;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkplugin.http.parse.ApplyFamilyParser;

class ApplyStatusHandler implements TaskCallback<ApplyFamilyParser> {

    final ApplyLiveManager applyManager;

    ApplyStatusHandler(ApplyLiveManager applyManager) {
        this.applyManager = applyManager;
    }

    @Override
    public void onResult(ApplyFamilyParser parser) {
        // Status and reason are copied before the result code is checked, so failed responses
        // overwrite them too.
        applyManager.applyState = parser.status;
        applyManager.applyReason = parser.checkReason;
        if (parser.getResultCode() == 0) {
            applyManager.applyPassState = parser.applyFamily.familyId;
            applyManager.applyTip = parser.applyFamily.familyName;
            if (applyManager.applyState == 0
                    || applyManager.applyState == 2) {
                applyManager.scheduleRefresh();
            }

        } else if (parser.getResultCode() == 30001005) {
            MessageCenter.getInstance()
                    .postMessage(new AppMessage(FuncTags.TOKEN_EXPIRED, parser.getResultCode(), 0, null, null, null));
            // Returning here skips requestApplyState for an expired token.
            return;
        }

        ApplyLiveManager.requestApplyState(applyManager.applyState);
    }
}
