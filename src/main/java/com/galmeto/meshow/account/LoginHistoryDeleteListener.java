/*
 * Runs when the user confirms deleting a remembered account: optionally looks up its user id,
 * queues an operation for it through the account manager, drops the name from the dropdown data
 * and the account list, then sends message 48 to the login screen's handler.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;
import android.os.Message;

import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.meshow.struct.StringTriple;

import java.util.ArrayList;

class LoginHistoryDeleteListener implements DialogInterface.OnClickListener {
    final StartKKLogin login;
    final ArrayList accounts;
    final int index;
    final AlertDialogBuilder confirmDialog;

    LoginHistoryDeleteListener(StartKKLogin login, ArrayList accounts, int index, AlertDialogBuilder confirmDialog) {this.login = login; this.accounts = accounts; this.index = index; this.confirmDialog = confirmDialog;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String accountName = ((StringTriple) accounts.get(index)).first;

        // The user id is looked up asynchronously only when the dialog's checkbox is ticked.
        if (confirmDialog.isChecked()) {
            login.accountManager.asyncGetUserId(login, accountName);
        }

        login.accountManager.enqueueOperation(accountName, null, 0, 1);

        // Names are matched case-insensitively here but case-sensitively in the account list
        // below.
        if(login.dropdownData != null && login.dropdownData.size()>0) {
            for (int i = 0; i < login.dropdownData.size(); i++) {
                String text = (String) login.dropdownData.get(i).get("name");
                if (text.equalsIgnoreCase(accountName))
                    login.dropdownData.remove(i);
            }
        }
        // The account list is pruned whenever it has entries, even if the dropdown is now
        // empty.
        if(accounts!=null&&accounts.size()>0) {
            for (int i = 0; i < accounts.size(); i++) {
                if (((StringTriple) accounts.get(i)).first.equals(accountName)) {
                    accounts.remove(i);
                    // After a removal the phone field switches to the first remaining account;
                    // when none remain, the field keeps the deleted name.
                    if(accounts.size()>0) {
                        login.phoneEdit.setText(((StringTriple) accounts.get(0)).first);
                    }
                    break;
                }
            }
        }
        // Message 48 is sent after both lists are pruned, so its handler sees the updated state.
        Message msg = login.handler.obtainMessage(48);
        login.handler.sendMessage(msg);
    }
}
