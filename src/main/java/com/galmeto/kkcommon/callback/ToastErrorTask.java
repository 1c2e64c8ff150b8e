/*
 * Posted to the main looper by HttpTask.showError when no body was read; opens a retry dialog with
 * the message for errorCode, using the task as click handler.
 */
package com.galmeto.kkcommon.callback;

import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.util.CommonUtils;

class ToastErrorTask implements Runnable {
    
    final HttpTask task;
    
    ToastErrorTask(HttpTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        CommonUtils.showRetryDialog(task.getContext(), ErrorMessages.getErrorMessage(task.errorCode), task);
    }
}
