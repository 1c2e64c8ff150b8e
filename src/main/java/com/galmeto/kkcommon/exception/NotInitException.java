package com.galmeto.kkcommon.exception;

public class NotInitException {
}
