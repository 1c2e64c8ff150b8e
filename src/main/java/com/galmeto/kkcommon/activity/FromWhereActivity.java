/*
 * BaseMvpActivity whose callback is a FromWhereCallback, so in chat-room mode resume and back may
 * start the AppSettings.packageName intent.
 */
package com.galmeto.kkcommon.activity;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.activity.callback.FromWhereCallback;

public class FromWhereActivity extends BaseMvpActivity {

    @Override
    protected BaseActivityCallback initCallback() {
        return new FromWhereCallback(this);
    }

}
