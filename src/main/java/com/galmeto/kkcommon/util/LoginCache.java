package com.galmeto.kkcommon.util;

public class LoginCache {
}
