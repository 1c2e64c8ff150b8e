package com.galmeto.kkcommon.error;

public class UninitializedException {
}
