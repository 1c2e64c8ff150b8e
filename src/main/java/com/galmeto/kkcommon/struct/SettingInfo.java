package com.galmeto.kkcommon.struct;

/**
 * One setting entry.
 */
public class SettingInfo {

}

