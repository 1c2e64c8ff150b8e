/*
 * Runs on the manager's worker thread. Each pass takes the queue head, starts its uploads or its
 * publish, and then waits on the manager's lock until a callback signals. It repeats while running
 * is true.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.meshow.discovery.DynamicPublishManager.FileUploadTask;
import com.galmeto.meshow.discovery.DynamicPublishManager.PublishItem;

class PublishLoop implements Runnable {

	final DynamicPublishManager manager;

	PublishLoop(DynamicPublishManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		while (manager.running) {
			if (manager.queue == null || manager.queue.size() == 0)
				manager.awaitWork();
			try {
				PublishItem item = manager.queue.get(0);
				if (item != null) {
					manager.publishing = true;
					if (item.dynamic.mediaType == 1) {
						final int count = item.uploadTasks.size();
						manager.successCount = 0;
						manager.failCount = 0;
						// When every file already had a URL from enqueueFiles, there is nothing to
						// upload and the item is published directly.
						if (count == 0 && item.dynamic.photos.size() > 0) {
							manager.sendPublish(manager.getCurrentContext(), item);
						} else {
							FileUploadTask task = manager.new FileUploadTask();
							// File index i is used both for the listener and for the slot in the
							// shared byte arrays, so progress sums line up with chunkCount.
							for (int i = item.uploadTasks.size() - 1; i >= 0; i--) {
								UploadTask uploadTask = item.uploadTasks.get(i);
								manager.uploadedBytes[i] = 0;
								final int flag = i;
								uploadTask.setListener(new ChunkUploadListener(this, flag, count, item, uploadTask));
								task.uploadChunk(uploadTask);
							}
							task.start();
						}
					} else if (item.dynamic.mediaType == 3) {
						manager.dispatchItem(item);
					}
					manager.awaitWork();
				}
			} catch (Exception e) {
				if (manager.dispatcher != null)
					manager.dispatcher.onItemFailed(null);
				manager.signalWork();
			}
		}
	}
}
