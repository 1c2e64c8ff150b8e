/*
 * Queries the review state of the user's application from a URL that takes no parameters. It
 * reports FuncTags.APPLY_QUERY as its code and parses the response with a new ApplyFamilyParser.
 * It does not override needsLogin, so HttpTask's default applies.
 */
package com.galmeto.kkplugin.apply.request;

import com.galmeto.kkcommon.callback.HttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkplugin.http.parse.ApplyFamilyParser;

/**
 * 查询用户申请审核的状态
 */
public class ApplyStatusRequest extends HttpTask {

    public ApplyFamilyParser showError() {
        return new ApplyFamilyParser();
    }
    
    @Override
    public int getRequestCode() {
        return FuncTags.APPLY_QUERY;
    }

    public ApplyStatusRequest(TaskCallback l) {
        super(l);
    }

    @Override
    public String getUrl() {
        return RequestUrls.identityStatusUrl();
    }

    @Override
    public BaseParser createResult() {
        return showError();
    }
}
