/*
 * Hands runnables to one lazily created, process-wide pool of four threads; tasks beyond four wait
 * in the pool's queue.
 */
package com.galmeto.kkcommon.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool of background threads.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;

    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
