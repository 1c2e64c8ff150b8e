/*
 * TextView that shows a spannable wrapped in the Unicode LEFT-TO-RIGHT OVERRIDE and POP
 * DIRECTIONAL FORMATTING marks, so its characters are laid out left to right whatever their own
 * direction.
 */
package com.galmeto.game.room.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

public class LTRTextView extends TextView {

    public LTRTextView(Context context) {
        super(context);
    }

    public LTRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LTRTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLTRText(SpannableStringBuilder str){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("\u202D");
        builder.append(str);
        builder.append("\u202C");

        // Spans in str are kept because the wrapper is itself a SpannableStringBuilder.
        super.setText(builder);
    }
}
