// Stand-in for the Tencent IM SDK 2.x: the core's callback for one message sent to several users.
package com.tencent;

class IMCoreBatchOprCallback {
    final TIMSendMsgToMultiUserCallback callback;

    IMCoreBatchOprCallback(TIMSendMsgToMultiUserCallback callback) {
        this.callback = callback;
    }
}
