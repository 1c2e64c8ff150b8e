/*
 * Receivers implement this to be handed IM events as XmppMessage objects.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.event.model.XmppMessage;

/**
 * 接受IM 事件通知
 * */
public interface ImEventListener {

	void onImEvent(XmppMessage event);
}
