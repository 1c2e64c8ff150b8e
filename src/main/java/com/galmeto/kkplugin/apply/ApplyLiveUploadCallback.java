/*
 * Handles the server answer to the live application submission. The uploading dialog is always
 * dismissed and isSubmitting cleared. On success it shows a confirmation toast, sets the manager's
 * apply state to 0, refreshes the manager, requests the apply state again and leaves the screen.
 */
package com.galmeto.kkplugin.apply;

import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkplugin.R;

class ApplyLiveUploadCallback implements TaskCallback<TagCodeParser>
{
    final ApplyLiveActivity activity;

    ApplyLiveUploadCallback(ApplyLiveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(TagCodeParser parser)
    {
        this.activity.dismissUploadingDialog();
        this.activity.isSubmitting = false;
        if (parser.isSuccess())
        {
            CommonUtils.showShortToastRes(this.activity, R.string.main_apply_success);
            ApplyLiveManager.getInstance().applyState = 0;
            ApplyLiveManager.getInstance().refreshNow();
            ApplyLiveManager.requestApplyState(0);
            this.activity.onBack();
        }
    }
}
