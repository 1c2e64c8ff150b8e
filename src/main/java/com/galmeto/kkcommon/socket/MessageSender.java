/*
 * Abstracts the single call the send thread uses to write one text frame out.
 */
package com.galmeto.kkcommon.socket;

/** 发送线程用来写出一条文本消息 */
public interface MessageSender {

	void send(String message);
}
