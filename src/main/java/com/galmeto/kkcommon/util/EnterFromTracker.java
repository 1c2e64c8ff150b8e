package com.galmeto.kkcommon.util;

public class EnterFromTracker {
}
