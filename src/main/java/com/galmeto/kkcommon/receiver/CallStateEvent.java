/*
 * Wraps a phone call state as a task-style event: its request code is -65514, and its result is a
 * ResultHolder whose type is the call state it was built with.
 */
package com.galmeto.kkcommon.receiver;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.http.task.request.NullUrlTask;

class CallStateEvent extends NullUrlTask
{

    CallStateEvent(CallStateListener callstatelistener, int i)
    {
        super();
        listener = callstatelistener;
        state2 = i;
    }

    @Override
    public BaseParser createResult()
    {
        return createResult2();
    }

    @Override
    public int getRequestCode()
    {
        return -65514;
    }

    @Override
    public ResultHolder createResult2()
    {
        // createResult delegates here, so both methods return a new ResultHolder on each call.
        ResultHolder resultholder = new ResultHolder();
        resultholder.setType(state2);
        return resultholder;
    }

    final CallStateListener listener;
    final int state2;
}
