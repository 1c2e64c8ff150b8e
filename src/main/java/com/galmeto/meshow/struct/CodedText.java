/*
 * Holds an int code and a string text, each written through its own setter.
 */
package com.galmeto.meshow.struct;

/**
 * One tag of a tag list: its id and its name.
 */
public class CodedText {

    private int code;
    private String text;

    public void setCode(int code) {
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }
}
