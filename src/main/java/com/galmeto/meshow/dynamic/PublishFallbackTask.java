/*
 * Task sent to the "PublishDialog" receiver when request 123 does not return RESULT_OK. It reports
 * the same request code, -65520, as VideoPublishTask.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;

class PublishFallbackTask extends NullUrlTask {
    final ActivityResultHandler handler;

    PublishFallbackTask(final ActivityResultHandler handlerIn) {
        handler = handlerIn;
    }

    @Override
    public int getRequestCode() {
        return -65520;
    }
}
