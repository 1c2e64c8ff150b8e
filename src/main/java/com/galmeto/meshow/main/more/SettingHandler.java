/*
 * Handler for the settings screen that maps message codes to actions: 2 starts a cache-size task,
 * 1 logs out, and 3 posts an app message to MessageCenter. Any other code only reaches the base
 * Handler.
 */
package com.galmeto.meshow.main.more;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;

class SettingHandler extends Handler
{
    final SettingActivity activity;

    SettingHandler(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 2)
            new SettingCacheSizeTask(activity).execute(new Void[0]);
        else if (msg.what == 1)
            activity.logout();
        else if (msg.what == 3)
            MessageCenter.getInstance().postMessage(
                    new AppMessage(10001025, 0, 0, null, null, null));
        // The base handleMessage runs after every code, including the handled ones.
        super.handleMessage(msg);
    }
}
