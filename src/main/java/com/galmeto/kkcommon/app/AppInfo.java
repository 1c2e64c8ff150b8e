package com.galmeto.kkcommon.app;

import com.galmeto.kkcommon.config.AppSettings;

/**
 * The app's run settings under the name the request builders use (AppInfo.environment is
 * AppSettings.environment).
 */
public class AppInfo extends AppSettings {
}
