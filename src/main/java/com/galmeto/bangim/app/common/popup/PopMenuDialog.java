/*
 * A small popup dialog with copy and delete entries and a downward arrow, placed centred just
 * above a chosen view. onCreate fixes its width at 100dp and finds the views. showAbove then
 * computes the window position from the target's screen location and attaches the click handlers.
 */
package com.galmeto.bangim.app.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

public class PopMenuDialog extends Dialog {
    private Context context;
    private LinearLayout rootLayout;
    private TextView copyView;
    private TextView deleteView;
    public PopMenuDialog(Context context) {
        super(context, R.style.IMPopDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_base_im_menu);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The same 100dp width is used in showAbove to centre the dialog horizontally over the
        // target.
        lp.width = CommonUtils.dpToPx(context, 100.0F);
        window.setAttributes(lp);
        ImageView ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivArrow.setImageDrawable(new TriangleDrawable(context.getResources().getColor(R.color.kk_black_80), Gravity.BOTTOM));

        rootLayout =  (LinearLayout)findViewById(R.id.llRoot);
        copyView = (TextView)findViewById(R.id.tv_copy);
        deleteView = (TextView)findViewById(R.id.tv_delete);

    }
    public void showAbove(View targetView, View.OnClickListener copyClickListener, View.OnClickListener deleteClickListener) {
        int[] position = new int[2];
        targetView.getLocationOnScreen(position);

        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: a target at x=200 that is 500px wide, with 100dp equal to 300px, gives
        // x=200+(500-300)/2=300. A target at y=1000 that is 80px tall gives y=1000-120=880.
        lp.x = position[0] + (targetView.getMeasuredWidth() - CommonUtils.dpToPx(context, 100.0F))/2;
        lp.y = (int)(position[1] - targetView.getMeasuredHeight()*1.5);
        window.setAttributes(lp);
        show();
        // The listeners are attached after show() because onCreate, which finds these views, runs
        // on the first show; before that the fields are null.
        copyView.setOnClickListener(copyClickListener);
        deleteView.setOnClickListener(deleteClickListener);
    }
}
