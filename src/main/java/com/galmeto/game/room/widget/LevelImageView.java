/*
 * ImageView that paints its level number in bold white 8.5 dp text on top of the image, after the
 * normal drawing.
 */
package com.galmeto.game.room.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.kkcommon.util.CommonUtils;

public class LevelImageView extends ImageView {

    private int level = 0;

    public LevelImageView(Context context) {
        super(context);
    }

    public LevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public LevelImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Levels of zero or below are shown as 1; until this is called the field stays 0, and 0 is
     * drawn.
     */
    public void setLevel(int level){
        this.level = level <= 0?1:level;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        String levelStr = String.valueOf(level);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        p.setTextSize(CommonUtils.dpToPx(getContext(), 8.5f));
        p.setTypeface(Typeface.DEFAULT_BOLD);
        p.setColor(Color.WHITE);
        p.setTextAlign(Paint.Align.CENTER);

        Rect r = new Rect();
        p.getTextBounds(levelStr, 0, levelStr.length(), r);

        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();
        int h = getMeasuredHeight();
        // Baseline that centres the font box vertically: (h - (bottom - top)) / 2 - top. Example:
        // h = 40, top = -12 and bottom = 3 give (40 - 15) / 2 + 12 = 24, with integer division.
        int baseY = (h - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        // Horizontal centre of the area to the right of an 8 dp left band, used because the text
        // is centre-aligned. Example: width 60 px with 8 dp = 16 px gives 44 / 2 + 16 = 38.
        int baseX = (getMeasuredWidth() - CommonUtils.dpToPx(getContext(), 8.0f)) / 2 + CommonUtils.dpToPx(getContext(), 8.0f);

        canvas.drawText(levelStr, baseX, baseY, p);

        canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.restore();
    }
}
