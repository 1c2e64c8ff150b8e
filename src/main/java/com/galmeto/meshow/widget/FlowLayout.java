/*
 * Places visible children in rows from the left edge, starting a new row when the next child and
 * its margins would pass the inner width. onMeasure and onLayout run the same wrap test, so the
 * measured height covers exactly the rows laid out. Once the row limit is reached, the remaining
 * children add nothing to the measured size and are laid out with zero size. Margins come from the
 * MarginLayoutParams that the generateLayoutParams overrides put on every child.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them into lines, at most lineNum lines; children
 * that would start a further line are not shown. A tap on a label goes to the select listener.
 */
public class FlowLayout extends ViewGroup {

    protected Context context;

    protected LayoutInflater inflater;

    /** Most lines shown; 0 or less for no limit. */
    protected int lineNum;

    FlowLineLayout.OnLabelSelectListener selectListener;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
        requestLayout();
    }

    public void setOnFlowClickListener(FlowLineLayout.OnLabelSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width gives no limit to wrap at, so every child goes on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth() + marginH(child);
            int childHeight = child.getMeasuredHeight() + marginV(child);
            // lineWidth > 0 keeps a child wider than the whole row on a row of its own instead of
            // opening an empty row first. Example: inner width 300 and children 120, 120, 120: the
            // first two make 240, the third would make 360 and opens row two; with lineNum 1 the
            // loop stops and only row one counts.
            if (!unbounded && lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                if (lineNum > 0 && lines >= lineNum) {
                    break;
                }
                lines++;
                height += lineHeight;
                widest = Math.max(widest, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row never passes the wrap step, so its height and width are added here; with no
        // visible children the height is just the padding.
        height += lineHeight;
        widest = Math.max(widest, lineWidth);
        // Only an EXACTLY width is kept as given; otherwise the widest row plus padding is used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // maxRight less the left padding is the same inner width onMeasure wrapped against, so
        // both passes break rows before the same children.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = child.getLayoutParams() instanceof MarginLayoutParams
                    ? (MarginLayoutParams) child.getLayoutParams() : null;
            int left = lp != null ? lp.leftMargin : 0;
            int top = lp != null ? lp.topMargin : 0;
            // Once full is set it stays set, so every later child is hidden even one that would
            // still fit on the last row.
            if (!full && x > getPaddingLeft() && x + childWidth + marginH(child) > maxRight) {
                if (lineNum > 0 && lines >= lineNum) {
                    full = true;
                } else {
                    lines++;
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = 0;
                }
            }
            if (full) {
                // A zero-size layout keeps the child out of sight without changing its visibility
                // or removing it.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Margins offset the child inside its slot, and the slot width advanced by includes
            // both of them.
            child.layout(x + left, y + top, x + left + childWidth, y + top + childHeight);
            x += childWidth + marginH(child);
            lineHeight = Math.max(lineHeight, childHeight + marginV(child));
        }
    }

    private static int marginH(View child) {
        if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            return lp.leftMargin + lp.rightMargin;
        }
        return 0;
    }

    private static int marginV(View child) {
        if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            return lp.topMargin + lp.bottomMargin;
        }
        return 0;
    }

    /**
     * These overrides make every child carry MarginLayoutParams, whether from XML attributes, the
     * wrap-content default or a converted params object, so marginH and marginV read real margins.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Params failing this check are converted by generateLayoutParams(LayoutParams) when a child
     * is added.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
