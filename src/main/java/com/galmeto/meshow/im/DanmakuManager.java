/*
 * Manages an in-room chat panel. show() builds a MeshowIMView from the show options and any room
 * data set earlier. showPopup() hosts that view in a bottom-anchored RoomPopupWindow and answers
 * the window's layout queries through the PopupContent methods. A conversation pick, or
 * openConversation, opens the chat on that view with the hide options and attaches a
 * ReshowListener that can bring the popup back when the chat closes. show() must run before
 * showPopup, openConversation or a pick, since each of them uses chatInputView directly.
 */
package com.galmeto.meshow.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.poplayout.RoomPopupWindow;
import com.tencent.TIMConversationType;

public class DanmakuManager implements PopupContent, ConversationListView.OnConversationSelectListener {
    /**
     * Created by the first showPopup() and reused after that; DismissListener and ReshowListener
     * read it directly.
     */
    RoomPopupWindow popup;
    protected View anchorView;
    protected Context context;
    protected MeshowIMView chatInputView;
    private RoomDetail initData;
    protected ClickCallback dismissListener;

    /**
     * Handed to each MeshowIMView that show() builds; clearOnShow defaults to false and keepOpen
     * to true.
     */
    ShowOptions showOptions = new ShowOptions();


    /**
     * Passed to showChat for every conversation opened; ReshowListener reads its autoHide flag
     * when the chat closes.
     */
    PopupOptions hideOptions = new PopupOptions();

    public void onKeyboardChanged(boolean shown, int keyboardHeight) {
        IMLogger.log("dev", "IM keyboard shown-->" + shown);
        if (chatInputView != null) {
            chatInputView.forwardChatState(shown, keyboardHeight);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (chatInputView != null) {
            chatInputView.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    public DanmakuManager(Context context, View anchor) {
        this.context = context;
        this.anchorView = anchor;
    }

    public ShowOptions getShowOptions() {
        return showOptions;
    }

    public PopupOptions getHideOptions() {
        return hideOptions;
    }

    /**
     * Each call builds a new MeshowIMView that replaces any earlier one, and it applies room data
     * only if setInitData ran before it.
     */
    public DanmakuManager show() {
        this.chatInputView = new MeshowIMView(context, anchorView, this, showOptions);
        if (initData != null) {
            this.chatInputView.updateConversation(initData);
        }
        return this;
    }

    @Override
    public void onConversationSelected(NormalConversation conversation, TIMConversationType type) {
        openConversationWith(ImUtils.parseBangId(conversation.getPeer()), hideOptions);
        RemarkReporter.insertToImDetail("192", "19202", conversation.getPeer());
    }

    private void openConversationWith(long id, PopupOptions options) {
        // A fresh ReshowListener is attached on each open, so closing this chat can reopen the
        // conversation popup.
        chatInputView.showChat(id, options);
        chatInputView.setCloseListener(new ReshowListener(this));
    }

    public boolean isVisible() {
        boolean result = false;
        if (chatInputView != null) {
            // True if either the chat view's popup or the conversation popup is showing; if
            // neither has been built yet, the result stays false.
            result |= chatInputView.isPopupShowing();
        }
        if (popup != null) {
            result |= popup.isShowing();
        }
        return result;
    }


    public void openConversation(long bangId) {
        openConversationWith(bangId, hideOptions);
    }

    /**
     * 显示一级弹出界面
     */
    public void showPopup() {
        if (popup == null) {
            popup = new RoomPopupWindow(anchorView);
            popup.init(null, "192", context);
        }
        // Wraps the caller's dismiss callback so that a dismiss from the chat view also closes
        // this popup.
        this.chatInputView.setDismissListener(new DismissListener(this));
        popup.setPopupListener(new PopupDismissListener(this));
        popup.setContent(this);
        popup.show(Gravity.BOTTOM);
    }

    public DanmakuManager setDismissListener(ClickCallback callback) {
        this.dismissListener = callback;
        // If showPopup already installed a DismissListener, this hands the chat view the bare
        // callback in place of that wrapper.
        if (chatInputView != null) {
            chatInputView.setDismissListener(callback);
        }
        return this;
    }

    /**
     * show方式选项
     */

    public static class ShowOptions {
        boolean clearOnShow = false;
        boolean keepOpen = true;

        public ShowOptions setClearOnShow(boolean clearOnShow) {
            this.clearOnShow = clearOnShow;
            return this;
        }

        public ShowOptions setKeepOpen(boolean keepOpen) {
            this.keepOpen = keepOpen;
            return this;
        }
    }


    /**
     * 代表第一级弹出界面的style
     */
    public enum PopupStyle {NEWS, NAMECARD, DEFAULT}

    /**
     * 第一级弹出界面的选项
     */
    public static class PopupOptions {
        boolean showSoftKeyboard = false;
        boolean autoHide = false;
        public PopupStyle style = PopupStyle.DEFAULT;

        public PopupOptions setShowSoftKeyboard(boolean showSoftKeyboard) {
            this.showSoftKeyboard = showSoftKeyboard;
            return this;
        }

        public PopupOptions setAutoHide(boolean autoHide) {
            this.autoHide = autoHide;
            return this;
        }


    }

    /*

    Popup delegations

     */

    @Override
    public View getView() {
        return this.chatInputView.getView();
    }

    @Override
    public void release() {

    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    /**
     * Only notifies the dismiss callback; it does not close the popup window itself.
     */
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onClick();
        }
    }

    @Override
    public boolean getOutsideTouchable() {
        return false;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getY() {
        // Example: with screenWidth 1080, scaleFactor 2 and no smart bar, the result is 1080 - 320
        // - 0 = 760.
        int bottomSpacing = CommonUtils.hasSmartBar() ? AppStorage.deviceType : 0;
        return AppStorage.screenWidth - (int) (160 * AppStorage.scaleFactor) - bottomSpacing;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Takes effect only if called before show(), since show() is the only place this data is
     * applied.
     */
    public void setInitData(RoomDetail initData) {
        this.initData = initData;
    }
}
