/*
 * BaseFragmentActivity whose callback is a FromWhereCallback, adding chat-room-mode redirection on
 * resume and back.
 */
package com.galmeto.kkcommon.activity;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.activity.callback.FromWhereCallback;

public class FromWhereFragmentActivity extends BaseFragmentActivity {

    @Override
    protected BaseActivityCallback initCallback() {
        return new FromWhereCallback(this);
    }
}
