package com.galmeto.kkcommon.shop;

public class Car {
}
