/*
 * Converts system message HTML into a spannable text and swaps every URLSpan for a LinkSpan at the
 * same range. Clicking a link never opens it directly; it calls the given callback with the link's
 * address.
 */
package com.galmeto.meshow.room.chat.txt2html;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.galmeto.meshow.room.chat.UrlActionCallback;

/**
 * 把系统消息的 HTML 文本转成可显示的文字：&lt;a href&gt; 链接换成可点的段，点击时把地址和
 * 控制类型 1 交给回调（回调为 null 时点击无效）。
 */
public class Txt2Html {

    private Txt2Html() {
    }

    public static CharSequence parse(String text, final UrlActionCallback callback) {
        // Null or empty input returns an empty string without running the HTML parser.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Spanned html = Html.fromHtml(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        // All URL spans are collected first and then replaced one by one; each replacement keeps
        // the start, end and text of the original link.
        URLSpan[] urls = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan span : urls) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            // Spans that came back with flags 0 get exclusive-exclusive flags, so typing at either
            // edge does not widen the link.
            builder.setSpan(new LinkSpan(span.getURL(), callback), start, end,
                    flags == 0 ? Spannable.SPAN_EXCLUSIVE_EXCLUSIVE : flags);
        }
        return builder;
    }

    /**
     * Holds the href of one link and the callback that was current when parse ran.
     */
    static class LinkSpan extends ClickableSpan {
        final String url;
        final UrlActionCallback callback;

        LinkSpan(String url, UrlActionCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            if (callback != null) {
                // The second argument is always 1 for links made here.
                callback.onUrlAction(url, 1);
            }
        }
    }
}
