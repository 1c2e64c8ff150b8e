/*
 * Builds two extra views for the label flow, an add button and an empty view, both inflated from
 * the same layout and each given its own click listener. Inflating with attachToRoot false means
 * creating them here does not add them as children. setAnimationBase stores the container it is
 * handed.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.tencent.tmgp.meshow.R;

/**
 * A FlowLayout of comment labels that also has an add button (shown after the labels) and an
 * empty view (shown when there are none); both tell the listener "show all / add" with an empty
 * checked record. The animation base is the view the praise animation floats in.
 */
public class FlowLineLayout extends FlowLayout {

    /** Told about the label that was tapped. */
    public interface OnLabelSelectListener {
        void selectLabel(RecordInfo label);
    }

    protected View emptyView;

    protected View addButton;

    protected ViewGroup container;

    public FlowLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton = inflater.inflate(R.layout.kk_dynamic_flow_add, this, false);
        addButton.setOnClickListener(new FlowLineShowAllClickListener(this));
        emptyView = inflater.inflate(R.layout.kk_dynamic_flow_add, this, false);
        emptyView.setOnClickListener(new FlowLineShowAllListener(this));
    }

    public void setAnimationBase(ViewGroup container) {
        this.container = container;
    }
}
