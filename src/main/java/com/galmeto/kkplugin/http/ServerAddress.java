/*
 * Pairs each server with a local and a public base address and chooses between them on every call:
 * getUrl returns localUrl while ConfigManager2.enabled is true, and publicUrl otherwise.
 */
package com.galmeto.kkplugin.http;

import com.galmeto.kkcommon.config.ConfigManager2;

public enum ServerAddress {

    HTTP_SERVER_WEB("http://10.0.0.2:100",
            "http://www.portal.example"),
    GAME_ROOM_HTTP_SERVER("http://10.0.0.23:20000/?roomId=",
            "http://igame.gamehost.example/?roomId="),
    SHOW_ROOM_HTTP_SERVER("http://10.0.0.23:20000/?roomId=",
            "http://into1.showhost.example/?roomId="),
    HTTP_SERVER_WEB_SHARE("http://10.0.0.2:100",
            "http://www.portal.example" );

    /**
     * These fields are public and mutable, so a change made anywhere affects every later getUrl
     * call on that constant.
     */
    public String localUrl;
    public String publicUrl;

    ServerAddress(String pserver, String urlServer) {
        localUrl = pserver;
        publicUrl = urlServer;
    }

    public String getUrl() {
        return (ConfigManager2.enabled ? localUrl : publicUrl);
    }
}
