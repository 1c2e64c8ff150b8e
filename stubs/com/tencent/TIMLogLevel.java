// Stand-in for the Tencent IM SDK 2.x: log levels.
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
