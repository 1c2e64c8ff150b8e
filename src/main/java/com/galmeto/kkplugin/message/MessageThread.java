/*
 * Base for message handlers, where dispatch hands each string straight to the subclass's process
 * on the calling thread.
 */
package com.galmeto.kkplugin.message;

public abstract class MessageThread extends Thread {

	protected String tag = MessageThread.class.getSimpleName();

	protected MessageThread() {
	}

	protected void onStart(){
	}

	protected void dispatch(String content){
		process(content);
	}

	protected abstract void process(String content);

}
