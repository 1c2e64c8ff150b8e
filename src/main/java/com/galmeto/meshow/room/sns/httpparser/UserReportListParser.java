/*
 * Parses a reply's "recordList" into ReportDetail entries appended to the public reports list.
 * Each record maps userId to id, nickname to title, processDesc to content, recordstr to image URL
 * and reOpenstr to remark, and skips any absent key. The result is the TagCode, or -1 when it is
 * absent or any step throws.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.userreport.ReportDetail;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserReportListParser extends BaseParser {
    private static final String TAG = UserReportListParser.class.getSimpleName();

    /**
     * parse never clears it, so repeated calls on one parser append to it.
     */
    public List<ReportDetail> reports = new ArrayList<ReportDetail>();
    /**
     * After parse it still refers to the last record added.
     */
    private ReportDetail currentReport;

    public void release() {

    }

    @Override
    public int parse(String jsonStr) {

        LogUtils2.info(TAG, "jsonStr->" + jsonStr);
        int recode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String result = json.getString("TagCode");
                if (result != null) {
                    recode = Integer.parseInt(result);
                } else {
                    recode = -1;
                }
                if (recode == 0) {
                    // getString throws when recordList is missing, which turns a TagCode 0 reply
                    // into -1. An empty string leaves the list unchanged.
                    String reportJson = json.getString("recordList");
                    if(!TextUtils.isEmpty(reportJson)) {
                        JSONArray reportsJson = new JSONArray(reportJson);
                        for(int index = 0; index < reportsJson.length(); index++) {
                            currentReport = new ReportDetail();
                            // An element that is not an object makes the cast throw, so parse
                            // returns -1 and keeps the records added before it.
                            JSONObject jsonObject = (JSONObject) reportsJson.get(index);
                            if(jsonObject.has("userId")) {
                                currentReport.setId(jsonObject.getLong("userId"));
                            }
                            if(jsonObject.has("nickname")) {
                                currentReport.setTitle(jsonObject.getString("nickname"));
                            }
                            if(jsonObject.has("processDesc")) {
                                currentReport.setContent(jsonObject.getString("processDesc"));
                            }
                            if(jsonObject.has("recordstr")) {
                                currentReport.setImageUrl(jsonObject.getString("recordstr"));
                            }
                            if(jsonObject.has("reOpenstr")) {
                                currentReport.setRemark(jsonObject.getString("reOpenstr"));
                            }
                            // A record is added even when none of the five keys exist, and its
                            // fields then keep their defaults.
                            reports.add(currentReport);
                        }
                    }
                }
            } else {
                recode = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recode = -1;
        }
        return recode;
    }
}
