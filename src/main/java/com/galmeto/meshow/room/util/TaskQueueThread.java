/*
 * Background worker that runs queued tasks one at a time. addTask puts a task in a lock-guarded
 * queue and wakes the thread. run peeks the head task, calls executeTask, and if the task is still
 * queued removes it and posts it to TaskQueueHandler, which calls onTaskCompleted. shutdown sets
 * the stop flag, wakes the thread and clears the queue. The constructor starts the thread itself,
 * so callers never call start.
 */
package com.galmeto.meshow.room.util;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class TaskQueueThread<AsyTask> extends Thread {

	private final String tag = "AsyTaskQueue";

	/**
	 * task queue
	 */
	private Queue<AsyTask> taskQueue = null;

	/**
	 * lock object
	 */
	private Object lock = new Object();

	/**
	 * Read by the worker and set by shutdown. It is checked before and after executeTask, so a
	 * shutdown skips the completion report for the task that is running.
	 */
	private boolean stopped = false;
	
	/**
	 * Applied by the worker on each pass, and Process.setThreadPriority affects only the calling
	 * thread.
	 */
	private int priority = Process.THREAD_PRIORITY_BACKGROUND;

	/**
	 * task result handler
	 */
	private Handler handler;

	public TaskQueueThread() {
		super();
		taskQueue = new LinkedBlockingQueue<AsyTask>();
		// Handler's no-argument constructor binds to the Looper of the constructing thread, so
		// onTaskCompleted runs there. That thread must have a Looper, or Handler throws.
		handler = new TaskQueueHandler(this);
		this.start();
	}

	/**
	 * The flag is set before the wake-up, so a waiting worker that wakes sees stopped and leaves
	 * the loop.
	 */
	public void shutdown() {
		stopped = true;
		notifyParser();		
		if (taskQueue != null) {
			taskQueue.clear();
		}
	}

	/**
	 * 
	 * execute task; if it is still queued afterwards, the handler reports it through onTaskCompleted
	 * 
	 */
	public abstract void executeTask(AsyTask task);

	/**
	 * Called through the handler on its Looper's thread, not on the worker thread.
	 */
	public abstract void onTaskCompleted(AsyTask task);

	@Override
	public void run() {
		while (!stopped) {
			synchronized (lock) {
				// Emptiness is tested under the same lock that addTask's notifyParser takes, so a
				// task added between this test and wait still wakes the worker.
				if (taskQueue.isEmpty() && !stopped) {
					synchronized (lock) {
						try {
							LogUtils2.info(tag, "======parser wait======");
							lock.wait();
							LogUtils2.info(tag, "======parser noyify======");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// re-check the stop flag and the queue after waking up
					continue;
				}
			}

			Process.setThreadPriority(priority);
			AsyTask task = null;
			synchronized (lock) {
				// peek leaves the task queued while it runs, so addTask rejects an equal task
				// during execution.
				task = taskQueue.peek();
			}
			
			if(stopped){
				break;
			}
			
			// Runs outside the lock, so addTask callers are not blocked while a task executes.
			executeTask(task);
			
			if(stopped){
				break;
			}

			synchronized (lock) {
				// Posting and removal happen under one lock, so no addTask can interleave between
				// them.
				if (taskQueue.contains(task)) {
					Message msg = new Message();
					msg.obj = task;
					handler.sendMessage(msg);
					taskQueue.remove(task);
				}
			}
		}
	}

	/**
	 * 
	 * add task to queue,if has added,will not add
	 * 
	 */
	public void addTask(AsyTask task) {
		// Null is refused up front because the queue cannot hold null.
		if (task == null) {
			throw new NullPointerException("task can't be null");
		}

		// Duplicates are judged by equals; a task equal to one waiting or running is logged and
		// dropped.
		synchronized (lock) {
			if (taskQueue.contains(task)) {
				LogUtils2.error(tag, "this task has added in queue->" + task);
				return;
			}
		}

		synchronized (lock) {
			LogUtils2.info(tag, "addTask->" + task);
			taskQueue.add(task);
		}

		notifyParser();
	}

	/**
	 * The lock is taken because Object.notify throws IllegalMonitorStateException without it. A
	 * notify with no waiting worker has no effect, since the worker rechecks the queue before it
	 * waits.
	 */
	private void notifyParser() {
		try {
			synchronized (lock) {
				if (Thread.holdsLock(lock)) {
					LogUtils2.info(tag, "notifyParser");
					lock.notify();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
