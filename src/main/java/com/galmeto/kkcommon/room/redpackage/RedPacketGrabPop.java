package com.galmeto.kkcommon.room.redpackage;

public class RedPacketGrabPop {
}
