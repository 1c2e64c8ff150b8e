/*
 * Holds one process-wide cached thread pool that runs the tasks TaskManager routes here when
 * isUiTask() is false, creating threads as needed and reusing idle ones.
 */
package com.galmeto.kkcommon.callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NormalExecutor {

	private static NormalExecutor instance;

	private ExecutorService executor = Executors.newCachedThreadPool();

	private NormalExecutor() {
	}

	public static NormalExecutor getInstance() {
		if (instance == null) {
			synchronized (NormalExecutor.class) {
				instance = new NormalExecutor();
			}
		}
		return instance;
	}

	public void execute(HttpTask< ? > task) {
		executor.execute(task);
	}


}
