/*
 * Holds one chat message replayed with a recorded video: sender id, nickname, text and time.
 * FollowGiftListParser builds one of these for each entry of the response's chatList array.
 */
package com.galmeto.game.model;

public class VideoChatInfo {
    private long userId;
    private String nickname;
    private String msg;
    /**
     * Message timestamp as a long, copied straight from the entry's time value.
     */
    private long time;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Prints time inside quotes like the text fields, although it is a number.
     */
    @Override
    public String toString() {
        return "VideoChatInfo{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", msg='" + msg + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
