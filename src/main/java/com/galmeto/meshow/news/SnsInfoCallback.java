/*
 * Receives the last-read-time response and records that time in UserSettings only when the
 * response code is zero and the time is positive; any other result is ignored.
 */
package com.galmeto.meshow.news;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.LastReadTimeParser;

class SnsInfoCallback implements TaskCallback<LastReadTimeParser> {
    final NewsFragment owner;

    SnsInfoCallback(NewsFragment newsFragment) {
        owner = newsFragment;
    }

    @Override
    public void onResult(LastReadTimeParser parser) throws Exception {
        if (parser.getRc() == 0 && parser.lastReadTime > 0L) {
            UserSettings.getInstance().recordMessageReadTime(parser.lastReadTime);
        }
    }
}
