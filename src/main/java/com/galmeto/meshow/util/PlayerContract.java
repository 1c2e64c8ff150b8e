/*
 * Shared vocabulary for the media player wrapper: the lifecycle states it tracks and the callbacks
 * it forwards to the UI.
 */
package com.galmeto.meshow.util;

public interface PlayerContract {
    /**
     * 播放器状态：
     */
    enum PlayerState {
        /**
         * Initial state of a new wrapper.
         */
        Idle,
        Preparing,
        Prepared,
        Playing,
        Paused,
        Stop,
        Completed,
        Error,
        End
    }

    /**
     * The boolean results of onError, onBufferingStart and onBufferingEnd are passed back to
     * MediaPlayer as whether the event was handled.
     */
    public interface PlayerListener {

        /**
         *准备完成
         */
        public void onPrepared();

        /**
         * 播放完成时调用
         */
        public void onCompletion();

        /**
         * 播放器状态错误时调用
         */
        public boolean onError(String message);

        /**
         * 缓冲开始时调用
         * @return true - 表示已在外面做了缓冲开始时的处理（比如进度条Loading显示等）
         */
        public boolean onBufferingStart();

        /**
         * 缓冲结束时调用
         * @return true - 表示已在外面做了缓冲结束时的处理（比如进度条Loading显示等）
         */
        public boolean onBufferingEnd();

        /**
         * 视频尺寸改变时调用
         */
        public void onVideoSizeChanged(int width, int height);
    }
}
