/*
 * Fixes getType() to 1, so failed connections open a retry dialog and unexpected response codes
 * show a short toast, since bit 2 stays clear.
 */
package com.galmeto.kkcommon.callback;

import android.content.Context;

import com.galmeto.kkcommon.net.parser.BaseParser;

public abstract class SimpleHttpTask<T extends BaseParser> extends HttpTask<T> {

	public SimpleHttpTask(Context context, TaskCallback<T> callback) {
		super(context, callback);
	}

	public SimpleHttpTask(Context context) {
		super(context);
	}

	@Override
    public int getType() {
        return 1;
    }
    
}
