package com.galmeto.kkcommon.room.filter;

public class Msg10010250Filter {
}
