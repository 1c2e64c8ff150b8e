package com.galmeto.engine.play;

public class PlayerEngine {
    public static class SizeData {
    }
    public interface OnPlayMessageListener {
    }
}
