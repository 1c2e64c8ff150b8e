/*
 * Enum with a single constant whose string value is handed out unchanged by getValue.
 */
package com.galmeto.bangim.app.common;

/**
 * IM 服务配置：IM_SERVER 的值是腾讯云 IM 的 sdkAppId
 */
public enum ImServerConfig {
    // The app's own sdkAppId is not known here; 0 is kept until it is configured.
    IM_SERVER("0");

    private final String value;

    ImServerConfig(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
