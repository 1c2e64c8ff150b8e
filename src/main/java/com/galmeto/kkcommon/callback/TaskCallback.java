/*
 * Receives the parsed result of a task; implementations may throw any exception.
 */
package com.galmeto.kkcommon.callback;

import com.galmeto.kkcommon.net.parser.BaseParser;

/**
 * 回调参数
 */
public interface TaskCallback<T extends BaseParser> {
	public void onResult(T result) throws Exception;
}
