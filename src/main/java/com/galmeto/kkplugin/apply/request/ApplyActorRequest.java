/*
 * Submits the given identity info as an application through a task that requires login. The
 * constructor fixes the request code once, and getUrl passes that same code together with the info
 * to RequestUrls. As a result, the URL and getRequestCode always agree. The response is parsed by
 * a new TagCodeParser.
 */
package com.galmeto.kkplugin.apply.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.ProgressHttpTask;
import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.struct.IdentityInfo;

/**
 * 申请主播
 */
public class ApplyActorRequest extends ProgressHttpTask {

    /**
     * Read only in the constructor, where it selects which request code the task uses.
     */
    private boolean useAltType;
    private IdentityInfo actorInfo;
    /**
     * Set once at construction and never changed, so the code embedded in the URL and the one
     * reported by getRequestCode stay equal.
     */
    private int requestType;

    @Override
    public boolean needsLogin() {
        return true;
    }

    /**
     * Returns a new parser on each call; createResult delegates here, so every result gets its own
     * parser.
     */
    public TagCodeParser showError() {
        return new TagCodeParser();
    }
    @Override
    public int getRequestCode() {
        return requestType;
    }

    public ApplyActorRequest(Context context, boolean useAltType, IdentityInfo actorInfo, TaskCallback<TagCodeParser> callback) {
        super(context, callback);
        this.actorInfo = actorInfo;
        this.useAltType = useAltType;
        // True selects the literal code 20010503; false selects FuncTags.APPLY_SUBMIT.
        if (this.useAltType) {
            requestType = 20010503;
        } else {
            requestType = FuncTags.APPLY_SUBMIT;
        }

    }

    @Override
    public String getUrl() {
        return RequestUrls.identitySubmitUrl(actorInfo, requestType);
    }

    @Override
    public BaseParser createResult() {
        return showError();
    }

}
