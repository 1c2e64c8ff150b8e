// Stand-in for the Tencent IM SDK 2.x: an emoji element (index and data).
package com.tencent;

public class TIMFaceElem extends TIMElem {
    private byte[] data;

    public TIMFaceElem() {
        type = TIMElemType.Face;
    }

    public byte[] getData() {
        return data;
    }
}
