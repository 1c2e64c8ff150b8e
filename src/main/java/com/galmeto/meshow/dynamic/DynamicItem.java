package com.galmeto.meshow.dynamic;

/**
 * Pairs a payload with a type tag. The payload can be a single post or a whole list, as
 * HomeDataCallback builds it.
 */
public class DynamicItem<T> {
    public int type;
    public T value;

    public DynamicItem(T value, int type){
        this.value = value;
        this.type = type;
    }
}
