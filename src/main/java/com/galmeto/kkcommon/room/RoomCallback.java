package com.galmeto.kkcommon.room;

public interface RoomCallback {
}
