/*
 * Validates and submits the edit dialog's text when save is clicked. Outside a GroupCard screen it
 * only closes the dialog. Inside one, it trims the input, then checks length, login token and
 * network in that order, and shows a toast for the first check that fails. When all checks pass,
 * it puts the dialog into its busy state and sends the change through GroupChatManager for the
 * editType, with the GroupCard as callback.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
import android.view.View;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class SaveClickListener implements View.OnClickListener {
    final GroupCardEditDialog editor;

    SaveClickListener(GroupCardEditDialog editor) {
        this.editor = editor;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View view) {
        if (!(editor.context instanceof GroupCard)) {
            editor.dismiss();
        } else {
            String inputText = editor.inputEdit.getText().toString().trim();
            // The trimmed text is written back so the field shows what will be sent; this runs
            // GroupCardEditWatcher again.
            editor.inputEdit.setText(inputText);
            // The 2-character minimum applies to every type. A name of "ab " trims to "ab" and
            // passes, but " a " trims to "a" and fails.
            if (inputText.length() < 2) {
                // Disabling comes after the write-back because the watcher that setText runs can
                // enable the button again, for example for a description trimmed to "a".
                editor.confirmButton.setEnabled(false);
                switch (editor.editType) {
                    case 0:
                        CommonUtils.showShortToastRes(editor.context, R.string.kk_group_name_limit3);
                        break;
                    case 1:
                        CommonUtils.showShortToastRes(editor.context, R.string.kk_group_desc_limit3);
                        break;
                    case 2:
                        CommonUtils.showShortToastRes(editor.context, R.string.kk_group_nick_limit3);
                        break;
                }
                // setText moves the cursor to the start, so it is put back at the end of the
                // trimmed text.
                editor.inputEdit.setSelection(inputText.length());
            } else if (AppSettings.getInstance().getToken() == null) {
                CommonUtils.showShortToastRes(editor.context, com.galmeto.kkcommon.R.string.kk_login_not_yet);
            } else if (CommonUtils.getNetworkType(editor.context) == 0) {
                CommonUtils.showShortToastRes(editor.context, R.string.kk_error_no_network);
            } else if (editor.editType == 0) {
                // showBusy runs before the request, so the button is detached while the request is
                // in flight.
                editor.showBusy();
                // Type 0 passes the text as the second argument and type 1 as the fourth, with
                // null for the other fields; type 2 calls changeGroupNick instead.
                GroupChatManager.getInstance().getGroupManager().changeGroupInfo(editor.groupId, inputText, null, null, (GroupCard) editor.context);
            } else if (editor.editType == 1) {
                editor.showBusy();
                GroupChatManager.getInstance().getGroupManager().changeGroupInfo(editor.groupId, null, null, inputText, (GroupCard) editor.context);
            } else if (editor.editType == 2) {
                editor.showBusy();
                GroupChatManager.getInstance().getGroupManager().changeGroupNick(editor.groupId, inputText, (GroupCard) editor.context);
            }
        }
    }
}
