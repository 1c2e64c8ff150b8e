/*
 * Chat input where the key listener, built with this view, can call deleteEmoText to remove a
 * whole tag such as "[x_smile]" that ends at the cursor. When it returns false, normal
 * one-character deletion goes ahead.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框: the delete key removes a whole emoticon tag ("[x_name]", see EmoManager) in one go.
 */
public class KKChatEditText extends EditText {

    public KKChatEditText(Context context) {
        super(context);
        setOnKeyListener(new BackspaceKeyListener(this));
    }

    public KKChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnKeyListener(new BackspaceKeyListener(this));
    }

    /**
     * Deletes the emoticon tag that ends at the cursor.
     *
     * @return true when a tag was deleted, false to let the key delete one character
     */
    boolean deleteEmoText() {
        Editable text = getText();
        int end = getSelectionStart();
        // Only for a collapsed cursor directly after a ']'; a selection or a cursor at position 0
        // is left to the key.
        if (text == null || end <= 0 || end != getSelectionEnd() || text.charAt(end - 1) != ']') {
            return false;
        }
        // Searches backwards from the ']' for the nearest tag opening.
        int start = text.toString().lastIndexOf("[x_", end - 1);
        // Rejects the span if a ']' lies between. "hi[x_smile]" with the cursor at 11 finds start
        // 2 and deletes 2 to 11, leaving "hi". "[x_a] b]" finds start 0, but "[x_a] b" holds a
        // ']', so false is returned.
        if (start < 0 || text.toString().substring(start, end - 1).indexOf(']') >= 0) {
            return false;
        }
        text.delete(start, end);
        return true;
    }
}
