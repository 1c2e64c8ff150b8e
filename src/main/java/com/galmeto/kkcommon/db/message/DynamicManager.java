/*
 * Records live in the store named in the constructor; loadFrom posts its count as a Runnable and
 * returns at once.
 */
package com.galmeto.kkcommon.db.message;

import android.content.Context;

/**
 * 动态消息的本地记录库。
 */
public class DynamicManager extends RecordStore {

	/** 新动态条数 */
	public interface DynamicCallback {
		void onLoadMore(int pageSize);
	}

	public DynamicManager(Context context) {
		super(context, "kk_dynamic_msg");
	}

	/** 数出新于timestamp的记录，交给回调 */
	public void loadFrom(final DynamicCallback callback, final long userId, final long timestamp) {
		post(new Runnable() {
			@Override
			public void run() {
				int count = countSince(userId, timestamp);
				// A null callback still runs the count but gets no result.
				if (callback != null)
					callback.onLoadMore(count);
			}
		});
	}
}
