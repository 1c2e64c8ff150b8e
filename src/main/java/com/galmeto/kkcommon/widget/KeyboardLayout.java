package com.galmeto.kkcommon.widget;

public class KeyboardLayout {
    public interface KeyboardListener {
    }
}
