/*
 * Task object delivered under the key -65527. Asking it for its request code also sets the user
 * profile int to 1, as a side effect, before it returns -65527.
 */
package com.galmeto.kkplugin.apply;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.http.task.request.NullUrlTask;

class ApplyPassCancelCallback extends NullUrlTask
{
    final ApplyPassDataCallback callback;

    ApplyPassCancelCallback(ApplyPassDataCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public int getRequestCode()
    {
        UserSettings.getInstance().setProfileIntN(1);
        return -65527;
    }
}
