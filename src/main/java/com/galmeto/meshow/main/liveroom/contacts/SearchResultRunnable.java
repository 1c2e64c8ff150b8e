/*
 * Handles a group search response on GroupSearch after dismissing the loading dialog. On code 0
 * with results, it opens GroupSearchResultPage with the query and result map. It shows the
 * no-result dialog when nothing came back or on 404, and toasts a network error for any other
 * code.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

import java.util.HashMap;

/**
 * 处理搜索结果
 */

class SearchResultRunnable implements Runnable {

    final GroupSearch activity;
    final int resultCode;
    final Object[] results;

    SearchResultRunnable(GroupSearch activity, int resultCode, Object[] results) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.results = results;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
        switch (resultCode) {
            case 0:
                // Code 0 with a null or empty results array is handled like 404.
                if (results != null && results.length != 0) {
                    Intent intent1 = new Intent(activity, GroupSearchResultPage.class);
                    String title = activity.searchEdit.getText().toString();
                    intent1.putExtra("title", title);
                    // results[0] must be a HashMap; it reaches the result page as a Serializable
                    // extra under "map".
                    intent1.putExtra("map", (HashMap) results[0]);
                    activity.startActivity(intent1);
                    // The query is parsed as a long for the report; for example, "12345" gives
                    // 12345. Non-numeric text throws NumberFormatException here, after the result
                    // page has already been started.
                    RemarkReporter.insertGroupRemark
                            ("149", "14902",
                                    Long.valueOf(title).longValue() );
                } else {
                    activity.showNoResultDialog();
                }
                break;
            case 404:
                activity.showNoResultDialog();
                break;
            default:
                LogUtils2.error(GroupSearch.TAG, "search error rc=" + resultCode);
                CommonUtils.showShortToastRes(activity, R.string.payment_get_order_failed_network);
                break;
        }
    }
}
