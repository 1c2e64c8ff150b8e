/*
 * Handles the stop choice from the dialog built by UpdateCancelListener. It dismisses that dialog
 * and the owner's progress dialog, resets the owner's status and, for update type 3, ends the
 * process.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;
import android.os.Process;

import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.util.LogUtils2;

class UpdateConfirmClickListener implements DialogInterface.OnClickListener{
    final UpdateCancelListener parent;

    UpdateConfirmClickListener(UpdateCancelListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The download call sits inside the log statement's argument, so Java evaluates it whether
        // or not verbose logging is enabled; its result is only logged.
        LogUtils2.verbose("UpdateManager",
                "apk download is success?  " + ImageDownloader.getInstance().download(parent.url));
        parent.owner.progressDialog.dismiss();
        parent.owner.status = 0;
        // Only type 3 ends the process; other types return to the app with status 0.
        switch (parent.updateType) {
            case 3:
                Process.killProcess(Process.myPid());
                break;
        }
    }
}
