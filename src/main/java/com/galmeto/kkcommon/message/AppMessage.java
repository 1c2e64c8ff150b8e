/*
 * Carries one message through MessageCenter: a message type, a result code, an int parameter, two
 * string parameters and a data object of any type. Fields are set only by the constructors and
 * read through getters, so a message keeps its values after it is built.
 */
package com.galmeto.kkcommon.message;

/**
 * 消息的封装，一个消息表示为<消息的主类型， 消息的回调类型， 整形的参数， 字符串参数, 字符串参数, 对象参数>
 */

public class AppMessage {
    private int messageType;
    private int resultCode;
    private int intParam;
    private String stringHParam;
    private String stringLParam;
    private Object data;
    private boolean hasExtra;

    /**
     * Copies the fields one by one; data is copied as a reference, so both messages point at the
     * same object.
     */
    public AppMessage(AppMessage msg) {
        this.messageType = msg.messageType;
        this.resultCode = msg.resultCode;
        this.intParam = msg.intParam;
        this.stringHParam = msg.stringHParam;
        this.stringLParam = msg.stringLParam;
        this.data = msg.data;
    }

    /**
     * Leaves the result code and int parameter at 0 and both strings and data at null.
     */
    public AppMessage(int type) {
        this.messageType = type;
    }

    /**
     * Arguments map in order to type, result code, int parameter, high string, low string and
     * data.
     */
    public AppMessage(int mt, int rc, int mi, String mstrH, String mstrL,
                      Object o) {
        this.messageType = mt;
        this.resultCode = rc;
        this.intParam = mi;
        this.stringHParam = mstrH;
        this.stringLParam = mstrL;
        this.data = o;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getIntParam() {
        return intParam;
    }

    public String getStringHParam() {
        return stringHParam;
    }

    public String getStringLParam() {
        return stringLParam;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppMessage [mMessageType=" + messageType + ", rc="
                + resultCode + ", miLParam=" + intParam + ", mstrHParam="
                + stringHParam + ", mstrLParam=" + stringLParam + ", mData="
                + data + hasExtra + "]";
    }
}
