/*
 * Submits identity verification with a URL built from the app id, the URL-encoded name, the sign
 * and an extra value. It reports FuncTags.APPLY_SUBMIT as its code, and the response is parsed by
 * a new TagCodeParser. equals and hashCode add the four stored fields to the superclass's own
 * checks, so two tasks built from the same values compare equal whenever super.equals also agrees.
 */
package com.galmeto.kkplugin.apply.request;

import android.content.Context;

import com.galmeto.kkcommon.callback.RequestUrls;
import com.galmeto.kkcommon.callback.SimpleHttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.FuncTags;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApplyUrlRequest extends SimpleHttpTask {

    private String appId;
    /**
     * Holds the name after encoding, so equality and hashing compare encoded forms.
     */
    private String encodedName;
    private String sign;
    private String extra;

    @Override
    public boolean needsLogin() {
        return true;
    }

    public TagCodeParser showError() {
        return new TagCodeParser();
    }
    
    @Override
    public int getRequestCode() {
        return FuncTags.APPLY_SUBMIT;
    }

    public ApplyUrlRequest(Context context, String appId, String encodedName, String sign,
                           String extra, TaskCallback<TagCodeParser> callback) {
        super(context, callback);
        this.appId = appId;
        try {
            // UTF-8 form encoding turns a space into "+" and each non-ASCII character into
            // percent-escaped bytes; for example, "a b" becomes "a+b".
            this.encodedName = URLEncoder.encode(encodedName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the charset is rejected, the raw name is kept so the URL can still be built.
            this.encodedName = encodedName;
            e.printStackTrace();
        }
        this.sign = sign;
        this.extra = extra;
    }

    @Override
    public String getUrl() {
        return RequestUrls.identityVerifyUrl(appId, encodedName, sign, extra);
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash, then folds in extra, appId, sign and encodedName in
        // that order, with a null field adding 0. This must cover the same fields as equals, or
        // equal tasks could hash differently.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((extra == null) ? 0 : extra.hashCode());
        result = prime * result + ((appId == null) ? 0 : appId.hashCode());
        result = prime * result + ((sign == null) ? 0 : sign.hashCode());
        result = prime * result + ((encodedName == null) ? 0 : encodedName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        // Checks are ordered: identity first, then super.equals, then an exact class match, then
        // each field. A null field matches only another null, so two tasks whose extra is null and
        // whose other fields match are equal.
        if (this == obj) {
            result = true;
        } else if (!super.equals(obj)) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            ApplyUrlRequest other = (ApplyUrlRequest) obj;
            if (extra == null) {
                if (other.extra != null) {
                    return false;
                }
            } else if (!extra.equals(other.extra)) {
                return false;
            }
            if (appId == null) {
                if (other.appId != null) {
                    return false;
                }
            } else if (!appId.equals(other.appId)) {
                return false;
            }
            if (sign == null) {
                if (other.sign != null) {
                    return false;
                }
            } else if (!sign.equals(other.sign)) {
                return false;
            }
            if (encodedName == null) {
                result = other.encodedName == null;
            } else {
                result = encodedName.equals(other.encodedName);
            }
        }
        return result;
    }

    @Override
    public BaseParser createResult() {
        return showError();
    }
}
