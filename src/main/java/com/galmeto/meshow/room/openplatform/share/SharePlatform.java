package com.galmeto.meshow.room.openplatform.share;

import android.content.Context;

import java.io.Serializable;

/**
 * 第三方平台授权（绑定页 OpenPlatformBind 用）：授权页地址、回调地址前缀和回调处理。
 * 通过 Intent 的 Serializable 附加值传给绑定页，所以实现类需可序列化。
 */
public interface SharePlatform extends Serializable {

    /** 授权页地址，绑定页的 WebView 加载它。 */
    String getAuthUrl(Context context);

    /** 授权完成后重定向地址的前缀，用来识别回调。 */
    String getRedirectPrefix();

    /** 处理回调地址；返回 true 表示已处理、绑定页可以结束。 */
    boolean handleRedirect(Context context, String url);
}
