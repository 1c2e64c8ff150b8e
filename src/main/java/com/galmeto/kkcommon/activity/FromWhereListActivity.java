/*
 * BaseListActivity whose callback is a FromWhereCallback, adding chat-room-mode redirection on
 * resume and back.
 */
package com.galmeto.kkcommon.activity;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.activity.callback.FromWhereCallback;

public class FromWhereListActivity extends BaseListActivity {

    @Override
    protected BaseActivityCallback initCallback() {
        return new FromWhereCallback(this);
    }

}
