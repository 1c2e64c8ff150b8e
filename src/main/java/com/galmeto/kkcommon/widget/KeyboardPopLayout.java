package com.galmeto.kkcommon.widget;

public class KeyboardPopLayout {
    public interface OnKeyboardListener {
    }
}
