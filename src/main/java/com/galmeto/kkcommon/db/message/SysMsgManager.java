/*
 * System messages, stored in the RecordStore file kk_sys_msg.db.
 */
package com.galmeto.kkcommon.db.message;

import android.content.Context;

/**
 * 系统消息的本地记录库。
 */
public class SysMsgManager extends RecordStore {

	public SysMsgManager(Context context) {
		super(context, "kk_sys_msg");
	}
}
