/*
 * Records a page event by passing the page id and action straight to
 * RemarkReporter.insertNormalPage.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

/**
 * Page statistics under the name the name card uses: a page event, as RemarkReporter records it.
 */
public class StatUtils {

    public static void sendDataFlag(Context context, String pageId, String action) {
        RemarkReporter.insertNormalPage(context, pageId, action);
    }
}
