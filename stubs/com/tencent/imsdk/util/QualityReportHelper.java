// Stand-in for the Tencent IM SDK 2.x (imsdk): records one event of the SDK's quality report; with no report server it is logged.
package com.tencent.imsdk.util;

import com.tencent.imcore.QrEventType;
import com.tencent.imsdk.QLog;

public class QualityReportHelper {
    private QrEventType event;
    private int code;
    private String message;

    public void init(QrEventType event, int code, String message) {
        this.event = event;
        this.code = code;
        this.message = message;
    }

    public void report() {
        QLog.d("imsdk.QualityReport", 1, event + "|" + code + "|" + message);
    }
}
