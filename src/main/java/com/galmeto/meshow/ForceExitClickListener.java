/*
 * Handles a dialog button by dialogType: type 2 closes the dialog and resets the owner's status,
 * type 3 resets the status and ends the process, and other types do nothing.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;
import android.os.Process;

class ForceExitClickListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;
    final int dialogType;

    ForceExitClickListener(UpdateManager owner, int dialogType) {
        this.owner = owner;
        this.dialogType = dialogType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (dialogType) {
            case 2:
                dialog.dismiss();
                owner.status = 0;
                break;
            case 3:
                // status is reset before killProcess because nothing after that call can be relied
                // on to run.
                owner.status = 0;
                Process.killProcess(Process.myPid());
                break;
        }
    }
}
