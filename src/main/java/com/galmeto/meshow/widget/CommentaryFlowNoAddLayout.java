/*
 * Comment labels that are only displayed here; touches on the layout itself are consumed.
 * setContentLabels rebuilds the children from RecordInfo items, capped at lineNum * 10, and passes
 * each name through the optional ContentModifier. setContentLabelStr first wraps plain strings
 * into RecordInfo objects and then hands them to setContentLabels.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class CommentaryFlowNoAddLayout extends FlowLayout {

    private Context context;

    /**
     * Hook that can rewrite a label's displayed text; the RecordInfo name itself stays unchanged.
     */
    public interface ContentModifier {
        String modifyContent(String content);
    }

    ContentModifier contentModifyListener;

    public ContentModifier getContentModifyListener() {
        return contentModifyListener;
    }

    public void setContentModifyListener(ContentModifier contentModifyListener) {
        this.contentModifyListener = contentModifyListener;
    }

    public CommentaryFlowNoAddLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLineNum(2);
    }

    public void setContentLabels(List<RecordInfo> mLabels) {
        removeAllViews();
        // A null or empty list leaves the flow with no children at all, not even an empty view.
        if (mLabels == null || mLabels.size() == 0) {
            return;
        }
        for (int i = 0; i < mLabels.size(); i++) {
            // Stops after lineNum * 10 labels; null entries use up an index but add no view.
            if (i == lineNum * 10) {
                break;
            }
            RecordInfo label = mLabels.get(i);
            if (label != null) {
                LinearLayout recordLayout = (LinearLayout) inflater.inflate(R.layout.kk_dynamic_comment_text, null);
                TextView newFlowLabel = (TextView) recordLayout.findViewById(R.id.comment_tv);
                if (label.name != null) {
                    String modifiedContent = label.name;
                    if (contentModifyListener != null) {
                        modifiedContent = contentModifyListener.modifyContent(label.name);
                    }
                    newFlowLabel.setText(modifiedContent);
                }
                newFlowLabel.setTag(label);
                newFlowLabel.setOnClickListener(new CommentaryFlowNoAddClickListener(this));
                // Detaches the TextView from its inflated parent so that addView accepts it. Any
                // exception from addView is swallowed, and that label is skipped.
                recordLayout.removeAllViews();
                if (newFlowLabel != null && newFlowLabel.getParent() != null && newFlowLabel.getParent() instanceof LinearLayout) {
                    ((LinearLayout) newFlowLabel.getParent()).removeAllViews();
                }
                try {
                    addView(newFlowLabel);
                } catch (Exception e) {
                }
            }
        }
    }

    public void setContentLabelStr(List<String> strs) {
        // A null or empty input returns before anything is removed, so the labels already shown
        // stay in place.
        if (strs == null || strs.size() == 0) {
            return;
        }
        List<RecordInfo> labels = new ArrayList<RecordInfo>();
        for (String str : strs) {
            RecordInfo label = new RecordInfo();
            label.name = str;
            labels.add(label);
        }
        setContentLabels(labels);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
