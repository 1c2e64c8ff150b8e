/*
 * Replaces the Apache HTTP client's default redirect rule so that no response is ever treated as a
 * redirect; a 3xx answer comes back as it is, with its headers.
 */
package com.galmeto.meshow.room.sns;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * 开放平台授权请求的跳转处理：不跟随跳转，这样 fetchAuthorizeCode 能从 Location 头里取到授权码。
 */
class CodeRedirectHandler extends DefaultRedirectHandler {
    final HttpManager manager;

    CodeRedirectHandler(HttpManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        return false;
    }
}
