/*
 * Runs a room's chat input bar, wiring the edit field, send, horn and emoji buttons from the
 * container to this object in the constructor. Typed text leaves through send(), either as room
 * chat via the host or, in horn mode, through the onHornStatus hook. Horn replies arrive from
 * MessageCenter in onMsg and go to onHornSent or an error toast. chatHandler delays the hide step
 * to handleMessage. release() must be called to unregister the listener and drop pending handler
 * messages.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.parser.BalanceParser;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.room.chat.EmoTabController;
import com.galmeto.meshow.room.sns.HttpManager;
import com.tencent.tmgp.meshow.R;

/**
 * 房间的聊天输入栏：输入框、表情面板和喇叭模式。发出喇叭、收到喇叭结果和价格信息时交给子类的钩子。
 */
public class BaseChatPanel implements MessageCenter.MessageListener2 {

    /**
     * chatHandler 收到它时收起输入面板。
     */
    public static final int MSG_HIDE_PANEL = 1;

    /**
     * 喇叭发送方式：用喇叭券（显示）或扣秀币（隐藏券数）。
     */
    public static final int MODE_VISIBLE = 1;

    public static final int MODE_HIDDEN = 0;

    // 查询的喇叭券和三档点歌券
    private static final String TICKET_IDS = "100001,100002,100003,100004";

    /**
     * Owning fragment; supplies roomId, chatTarget and sendTextMessage, so it must outlive this
     * panel.
     */
    public final AbstractRoomFragment host;

    public final Activity activity;

    public EditText chatEdit;

    public View mucEmoLayout;

    // 表情面板的标签（静态表情、VIP 表情）和 VIP 入口
    private EmoTabController emoTabs;

    /**
     * One-shot flag: if set when the keyboard closes, panelShown stays true; onKeyboardHidden
     * always clears it afterwards.
     */
    public boolean skipHide;

    /**
     * Read by send() to choose horn versus room chat, and by showEditPanel() to swap in hornHint.
     */
    protected boolean hornMode;

    protected CharSequence hornHint;

    /**
     * release() removes every pending message and callback on this handler, so a queued hide
     * cannot run after teardown.
     */
    protected Handler chatHandler = new ChatPanelHandler(this);

    private final View container;

    private boolean panelShown;

    private boolean keyboardShown;

    private String listenerKey;

    /**
     * Every view lookup is null-checked, so a container lacking some views still yields a usable
     * panel with those controls left unwired.
     */
    public BaseChatPanel(AbstractRoomFragment host, View container) {
        this.host = host;
        this.activity = host.getActivity();
        this.container = container;
        if (container != null) {
            chatEdit = (EditText) container.findViewById(R.id.chat_edit);
            mucEmoLayout = container.findViewById(R.id.muc_emo_layout);
        }
        if (chatEdit != null) {
            chatEdit.setOnTouchListener(new InputTouchListener(this));
        }
        if (container != null) {
            View sendButton = container.findViewById(R.id.send_btn);
            if (sendButton != null) {
                sendButton.setOnClickListener(new ChatSendClickListener(this));
            }
            View hornButton = container.findViewById(R.id.horn);
            if (hornButton != null) {
                hornButton.setOnClickListener(new HornModeClickListener(this));
            }
            View emoButton = container.findViewById(R.id.emo_btn);
            if (emoButton != null && mucEmoLayout instanceof LinearLayout) {
                emoTabs = new EmoTabController(activity, (LinearLayout) mucEmoLayout);
                // The vipEmo flag is dropped here, and onEmoSelected ignores any non-zero emoType.
                emoTabs.setEmoClickListener((emoType, label, vipEmo) -> onEmoSelected(emoType, label));
                emoButton.setOnClickListener(v -> toggleEmoPanel());
            }
        }
        // Registration happens last and its key is kept for release(); without that call this
        // panel stays registered with MessageCenter.
        listenerKey = MessageCenter.getInstance().addListener(this);
    }

    /**
     * 输入栏底色（颜色资源）。
     */
    public void setBackgroundRes(int colorRes) {
        if (container != null && activity != null) {
            container.setBackgroundColor(activity.getResources().getColor(colorRes));
        }
    }

    public EditText getChatEdit() {
        return chatEdit;
    }

    public void showEditPanel() {
        panelShown = true;
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        if (hornMode && !TextUtils.isEmpty(hornHint) && chatEdit != null) {
            chatEdit.setHint(hornHint);
        }
    }

    public void hideEditPanel() {
        panelShown = false;
        hideEmoPanel(false);
        if (activity != null && chatEdit != null) {
            CommonUtils.hideKeyboard(activity, chatEdit);
        }
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    /**
     * 表情按钮：面板开着就收起，否则打开并回到静态表情的第一页（VIP 标签随房间的 VIP 表情列表出现）。
     */
    public void toggleEmoPanel() {
        // Needs mucEmoLayout and emoTabs to be non-null; the emoji button only gets this listener
        // when both were set up in the constructor.
        if (mucEmoLayout.getVisibility() == View.VISIBLE) {
            hideEmoPanel(false);
        } else {
            mucEmoLayout.setVisibility(View.VISIBLE);
            emoTabs.setRoomId(host.roomId);
            emoTabs.reset();
        }
    }

    /**
     * 表情面板点了一个静态表情：以 [x_名字] 接在输入框后面（聊天里按它显示成图）；删除格删掉前一个字。
     */
    void onEmoSelected(int emoType, String label) {
        if (emoType != 0) {
            return;
        }
        if ("emo_delete".equals(label)) {
            // Delete is sent as a DEL key press to the field itself, so it removes what the editor
            // would remove at the cursor.
            chatEdit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        EmoManager emo = EmoManager.getStaticInstance(activity);
        // The tag is always appended to the end, whatever the cursor position, and the whole
        // string is rebuilt through getEditString using the field's current height.
        String text = chatEdit.getText().toString() + emo.wrapTag(label);
        chatEdit.setText(emo.getEditString(chatEdit.getHeight(), text));
        chatEdit.setSelection(text.length());
    }

    public void hideEmoPanel(boolean showKeyboard) {
        if (mucEmoLayout != null) {
            mucEmoLayout.setVisibility(View.GONE);
        }
        if (showKeyboard && activity != null) {
            CommonUtils.toggleKeyboard(activity);
        }
    }

    /**
     * 对某人说：输入框前面带上“@昵称 ”，发出的聊天带上他的 id（sendTextMessage 读 chatTarget）。
     */
    public void setChatTarget(String nickname, long userId) {
        // The target is stored before the panel opens, so a message sent right after this call
        // already carries the user id.
        host.chatTarget.setUserId(userId);
        host.chatTarget.setNickname(nickname);
        showEditPanel();
        if (chatEdit != null && !TextUtils.isEmpty(nickname)) {
            chatEdit.setText("@" + nickname + " ");
            chatEdit.setSelection(chatEdit.getText().length());
        }
    }

    public void onKeyboardShown() {
        keyboardShown = true;
        hideEmoPanel(false);
    }

    public void onKeyboardHidden() {
        keyboardShown = false;
        // Example: with skipHide true, a keyboard close leaves panelShown true and resets
        // skipHide, so the next close sets panelShown false.
        if (!skipHide) {
            panelShown = false;
        }
        skipHide = false;
    }

    public void setKeyboardShown(boolean shown) {
        keyboardShown = shown;
    }

    /**
     * 切换喇叭模式；进入喇叭模式先查喇叭券数和价格。
     */
    public void setHornMode(boolean horn) {
        hornMode = horn;
        if (horn) {
            // Only entering horn mode triggers a request; leaving it sends nothing and clears
            // nothing.
            requestSunshineInfo();
        }
    }

    /**
     * 发送输入框里的内容：喇叭模式交给 onHornStatus，否则作为房间聊天发出。
     */
    public void send() {
        if (chatEdit == null) {
            return;
        }
        // Text is trimmed before use, so "  hi " goes out as "hi" and whitespace-only input is
        // ignored without clearing the field.
        String text = chatEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (hornMode) {
            // The room id goes to the hook as a decimal string; the field is cleared afterwards in
            // both branches.
            onHornStatus(String.valueOf(host.roomId), text);
        } else {
            host.sendTextMessage(text);
        }
        chatEdit.setText("");
    }

    /**
     * 查询喇叭券和点歌券的张数（结果为 10006060）。
     */
    protected void requestSunshineInfo() {
        HttpManager.getInstance().createTagRequest(TICKET_IDS);
    }

    @Override
    public void onMsg(AppMessage msg) {
        // A zero result code takes the success path; if the payload is not a BalanceParser, the
        // balance passed on is 0, and the int param is passed as the mode.
        if (msg.getMessageType() == 20000002 && msg.getResultCode() == 0) {
            long balance = msg.getData() instanceof BalanceParser
                    ? ((BalanceParser) msg.getData()).getBalance() : 0;
            onHornSent(msg.getIntParam(), balance);
        } else if (msg.getMessageType() == 20000002 && activity != null) {
            // 喇叭没发出（如余额不足）：提示服务器的错误
            CommonUtils.showShortToast(activity, ErrorMessages.getErrorMessage(msg.getResultCode()));
        }
    }

    public void release() {
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
            listenerKey = null;
        }
        // Passing null clears all messages and callbacks, not just MSG_HIDE_PANEL.
        chatHandler.removeCallbacksAndMessages(null);
    }

    // ---------------------------------------------------------------- 子类钩子

    /**
     * 面板收起后的延迟处理，子类在这里更新喇叭提示。
     */
    protected void onDelayed() {
    }

    protected void onSunshineInfo(long currentAmount, long thresholdAmount, long svipPrice, long normalPrice) {
    }

    /**
     * 发送一条喇叭：itemName 为发出喇叭的房间号（请求的 roomId），remark 为内容。
     */
    protected void onHornStatus(String itemName, String remark) {
    }

    /**
     * 喇叭发出后的结果：mode 为发送方式，sender 为服务器返回的余额。
     */
    protected void onHornSent(int mode, long sender) {
    }

    void handleMessage(Message msg) {
        // Other what values are ignored; the panel is hidden before onDelayed runs, so subclasses
        // see the closed state.
        if (msg.what == MSG_HIDE_PANEL) {
            hideEditPanel();
            onDelayed();
        }
    }
}
