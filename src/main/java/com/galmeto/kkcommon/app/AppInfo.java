package com.galmeto.kkcommon.app;

public class AppInfo {
}
