package com.galmeto.meshow.util.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.tencent.tmgp.meshow.R;

/**
 * Keeps the topic prefix of the content editor in sync with the typed text.
 */
class TopicTextWatcher implements TextWatcher {

    TopicTextWatcher(PublishDialog dialog) {
        super();
        this.dialog = dialog;
        previousText = "";
    }

    final PublishDialog dialog;

    CharSequence previousText;
    CharSequence pendingText;
    int lastStart;
    int lastCount;

    @Override
    public void afterTextChanged(Editable s) {
        // previousText is updated on every change, and beforeTextChanged compares against it on
        // the next edit.
        previousText = s.toString();
        if (!TextUtils.isEmpty(pendingText)) {
            // pendingText is set only when beforeTextChanged saw the leading character deleted;
            // the editor is then refilled with the rest, trimmed, and that change fires this
            // watcher again.
            dialog.contentEdit.setText(pendingText.toString().trim());
        } else {// modify topic
            {
                // With a topic set, the first character is taken as the topic span and left out of
                // content.
                if (!TextUtils.isEmpty(dialog.publishInfo.description) && s.length() >= 1) {
                    dialog.publishInfo.content = s.toString().substring(1);
                }
                if (TextUtils.isEmpty(dialog.publishInfo.description)) {
                    dialog.publishInfo.content = s.toString();
                    // With no topic and no leading comma, the add-topic hint span is shown; a
                    // leading comma is stripped instead.
                    if (!dialog.publishInfo.content.startsWith(",")) {
                        String topicHint = ResourceUtils.getString2(R.string.kk_dynamic_add_topic_1);
                        dialog.showTopicSpan(topicHint, false);
                    } else {
                        dialog.publishInfo.content = s.toString().substring(1);
                    }
                }

                // lastCount is the "after" count from beforeTextChanged; a two-character insert
                // schedules a caret fix 50 ms later.
                if (lastCount == 2) {

                    dialog.handler.postDelayed(new DelayedFocusRunnable(this), 50);
                }

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        IMLogger.log("hsw", "txtlength before " + start + "," + count + "," + after);
        lastStart = start;
        // "after" is stored, not "count", so afterTextChanged sees how many characters were
        // inserted.
        lastCount = after;
        pendingText = null;
        // Matches deleting one or more characters that start at index 0 or 1, the position of the
        // topic span.
        if ((start == 1 || start == 0) && count >= 1 && after == 0) {
            // A second deletion, or one with no topic, clears the topic and queues the text
            // left after the deletion, without its first character. The first deletion only marks
            // the topic changed and redraws its span.
            if (dialog.topicChanged || TextUtils.isEmpty(dialog.publishInfo.description)) {
                dialog.publishInfo.description = "";
                dialog.topicTextView.setText(dialog.publishInfo.description);
                pendingText = s.subSequence(Math.max(1, start + count), s.length());
                dialog.topicTextView.setVisibility(View.VISIBLE);

            } else {
                dialog.topicChanged = true;
                dialog.showTopicSpan(dialog.publishInfo.description, true);
                return;
            }
        }
        if (!TextUtils.isEmpty(previousText) && start == 0 && count == previousText.length() && after > 0) {
            IMLogger.log("hsw", "txtlength bef " + s);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        IMLogger.log("hsw", "txtlength onchange " + start + "," + before + "," + count + " " + s);
    }
}
