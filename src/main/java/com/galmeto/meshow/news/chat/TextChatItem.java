/*
 * Received text chat row. bindMessage takes an ActivityEvent and follows one of two paths.
 * Messages with extra data show their text as a single no-op clickable span and open settings when
 * the container is clicked. Plain messages get emoticon spans from EmoManager, colored by sender,
 * and the container's click listener is cleared. The container also carries a long-click listener
 * and a DoubleTapTouchListener, which reads doubleTapListener and textView from this item on every
 * touch.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.ActivityEvent;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.room.chat.EmoticonSpan;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.meshow.AppSettings;
import com.galmeto.kkplugin.R;

public class TextChatItem extends ChatMessageItem {

    public interface TextDoubleTapListener {
        void onDoubleTap(CharSequence text);
    }

    protected String logTag = TextChatItem.class.getSimpleName();

    protected TextView textView;
    protected View textContainer;
    /**
     * Applied only in createView, so it must be set before the view is created.
     */
    protected View.OnLongClickListener longClickListener;
    /**
     * Read on each touch, so it may be set at any time; null turns double tap off.
     */
    protected TextDoubleTapListener doubleTapListener;

    private EmoManager emoParser;

    private View.OnClickListener linkClickListener = new SettingOpenListener(this);

    protected View.OnTouchListener touchListener = new DoubleTapTouchListener(this);

    TextChatItem(Context context, long selfId, ContactManager.ContactLoadListener loader, EmoManager parser, ImageCache iCache) {
        super(context, selfId, iCache, loader);
        emoParser = parser;
    }

    public void setDoubleTapListener(TextDoubleTapListener l) {
        doubleTapListener = l;
    };

    @Override
    public void bindMessage(final ChatMessage msg) {

        if (!(msg instanceof ActivityEvent)) {
            LogUtils2.error(logTag, "illegal msg:" + msg.getMsgId());
            return;
        }

        super.bindMessage(msg);

        ActivityEvent cm = (ActivityEvent) msg;
        // The extra value is only tested for emptiness; its content is not used here.
        if (!TextUtils.isEmpty(cm.getExtra())) {
            String content = cm.getTxt();

            SpannableStringBuilder ssb = new SpannableStringBuilder((content));
            ssb.setSpan(new NoOpClickableSpan(this), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(ssb);
            // The click listener is set in both branches, so a reused row never keeps the other
            // path's click behavior.
            textContainer.setOnClickListener(linkClickListener);
        } else {
            int textAppColor = Color.BLACK;// 如果没有启用链接，设置为黑色
            // Messages from the logged-in user are pink; all others are black.
            if (cm.getFromId() == AppSettings.getInstance().getUserId()) {
                textAppColor = context.getResources().getColor(R.color.kk_standard_pink);
            }
            CharSequence span = emoParser.applyEmoSpans(cm.getTxt(), textAppColor);
            if (AppSettings.getInstance().isEmoticonAnimationEnabled()) {
                // The cast relies on applyEmoSpans returning a SpannableStringBuilder. Each
                // emoticon span found in it is then given the text view.
                SpannableStringBuilder spanBuilder = (SpannableStringBuilder) span;
                EmoticonSpan[] emoticonSpans = spanBuilder.getSpans(0, spanBuilder.length(), EmoticonSpan.class);
                if (emoticonSpans != null) {
                    for (EmoticonSpan emoticonSpan : emoticonSpans) {
                        emoticonSpan.setItemView(textView);
                    }
                }
            }

            textView.setText(span);
            // The displayed span is kept as the container's tag. The link branch does not set it,
            // so a reused row keeps the previous span there.
            textContainer.setTag(span);
            textContainer.setOnClickListener(null);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView() {

        View item = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_im_chat_item_txt_left, null);

        nameView = (TextView) item.findViewById(com.galmeto.bangim.R.id.name);
        timeView = (TextView) item.findViewById(com.tencent.tmgp.meshow.R.id.time);
        avatarView = (ImageView) item.findViewById(com.tencent.tmgp.meshow.R.id.portital);
        avatarView.setOnClickListener(this.clickListener);

        textView = (TextView) item.findViewById(R.id.txt);

        textContainer = item.findViewById(com.tencent.tmgp.meshow.R.id.txt_ly);

        textContainer.setOnLongClickListener(this.longClickListener);
        textContainer.setOnTouchListener(this.touchListener);

        return item;

    }

    @Override
    protected boolean hasSendState() {
        return false;
    }

    /**
     * Must be called before createView, because createView attaches the field's current value.
     */
    public void setLongClickListener(View.OnLongClickListener iLongClickListener) {
        longClickListener = iLongClickListener;
    }

}
