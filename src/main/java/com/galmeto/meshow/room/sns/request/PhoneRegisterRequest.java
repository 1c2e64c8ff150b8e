/*
 * Asks for a verification SMS for phone registration. The phone string and the fixed
 * SMS_TYPE_REGISTER go to SnsUrlBuilder.getSmsUrl, and a TagCodeParser reads the reply. Only the
 * phone varies between instances.
 */
package com.galmeto.meshow.room.sns.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

/**
 * 手机号注册时发送验证码（FuncTag 10001022）。
 */
public class PhoneRegisterRequest extends HttpTask<TagCodeParser> {

    /**
     * 注册用的短信类型。
     */
    private static final int SMS_TYPE_REGISTER = 1;

    /**
     * Stored exactly as given, with no formatting or check before it reaches the URL builder.
     */
    private final String phone;

    public PhoneRegisterRequest(Context context, String phone, TaskCallback<TagCodeParser> callback) {
        super(context, callback);
        this.phone = phone;
    }

    @Override
    public String getUrl() {
        // The third argument is always 0 for this request.
        return SnsUrlBuilder.getSmsUrl(phone, SMS_TYPE_REGISTER, 0);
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
