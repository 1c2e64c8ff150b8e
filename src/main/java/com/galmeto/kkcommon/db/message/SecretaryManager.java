/*
 * Secretary messages, stored in the RecordStore file kk_secretary_msg.db.
 */
package com.galmeto.kkcommon.db.message;

import android.content.Context;

/**
 * 小秘书消息的本地记录库。
 */
public class SecretaryManager extends RecordStore {

	public SecretaryManager(Context context) {
		super(context, "kk_secretary_msg");
	}
}
