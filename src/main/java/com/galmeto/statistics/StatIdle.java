/*
 * Passed to StatService.init; isIdle decides whether stored rows are uploaded now or after further
 * two-second polls.
 */
package com.galmeto.statistics;

public interface StatIdle {
	boolean isIdle();
}
