/*
 * Returns the same request code, -65517, and the same fresh empty ResultHolder as ExitDynamicTask.
 * The only difference is that it holds the LogoutDialogClickListener that created it.
 */
package com.galmeto.meshow.room.util;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.http.task.request.NullUrlTask;

class LogoutDynamicTask extends NullUrlTask {
    final LogoutDialogClickListener outer;

    LogoutDynamicTask(LogoutDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public BaseParser createResult() {
        return createResult2();
    }

    @Override
    public int getRequestCode() {
        return -65517;
    }

    @Override
    public ResultHolder createResult2() {
        return new ResultHolder();
    }
}
