/*
 * Holds two global static flags. isDebug is true exactly when AppSettings.isTest is false.
 */
package com.galmeto.kkplugin;

import com.galmeto.kkcommon.config.AppSettings;

public class PluginConfig2 {
    public static boolean isDebug = !AppSettings.isTest;
    public static boolean forceEnabled = false ;
}
