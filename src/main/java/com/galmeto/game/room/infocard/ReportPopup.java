/*
 * Supplies a report menu as PopupContent. getView inflates the layout and wires five rows to small
 * listeners that forward to ReportListener: report types 1 to 4 for the four reasons, and onCancel
 * for the cancel row. The popup holds no state beyond the context and the listener.
 */
package com.galmeto.game.room.infocard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.popup.PopupContent;

/**
 * 游游戏里的举报界面
 */
public class ReportPopup implements PopupContent {

    public interface ReportListener {
        /**
         * 举报内容
         *
         * @param type 举报理由
         */
        void onReport(int type);

        /**
         * 取消举报
         */
        void onCancel();
    }

    /**
     * May be null; each row listener checks it before calling.
     */
    ReportListener listener;

    private Context context;

    public ReportPopup(Context context, ReportListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inflates a new view on every call, so each call returns a separately wired set of rows.
     */
    public View getView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.kk_vert_roommem_dialog_report, null);

        final View bawdy = contentView.findViewById(R.id.bawdy);
        bawdy.setOnClickListener(new ReportBawdyListener(this));

        final View attack = contentView.findViewById(R.id.attack);
        attack.setOnClickListener(new ReportAttackListener(this));

        final View spam = contentView.findViewById(R.id.spam);
        spam.setOnClickListener(new ReportSpamListener(this));

        final View other = contentView.findViewById(R.id.other);
        other.setOnClickListener(new ReportOtherListener(this));

        final View cancel = contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new ReportCancelListener(this));
        return contentView;
    }

    /**
     * Nothing is cached, so there is nothing to free.
     */
    public void release() {
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    /**
     * Height wraps the menu, width matches the parent, and the background is transparent.
     */
    public int getHeight() {
        return android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getWidth() {
        return android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.transparent);
    }

    public boolean getOutsideTouchable() {
        return false;
    }
}
