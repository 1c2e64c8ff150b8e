/*
 * HTTP task that fetches the IM login signature. The URL comes from CommonUrls.getImSigUrl with
 * the stored user id and token, and the response is parsed into a GetImSigResponse.
 */
package com.galmeto.bangim.app.common;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;

/**
 * 获取IM登录签名(sig)
 */
public class GetImSigTask extends HttpTask {

    private long userId;

    private String token;

    public GetImSigTask(long userId, String token, TaskCallback<GetImSigResponse> callback) {
        super(callback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    public BaseParser createResult() {
        return new GetImSigResponse();
    }

    @Override
    public String getUrl() {
        return CommonUrls.getImSigUrl(userId, token);
    }

    @Override
    public int getRequestCode() {
        return 80010801;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at userId, so two tasks for the same user with different tokens
        // compare equal.
        return (o != null && (o instanceof GetImSigTask) && ((GetImSigTask) o).userId == userId);
    }
}
