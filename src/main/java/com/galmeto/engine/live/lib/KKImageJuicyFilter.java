package com.galmeto.engine.live.lib;

public class KKImageJuicyFilter {
}
