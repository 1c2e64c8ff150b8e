package com.galmeto.bangim.app.core;

/**
 * IM 帐号体系信息：appId 即腾讯云 IM 的 accountType
 */
public class ImAppInfo {
    // The app's own accountType is not known here; 0 is kept until it is configured.
    public static int appId = 0;
}
