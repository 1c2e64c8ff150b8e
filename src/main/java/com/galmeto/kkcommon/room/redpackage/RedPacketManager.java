package com.galmeto.kkcommon.room.redpackage;

public class RedPacketManager {
    public interface Callback {
    }
    public interface RedPacketListener {
    }
}
