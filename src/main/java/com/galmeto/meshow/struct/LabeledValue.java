/*
 * Pairs a string label with a long value through getters and setters; they stay null and 0 until
 * set.
 */
package com.galmeto.meshow.struct;

/**
 * A label with a number, e.g. a recorded voice file path and its length in seconds.
 */
public class LabeledValue {

    private String label;

    private long value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
