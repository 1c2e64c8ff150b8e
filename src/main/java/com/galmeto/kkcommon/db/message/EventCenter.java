/*
 * Holds the callback interfaces that the message stores call when their asynchronous work ends.
 * Each one passes a success flag, a record list, or both. The stores call them from inside their
 * worker-thread tasks, so they never run on the caller's thread.
 */
package com.galmeto.kkcommon.db.message;

import com.galmeto.kkcommon.struct.BaseRecord;

import java.util.ArrayList;

/**
 * 消息库（MessageSheetDb和各消息管理器）异步操作完成时的回调。回调在工作线程上调用。
 */
public class EventCenter {

	/** 删除/清除完成 */
	public interface EventCallback {
		void onComplete(boolean success);
	}

	/** 消息列表写入后重新载入的结果 */
	public interface LoadListener {
		void onMessagesLoaded(ArrayList<BaseRecord> records);
	}

	/** 一条记录更新后的列表 */
	public interface DataChangeListener {
		void onDataUpdated(boolean success, ArrayList<BaseRecord> records);
	}

	/** 按页读出的本地记录 */
	public interface ListCallback {
		void onListLoaded(ArrayList<BaseRecord> records);
	}

	/** 服务器下发的记录存入本地之后 */
	public interface RefreshCallback {
		void onDataLoaded(boolean success, ArrayList<BaseRecord> records);
	}

	/** 私聊消息表更新之后 */
	public interface MessageUpdateListener {
		void onUpdateMessage(boolean result, ArrayList<BaseRecord> msgList);
	}
}
