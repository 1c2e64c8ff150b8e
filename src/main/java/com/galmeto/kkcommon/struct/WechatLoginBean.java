/*
 * Data holder for three public parts of one answer, each null until assigned: a message with its
 * text and coin amount, a letter that carries a room id, and a room with id, source and live type.
 * The nested values are private and are written only through their setters.
 */
package com.galmeto.kkcommon.struct;

/**
 * The red packet a login answer may carry: its message, the letter (room it came from) and the
 * room to open.
 */
public class WechatLoginBean {

    public MsgInfo msg;
    public LetterInfo letter;
    public RoomInfo roomInfo;

    /** The red packet's text and coin amount. */
    public static class MsgInfo {
        private String message;
        private int amount;

        public void setMessage(String message) {
            this.message = message;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }

    /** The room the red packet came from. */
    public static class LetterInfo {
        private int roomId;

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }
    }

    /** The room to open: id, source and live type. */
    public static class RoomInfo {
        /**
         * Room ids here are int, while the room intents in CommonUtils carry them as long.
         */
        private int roomId;
        private int roomSource;
        private int liveType;

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomSource(int roomSource) {
            this.roomSource = roomSource;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }
    }
}
