/*
 * Content of the chat's more-actions popup, offering a name card, block or unblock, delete record
 * and cancel. getView inflates the layout once and wires each row to a listener that reads this
 * object's context, identifier and action listener. Shield results come back through
 * ShieldListener and are shown as toasts on the main thread. The layout values make the popup
 * full-width, wrap its height, give it a transparent background and ignore outside touches.
 */
package com.galmeto.game.main.im.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.ShieldManager;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.popup.PopupContent;

public class MoreMenuPopup implements ShieldManager.ShieldListener, PopupContent {
    Context context;
    String identifier;
    private View menuView;
    /**
     * Tied to the context's main looper, so posted toasts run on the main thread whatever thread
     * reports a shield result.
     */
    private Handler handler;
    public interface MoreMenuActionListener {
        void onMenuDismiss();
        void onDeleteRecord();
    }
    /**
     * May be null. Every caller checks it before use.
     */
    MoreMenuActionListener actionListener;

    @Override
    public void onShieldSuccess(String id) {
        // A successful block shows a toast. The menu's label is not refreshed here.
        handler.post(new ShieldSuccessToast(this));
    }

    @Override
    public void onShieldFailed(String id) {

    }

    @Override
    public void onUnshieldSuccess(String id) {
        handler.post(new ShieldCancelToast(this));
    }

    @Override
    public void onUnshieldFailed(String id) {

    }

    public void setActionListener(MoreMenuActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public MoreMenuPopup(Context context, String identifier) {
        this.context = context;
        this.identifier = identifier;
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public View getView() {
        // The view is built once. Later calls return it unchanged, so the shield label shows the
        // state from the first call.
        if (menuView != null) {
            return menuView;
        }
        long uid = ImUtils.parseBangId(identifier);
        // isMale is true only when the uid is neither a VIP uid nor a range uid. It hides both the
        // name-card row and the shield row otherwise.
        boolean isMale = !RoleUtil.isVipUid(uid) && !RoleUtil.isRangeUid(uid);
        menuView = LayoutInflater.from(context).inflate(R.layout.kk_bang_im_detail_more_pop, null);
        View namecard = menuView.findViewById(R.id.namecard);
        namecard.setVisibility(isMale ? View.VISIBLE : View.GONE);
        namecard.setOnClickListener(new NameCardClickListener(this));
        View view = (TextView) menuView.findViewById(R.id.shield);
        view.setVisibility(isMale ? View.VISIBLE : View.GONE);
        // The label shows the action that a tap will perform: cancel shield when already shielded,
        // shield when not.
        if (ShieldManager.getInstance().isShielded(identifier)) {
            ((TextView)view).setText(R.string.kk_namecard_shield_cancel);
        } else {
            ((TextView)view).setText(R.string.kk_namecard_shield);
        }
        view.setOnClickListener(new ShieldToggleClickListener(this));
        menuView.findViewById(R.id.del_record).setOnClickListener(new DeleteRecordClickListener(this));
        menuView.findViewById(R.id.cancel).setOnClickListener(new MoreMenuCancelClickListener(this));
        return menuView;
    }

    @Override
    public void release() {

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
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public boolean getOutsideTouchable() {
        return false;
    }

}
