/*
 * Runs tasks one at a time, in the order they are added, on a single background thread that exists
 * only while tasks are queued. execute adds under the lock and starts a worker when none is
 * running. The worker pulls tasks through next, which clears the worker field under the same lock
 * when the queue is empty, so a later execute always starts a new thread.
 */
package com.galmeto.kkcommon.util;

import java.util.LinkedList;

/**
 * 后台任务队列：任务按加入顺序在一个工作线程上逐个执行，队列空时线程结束，再有任务时重新启动。
 */
public class TaskExecutor {

	/**
	 * 后台任务。子类重写run()、execute()或doInBackground()之一来做实际工作。
	 */
	public static abstract class Task implements Runnable {

		private volatile boolean cancelled;

		@Override
		public void run() {
			execute();
		}

		public void execute() {
			doInBackground();
		}

		public void doInBackground() {
		}

		/** 取消尚未执行的任务 */
		public void cancel() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}
	}

	protected final Object lock = new Object();
	protected final LinkedList<Task> tasks = new LinkedList<Task>();
	private Task current;
	private Thread worker;

	/**
	 * @return the task, so the caller can cancel it later
	 */
	public Task execute(Task task) {
		if (task == null)
			return null;
		synchronized (lock) {
			tasks.add(task);
			if (worker == null) {
				worker = new Thread(new Worker(), "TaskExecutor");
				worker.start();
			}
		}
		return task;
	}

	public void add(Task task) {
		execute(task);
	}

	public void addTask(Task task) {
		execute(task);
	}

	/** 任务（按equals）是否在排队或正在执行 */
	public boolean contains(Task task) {
		synchronized (lock) {
			return tasks.contains(task) || (current != null && current.equals(task));
		}
	}

	private Task next() {
		synchronized (lock) {
			current = tasks.poll();
			if (current == null) {
				worker = null;
			}
			return current;
		}
	}

	private class Worker implements Runnable {
		@Override
		public void run() {
			Task task;
			while ((task = next()) != null) {
				// A cancelled task is dropped when it reaches the front; cancelling one that has
				// already started does not stop it.
				if (task.cancelled)
					continue;
				try {
					task.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
