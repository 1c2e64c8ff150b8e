/*
 * Forwards the result of the user lookup as an AppMessage and stores nothing locally. The message
 * carries the task's extra code and result code, the sync URL, the flow byte count converted to a
 * string, and the SP info.
 */
package com.galmeto.kkcommon.net;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.MediaAddressParser;

final class StatsResponseListener implements TaskCallback<MediaAddressParser> {
    @Override
    public void onResult(MediaAddressParser task) {
        MessageCenter.getInstance().postMessage(new AppMessage(task.getExtraCode(), task.getResultCode(), -1, task.getSpSyncUrl(), task.getFlowBytes()+"",task.getSpInfo()));
    }
}
