/*
 * Null-safe emptiness check: null and zero-length strings are empty, but whitespace-only strings
 * are not.
 */
package com.bravavik;

public class StringUtils2 {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
