package com.galmeto.kkcommon.util;

/**
 * The empty/progress view helper a screen may hold (the splash screen keeps none).
 */
public class EmptyHelper {
}
