/*
 * Pairs a payload with an int type code that tells list consumers its kind.
 */
package com.galmeto.meshow.dynamic;

public class DynamicItem<T> {
    public int type;
    public T data;

    public DynamicItem(T value, int type){
        this.data = value;
        this.type = type;
    }
}
