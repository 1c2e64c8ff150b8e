/*
 * Fixes getType() to 3, setting bits 1 and 2, so failures are shown and ResponseMessageTask
 * chooses a plain dialog over a toast.
 */
package com.galmeto.kkcommon.callback;

import android.content.Context;

import com.galmeto.kkcommon.net.parser.BaseParser;

/**
 * 类描述：普通 HttpTask
 *
 */
public abstract class ProgressHttpTask<T extends BaseParser> extends HttpTask<T> {

	public ProgressHttpTask(Context context, TaskCallback<T> callback) {
		super(context, callback);
	}
	
	@Override
	public int getType() {
		return 3;
	}

}
