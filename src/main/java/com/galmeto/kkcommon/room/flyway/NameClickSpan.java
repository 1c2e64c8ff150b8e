package com.galmeto.kkcommon.room.flyway;

public class NameClickSpan {
}
