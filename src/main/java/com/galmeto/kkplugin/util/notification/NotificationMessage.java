/*
 * Mutable holder for one notification's ticker, title and body text.
 */
package com.galmeto.kkplugin.util.notification;

public class NotificationMessage {
	public NotificationMessage(String ticker, String title, String text) {
		this.ticker = ticker;
		this.title = title;
		this.text = text;
	}

	public String ticker;
	public String title;
	public String text;

}
