/*
 * Single background worker that runs submitted tasks one at a time, in order. Each constructor
 * starts the thread at once, and run first applies the Android thread priority. The loop then
 * waits in takeTask on lock until the queue has a task or quit was called, runs the head task, and
 * removes it only afterwards, under lock. quit clears pending tasks, sets stopped and wakes the
 * waiter so the loop can end.
 */
package com.galmeto.kkplugin.util;

import android.os.Process;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskThread extends Thread {
	public static abstract class Task {
		private boolean finished = false;

		public boolean isFinished() {
			return finished;
		}

		public abstract void execute();

	}

	private String tag = TaskThread.class.getSimpleName();

	protected Queue<Task> tasks = new LinkedBlockingQueue<Task>();
	protected final Object lock = new Object();

	private boolean stopped = false;

	private int priority = Process.THREAD_PRIORITY_BACKGROUND;

	public TaskThread() {
		this.start();
	}

	public TaskThread(int priority) {
		this.priority = priority;
		this.start();
	}

	public void quit() {
		synchronized (lock) {
			try {
				lock.notifyAll();
				tasks.clear();
				stopped = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Task takeTask() {
		synchronized (lock) {
			try {
				// stop waiting once quit() was called, so run() can end
				while (tasks.size() == 0 && !stopped) {
					lock.wait();
				}
				// peek leaves the running task at the head of the queue. After quit with an empty
				// queue it returns null, and run skips it.
				return tasks.peek();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Reached only when the wait is interrupted.
		return null;
	}

	public Task submit(Task task) {
		synchronized (lock) {
			try {
				tasks.add(task);
				lock.notifyAll();
				return task;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void run() {
		Process.setThreadPriority(priority);
		while (!stopped) {
			Task task = takeTask();
			if (task == null || task.isFinished()) {
				continue;
			}

			try {
				task.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

			synchronized (lock) {
				// The task is removed only after execute has run, even when execute threw.
				tasks.remove(task);
			}
		}

		LogUtils2.verbose(tag,"=========thread end");
	}

}
