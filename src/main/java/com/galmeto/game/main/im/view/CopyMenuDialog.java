/*
 * A small copy menu shown as a dialog just above a message view. showAt places the 50dp-wide
 * window centred over the view and then shows it. onCreate inflates the layout, sets that width
 * and finds the root row. Tapping the root copies the given text and closes the dialog.
 */
package com.galmeto.game.main.im.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.util.RoomDialogUtil;

public class CopyMenuDialog extends Dialog {
    private LinearLayout rootLayout;
    Context context;

    public CopyMenuDialog(Context context) {
        super(context, R.style.IMPopDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_bang_im_menu);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // This fixed 50dp width is the value showAt uses to centre the window.
        lp.width = RoomDialogUtil.dpToPx(context, 50.0F);
        window.setAttributes(lp);

        ImageView arrow = (ImageView) findViewById(R.id.ivArrow);
        arrow.setImageDrawable(new TriangleArrowDrawable(context.getResources().getColor(R.color.kk_black_80), 0x50));

        // The root layout is only assigned here, so it stays null until the first show().
        rootLayout = (LinearLayout) findViewById(R.id.llRoot);
    }

    public void showAt(View view, String content) {
        int[] coord = new int[2];
        view.getLocationOnScreen(coord);
        Window window = getWindow();
        // With top-left gravity, lp.x and lp.y become absolute screen offsets.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Centring example: a view at x = 100 that is 300px wide, with 50dp = 150px, gives x = 100
        // + (300 − 150) / 2 = 175.
        lp.x = coord[0] + (view.getMeasuredWidth() - RoomDialogUtil.dpToPx(context, 50.0F)) / 2;
        // The window sits one and a half view heights above the view's top. A view at y = 800 with
        // height 100 gives y = 650.
        lp.y = (int)(coord[1] - view.getMeasuredHeight() * 1.5);
        window.setAttributes(lp);
        show();
        // Set after show(), because show() runs onCreate on first use and that is what assigns
        // rootLayout.
        rootLayout.setOnClickListener(new CopyTextClickListener(this, content));
    }
}
