/*
 * Popup content handed to a PopupManager through PopupContent, offering delete, delete-all and
 * cancel buttons. Its view is inflated on the first getView and reused until release drops it. All
 * three buttons get the click listener that is current when the view is inflated, so
 * setClickListener must come before the first getView. It reports full width, wrapped height and
 * outside-touchable, with its own animation and background. setButtonText relabels the delete-all
 * button and needs the view to be inflated already.
 */
package com.galmeto.meshow.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.popup.PopupManager;
import com.tencent.tmgp.meshow.R;

public class NewsMenuPopup implements PopupContent {

    private Context context;
    private View contentView;

    private Button deleteButton;
    private Button deleteAllButton;
    private Button cancelButton;
    private View.OnClickListener clickListener;

    public NewsMenuPopup(Context context, PopupManager popupManager) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_news_menupop, null);
            deleteButton = (Button) contentView.findViewById(com.galmeto.bangim.R.id.btn_delete);
            deleteAllButton = (Button) contentView.findViewById(R.id.btn_delete_allroom);
            cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
            deleteButton.setText(context.getResources().getString(com.galmeto.kkcommon.R.string.kk_delete));
            deleteAllButton.setText(context.getResources()
                    .getString(com.tencent.tmgp.meshow.R.string.kk_news_delete_allroom));
            cancelButton.setText(context.getResources()
                    .getString(com.galmeto.bangim.R.string.kk_dynamic_news_dialog_false));
            // One listener serves all three buttons, which NewsMenuClickListener tells apart by
            // view id.
            deleteButton.setOnClickListener(clickListener);
            deleteAllButton.setOnClickListener(clickListener);
            cancelButton.setOnClickListener(clickListener);
        }
        return contentView;
    }

    @Override
    public void release() {
        // After release, the next getView inflates a new view and attaches the listener current at
        // that time.
        contentView = null;
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.drawable.kk_news_popbg);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * deleteAllButton is assigned only in getView, so this must not run before the view is
     * inflated.
     */
    public void setButtonText(int stringResId) {
        deleteAllButton.setText(context.getResources().getString(stringResId));
    }
}
