/*
 * A Handler that turns numbered messages into UI work on the card. Messages 1 and 4 refresh the
 * group info and the members. Messages 2 and 3 show a retry dialog or a toast from a string
 * resource in arg1. Message 5 updates the upload progress text, and message 6 applies a new notify
 * setting.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.os.Handler;
import android.os.Message;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

class GroupCardHandler extends Handler {
    final GroupCard card;

    /**
     * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates it.
     */
    GroupCardHandler(GroupCard card) {
        this.card = card;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                card.updateGroupInfo();
                break;
            }
            case 2: {
                int failedInfo = msg.arg1;
                // arg1 is a string resource id. A value of 0 or less means there is no text, so
                // nothing is shown.
                if (failedInfo > 0) {
                    CommonUtils.showRetryDialogRes(card, failedInfo);
                }
                break;
            }
            case 3: {
                int successInfo = msg.arg1;
                if (successInfo > 0) {
                    CommonUtils.showShortToastRes(card, successInfo);
                }
                break;
            }

            case 4: {
                card.updateMembers();
                break;
            }
            case 5: {
                // arg1 is a percentage. For example, 42 gives the uploading text followed by 42%.
                card.loadingDialog.setMessage(card.getString(R.string.kk_uploading) + msg.arg1 + "%");
                break;
            }
            case 6: {
                int limit = msg.arg1;
                // The limit is stored on groupInfo before the label is changed. A value other than
                // 0, 1 or 2 is still stored, but the label stays as it was.
                card.groupInfo.setJoinLimit(limit);
                switch (limit) {
                    case 0:
                        card.notifySetText.setText(com.tencent.tmgp.meshow.R.string.kk_group_card_notify_all);
                        break;
                    case 1:
                        card.notifySetText.setText(com.tencent.tmgp.meshow.R.string.kk_group_card_notify_owneronly);
                        break;
                    case 2:
                        card.notifySetText.setText(com.tencent.tmgp.meshow.R.string.kk_group_card_notify_none);
                        break;
                }
                break;
            }
        }
    }
}
