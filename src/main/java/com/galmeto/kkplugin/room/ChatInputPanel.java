/*
 * Drives a room's chat input bar. It finds the bar's views under the root view and registers small
 * listener objects; each listener keeps a reference back to this panel and reads or writes its
 * package-private fields. Typed or quick-chat text becomes a socket message through the room. The
 * emoji and quick-chat panels are shown one at a time, and panelOpen records whether either is
 * open. The send button's tag string decides between sending text and resetting from record mode.
 * The constructor wires the views before it fetches the emoji manager, which EmoSelectListener
 * uses on each pick.
 */
package com.galmeto.kkplugin.room;

import android.os.Environment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galmeto.game.room.VoiceRecorder;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.message.MessageBuilder;
import com.galmeto.kkplugin.util.PluginUtil;

import java.io.File;

public class ChatInputPanel {
    static final String TAG = ChatInputPanel.class.getSimpleName();
    private View chatBarView;
    RoomEmoView emoView;
    RoomQuickChatView quickChatView;
    private boolean enabledFlag;
    EditText chatEdit;
    ToggleButton danmaSwitch;
    EmoManager chatManager;
    private long anchorId;
    private boolean isSelfRoom;
    TextView sendBtn;
    ImageView quickChatBtn;
    private VoiceRecorder voiceRecorder;
    private File cameraDir;
    private ImageView settingNewsIcon;
    /**
     * Field initializers such as this one run before the constructor body, so these listener
     * objects already exist when initViews registers them.
     */
    private TextWatcher sendTextWatcher = new SendButtonTextWatcher(this);
    /**
     * True while the emoji or quick-chat panel is open. It is set here and also by
     * EmotionToggleListener, EditClickListener and QuickChatToggleListener.
     */
    boolean panelOpen = false;
    private View.OnClickListener emotionClickListener = new EmotionToggleListener(this);
    private RoomEmoView.EmoClickListener emoSelectListener = new EmoSelectListener(this);
    private View.OnClickListener noOpClickListener = new NoOpClickListener(this);
    private View.OnClickListener chatBarClickListener = new ChatPanelResetListener(this);
    private View.OnClickListener quickChatToggleListener = new QuickChatToggleListener(this);
    private View.OnClickListener sendClickListener = new SendClickListener(this);
    ChatRoom chatRoom;
    View rootView;

    public ChatInputPanel(ChatRoom context, View root) {
        this.chatRoom = context;
        this.rootView = root;
        initViews();
        initChatManager();
        initCameraDir();
    }

    public void setAnchorId(long id) {
        // Only a changed id triggers a refresh, so passing the same anchor again leaves the send
        // button's state untouched.
        if (this.anchorId != id) {
            this.anchorId = id;
            refreshSendState();
        }
    }

    private void initViews() {
        this.chatBarView = this.rootView.findViewById(R.id.chat_2bar);
        this.rootView.findViewById(R.id.chat_bar_layout);
        this.rootView.findViewById(R.id.chat_edit_layout);
        this.sendBtn = (TextView) this.rootView.findViewById(R.id.send_btn);
        // The button starts disabled; SendButtonTextWatcher enables it once the edit box holds
        // text.
        this.sendBtn.setEnabled(false);
        this.quickChatBtn = (ImageView) this.rootView.findViewById(R.id.quickchat_btn);
        this.emoView = (RoomEmoView) this.rootView.findViewById(R.id.emo_view);
        this.emoView.setEmoClickListener(this.emoSelectListener);
        this.chatRoom.setEmoView(this.emoView);
        this.quickChatView = (RoomQuickChatView) this.rootView.findViewById(R.id.quickchat_view);
        this.quickChatView.setQuickChatClickListener(new QuickChatSendListener(this));
        this.chatEdit = (EditText) this.rootView.findViewById(R.id.chat_edit);
        // IME_FLAG_NO_EXTRACT_UI
        this.chatEdit.setImeOptions(268435456);
        this.chatEdit.setOnClickListener(new EditClickListener(this));
        this.chatEdit.addTextChangedListener(this.sendTextWatcher);
        this.sendBtn.setOnClickListener(this.sendClickListener);
        this.rootView.findViewById(R.id.emotion_btn).setOnClickListener(this.emotionClickListener);
        this.quickChatBtn.setOnClickListener(this.quickChatToggleListener);
        this.settingNewsIcon = (ImageView) this.rootView.findViewById(R.id.kk_plugin_room_setting_news_icon);
        // 0 and 8 are View.VISIBLE and View.GONE, so the news icon appears only when the account
        // reports setting news.
        this.settingNewsIcon.setVisibility(AccountManager.getInstance().hasSettingNews() ? 0 : 8);
        this.danmaSwitch = (ToggleButton) this.rootView.findViewById(R.id.switch_danma_btn);
        this.danmaSwitch.setOnCheckedChangeListener(new DanmaSwitchListener(this));
    }

    public void setNewsIconVisible(boolean newsFlag) {
        this.settingNewsIcon.setVisibility(newsFlag ? 0 : 8);
    }

    private void initChatManager() {
        this.chatManager = EmoManager.getStaticInstance(this.chatRoom);
    }

    public void resetEmotionIcon() {
        ((ImageView) this.rootView.findViewById(R.id.emotion_btn)).setImageResource(R.drawable.kk_plugin_im_chat_emo);
    }

    /**
     * isSelfRoom is true only when the anchor is the signed-in user. In either case the send
     * button is disabled and its tag is reset to the text-send string.
     */
    private void refreshSendState() {
        boolean isMyRoom;
        if (this.anchorId == AccountManager.getInstance().getUserId()) {
            isMyRoom = true;
        } else {
            isMyRoom = false;
        }
        this.isSelfRoom = isMyRoom;
        this.sendBtn.setEnabled(false);
        this.sendBtn.setTag(this.chatRoom.getString(R.string.kk_room_send_text));
    }

    private void initCameraDir() {
        // The path is the external storage root plus /DCIM/Camera. mkdirs returns false without
        // throwing when the folder already exists or cannot be made, and that result is not
        // checked.
        this.cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        this.cameraDir.mkdirs();
    }

    public void setPanelOpen(boolean open) {
        this.panelOpen = open;
    }

    public void clearPanels() {
    }

    final void showQuickChatPanel() {
        // Sets the flag and hides the keyboard before showing quick chat. It also hides the emoji
        // view, so only one panel is visible.
        this.panelOpen = true;
        hideKeyboard();
        this.quickChatBtn.setImageResource(R.drawable.kk_plugin_room_quicktext_btn_up);
        this.quickChatView.show();
        this.emoView.hide();
    }

    public void hideQuickChatPanel() {
        // Leaves the keyboard alone; QuickChatToggleListener toggles the keyboard after calling
        // this.
        this.panelOpen = false;
        this.quickChatBtn.setImageResource(R.drawable.kk_plugin_room_quicktext_btn_down);
        this.quickChatView.hide();
    }

    void sendText(String text) {
        // Nothing happens for empty text, a guest account or a missing current user.
        if (!TextUtils.isEmpty(text) && !AccountManager.getInstance().isGuest() && AccountManager.getInstance().getCurrentUser() != null) {
            LogUtils2.verbose(TAG, "getTag:" + this.sendBtn.getTag());
            // The tag is compared by equals against the localized record string. On a match, the
            // button is disabled and set back to the text tag and background, the keyboard is
            // hidden, the edit box is disabled, and nothing is sent.
            if (this.sendBtn.getTag().equals(this.chatRoom.getString(R.string.kk_room_send_record))) {
                this.sendBtn.setEnabled(false);
                this.sendBtn.setTag(this.chatRoom.getString(R.string.kk_room_send_text));
                this.sendBtn.setBackgroundResource(R.drawable.kk_plugin_room_text_btn);
                hideKeyboard();
                this.chatEdit.setEnabled(false);
                return;
            }
            // A real send enables the edit box again if the record branch above had disabled it.
            this.chatEdit.setEnabled(true);
            onBeforeSend();
            int chatType = this.chatRoom.getChatTargetType();
            LogUtils2.verbose(TAG, "==> send txt:" + text + ",chattype=" + chatType);
            // Only the plain chat message is built with this value and the chat type; the danma
            // message uses the text alone.
            long msgTarget = this.chatRoom.getChatTo().getBalance();
            String msg;
            // A danma send needs a profile value of at least 100 and a barrage queue of at most
            // 20. For example, a value of 99 shows the not-enough-money prompt and a queue of 21
            // shows a toast; both return without sending.
            if (this.danmaSwitch.isChecked()) {
                if (100 > UserSettings.getInstance().getProfileLong()) {
                    this.chatRoom.showNotEnoughMoney();
                    return;
                } else if (this.chatRoom.getBarrageView().getQueueSize() > 20) {
                    PluginUtil.showShortToast(this.chatRoom, R.string.bang_danma_tip);
                    return;
                } else {
                    msg = MessageBuilder.buildTextMsg(text);
                }
            } else {
                msg = MessageBuilder.buildChatMsg(chatType, msgTarget, text);
            }
            // After a send, the emoji panel, the keyboard and the chat input are all closed. A
            // failed check above skips this cleanup.
            this.chatRoom.getSocketManager().send(msg);
            hideEmoPanelIfShown();
            hideKeyboard();
            this.chatRoom.hideChatInput();
            switch (chatType) {
            }
        }
    }

    private void onBeforeSend() {
    }

    public View getChatBarView() {
        return this.chatBarView;
    }

    public void onItemChanged(RoomMember member, int start) {
    }

    public EditText getChatEdit() {
        return this.chatEdit;
    }

    public boolean isPendingFlag() {
        return this.enabledFlag;
    }

    public boolean hideEmoPanelIfShown() {
        // Returns true only when it actually hid a shown emoji view, and also clears panelOpen in
        // that case; a null or hidden view yields false.
        if (this.emoView == null || !this.emoView.isShown()) {
            return false;
        }
        setPanelOpen(false);
        this.emoView.hide();
        return true;
    }

    public void hideKeyboard() {
        PluginUtil.hideKeyboard(this.chatRoom, this.chatEdit);
    }

    public void resetInputHint(boolean banned) {
        // Clearing the text fires SendButtonTextWatcher, which disables the send button.
        this.chatEdit.setText("");
        this.chatEdit.setHint("");
        if (banned) {
            this.chatEdit.setHint(R.string.kk_speak_after_login);
        }
    }

    public void release() {
        if (this.emotionClickListener != null) {
            this.emotionClickListener = null;
        }
        if (this.sendTextWatcher != null) {
            this.sendTextWatcher = null;
        }
        // chatRoom is cleared only when emoView is present. Methods that reach chatRoom, such as
        // sendText and hideKeyboard, need it non-null.
        if (this.emoView != null) {
            this.emoView.release();
            this.chatRoom = null;
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (this.voiceRecorder != null) {
            this.voiceRecorder = null;
        }
    }

    public void stopRecording() {
        // Acts only while recording; the recording is cancelled before its file is deleted.
        if (this.voiceRecorder != null && this.voiceRecorder.getState() == VoiceRecorder.RecordState.RECORDING) {
            this.voiceRecorder.cancel();
            this.voiceRecorder.deleteFile();
        }
    }

    public void setDanmaChecked(boolean flag) {
        this.danmaSwitch.setChecked(flag);
    }

    public boolean isDanmaChecked() {
        // Null-safe: a missing switch reads as unchecked.
        return this.danmaSwitch == null ? false : this.danmaSwitch.isChecked();
    }
}
