/*
 * Asks for a code to be sent to a phone number. phone and smsType are kept from the constructor
 * and passed to SnsUrlBuilder.getSmsUrl with a fixed third argument of 0. The reply is read by a
 * new TagCodeParser.
 */
package com.galmeto.meshow.room.sns.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 发送短信验证码（FuncTag 10001022）。
 */
public class SmsCodeRequest extends HttpTask<TagCodeParser> {

    /**
     * Not checked or trimmed here, so a null or empty number reaches the URL builder unchanged.
     */
    private final String phone;

    private final int smsType;

    public SmsCodeRequest(TaskCallback<TagCodeParser> callback, String phone, int smsType) {
        super(callback);
        this.phone = phone;
        this.smsType = smsType;
    }

    @Override
    public String getUrl() {
        return SnsUrlBuilder.getSmsUrl(phone, smsType, 0);
    }

    @Override
    public int getRequestCode() {
        return 10001022;
    }

    @Override
    public TagCodeParser createResult() {
        return new TagCodeParser();
    }

    /** The answer is handed to the callback on the main thread: the callbacks show dialogs and screens. */
    @Override
    public boolean needsLogin() {
        return true;
    }
}
