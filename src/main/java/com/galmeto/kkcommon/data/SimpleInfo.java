/*
 * Serializable holder of a kind, a code, a value and a text string.
 */
package com.galmeto.kkcommon.data;

import java.io.Serializable;

public class SimpleInfo implements Serializable {
	public int kind;
	public String text;
	public int code;
    public int value;
}
