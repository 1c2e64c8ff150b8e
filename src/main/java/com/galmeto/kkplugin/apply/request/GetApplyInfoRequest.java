/*
 * Fetches the data for the application page through a task that requires login and a URL with no
 * parameters. It shares FuncTags.APPLY_QUERY with ApplyStatusRequest. Its response goes into a new
 * ApplyInfoParser, which turns certain tag codes into status values.
 */
package com.galmeto.kkplugin.apply.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkplugin.apply.request.parser.ApplyInfoParser;

public class GetApplyInfoRequest extends HttpTask {
    @Override
    public boolean needsLogin() {
        return true;
    }
    public ApplyInfoParser showError() {
        return new ApplyInfoParser();
    }
    
    @Override
    public int getRequestCode() {
        return FuncTags.APPLY_QUERY;
    }

    public GetApplyInfoRequest(TaskCallback l) {
        super(l);
    }

    /**
     * 获取申请认证信息
     */
    @Override
    public String getUrl() {
        return RequestUrls.identityQueryUrl();
    }

    /**
     * The class has no fields of its own, so equality reduces to super.equals plus an exact class
     * match. hashCode is inherited unchanged.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (!super.equals(obj)) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public BaseParser createResult() {
        return showError();
    }
}
