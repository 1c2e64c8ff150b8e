package com.galmeto.kkcommon.room.gift;

public class Category {
}
