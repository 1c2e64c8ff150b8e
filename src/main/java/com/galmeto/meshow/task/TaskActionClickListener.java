/*
 * Handles the action button of a task row, choosing by the row's seat id. Two ids open local UI
 * through the adapter. Every other id needs a bound phone number and otherwise shows the
 * bind-phone dialog. With a phone number, it submits a buy request for the id through the
 * activity's data helper, then records a report entry for four of the ids.
 */
package com.galmeto.meshow.task;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.SeatInfo;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.util.RoomUtils;

class TaskActionClickListener implements View.OnClickListener {
    final SeatInfo node;
    final TaskActivity.TaskListAdapter holder;

    TaskActionClickListener(TaskActivity.TaskListAdapter holder, SeatInfo node) {
        this.holder = holder;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        if (node.id == 10000005) {
            holder.onItemAction();
        } else if (node.id == 10000007) {
            holder.showTaskWindow(1);
        } else {
            if (TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())) {
                RoomUtils.showBindPhoneDialog(holder.activity);
            } else {
                PageResult page = HttpManager.getInstance()
                        .createPropsBuyRequest(node.id, -1);
                if (null != page)
                    holder.activity.dataHelper.submit(page);
                // The report is recorded right after submitting, even when the page was null; an
                // id with no matching case is submitted without a report.
                switch (node.id) {
                    case 10000002:
                        RemarkReporter.insertNormalPage(holder.activity, "104", "10406");
                        break;
                    case 10000003:
                        RemarkReporter.insertNormalPage(holder.activity, "104", "10407");
                        break;
                    case 10000006:
                        RemarkReporter.insertNormalPage(holder.activity, "104", "10409");
                        break;
                    case 10000001:
                        RemarkReporter.insertNormalPage(holder.activity, "104", "10405");
                        break;
                }
            }
        }
    }
}
