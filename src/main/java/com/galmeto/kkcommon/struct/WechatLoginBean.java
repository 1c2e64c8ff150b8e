package com.galmeto.kkcommon.struct;

public class WechatLoginBean {
    public static class MsgInfo {
    }
    public static class LetterInfo {
    }
    public static class RoomInfo {
    }
}
