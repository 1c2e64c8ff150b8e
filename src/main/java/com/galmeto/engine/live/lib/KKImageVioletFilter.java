package com.galmeto.engine.live.lib;

public class KKImageVioletFilter {
}
