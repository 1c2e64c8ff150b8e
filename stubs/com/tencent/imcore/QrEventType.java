// Stand-in for the Tencent IM SDK 2.x (imcore): quality-report event kinds.
package com.tencent.imcore;

public enum QrEventType {
    kEventRecvPic, kEventRecvAudio, kEventRecvVideo
}
