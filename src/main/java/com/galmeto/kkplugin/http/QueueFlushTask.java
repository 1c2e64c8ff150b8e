/*
 * Runs on its own thread to drain a TaskQueue. While holding the queue's lock, it removes each
 * unfinished result from HttpManager and then empties the list.
 */
package com.galmeto.kkplugin.http;

import com.galmeto.kkcommon.net.PageResult;

class QueueFlushTask implements Runnable {
    final TaskQueue queue;

    QueueFlushTask(TaskQueue queue) {
        this.queue = queue;
    }

    public void run() {
        // Holding the same lock as enqueue keeps the list from changing during the loop and the
        // clear.
        synchronized(queue.lock) {
        	for (int i = 0; i < queue.pendingEvents.size(); i++) {
                PageResult event = queue.pendingEvents.get(i);
                // Null entries and finished entries are skipped here but are still dropped by the
                // clear below.
                if(event != null && event.getStatus() < PageResult.STATUS_FINISHED) {
					HttpManager.getInstance().removeTask(event);
                }
            }
            queue.pendingEvents.clear();
        }
    }
}
