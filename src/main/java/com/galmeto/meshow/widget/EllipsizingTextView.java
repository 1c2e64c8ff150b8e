/*
 * Cuts its text to the max line count and ends it with "...全文", whose last two characters become a
 * clickable span; an optional leading prefix can carry its own span. Setting text, whether
 * directly or through setEllipsizedText, triggers onTextChanged, which stores the trimmed text and
 * raises needsEllipsize. The next onDraw runs ellipsize once. That method measures with
 * StaticLayout at the current width and line spacing, then sets the spanned result while
 * updatingText stops onTextChanged from overwriting fullText. Listeners hear only when the
 * truncated state flips.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

    /**
     * Appended when text is cut. The span is placed on its last two characters.
     */
    private static final String ELLIPSIS = "...全文";

    public static interface EllipsizeListener {
        void onEllipsizeChanged(boolean ellipsized);
        void onSpanClick(View widget);
    }

    /**
     * Last truncated state reported to the listeners.
     */
    private boolean ellipsized;
    /**
     * Set by setMaxLines and by outside text changes, and cleared once ellipsize has run.
     */
    private boolean needsEllipsize;
    /**
     * True while ellipsize sets its own text, so onTextChanged keeps the untruncated fullText.
     */
    private boolean updatingText;
    /**
     * The untruncated text, trimmed, that ellipsize measures and cuts.
     */
    private String fullText;
    private String prefixText;
    private String suffixText;
    private ClickableNameSpan prefixSpan;

    final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();
    /**
     * getMaxLines returns -1 when no limit was set, and ellipsizing is skipped. The value is
     * tracked here because TextView.getMaxLines is not available on all API levels.
     */
    private int maxLines;
    private boolean maxLinesSet;
    /**
     * Copies of the spacing given to setLineSpacing. buildLayout uses them so measured lines match
     * the drawn ones.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int lines) {
        super.setMaxLines(lines);

        // Marks the text for truncation again, so a new limit takes effect on the next draw.
        this.maxLines = lines;
        maxLinesSet = true;
        needsEllipsize = true;
    }

    @Override
    public int getMaxLines() {
        return maxLinesSet ? maxLines : -1;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }

    /**
     * Only outside changes reach fullText. Because it is trimmed, leading or trailing blanks never
     * appear in the truncated text.
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        if (!updatingText) {
            fullText = text.toString().trim();
            needsEllipsize = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            // super will apply this, and this'll cause onDraw() to be called again.
            super.setEllipsize(null);
            ellipsize();
        }

        super.onDraw(canvas);
    }

    /**
     * Truncation comes only from ellipsize, so a TextView ellipsize setting such as one from XML
     * is dropped.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    /**
     * text1 is the body and text2 the prefix. They are shown joined with no separator, and a null
     * becomes an empty string.
     */
    public void setEllipsizedText(final CharSequence text1, CharSequence text2, ClickableNameSpan listener) {
        if (text2 != null) {
            this.prefixText = text2.toString();
        } else {
            this.prefixText = "";
        }

        if (text1 != null) {
            this.suffixText = text1.toString();
        } else {
            this.suffixText = "";
        }

        this.prefixSpan = listener;
        super.setText(prefixText + suffixText);
    }

    private void ellipsize() {
        final int maxLines = getMaxLines();
        String workingText = fullText;
        boolean ellipsized = false;

        if (maxLines != -1) {
            Layout layout = buildLayout(workingText);

            if (!(layout.getLineCount() > maxLines)) {
            } else {
                // getLineEnd takes a zero-based line index, so maxLines - 1 is the last allowed
                // line.
                workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1));
                // 逐字缩短，直到加上省略文字后不超过最大行数
                while (buildLayout(workingText + ELLIPSIS).getLineCount() > maxLines) {
                    // An empty string stops the loop even if the ellipsis alone still needs more
                    // lines.
                    if (workingText.length() > 0) {
                        try {
                            workingText = workingText.substring(0, workingText.length() - 1);
                        } catch (Exception e) {
                            workingText = workingText.substring(0, 0);
                        }
                    } else {
                        break;
                    }

                }
                workingText = workingText + ELLIPSIS;

                ellipsized = true;
            }
        }
        // String.equals is true only against a String, so a shown Spanned text always counts as
        // different and is set again.
        if (!workingText.equals(getText())) {
            updatingText = true;
            try {
                SpannableString spannableString = new SpannableString(workingText.toString());
                if(!TextUtils.isEmpty(prefixText) && prefixSpan != null){
                    // The prefix span is clipped to the text's length. For example, a 12-character
                    // prefix in an 8-character result gets a span over 0 to 8.
                    int prefixCount = prefixText.length() < spannableString.length()?prefixText.length():spannableString.length();
                    spannableString.setSpan(prefixSpan, 0, prefixCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // lastIndexOf picks the final occurrence, which is the ellipsis when the text was
                // cut. A text that merely contains these characters gets the span as well.
                if(workingText.contains("全文")){
                    ClickableNameSpan fullClickableSpan = new EllipsizingClickListener(this);
                    fullClickableSpan.setColor(getResources().getColor(R.color.kk_447fc2));
                    int fullTextCount = workingText.length();
                    spannableString.setSpan(fullClickableSpan, workingText.lastIndexOf("全文"), workingText.lastIndexOf("全文")+"全文".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // This triggers onTextChanged, which updatingText makes ignore. The finally block
                // clears the flag even if an exception is thrown.
                super.setText(spannableString);

            } finally {
                updatingText = false;
            }
        }

        needsEllipsize = false;

        // Listeners are called only when the state changes, not on every draw.
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;

            for (EllipsizeListener listener : listeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    /**
     * The measuring width is the view's width minus its horizontal padding. It is meaningful only
     * after layout, which is why ellipsize runs from onDraw.
     */
    private Layout buildLayout(CharSequence workingText) {
        return new StaticLayout(workingText, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra,
                false);
    }

}
