/*
 * Holds a second process-wide cached thread pool, separate from NormalExecutor, for tasks whose
 * isUiTask() returns true.
 */
package com.galmeto.kkcommon.callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncExecutor {

	private static SyncExecutor instance;

	private ExecutorService executor = Executors.newCachedThreadPool();

	private SyncExecutor() {
	}

	public static SyncExecutor getInstance() {
		if (instance == null) {
			synchronized (SyncExecutor.class) {
				instance = new SyncExecutor();
			}
		}
		return instance;
	}

	public void execute(HttpTask< ? > task) {
		executor.execute(task);
	}


}
