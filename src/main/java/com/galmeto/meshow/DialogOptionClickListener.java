/*
 * Handles a button of an update dialog built by UpdateManager, choosing the action by dialogType.
 * Types 2 and 3 either restart into the main activity and end the process, or start the APK
 * download. Type 4 ends the process, and every other type does nothing.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

class DialogOptionClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;
    final int dialogType;
    final boolean forceExit;
    final Context context;
    final String url;

    DialogOptionClickListener(UpdateManager owner, int dialogType, boolean forceExit, Context context, String url) {
        this.owner = owner;
        this.dialogType = dialogType;
        this.forceExit = forceExit;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (dialogType) {
            case 2:
            case 3:
                if(forceExit){
                    // launchMainActivity must come before killProcess, because the process ends at
                    // that call.
                    owner.launchMainActivity(context);
                    Process.killProcess(Process.myPid());
                } else{
                    // The update flag is set before dismiss and the download, so it is recorded
                    // even when the URL is empty and the retry dialog is shown instead.
                    AppSettings.getInstance().setIsAppUpdate(true);
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(url))
                        owner.downloadApk(context, url, dialogType); // 非强制更新
                    else
                       CommonUtils.showRetryDialogRes(context, R.string.load_err_no_url);
                }
                break;
            case 4:
                Process.killProcess(Process.myPid());
                owner.status = 0;
                break;
        }
    }

}
