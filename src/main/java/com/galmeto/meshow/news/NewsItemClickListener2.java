/*
 * Handles taps on NewsNotification rows, which carry their BaseRecord under the kk_news_idx_tag
 * key; the action depends on the activity's newsType. Type 2 opens a name card and saves the
 * record as read through secretaryManager. Type 3 queues a bulletin request and shows a loading
 * dialog, and types 5 and 6 open ActionWebview on a URL taken from the record. For every row with
 * a record, whatever its type, message 8 is posted to the activity's handler one second later.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.LabelRecord;
import com.galmeto.kkcommon.struct.NumericRecord;
import com.galmeto.kkcommon.struct.PriorityItem;
import com.galmeto.kkcommon.struct.TextRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

import java.util.ArrayList;

class NewsItemClickListener2 implements View.OnClickListener {


    final NewsNotification notification;

    NewsItemClickListener2(
            NewsNotification control) {
        notification = control;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag(R.string.kk_news_idx_tag) != null) {
            BaseRecord record = (BaseRecord) view
                    .getTag(R.string.kk_news_idx_tag);

            if (record != null) {
                // The row's read-flag view is stored on the activity before the switch, for use by
                // later code.
                notification.headerView = view.findViewById(com.tencent.tmgp.meshow.R.id.news_readflag);

                switch (notification.newsType) {

                    case 2:

                        // For this type, the PriorityItem's duration field holds the user id that
                        // the name card opens.
                        long userId = ((PriorityItem) record).duration;

                        CommonUtils.openNameCard(notification, userId, false, false);

                        // State 1 is set on the record and then saved as a single-record list in
                        // updateRecords' second argument.
                        record.state = 1;
                        ArrayList<BaseRecord> prioList = new ArrayList<>();
                        prioList.add(record);
                        notification.secretaryManager.updateRecords(null, prioList);
                        break;

                    case 3:
                        // The NumericRecord's amount is the board id, narrowed to int for the
                        // request.
                        long boardId = ((NumericRecord) record).amount;

                        PageResult request = HttpManager.getInstance().createBulletinRequest(
                                AppSettings.getInstance()
                                        .getUserId(), (int) boardId,
                                AppSettings.getInstance()
                                        .getToken(),
                                String.valueOf(CommonUtils
                                        .getVersionCode(notification)));
                        // A null request is simply not queued, but the loading dialog below is
                        // still shown.
                        if (request != null) {
                            notification.requestQueue.add(request);
                        }
                        notification.loadingDialog = new LoadingDialog(notification);
                        notification.loadingDialog
                                .setCanceledOnTouchOutside(false);
                        notification.loadingDialog.setMessage(notification
                                .getString(R.string.kk_loading));
                        notification.loadingDialog.show();
                        // lastTimestamp is given the same amount value that served as the board
                        // id.
                        notification.lastTimestamp = ((NumericRecord) record).amount;
                        break;

                    case 5:

                        String url = ((LabelRecord) record).label;

                        Intent webViewIntent = new Intent(notification, ActionWebview.class);
                        webViewIntent.putExtra("ActionWebview.url", url);
                        webViewIntent.putExtra("ActionWebview.title", notification
                                .getString(com.tencent.tmgp.meshow.R.string.activity_notify));
                        notification.startActivity(webViewIntent);
                        // Only the in-memory record changes here; unlike type 2, nothing is passed
                        // to updateRecords.
                        record.state = 1;
                        break;


                    case 6:
                        String roomWebUrl = ((TextRecord) record).text;
                        // An empty URL does nothing, and the record's state stays as it was.
                        if (!TextUtils.isEmpty(roomWebUrl)) {
                            Intent intent = new Intent(notification, ActionWebview.class);
                            intent.putExtra("ActionWebview.url", roomWebUrl);
                            intent.putExtra("ActionWebview.title", notification
                                    .getString(com.tencent.tmgp.meshow.R.string.activity_notify));
                            notification.startActivity(intent);
                            record.state = 1;
                        }
                        break;
                }

                // Posted for every record, whether or not newsType matched one of the cases.
                Message msg = notification.handler.obtainMessage(8);
                notification.handler.sendMessageDelayed(msg, 1000);
            }
        }
    }
}
