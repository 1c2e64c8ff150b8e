/*
 * Shows up to nine images as square cells sized from the width, one reused CustomImageView per
 * image. setImagesData adjusts the number of children, loads each URL with Glide and requests a
 * layout. onMeasure and onLayout then place child i at row i / columns and column i % columns.
 * Each view's tag holds its index, which the click listener can read.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.struct.ImageInfo;

import java.util.ArrayList;

/**
 * The images of a post in a grid of square cells: three a row, or two a row for four images, at
 * most nine. A tap tells the listener the list and the tapped index.
 */
public class NineGridlayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    /** Gap between cells, in dp. */
    private static final float GAP_DP = 3f;

    ArrayList<ImageInfo> images;

    DynamicImageFrameView.ImageClickListener itemClickListener;

    private int columns = 3;

    private final int gap;

    public NineGridlayout(Context context) {
        this(context, null);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = CommonUtils.dpToPx(context, GAP_DP);
    }

    public void setDynamicImageListen(DynamicImageFrameView.ImageClickListener listener) {
        itemClickListener = listener;
    }

    public void setImagesData(ArrayList<ImageInfo> images) {
        this.images = images;
        // A null list counts as no images; the reference is still stored.
        int count = images == null ? 0 : Math.min(images.size(), MAX_COUNT);
        // Four images make a 2 by 2 grid; every other count fills rows of three.
        columns = count == 4 ? 2 : 3;
        // Extra views come off the end and missing ones are added, so existing views are reused.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView view = new CustomImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(new NineGridLayoutClickListener(this));
            addView(view);
        }
        for (int i = 0; i < count; i++) {
            ImageView view = (ImageView) getChildAt(i);
            view.setTag(i);
            Glide.with(getContext()).load(images.get(i).getUrl())
                    .placeholder(com.tencent.tmgp.meshow.R.drawable.kk_dynamic_img_default).into(view);
        }
        requestLayout();
    }

    private int cellSize(int width) {
        // Always a third of the inner width less two gaps, even with two columns, so the 2 by 2
        // grid leaves the third column's space empty. Example: inner width 300 and a 9 px gap give
        // (300 - 18) / 3 = 94.
        return (width - getPaddingLeft() - getPaddingRight() - gap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // Rounds up: 5 images in 3 columns need 2 rows, and 4 images in 2 columns also need 2.
        int rows = count == 0 ? 0 : (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Example: two rows of 94 px with a 9 px gap give 197 px plus padding; no images give a
        // height of 0.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cell + gap);
            int top = getPaddingTop() + row * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
