// Stand-in for the Tencent IM SDK 2.x: size class of an image of a TIMImageElem.
package com.tencent;

public enum TIMImageType {
    Original, Thumb, Large
}
