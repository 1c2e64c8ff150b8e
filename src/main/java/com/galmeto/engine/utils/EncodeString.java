package com.galmeto.engine.utils;

public class EncodeString {
}
