/*
 * Task that carries a chosen .mp4 path to the "PublishDialog" receiver. Both createResult methods
 * return a ResultHolder whose name is that path. It reports the same request code, -65520, as
 * PublishFallbackTask.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.http.task.request.NullUrlTask;

class VideoPublishTask extends NullUrlTask {
    final ActivityResultHandler handler;
    final String path;

    VideoPublishTask(final ActivityResultHandler handlerIn, final String path_value) {
        handler = handlerIn;
        path = path_value;
    }

    @Override
    public int getRequestCode() {
        return -65520;
    }

    @Override
    public BaseParser createResult() {
        return this.createResult2();
    }

    @Override
    public ResultHolder createResult2() {
        final ResultHolder result = new ResultHolder();
        result.setName(this.path);
        return result;
    }
}
