/*
 * Mutable holder for a start time, an end time and a state code. setState keeps the state within 0
 * to 2.
 */
package com.galmeto.kkcommon.event.model;

public class PlayerStatus {
    private long startTime;
    private long endTime;
    private int state;

    public void setStartTime(long start) {
        this.startTime = start;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long end) {
        this.endTime = end;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Values outside 0..2 are ignored, so setState(-1) keeps the previous state, which starts at
     * 0.
     */
    public void setState(int state) {
        if (state <= 2 && state >= 0) {
            this.state = state;
        }
    }

    public long getState() {
        return state;
    }


}
