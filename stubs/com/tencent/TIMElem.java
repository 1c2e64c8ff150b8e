// Stand-in for the Tencent IM SDK 2.x: base of message elements.
package com.tencent;

public class TIMElem {
    TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
