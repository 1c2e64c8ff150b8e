/*
 * Collects PageResult entries under a lock. flush starts a new thread running QueueFlushTask,
 * which removes the unfinished entries through HttpManager and empties the list.
 */
package com.galmeto.kkplugin.http;

import com.galmeto.kkcommon.net.PageResult;

import java.util.ArrayList;

public class TaskQueue {
    private static final String TAG = TaskQueue.class.getSimpleName();
	ArrayList<PageResult> pendingEvents = new ArrayList<PageResult>();
    /**
     * Package-private so that QueueFlushTask can lock on this same object.
     */
    Object lock = new Object();

    public void enqueue(PageResult e) {
        synchronized (lock) {
            // Null entries are ignored.
            if(pendingEvents != null && e != null) {
                pendingEvents.add(e);
            }
        }
    }

    public void flush() {
        if(pendingEvents != null) {
            // Returns at once. Entries enqueued before the new thread takes the lock are flushed
            // along with the rest.
            new Thread(new QueueFlushTask(this)).start();
        }
    }
}
