/*
 * Chooses a Message2 subclass from the type of a message's first element. Text and Face become
 * TextMessage, Custom becomes CustomMessage, and Image becomes ImageMessage.
 */
package com.galmeto.bangim.message;

import com.galmeto.bangim.im.util.IMLogger;
import com.tencent.TIMMessage;

public class MessageFactory {

	private static final String TAG = MessageFactory.class.getSimpleName();

	private MessageFactory() {
	}

	public static Message2 create(TIMMessage msg) {
		Message2 information = null;
		IMLogger.verbose(TAG, "getMessage : " + msg.getElement(0).getType());
		// The message must have at least one element, since element 0 is read before the switch.
		// Any other element type leaves the result null, so callers must handle null.
		switch (msg.getElement(0).getType()) {
			case Text:
			case Face:
				information = new TextMessage(msg);
				break;
			case Custom:
				final CustomMessage message = new CustomMessage(msg);
				information = message;
				break;
			case Image: {
				ImageMessage msgImage = new ImageMessage(msg);
				information = msgImage;
				break;
			}

		}

		return information;
	}

}
