/*
 * Runs on the main looper after a parsed reply carried an unexpected code, and picks one UI
 * reaction in order. A fixed code opens the update dialog; a message that
 * ErrorMessages.isErrorMessage accepts opens the unknown-error dialog. Otherwise the type bits
 * decide: bit 2 clear gives a short toast, and bit 2 or 8 set gives a plain dialog. For example,
 * type 1 has bit 2 clear, so it toasts.
 */
package com.galmeto.kkcommon.callback;

import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.CommonUtils;

class ResponseMessageTask implements Runnable {
    
    final HttpTask task;
    
    final BaseParser result;
    
    ResponseMessageTask(HttpTask task, BaseParser result) {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public void run() {
        if(task.errorCode == 20001006){
        	CommonUtils.showUpdateDialog(task.getContext());
        }else if (ErrorMessages.isErrorMessage(task.errorCode, task.getErrorMessage(result))) {
            CommonUtils.showUnknownErrorDialog(task.getContext(), task.getErrorMessage(result));
        } else if (HttpTask.TaskFlags.isFlag2Clear(task.getType())) {
            CommonUtils.showShortToast(task.getContext(), task.getErrorMessage(result));
        } else if (HttpTask.TaskFlags.shouldShowToast(task.getType())) {
            CommonUtils.showDialog(task.getContext(), (CharSequence) task.getErrorMessage(result));
        } else if (HttpTask.TaskFlags.isBlocking(task.getType())) {
            CommonUtils.showRetryDialog(task.getContext(), task.getErrorMessage(result), task);
        }
    }
}
