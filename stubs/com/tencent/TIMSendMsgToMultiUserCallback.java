// Stand-in for the Tencent IM SDK 2.x: result of sending one message to several users.
package com.tencent;

public interface TIMSendMsgToMultiUserCallback {
    void onError(int code, String desc);

    void onSuccess();
}
