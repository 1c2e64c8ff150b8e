package com.galmeto.engine.push;

public class BaseEngine {
    public interface OnPushMessageListener {
    }
}
