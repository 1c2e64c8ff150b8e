package com.galmeto.kkcommon.socket;

/** 接收线程的消息监听 */
public interface MessageListener extends MessageListener2 {
}
