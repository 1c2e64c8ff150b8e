/*
 * Flow of comment labels that shows each label's name with the number held in its type field,
 * styles each label by status, and lets a label be counted up once. setContentLabels rebuilds the
 * children from a list, capped at lineNum * 10 labels, and ends with the add button. An empty list
 * instead shows the empty view on a single line. selectLabel finds the child whose tag has a
 * matching id and status 0, sets that status to 1, increments type and restyles the child.
 * playPraiseAnimation adds a band to the container and moves the praise icon vertically while
 * fading it over 800 ms.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.Animations;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

import java.util.List;

public class CommentaryFlowLayout extends FlowLineLayout {
    public CommentaryFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineNum(2);
    }

    public void setContentLabels(List<RecordInfo> mLabels) {
        removeAllViews();
        // Switches to one line that holds only the empty view.
        if (mLabels == null || mLabels.size() == 0) {
            //label空
            setLineNum(1);
            addView(emptyView);
            invalidate();
        } else {
            setLineNum(2);
            for (int i = 0; i < mLabels.size(); i++) {
                // Stops after lineNum * 10 labels. With two lines that is 20, so a list of 25
                // shows items 0 to 19. Null entries use up an index but add no view.
                if (i == lineNum * 10) {
                    break;
                }
                RecordInfo label = mLabels.get(i);
                if (label != null) {
                    LinearLayout recordLayout = (LinearLayout) inflater.inflate(R.layout.kk_dynamic_comment_text, null);
                    TextView newFlowLabel = (TextView) recordLayout.findViewById(R.id.comment_tv);
                    // Status 0 gets the kk_818181 colour and the normal background, and status 1
                    // gets kk_f5791f and the choice background. Any other status keeps the
                    // inflated layout's style.
                    if (label.status == 0) {
                        newFlowLabel.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_818181));
                        newFlowLabel.setBackgroundResource(R.drawable.kk_flow_bg_nomal);
                    }
                    if (label.status == 1) {
                        newFlowLabel.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_f5791f));
                        newFlowLabel.setBackgroundResource(R.drawable.kk_flow_bg_choice);
                    }

                    if (label.name != null) {
                        // The text is the name, two spaces, then type; name "Nice" with type 3
                        // shows "Nice  3". A null name leaves the layout's own text.
                        newFlowLabel.setText(label.name + "  " + label.type);
                    }
                    // The tag lets selectLabel map this view back to its RecordInfo.
                    newFlowLabel.setTag(label);
                    newFlowLabel.setOnClickListener(new CommentaryFlowClickListener(this));
                    // The TextView must leave its inflated parent first, because addView throws
                    // for a view that already has a parent. Any exception from addView is
                    // swallowed, and that label is skipped.
                    if (recordLayout != null) recordLayout.removeAllViews();
                    if (newFlowLabel != null && newFlowLabel.getParent() != null && newFlowLabel.getParent() instanceof LinearLayout) {
                        ((LinearLayout) newFlowLabel.getParent()).removeAllViews();
                    }
                    try {
                        addView(newFlowLabel);
                    } catch (Exception e) {
                    }
                }
            }
            if (mLabels.size() > 0) {
                // The add button is appended after the labels, so it always ends up last.
                addView(addButton);
            } else {
                addView(emptyView);
            }
            invalidate();
        }
    }

    /**
     * Does nothing for logged-out users. Otherwise it adds a full-width band 200 dp tall at the
     * bottom of the container, puts the praise icon at the band's bottom-left and animates the
     * icon. CommentaryAnimationListener is given both the band and the icon.
     */
    void playPraiseAnimation(View touchView) {
        if (AppSettings.getInstance().isLoggedOut()) {
            return;
        }

        Rect rect = new Rect();

        int[] touchLocation = {0, 0};
        touchView.getLocationInWindow(touchLocation);

        int[] pageLocation = {0, 0};
        this.getLocationInWindow(pageLocation);

        int distance = CommonUtils.dpToPx(context, 200.0F);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, distance);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(layoutParams);
        this.container.addView(relativeLayout);

        ImageView praise = new ImageView(context);
        praise.setImageResource(R.drawable.kk_addpraise_icon);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        praise.setLayoutParams(imageLayoutParams);
        relativeLayout.addView(praise);

        AnimationSet animSet = new AnimationSet(false);
        TranslateAnimation translateAnimation = null;

        {
            // startX and endX are equal, so the icon only moves vertically. For a view at x 100
            // that is 80 wide, (80 - 34) / 2 = 23 gives 123; the integer division drops any half
            // pixel.
            float startX = touchLocation[0] + ((touchView.getWidth() - 34) / 2);
            float endX = touchLocation[0] + ((touchView.getWidth() - 34) / 2);
            // The start is the touch's window Y minus this layout's window Y minus 150, and the
            // end is 100 less. A touch at 900 with the layout at 300 moves from 450 to 350.
            float startY = touchLocation[1] - pageLocation[1] - 150;
            float endY = touchLocation[1] - pageLocation[1] - 100 - 150;
            translateAnimation = Animations.translateAnimation(800, startX, endX, startY, endY);
        }
        translateAnimation.setFillAfter(true);

        // Fades out over the same 800 ms as the move. The set was created with false, so each
        // animation keeps its own interpolator.
        AlphaAnimation alphaAni = new AlphaAnimation(1F, 0F);
        alphaAni.setDuration(800);

        animSet.addAnimation(translateAnimation);
        animSet.addAnimation(alphaAni);

        praise.startAnimation(animSet);

        Animation.AnimationListener listener = new CommentaryAnimationListener(this, relativeLayout, praise);
        animSet.setAnimationListener(listener);
    }

    /**
     * Ignores a null label or one that is already checked. Only a child with the same id and
     * status 0 changes, so repeated calls count a label once. type is bumped on the passed object:
     * type 3 becomes "Nice  4".
     */
    public void selectLabel(RecordInfo label) {
        if (label == null || label.checked) {
            return;
        }

        for (int i = 0; i < this.getChildCount(); i++) {
            TextView text = (TextView) this.getChildAt(i);
            if (text != null) {
                RecordInfo l = (RecordInfo) this.getChildAt(i).getTag();
                if (l != null && l.id == label.id && l.status == 0) {
                    l.status = 1;
                    label.type++;
                    if (label.name != null) {
                        text.setText(label.name + "  " + label.type);
                    }
                    text.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_f5791f));
                    text.setBackgroundResource(R.drawable.kk_flow_bg_choice);
                    return;
                }
            }
        }
    }
}
