/*
 * Holds three public strings, first, second and third, in that order.
 */
package com.galmeto.meshow.struct;

/**
 * Three strings kept together, e.g. a saved login: account, avatar and token.
 */
public class StringTriple {

    public String first;

    public String second;

    public String third;
}
