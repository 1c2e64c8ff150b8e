// Stand-in for the Tencent IM SDK 2.x: a core callback that reports to a TIMCallBack.
package com.tencent;

class CallbackAdapter {
    final TIMCallBack callback;

    CallbackAdapter(TIMCallBack callback) {
        this.callback = callback;
    }

    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void onError(int code, String errmsg) {
        if (callback != null) {
            callback.onError(code, errmsg);
        }
    }
}
