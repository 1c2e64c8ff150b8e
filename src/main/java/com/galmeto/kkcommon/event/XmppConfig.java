/*
 * Settings holder passed to GroupChatManager.init, which hands it to ImConfig.applyConfig.
 */
package com.galmeto.kkcommon.event;

public class XmppConfig {
	public boolean debug;
	public String host;
	public float weight;
	public int port;
	public String domain;
}
