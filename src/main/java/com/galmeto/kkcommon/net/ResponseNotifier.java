/*
 * Receives the parsed result of the mobile-number lookup, stores a usable number in UserSettings,
 * and always broadcasts the outcome through MessageCenter.
 */
package com.galmeto.kkcommon.net;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.MediaAddressParser;

final class ResponseNotifier implements TaskCallback<MediaAddressParser> {
    @Override
    public void onResult(MediaAddressParser task) {
        // The number is saved only when the result code is 0 and the value is neither empty nor
        // the literal text "null". The message below is posted either way and carries the raw mob
        // value, so listeners also see failures.
        if (task.getResultCode() == 0 && !TextUtils.isEmpty(task.getMob()) && !task.getMob().equals("null")) {
            UserSettings.getInstance().setUni3GNetMob(task.getMob());
        }
        MessageCenter.getInstance().postMessage(new AppMessage(task.getExtraCode(), task.getResultCode(), -1, task.getMob(), null,null));
    }

}
