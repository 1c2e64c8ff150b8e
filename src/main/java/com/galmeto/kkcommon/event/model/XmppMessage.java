/*
 * Carrier that pairs a GroupAction with a result code and a variable list of payload objects;
 * nothing changes it after construction.
 */
package com.galmeto.kkcommon.event.model;

import com.galmeto.kkcommon.event.GroupAction;

/**
 * XMPP请求任务完成后的返回信息
 *
 */
public class XmppMessage {
    private GroupAction taskType;
    private int resultCode;
    private Object[] data;

    /**
     * The varargs array is stored without copying, so a directly passed array stays shared with
     * the caller. Passing no data gives an empty array.
     */
    public XmppMessage(GroupAction taskType, int rc, Object... data) {
        this.taskType = taskType;
        this.resultCode = rc;
        this.data = data;
    }

    public GroupAction getTaskType() {
        return taskType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Object[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "XMPPMessage[taskType:" + taskType + ",rc:" + resultCode + ",data:" + data + "]";
    }
}
