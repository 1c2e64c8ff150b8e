/*
 * Small dialog with a single paste item and a downward arrow, placed relative to a given view.
 * onCreate sets its layout, a fixed 100dp width and the arrow. showAt positions and shows it, then
 * attaches the click listener to the paste text.
 */
package com.galmeto.meshow.im;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.bangim.app.common.popup.TriangleDrawable;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

public class PastePopupMenu extends Dialog {

    private Context mContext;
    private TextView pasteText;

    public PastePopupMenu(Context context) {
        super(context, R.style.IMPopDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_meshow_im_menu);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = CommonUtils.dpToPx(mContext, 100.0F);
        window.setAttributes(params);


        ImageView downArrow = (ImageView) findViewById(R.id.ivArrow);
        Resources res = mContext.getResources();
        // The arrow is filled with the kk_black_80 color.
        downArrow.setImageDrawable(new TriangleDrawable(res.getColor(R.color.kk_black_80),
                80));
        pasteText = (TextView) findViewById(R.id.tv_paste);
        pasteText.setText(R.string.kk_im_paste);
    }

    public void showAt(View view , View.OnClickListener listener) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Window window = getWindow();
        // LEFT|TOP gravity makes x and y offsets from the screen's top-left, matching
        // getLocationOnScreen.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        // E.g. a view at screen (40, 800) with a measured height of 300 gives x = 40 + 50dp and y
        // = 500, one view height above its top.
        params.x = location[0] + CommonUtils.dpToPx(mContext, 50.0F);
        params.y = location[1] - view.getMeasuredHeight();
        window.setAttributes(params);
        // show() must come first: on a first show the Dialog runs onCreate, which is where
        // pasteText is found, so setting the listener earlier would hit a null field.
        show();
        pasteText.setOnClickListener(listener);
    }
}
