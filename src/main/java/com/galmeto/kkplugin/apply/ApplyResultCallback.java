/*
 * Handles the result of an apply request that has a loading dialog. It copies status and check
 * reason into ApplyLiveManager and, on success, also the pass state and tip, then shows the
 * outcome on the UI thread. The token-expired code 30001005 posts a TOKEN_EXPIRED message and only
 * dismisses the dialog. Every other path calls requestApplyState and runs ShowApplyResultTask,
 * which reads this object's fields.
 */
package com.galmeto.kkplugin.apply;

import android.app.Activity;
import android.content.Context;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkplugin.http.parse.ApplyFamilyParser;

class ApplyResultCallback implements TaskCallback<ApplyFamilyParser> {

    final ApplyLiveManager manager;
    final Context context;
    final LoadingDialog loadingDialog;
    /**
     * Read by ShowApplyResultTask when the state is -100 and pendingInfo is set: true opens the
     * live application and finishes the activity, false shows the note dialog.
     */
    final boolean finishOnSuccess;
    final ApplyLiveManager.ApplyCallback callback;

    ApplyResultCallback(ApplyLiveManager applyManager, Context context, LoadingDialog loadingDialog, boolean finishOnSuccess, ApplyLiveManager.ApplyCallback applyCallback) {
        this.manager = applyManager;
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.finishOnSuccess = finishOnSuccess;
        callback = applyCallback;
    }

    @Override
    public void onResult(ApplyFamilyParser parser) {
        // State and reason are written before the result code is checked, so they change even when
        // the request failed.
        manager.applyState = parser.status;
        manager.applyReason = parser.checkReason;
        if (parser.getResultCode() == 0) {
            manager.applyPassState = parser.applyFamily.familyId;
            manager.applyTip = parser.applyFamily.familyName;
            if (manager.applyState == 0
                    || manager.applyState == 2) {
                manager.scheduleRefresh();
            }

        } else if (parser.getResultCode() == 30001005) {
            MessageCenter.getInstance().postMessage(new AppMessage(FuncTags.TOKEN_EXPIRED, parser.getResultCode(), 0, null, null, null));
            ((Activity) context).runOnUiThread(new DismissDialogTask(this));
            return;
        }

        // Reached on success and on any error code other than 30001005, with whatever status the
        // parser carried.
        ApplyLiveManager.requestApplyState(manager.applyState);
        ((Activity) context).runOnUiThread(new ShowApplyResultTask(this));
    }
}
