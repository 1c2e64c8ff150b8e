/*
 * Holds the state of a countdown gift: update() turns a duration in seconds into a progress value
 * from 0 to 100, and loop and count limits decide whether it advances. The owner must call start
 * and then update repeatedly. When progress reaches 100, the timer stops itself and passes the
 * gift id to its listener.
 */
package com.galmeto.kkcommon.room.gift;

import android.text.TextUtils;

/**
 * 用于倒计时效果的礼物物品
 */
public class GiftTimer extends Gift{
    private long baseTime;
    private long count;
    private String label;
    private long duration;
    private int loopCount;
    private int maxCount;
    private int playedCount;
    /**
     * 0 开始
     1 暂停
     */
    private int state;
    /**
     * update also needs this to be true; copyFrom uses it to decide whether incoming data may
     * overwrite this timer.
     */
    private boolean active = false;
    private OnTimerCompleteListener listener;
    private boolean running = false;
    private long currentTime = 0;
    private long startTime = 0;
    private float progress;

    public void setListener(OnTimerCompleteListener listener) {
        this.listener = listener;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(int playedCount) {
        this.playedCount = playedCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        return super.toString() + " , count = " + count;
    }
    public float getProgress(){
        return progress;
    }

    /**
     * Does nothing while already running, so repeated calls keep the original start time.
     */
    public void start(){
        if(!running){
            running = true;
            startTime = System.currentTimeMillis();
            currentTime = startTime;
            progress = 0f;
        }
    }
    /**
     * Leaves currentTime unchanged while startTime becomes 0, so getRemainingTime afterwards
     * treats currentTime in epoch milliseconds as the elapsed time and returns 0.
     */
    public void stop(){
        running = false;
        startTime = 0;
        progress = 0f;
    }
    public void update(){
        if(running){
            // Progress advances only while playedCount is below loopCount, count is below maxCount
            // and the timer is active; otherwise it keeps its last value.
            if(playedCount < loopCount && count < maxCount && active){
                currentTime = System.currentTimeMillis();
                // A paused state is not resumed: the elapsed time is discarded and the countdown
                // starts again from full.
                if(state == 1){//暂停过则重新开始计时
                    state = 0;
                    startTime = System.currentTimeMillis();
                    progress = 0f;
                }
                // Elapsed milliseconds are cut to whole seconds before scaling, so progress moves
                // in steps; for example, duration 60 with 30500 ms elapsed gives 30 s and
                // 100/60*30, about 50.
                progress = 100.0f/duration*((currentTime - startTime)/1000);
                if(progress >= 100.0f){
                    // stop clears running, so the listener fires once per start.
                    stop();
                    if(listener!=null){
                        listener.onComplete(getGiftId());
                    }
                }
            }
        }

    }
    public long getRemainingTime(){
        // Uses currentTime from start() or the last update() that advanced, so the value is stale until
        // update runs again.
        long remaining = (duration - (currentTime - startTime)/1000);
        // Whole seconds left, clamped at 0; for example, duration 60 with 30500 ms elapsed gives
        // 60 - 30 = 30.
        return remaining<=0? 0:remaining;
    }
    public void copyFrom(GiftTimer self){
        // Copies only from a non-null source, and an active timer only from another active one, so
        // inactive data never overwrites an active timer. running, startTime, currentTime and
        // progress are not copied, and an empty label keeps the current one.
        if(self!=null&&(!this.active||(this.active&&self.isActive()))) {
            super.copyFrom(self);
            this.setCount(self.getCount());
            this.setBaseTime(self.getBaseTime());
            if (!TextUtils.isEmpty(self.getLabel())) {
                this.setLabel(self.getLabel());
            }
            this.setDuration(self.getDuration());
            this.setLoopCount(self.getLoopCount());
            this.setMaxCount(self.getMaxCount());
            this.setPlayedCount(self.getPlayedCount());
            this.setState(self.getState());
            this.setActive(self.isActive());
        }
    }
    /**倒计时结束listener
     * */
    public  interface OnTimerCompleteListener{
        void onComplete(int giftId);
    }
}
