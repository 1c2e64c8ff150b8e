/*
 * Holds a key and its value; both start null, with no checks.
 */
package com.galmeto.kkcommon.struct;

/**
 * A name with its value.
 */
public class NamePair {

    public String key;

    public String value;

}

