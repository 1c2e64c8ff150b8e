/*
 * Lists endpoint addresses as development/release pairs, and picks one on each call according to
 * ConfigManager2.enabled. It mirrors ServerUrl with mostly the same constant names, but several
 * entries point to other hosts or paths, such as HTTP_SERVER, ROOM_HTTP_SERVER and
 * HTTP_FILE_UPLOAD_URL. It also adds H5 entries that ServerUrl lacks. Entries ending in "=" or "?"
 * are bases that callers extend by appending a query value.
 */
package com.galmeto.kkcommon.net;

import com.galmeto.kkcommon.config.ConfigManager2;

public enum LegacyServerUrl {

    /**
     * The release host of these two entries is read from a JVM system property, with a fallback,
     * when the enum class initialises. Setting the property afterwards does not change the strings
     * already built.
     */
    HTTP_UNI3GNET_URL("http://203.0.113.10:86/videoalliance", "http://" + System.getProperty("kk.unicom.host", "203.0.113.20") + ":8090/video"),
    HTTP_UNI3GNET_SEND_FLOWER_URL("http://203.0.113.10:86/videoif/sendFlowers.do?", "http://" + System.getProperty("kk.unicom.host", "203.0.113.20") + ":8092/videoif/sendFlowers.do?"),

    BANG_H5_URL("http://10.0.3.225/", "http://h5.stream-five.example/"),

    HTTP_SERVER("http://10.0.0.105:9191/kkgame/entrance?parameter=", "http://apigame.stream-one.example:8080/kkgame/entrance?parameter="),
    HTTP_SERVER_WEB("http://10.0.0.2:100", "http://www.stream-five.example"),

    HTTP_CHARGE_API("http://10.0.0.25:9191/api8/s0?params=", "http://api8.stream-one.example:8080/api8/s0?params="),
    HTTP_CHARGE_API_OLD("http://10.0.0.25:9191/api8/entrance?parameter=", "http://api8.stream-one.example:8080/api8/entrance?parameter="),
    ROOM_HTTP_SERVER("http://10.0.0.23:20000/?roomId=", "http://igame.stream-five.example/?roomId="),

    BUY_TICKET_URL("http://10.0.0.2:100/Extra/ticket", "http://www.stream-one.example/extra/ticket"),
    HTTP_PAY_ORDER_QUERY("http://10.0.0.105:9292/api8/s3?params=", "http://api8.stream-one.example:8080/api8/s3?params="),

    HTTP_FILE_UPLOAD_URL("http://10.0.0.105:9090/meShow/entrance", "http://apigame.stream-one.example:8080/kkgame/entrance"),

    HTTP_SERVER_WEB_SHARE("http://10.0.0.2:100", "http://apk.stream-eight.example"),

    AUTHORIZE_URL("http://10.0.0.2:9595/OpenServer/oauth2/authorize", "http://open.stream-eight.example/OpenServer/oauth2/authorize"),

    HTTP_SERVER_EXTERNAL("http://10.0.0.2:9595/OpenServer/getClientList?type=", "http://open.stream-eight.example:9595/OpenServer/getClientList?type="),

    /**
     * Holds a bare host name, not a URL, so it cannot be used as a base for appending paths the
     * way the other entries are.
     */
    XMPP_SERVER("10.0.0.81", "t.stream-eight.example"),

    SHARE_DYNAMIC_URL("http://cc.stream-one.example:100/extra/share_state?newsId=", "http://www.stream-one.example/extra/share_state?newsId="),

    KK_SHOP_VIP_URL("http://10.0.0.82:1338/APP/shop/?type=vip", "http://m.stream-one.example/APP/shop?type=vip"),
    KK_SHOP_GUARD_URL("http://10.0.0.82:1338/appshop/guardReferral", "http://m.stream-one.example/appshop/guardReferral"),
    KK_SHOP_CAR_URL("http://10.0.0.82:1338/APP/shop/?type=car", "http://m.stream-one.example/APP/shop?type=car"),
    KK_SHOP_PRETTY_URL("http://10.0.0.82:1338/appshop/ticket", "http://m.stream-one.example/appshop/ticket"),

    KK_BUY_TICKET_URL("http://10.0.0.2:100/extra/ticket", "http://www.stream-one.example/extra/ticket"),

    KK_STATISTICS_IS_UPLOAD_URL("http://10.0.0.2/LS", "http://u.stream-eight.example/md/LS"),
    KK_STATISTICS_UPLOAD_DATA_URL("http://10.0.0.2/A/", "http://u.stream-eight.example/md/ANDROID/"),

    BANG_HOT_AUTH_H5("http://10.0.0.82:1346/hot/", "http://h5.stream-five.example/hot/"),

    BANG_H5_SHARE_URL("http://10.0.0.82/", "http://h5.stream-five.example/"),
    BANG_H5_HELP_URL("http://10.0.0.82:1346/", "http://h5.stream-five.example/");


    /**
     * These fields are public and not final. Reassigning one changes what getUrl returns for that
     * constant across the whole process.
     */
    public String devUrl;
    public String releaseUrl;

    private LegacyServerUrl(String devUrl, String releaseUrl) {

        this.devUrl = devUrl;
        this.releaseUrl = releaseUrl;
    }

    /**
     * Reads the flag on every call without caching, so toggling ConfigManager2.enabled at runtime
     * switches every entry at once.
     */
    public String getUrl() {

        return ConfigManager2.enabled ? devUrl : releaseUrl;
    }

    /**
     * Returns this enum's HTTP_SERVER, whose addresses differ from ServerUrl.HTTP_SERVER. Pick the
     * enum deliberately.
     */
    public static String getDefaultServerUrl() {
        return HTTP_SERVER.getUrl();
    }
}
