/*
 * Every filter in this document returns false, so those filters observe messages and never stop
 * dispatch.
 */
package com.galmeto.kkcommon.socket;

import org.json.JSONObject;

/** 在分发前查看每条已解析的消息，返回true表示已处理，不再分发 */
public interface MessageInterceptor {

	boolean filterMessage(int what, JSONObject content);
}
