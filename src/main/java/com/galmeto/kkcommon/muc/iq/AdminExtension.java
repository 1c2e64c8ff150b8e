package com.galmeto.kkcommon.muc.iq;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Packet extension in the jabber:x:muc#admin namespace; it has no XML form.
 */

public class AdminExtension implements PacketExtension {

	/**
	 * The extension's text.
	 */
	private String  text;

	/**
	 * Set the extension's text.
	 *
	 * @param text the text.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Holds text set by a caller. No method in this class reads it, and toXML does not use it.
	 */
	public AdminExtension() {

	}

	/**
	 * @return The element name of the extension.
	 */
	public String getElementName() {
		return "x";
	}

	/**
	 * @return The namespace of the extension.
	 */
	public String getNamespace() {
		return "jabber:x:muc#admin";
	}

	/**
	 * @return Always null.
	 */
	public String toXML() {
		return null;
	}
}
