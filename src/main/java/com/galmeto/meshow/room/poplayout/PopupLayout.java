/*
 * Builds the action menu shown for a room user. getView creates the rows once, choosing some by
 * whether the viewer is a guest and whether the user is the viewer, and every row reports its menu
 * number together with the user's id, nickname and chatLongClicked to the callback. The callback
 * is read at click time, so it may be set before or after the view is built.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

/**
 * 点房间里的用户名弹出的操作层：用户名，下面是查看名片、对 TA 说、禁言和踢出、私聊、举报，点了交给 PopCallback。
 */
public class PopupLayout implements PopupContent {

    /**
     * 菜单号：-1 查看名片，1 禁言，3 踢出，7 对 TA 说，6 私聊，4 举报，8 关闭。
     */
    public interface PopCallback {
        void onMenuClick(int menu, long userId, String nickname, boolean chatLongClicked);
    }

    /**
     * Together with nickname, userId and chatLongClicked, fixed at construction and passed back
     * unchanged with every menu click.
     */
    private final Context context;
    private final String nickname;
    private final long userId;
    private final boolean chatLongClicked;
    /**
     * null makes every row inert until a callback is set.
     */
    private PopCallback callback;
    private LinearLayout view;

    public PopupLayout(Context context, String nickname, long userId, boolean chatLongClicked,
            RoomMember member) {
        this.context = context;
        this.nickname = nickname;
        this.userId = userId;
        this.chatLongClicked = chatLongClicked;
    }

    public void setCallback(PopCallback callback) {
        this.callback = callback;
    }

    public void setCallbackHolder(PopCallback callback) {
        // Same effect as setCallback.
        setCallback(callback);
    }

    @Override
    public View getView() {
        // The rows are built only once, so a change in login state after the first getView is not
        // reflected until release.
        if (view == null) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText(nickname);
            // The title shows the nickname with 12 dp padding on the left, top and bottom, the
            // same as the menu rows.
            title.setPadding(CommonUtils.dpToPx(context, 12), CommonUtils.dpToPx(context, 12), 0, CommonUtils.dpToPx(context, 12));
            view.addView(title);
            // Name card (-1) and chat to the user (7) always appear, for guests and for the
            // viewer's own name.
            addItem(R.string.kk_name_card, -1);
            addItem(R.string.kk_namecard_chat, 7);
            // 登录的人对别人：禁言（1）和踢出（3），有没有这个权限由服务器判定
            if (!AppSettings.getInstance().isGuest() && userId != AppSettings.getInstance().getUserId()) {
                addItem(R.string.kk_chat_shut, 1);
                addItem(R.string.kk_chat_kick, 3);
            }
            // Private chat is offered to everyone, including on the viewer's own name.
            addItem(R.string.kk_bang_im_private_chat, 6);
            // 举报别人（4）：游客由菜单处理转去登录
            if (userId != AppSettings.getInstance().getUserId()) {
                addItem(R.string.kk_report_str, 4);
            }
            // Cancel (8) is always last. For the viewer's own name the menu is name card, chat,
            // private chat and cancel; a logged-in viewer on someone else gets all seven rows.
            addItem(R.string.kk_cancel, 8);
        }
        return view;
    }

    /**
     * Appends to view, so it must only run after getView has created the container.
     */
    private void addItem(int textRes, final int menu) {
        TextView item = new TextView(context);
        item.setText(textRes);
        item.setPadding(CommonUtils.dpToPx(context, 12), CommonUtils.dpToPx(context, 12), 0, CommonUtils.dpToPx(context, 12));
        // The menu number is captured per row, and the callback field is read on each click.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onMenuClick(menu, userId, nickname, chatLongClicked);
                }
            }
        });
        view.addView(item);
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
        return 0;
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
    public Drawable getBackground() {
        // The background comes from a color resource, unlike the transparent management panels.
        return new ColorDrawable(context.getResources().getColor(R.color.kk_wechat_background));
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    @Override
    public void release() {
        // Drops the menu; the next getView rebuilds it using the login state at that moment.
        view = null;
    }
}
