package com.galmeto.engine.util;

public class AndroidUtils {
}
