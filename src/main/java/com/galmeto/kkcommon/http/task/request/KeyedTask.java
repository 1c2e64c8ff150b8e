/*
 * Sends an id request for a room and key through RequestUrls.sendIdUrl and parses the reply into
 * an AwardRecordParser cast to T. As a ProgressHttpTask it has type 3, so with a context errors
 * appear as dialogs. Equality and hash combine request code, roomId and key, so TaskManager
 * rejects a second submission only for the same room and key while the first is listed.
 */
package com.galmeto.kkcommon.http.task.request;

import android.content.Context;

import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.net.parser.AwardRecordParser;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.callback.ProgressHttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;

//根据key来判断是否重复请求
public class KeyedTask<T extends AwardRecordParser> extends ProgressHttpTask<T> {
    long roomId;
    /**
     * Separate from HttpTask's private key: getKey() still returns the inherited "single", set
     * because this constructor passes a callback.
     */
    String key;

	public KeyedTask(Context context, long roomId, String key,
			TaskCallback<T> callback) {
		super(context, callback);
		this.roomId = roomId;
		this.key = key;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T createResult() {
		return (T) showError();
	}
	
	@Override
	public String getUrl() {
		return RequestUrls.sendIdUrl(roomId, key);
	}
	
	public AwardRecordParser showError() {
		return new AwardRecordParser();
	}
	
	@Override
	public int getRequestCode() {
		return FuncTags.SEND_ID;
	}

	@Override
	public boolean needsLogin() {
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (int) (roomId ^ (roomId >>> 32));
		// A null key adds 0, matching equals, where two null keys are equal.
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		KeyedTask other = (KeyedTask) obj;
		if (roomId != other.roomId)
			return false;

		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}
	
}
