/*
 * Drains a queue of work items through process on this thread, and separately lets a caller block
 * in await until another thread calls wake. The queue and the wake flag use separate locks.
 */
package com.galmeto.kkcommon.util;

import java.util.LinkedList;

/**
 * A worker thread that processes queued work items one after another, and can block its caller
 * in await() until a callback calls wake().
 */
public abstract class WorkerQueueThread extends Thread {

    private final LinkedList<Object> queue = new LinkedList<Object>();
    private final Object signal = new Object();
    private boolean woken;

    /** Handles one work item on this thread. */
    public abstract void process(Object work);

    public void addWork(Object work) {
        synchronized (queue) {
            queue.add(work);
        }
    }

    @Override
    public void run() {
        // The loop ends, and the thread with it, as soon as the queue is empty, so items must be
        // queued before start; a thread cannot be started twice.
        while (true) {
            Object work;
            synchronized (queue) {
                work = queue.poll();
            }
            if (work == null) {
                return;
            }
            process(work);
        }
    }

    /** Waits until wake() is called (or the thread is interrupted). */
    public void await() {
        synchronized (signal) {
            while (!woken) {
                try {
                    signal.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // Clearing the flag consumes the wake, so each wake releases one await; a wake that
            // comes first is remembered and lets the next await return at once.
            woken = false;
        }
    }

    public void wake() {
        synchronized (signal) {
            woken = true;
            signal.notifyAll();
        }
    }
}
