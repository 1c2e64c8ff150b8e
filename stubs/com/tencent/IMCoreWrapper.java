// Stand-in for the Tencent IM SDK 2.x: holds whether the local storage is ready (set once a login has opened it).
package com.tencent;

final class IMCoreWrapper {
    private static final IMCoreWrapper instance = new IMCoreWrapper();
    private volatile boolean ready;

    static IMCoreWrapper get() {
        return instance;
    }

    boolean isReady() {
        return ready;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }
}
