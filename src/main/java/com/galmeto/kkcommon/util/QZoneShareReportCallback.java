/*
 * Receives the parsed reply of the share check that is submitted after a successful Qzone share;
 * it tests for result code 0 and reads nothing else.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.TagCodeParser;

class QZoneShareReportCallback implements TaskCallback<TagCodeParser> {

    final QZoneShareListener parent;

    QZoneShareReportCallback(QZoneShareListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onResult(TagCodeParser result) {
        if (result.getResultCode() == 0) {

        }
    }

}
