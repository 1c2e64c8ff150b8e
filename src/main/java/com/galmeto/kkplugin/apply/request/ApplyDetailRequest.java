/*
 * Fetches info for one type through a task that requires login. The type is passed to
 * RequestUrls.familyInfoUrl, and the response is parsed by a new FamilyParser.
 */
package com.galmeto.kkplugin.apply.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.SimpleHttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkplugin.http.parse.FamilyParser;

public class ApplyDetailRequest extends SimpleHttpTask {

    @Override
    public boolean needsLogin() {
        return true;
    }

    /**
     * Passed unchanged into the URL; it does not affect the request code.
     */
    private int type;
    public FamilyParser showError() {
        return new FamilyParser();
    }
    
    @Override
    public int getRequestCode() {
        // A fixed code, the same for every type.
        return 20010506;
    }
    
    public ApplyDetailRequest(Context context, int type,TaskCallback<FamilyParser> l) {
        super(context,l);
        this.type = type;
    }

    @Override
    public String getUrl() {
        return RequestUrls.familyInfoUrl(type);
    }

    @Override
    public BaseParser createResult() {
        return showError();
    }
}
