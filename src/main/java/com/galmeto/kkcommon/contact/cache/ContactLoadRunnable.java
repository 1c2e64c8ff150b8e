/*
 * Started on a new thread by ContactManager.removeCallback; run hands its one listener to
 * ContactTaskQueue.detachCallbacks, so queued loads finish without calling it.
 */
package com.galmeto.kkcommon.contact.cache;

/**
 * Detaches a listener from the pending contact load tasks.
 */
class ContactLoadRunnable implements Runnable {
	final ContactManager.ContactLoadListener listener;
	final ContactManager manager;

	ContactLoadRunnable(ContactManager manager,
						ContactManager.ContactLoadListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void run() {
		manager.loadQueue.detachCallbacks(listener);
	}
}
