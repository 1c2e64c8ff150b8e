// Stand-in for the iFlytek MSC speech SDK: told of the recognizer's set-up result (0 is success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
