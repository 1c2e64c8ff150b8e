/*
 * Callback that receives a finished recording's result.
 */
package com.galmeto.meshow.room.mode;

/**
 * 录音完成的回调。
 */
public interface RecordResultListener {
    void onRecordResult(RecordResult result);
}
