package com.galmeto.engine.live.lib;

public class KKImageRetroFilter {
}
