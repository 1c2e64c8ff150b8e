/*
 * Builds the option sheet for a room member's info card as a PopupContent: getView inflates the
 * layout, picks which buttons show, and wires each one to a small click class that calls back into
 * the shared Listener. Visibility depends first on whether userId equals the user id stored in
 * GamePreferences, then on canManage and isAdmin. The popup asks for full width, content height,
 * position 0,0, a transparent background, and reports false for outside touchability.
 */
package com.galmeto.game.room.infocard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.popup.PopupContent;

public class InfoCardPopup implements PopupContent {
    /**
     * Read directly by the click classes in this package, which skip their call when it is null.
     */
    Listener listener;
    Context context;
    private long userId;
    private boolean canManage;
    /**
     * Also read by SetAdminClickListener at click time to choose between onCancelAdmin and
     * onSetAdmin.
     */
    boolean isAdmin;

    public InfoCardPopup(Context context, long userId, boolean canManage, boolean isAdmin, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.userId = userId;
        this.canManage = canManage;
        this.isAdmin = isAdmin;
    }

    @Override
    public View getView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.kk_vert_roommem_dialog_option, null);
        // Report is wired in every case; the next four buttons depend on the branch below.
        contentView.findViewById(R.id.complaint).setOnClickListener(new ReportClickListener(this));
        View muteBtn = contentView.findViewById(R.id.shutup);
        View kickOutBtn = contentView.findViewById(R.id.out);
        TextView setAsAdminBtn = (TextView) contentView.findViewById(R.id.set_as_admim);
        View adminListBtn = contentView.findViewById(R.id.admim_list);
        // Case one: the card's user id matches the stored user id, so mute, kick out, the admin
        // toggle and the admin list are all shown.
        if (userId == GamePreferences.getInstance().getUserId()) {
            muteBtn.setVisibility(View.VISIBLE);
            muteBtn.setOnClickListener(new MuteClickListener(this));
            kickOutBtn.setVisibility(View.VISIBLE);
            kickOutBtn.setOnClickListener(new KickOutClickListener(this));
            setAsAdminBtn.setVisibility(View.VISIBLE);
            // The label follows the current isAdmin value, and SetAdminClickListener reads the
            // same flag, so label and action stay in step.
            if (isAdmin) {
                setAsAdminBtn.setText(context.getString(R.string.kk_more_cancel_admin));
            } else {
                setAsAdminBtn.setText(context.getString(R.string.kk_more_set_as_admin));
            }
            setAsAdminBtn.setOnClickListener(new SetAdminClickListener(this));
            adminListBtn.setVisibility(View.VISIBLE);
            adminListBtn.setOnClickListener(new AdminListClickListener(this));
        } else if (canManage) {
            if (isAdmin) {
                muteBtn.setVisibility(View.GONE);
                kickOutBtn.setVisibility(View.GONE);
            } else {
                muteBtn.setVisibility(View.VISIBLE);
                // MuteDialogListener and KickOutDialogListener make the same listener calls as the
                // case-one classes.
                muteBtn.setOnClickListener(new MuteDialogListener(this));
                kickOutBtn.setVisibility(View.VISIBLE);
                kickOutBtn.setOnClickListener(new KickOutDialogListener(this));
            }
            setAsAdminBtn.setVisibility(View.GONE);
            adminListBtn.setVisibility(View.GONE);
        } else {
            muteBtn.setVisibility(View.GONE);
            kickOutBtn.setVisibility(View.GONE);
            setAsAdminBtn.setVisibility(View.GONE);
            adminListBtn.setVisibility(View.GONE);
        }
        // Cancel is wired in every case.
        contentView.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(this));
        return contentView;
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
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.transparent);
    }

    @Override
    public boolean getOutsideTouchable() {
        return false;
    }

    @Override
    public void release() {

    }

    /**
     * The package's click classes call these methods; every method except onCancel is reached from
     * a button wired in getView.
     */
    public interface Listener {
        void onReport();
        void onCancel();
        void onMute();
        void onKickOut();
        void onSetAdmin();
        void onCancelAdmin();
        void onShowAdminList();
    }
}
