/*
 * Clickable text span that paints its characters in a settable color, DEFAULT_COLOR unless
 * setColor is called, with underlining turned off. A click only asks the view to redraw.
 * updateDrawState reads the color field when the text is drawn, so a later setColor applies on the
 * next redraw.
 */
package com.galmeto.kkcommon.room.flyway;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableNameSpan extends ClickableSpan {

    public static final int DEFAULT_COLOR  = Color.parseColor("#66BBF8") ;

    private int color = DEFAULT_COLOR;
    @Override
    public CharacterStyle getUnderlying() {
        return super.getUnderlying();
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        view.postInvalidate();
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
