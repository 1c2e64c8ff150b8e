// Stand-in for the Tencent IM SDK 2.x (imcore): ownership bookkeeping of the native callbacks (no native side here).
package com.tencent.imcore;

abstract class SwigCallback {
    private boolean ownedByCore;

    public void swigReleaseOwnership() {
        ownedByCore = true;
    }

    public void swigTakeOwnership() {
        ownedByCore = false;
    }
}
