/*
 * Callback for link taps, given a URL and a control type; the link spans in this package always
 * pass 1.
 */
package com.galmeto.meshow.room.chat;

public interface UrlActionCallback {
    public void onUrlAction(String url, int controlType);
}
