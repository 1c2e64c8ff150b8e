/*
 * Static switch over android.util.Log for the statistics classes: null messages are dropped, and
 * nothing is written unless setEnabled(true) was called, which StatService.init does from the
 * Debug_LOG meta-data flag.
 */
package com.galmeto.statistics;

import android.util.Log;

public class StatLogger {

  /**
   * Off by default, so calls made before init print nothing.
   */
  private static boolean enabled = false;

  public static void info(final String category, final String value) {
    if(value == null) return;
    if(enabled)	Log.i(category, value);
  }

  public static void verbose(final String category, final String value) {
    if(value == null) return;
    if(enabled) Log.v(category, value);
  }

  public static void debug(final String category, final String value) {
    if(value == null) return;
    if(enabled) Log.d(category, value);
  }

  public static void error(final String category, final String value) {
    if(value == null) return;
    if(enabled)	Log.e(category, value);
  }

  public static void setEnabled(final boolean enabled) {
    StatLogger.enabled = enabled;
  }

}
