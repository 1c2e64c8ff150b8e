/*
 * Chat view built on BaseChatView that adapts its title bar, unread label and keyboard area to a
 * DanmakuManager.PopupStyle. onCreateExtra looks up the views and registers for unread updates;
 * setMode uses those views and reads the unread total, so it must run after them. In the DEFAULT
 * style the view resizes itself around the soft keyboard or gift layer in onExtraEvent and shows
 * the keyboard after a delay. Other styles keep the keyboard area hidden. onDestroy unregisters
 * from UnreadManager and notifies the base listener.
 */
package com.galmeto.meshow.im;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.bangim.app.unread.UnreadManager;
import com.galmeto.bangim.app.common.view.BaseChatView;
import com.galmeto.bangim.app.common.view.BaseMessageAdapter;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

public class ImDetailView extends BaseChatView implements UnreadManager.UnreadListener {
    /**
     * Called by MoreClickListener when the title bar's right button is tapped.
     */
    OnMoreListener moreListener;
    /**
     * Called by ToggleInputClickListener when the outside area is tapped while the keyboard area
     * is hidden.
     */
    OnCloseListener closeListener;
    /**
     * Package-visible so ToggleInputClickListener can check whether it is shown.
     */
    RelativeLayout keyboardLayout;
    private View rootView2;
    private View notFullView;
    private TextView titleText;
    private TextView navText;
    private View titleBar;
    private DanmakuManager.PopupStyle mode = DanmakuManager.PopupStyle.DEFAULT;
    /**
     * Starts at 185dp in pixels and takes the real height once a positive keyboard height is
     * reported in the DEFAULT style; toggleGiftLayer reuses it.
     */
    int keyboardHeight;

    public void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }

    public ImDetailView(Context context, String identify) {
        super(context, identify);
    }

    public void setMoreListener(OnMoreListener listener) {
        moreListener = listener;
    }
    public void setMode(DanmakuManager.PopupStyle mode) {
        this.mode = mode;
        // NAMECARD and NEWS clear the nav label, hide the outside area and give rootView2 weight 1
        // so the chat fills the space; rootView2's parent must use LinearLayout params for the
        // cast.
        if (DanmakuManager.PopupStyle.NAMECARD.equals(mode) || DanmakuManager.PopupStyle.NEWS.equals(mode)) {
            navText.setText("");
            notFullView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView2.getLayoutParams();
            params.weight = 1;
            rootView2.setLayoutParams(params);
        }

        // Only the DEFAULT style makes the outside area tappable and adds the paste menu on long
        // press.
        if (DanmakuManager.PopupStyle.DEFAULT.equals(mode)) {
            notFullView.setOnClickListener(new ToggleInputClickListener(this));
            final ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            inputEdit.setOnLongClickListener(new LongClickPasteListener(this, clipboard));
        }
        // Refreshes the nav label at once with the current total, so it follows the new mode.
        onUnreadChanged(UnreadManager.getInstance().getTotalUnread());
    }

    @Override
    public void onUnreadChanged(int count) {
        // This chat's own unread count is subtracted; e.g. a total of 12 with 5 in this chat shows
        // 7.
        int unread = count - UnreadManager.getInstance().getUnreadCount(peerId);
        if (DanmakuManager.PopupStyle.NEWS.equals(mode)) {
            // NEWS also counts system unread messages; e.g. 7 plus 3 system messages shows 10.
            showUnreadCount(unread + UnreadManager.getInstance().systemUnreadCount);
        } else if (DanmakuManager.PopupStyle.NAMECARD.equals(mode)) {
            // NAMECARD shows no count at all.
            navText.setText("");
        } else {
            showUnreadCount(unread);
        }
    }

    public interface OnMoreListener {
        void onMore();
    }

    @Override
    protected void onCreateExtra() {
        // Fallback height used by the gift layer before any keyboard height is known.
        keyboardHeight = CommonUtils.dpToPx(context,185.0F);
        rootView2 = getRootView().findViewById(R.id.root_view);
        notFullView = getRootView().findViewById(R.id.is_not_full);
        keyboardLayout = (RelativeLayout) getRootView().findViewById(R.id.keyboard_layout);
        titleBar = getRootView().findViewById(R.id.title_bar);
        titleBar.findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));
        titleBar.findViewById(R.id.nav_txt).setOnClickListener(new NavClickListener(this));
        titleText = (TextView) titleBar.findViewById(R.id.kk_title_text);
        // The title is the conversation's hint, e.g. the fixed chat-to-actor string for a
        // ChatToActorConversation.
        titleText.setText(conversation.getHint());
        titleBar.findViewById(R.id.right_bt).setOnClickListener(new MoreClickListener(this));
        navText = (TextView) titleBar.findViewById(R.id.nav_txt);
        // Paired with removeListener in onDestroy.
        UnreadManager.getInstance().addListener(this);
        // The gift button shows only when the app config's getBalance returns true.
        if(AppSettings.getInstance().getConfig().getBalance())
            giftButton.setVisibility(View.VISIBLE);
        else
            giftButton.setVisibility(View.GONE);
    }

    @Override
    protected void toggleGiftLayer(boolean click) {
        super.toggleGiftLayer(click);
        if (click) {
            // Opening the gift layer shows the keyboard area and relabels the send button. In
            // DEFAULT it runs onExtraEvent with the stored height, so the layout resizes as if the
            // keyboard had opened.
            keyboardLayout.setVisibility(View.VISIBLE);
            ((TextView)sendButton).setText(R.string.kk_send_gift);
            if (DanmakuManager.PopupStyle.DEFAULT.equals(mode)) {
                onExtraEvent(true, keyboardHeight);
            }

        } else {
            ((TextView) sendButton).setText(R.string.kk_send);
            // On close only the non-default styles hide the keyboard area here; input focus
            // returns to the edit field in every style.
            if (!DanmakuManager.PopupStyle.DEFAULT.equals(mode)) keyboardLayout.setVisibility(View.GONE);

            inputEdit.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden and the listener notified only when a listener is set;
        // unregistering from UnreadManager happens either way.
        if (listener != null) {
            hideKeyboard();
            listener.onClick();
        }
        UnreadManager.getInstance().removeListener(this);
    }

    public void showUnreadCount(int number) {
        // 0 shows the plain messages label, 1 to 99 the number (e.g. 42), and larger counts such
        // as 150 show "99+".
        if (number == 0) {
            navText.setText(R.string.kk_im_msg);
        } else if (number <= 99 && number > 0) {
            navText.setText(String.format(context.getString(R.string.kk_im_nav_count), number + ""));
        } else {
            navText.setText(String.format(context.getString(R.string.kk_im_nav_count), "99+"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.kk_meshow_im_detail;
    }

    @Override
    public int getHintText() {
        return R.string.kk_room_edit_hint;
    }

    @Override
    protected BaseMessageAdapter createAdapter() {
        return new AvatarProvider(getContext());
    }

    @Override
    public void refreshMessages() {
        super.refreshMessages();
        // Skips the title update while titleText has not been looked up.
        if (titleText != null) titleText.setText(conversation.getHint());
    }

    @Override
    public void onExtraEvent(boolean shown, int keyboardHeight) {
        if (DanmakuManager.PopupStyle.DEFAULT.equals(mode)) {
            if (shown) {
                // Resizing needs a positive height and a keyboard area; the title and background
                // still change below even without them.
                if (keyboardHeight > 0 && keyboardLayout != null) {
                    keyboardLayout.setVisibility(View.VISIBLE);
                    // Stored so that opening the gift layer later reuses the real keyboard height.
                    this.keyboardHeight = keyboardHeight;
                    IMLogger.debug("jdoe", "keyboard height=" + keyboardHeight + ",density =" + AppStorage.scaleFactor );
                    // Space left is screenWidth minus status bar minus keyboard height; e.g. 1920
                    // - 60 - 700 = 1160. A chat area taller than 1160 shrinks to it; otherwise the
                    // gap (1160 minus its height) goes to notFullView.
                    if (AppStorage.screenWidth- CommonUtils.getStatusBarHeightOrDefault(context)- keyboardHeight < rootView2.getHeight()) {
                        ViewGroup.LayoutParams params = rootView2.getLayoutParams();
                        params.height = AppStorage.screenWidth - CommonUtils.getStatusBarHeightOrDefault(context) - keyboardHeight;
                        rootView2.setLayoutParams(params);
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppStorage.screenWidth - CommonUtils.getStatusBarHeightOrDefault(context) - keyboardHeight - rootView2.getHeight());
                        notFullView.setLayoutParams(params);
                    }
                    // The keyboard area takes exactly the reported height.
                    ViewGroup.LayoutParams params = keyboardLayout.getLayoutParams();
                    params.height = keyboardHeight;
                    keyboardLayout.setLayoutParams(params);
                }
                // INVISIBLE keeps the title bar's space while the keyboard or gift layer is up;
                // the popup background is applied at the same time.
                titleBar.setVisibility(View.INVISIBLE);
                rootView2.setBackgroundResource(R.drawable.kk_wechat_detail_pop_bg);
                scrollToBottom();
            } else {
                // While the gift button is selected the raised layout stays, so the gift layer
                // keeps its space when the keyboard hides.
                if (!giftButton.isSelected()) {
                    // Restores the resting layout: notFullView has height 0 and weight 1 and takes
                    // all spare space, the keyboard area is gone and the title bar returns.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    params.weight = 1;
                    notFullView.setLayoutParams(params);
                    keyboardLayout.setVisibility(View.GONE);
                    titleBar.setVisibility(View.VISIBLE);
                    rootView2.setBackgroundResource(R.color.kk_wechat_background);
                    inputEdit.clearFocus();
                }
            }
            // The base handling runs only in DEFAULT and after the local layout changes.
            super.onExtraEvent(shown, keyboardHeight);
        } else {
            // Other styles hide the keyboard area when the keyboard shows and do nothing when it
            // hides.
            if (shown) keyboardLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showKeyboard(InputMethodManager imm) {
        if (DanmakuManager.PopupStyle.DEFAULT.equals(mode)) {
            // DEFAULT shows the keyboard 500 ms later on the main thread; other styles use the
            // base behaviour at once.
            new Handler(Looper.getMainLooper()).postDelayed(
                    new ShowKeyboardRunnable(this, imm),
                    500);
        } else {
            super.showKeyboard(imm);
        }
    }

}
