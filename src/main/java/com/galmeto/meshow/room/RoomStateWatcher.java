/*
 * Holds only the StateListener callback interface for room state changes.
 */
package com.galmeto.meshow.room;

/**
 * 房间状态变化的观察点。
 */
public class RoomStateWatcher {

    /**
     * 房间状态（开播、下播、换房）变了时回调。
     */
    public interface StateListener {
        void onStateChanged();
    }
}
