// Stand-in for the Tencent IM SDK 2.x (imcore): base of the core's callbacks; ownership calls hand a
// callback to the native core and back, and there is no native core here.
package com.tencent.imcore;

abstract class SwigCallback {
    public void swigReleaseOwnership() {
    }

    public void swigTakeOwnership() {
    }
}
