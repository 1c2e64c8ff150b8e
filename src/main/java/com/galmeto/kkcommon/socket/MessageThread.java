/*
 * Base for the socket threads: dispatch passes each string straight to the subclass's process.
 */
package com.galmeto.kkcommon.socket;

public abstract class MessageThread extends Thread {

	protected String threadName = "MessageThread";

	protected MessageThread() {
	}

	protected void onStart() {

	}

	protected void dispatch(String o) {
		process(o);
	}

	protected abstract void process(final String msg);

}
