/*
 * Hands a multi-user send callback to the core batch-operation base class.
 */
package com.tencent;

final class BatchOprCallback extends IMCoreBatchOprCallback {
    BatchOprCallback(TIMManager manager, TIMSendMsgToMultiUserCallback cb) {
        super(cb);
    }
}
