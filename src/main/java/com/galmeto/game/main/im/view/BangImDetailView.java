/*
 * A one-to-one chat screen that inflates either a full-screen or a half-height layout. It wires
 * package-level listener classes that call back into its package-visible fields and methods. A
 * ConversationController feeds it TIM messages through the MessageListener callbacks, and it sends
 * text, image and gift messages back through that controller. The screen also listens on
 * MessageCenter for follow results and on UserInfoCache for the peer's profile. The constructor
 * starts the controller and registers with MessageCenter, so destroy must be called to stop the
 * controller and remove that registration.
 */
package com.galmeto.game.main.im.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galmeto.bangim.chat.conversation.presenter.ConversationController;
import com.galmeto.bangim.chat.conversation.view.MessageListener;
import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.message.ImageMessage;
import com.galmeto.bangim.message.Message2;
import com.galmeto.bangim.message.MessageFactory;
import com.galmeto.bangim.message.TextMessage;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.ShieldManager;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.bangim.app.common.gift.GiftItem;
import com.galmeto.bangim.app.common.gift.GiftRepository;
import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.game.BackBarView;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.main.im.ImChatManager;
import com.galmeto.game.main.keyboard.CustomKeyBoardLayout;
import com.galmeto.game.request.SendUserRequest;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.io.File;
import java.io.IOException;
import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.List;

import text.filter.sensitive.SensitiveWordFilter;

public class BangImDetailView implements MessageListener, UserInfoCache.UserInfoListener, MessageCenter.MessageListener2 {
    private final String TAG = BangImDetailView.class.getSimpleName();

    Context context;

    private BackBarView topBar;
    private ListView messageList;
    ImDetailAdapter messageAdapter;
    EditText inputEdit;
    ImageView sendButton;

    private LinearLayout sendLayout;
    private View recommendedView;
    private Button followButton;

    /**
     * Set by openCamera before the capture activity starts, then read back in handleActivityResult
     * to find where the camera wrote the photo.
     */
    private Uri cameraImageUri;
    private final int REQUEST_PICK_IMAGE = 1;
    private final int REQUEST_CAMERA = 2;

    private LinearLayout contentLayout;
    CustomKeyBoardLayout keyboardLayout;

    private ImageView pictureButton, cameraButton;
    ImageView giftButton;
    /**
     * Gift last chosen in the keyboard layout's gift panel. It only counts for sending while
     * giftButton is also selected.
     */
    GiftItem pendingGift;

    ConversationController conversationManager;
    String conversationId;

    private UserInfo profile;

    ClickCallback closeListener;

    private boolean fullScreen = false;

    /**
     * Key returned by MessageCenter.addListener; destroy passes it back to remove this listener.
     */
    private String listenerKey;

    private View rootView;

    /**
     * The context must be an Activity, because the picker, camera and result handling cast it to
     * one. initViews runs before the gift-visibility block, which needs giftButton to be non-null.
     */
    public BangImDetailView(Context context, String conversationId, boolean fullScreen) {
        this.context = context;
        this.conversationId = conversationId;
        this.fullScreen = fullScreen;
        this.conversationManager = new ConversationController(this, conversationId, TIMConversationType.C2C);
        this.conversationManager.start();
        // Registered before any view exists, so a follow result can reach onMsg as soon as
        // construction ends.
        listenerKey = MessageCenter.getInstance().addListener(this);

        initViews();

        // The sensitive-word dictionary is loaded once per process from an asset. If that read
        // fails, the stack trace is printed and construction carries on.
        if (!SensitiveWordFilter.isInitialized()) {
            try {
                SensitiveWordFilter.init(context.getAssets().open("kktv/words.dict"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The conversation id is turned into a numeric user id here and again in several places
        // below, always through ImUtils.parseBangId.
        long uid = ImUtils.parseBangId(conversationId);
        if (AppSettings.environment == 10) {
            ImChatManager.getInstance().setCurrentChatId(uid);
        }
        addSendGiftTipsIfNeeded();

        // The gift button's visibility is decided only when AppSettings.environment equals 1;
        // otherwise the layout's own setting stands.
        if (AppSettings.environment == 1) {
            if((ConfigManager.getInstance()
                    .getMeshowConfig()).isGiftEnabled()){
                giftButton.setVisibility(View.VISIBLE);
            }else {
                giftButton.setVisibility(View.GONE);
            }
        }
    }

    public void setCloseListener(ClickCallback closeListener) {
        this.closeListener = closeListener;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Only the half-height layout has a vMask view, so tapping outside the panel to close it works
     * only when fullScreen is false.
     */
    private void initViews() {
        if (fullScreen) {
            rootView = LayoutInflater.from(context).inflate(R.layout.kk_bang_im_detail, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.kk_bang_im_detail_half, null);
            rootView.findViewById(R.id.vMask).setOnClickListener(new MaskClickListener(this));
        }
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);

        keyboardLayout = (CustomKeyBoardLayout) rootView.findViewById(R.id.cblKeyBoard);

        topBar = (BackBarView) rootView.findViewById(R.id.topbar);

        sendLayout = (LinearLayout) rootView.findViewById(R.id.send_layout);
        // When the peer is a VIP uid, the whole send bar is hidden, so the conversation is
        // read-only.
        boolean isVip = RoleUtil.isVipUid(ImUtils.parseBangId(conversationId));
        if (isVip) {
            sendLayout.setVisibility(View.GONE);
        }
        sendButton = (ImageView) rootView.findViewById(R.id.send_btn);
        // Starts disabled; updateSendButton later enables it once there is text or a selected
        // gift.
        sendButton.setEnabled(false);

        recommendedView = rootView.findViewById(R.id.recommended_view);
        followButton = (Button) rootView.findViewById(R.id.follow_btn);

        inputEdit = (EditText) rootView.findViewById(R.id.input);
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputEdit.setOnFocusChangeListener(new InputFocusListener(this, inputMethodManager));

        inputEdit.addTextChangedListener(new InputTextWatcher(this));


        messageList = (ListView) rootView.findViewById(R.id.listView);
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        messageList.setOnScrollListener(new MessageScrollListener(this));
        messageList.setOnTouchListener(new HideKeyboardTouchListener(this));
        // The adapter must be set before the profile lookup, because refreshTitle calls
        // messageAdapter.notifyDataSetChanged.
        messageAdapter = new ImDetailAdapter(context);
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(new MessageItemClickListener(this));

        topBar.setBackListener(new BackBarClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));

        // Passing this as the listener lets onUserInfo update the title later with a fresh
        // profile.
        profile = UserInfoCache.getInstance().getUserInfo(conversationId, this);
        refreshTitle();

        // Replaces any filters the layout set, capping input at the weighted length counted by
        // calculateTextLength.
        InputFilter[] filters = {new MaxLengthFilter()};
        inputEdit.setFilters(filters);

        long uid = ImUtils.parseBangId(conversationId);
        boolean followed = GamePreferences.getInstance().isFollowing(uid);
        boolean isRange = RoleUtil.isRangeUid(ImUtils.parseBangId(conversationId));
        // The follow prompt shows only when the peer is not followed, not a VIP uid and not a
        // range uid.
        recommendedView.setVisibility(!followed && !isVip && !isRange ? View.VISIBLE : View.GONE);
        followButton.setOnClickListener(new FollowGuideClickListener(this, uid));


        pictureButton = (ImageView) rootView.findViewById(R.id.ivPicture);
        cameraButton = (ImageView) rootView.findViewById(R.id.ivCamera);
        giftButton = (ImageView) rootView.findViewById(R.id.ivGift);

        pictureButton.setOnClickListener(new PictureClickListener(this));
        cameraButton.setOnClickListener(new CameraClickListener(this));
        giftButton.setOnClickListener(new GiftClickListener(this));

        keyboardLayout.setOnKeyBoardBarViewListener(new KeyBoardListener(this));
    }

    /**
     * Every gift-selection change also re-evaluates whether the send button is enabled.
     */
    final void setGiftSelected(boolean isSelected) {
        if (giftButton != null)
            giftButton.setSelected(isSelected);
        updateSendButton();
    }

    /**
     * A selected gift enables sending even when the text box is empty; otherwise the button needs
     * at least one character.
     */
    final void updateSendButton() {
        boolean enable;
        if (pendingGift != null && giftButton.isSelected()) {
            enable = true;
        } else {
            enable = inputEdit.getText().length() > 0;
        }
        sendButton.setEnabled(enable);
    }

    /**
     * The new height is AppStorage.screenWidth minus the keyboard or panel height minus
     * AppStorage.deviceType, capped at kk_bang_im_pop_height. Full-screen mode never changes the
     * height.
     */
    void adjustContentHeight(int imputHeight) {
        // When the soft keyboard reports zero height while the gift panel is open, the current
        // size is kept so the panel stays visible.
        if (imputHeight == 0 && giftButton.isSelected()) return;
        if (contentLayout != null && !fullScreen) {
            int height = AppStorage.screenWidth - imputHeight - AppStorage.deviceType;
            if (height >= (int) context.getResources().getDimension(R.dimen.kk_bang_im_pop_height)) {
                height = (int) context.getResources().getDimension(R.dimen.kk_bang_im_pop_height);
            }
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = height;
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Submits the request asynchronously; GiftMessageListener may then add a tip row to the
     * adapter.
     */
    private void addSendGiftTipsIfNeeded() {
        LogUtils2.verbose(TAG, "addSendGiftTipsIfneeded");
        long uid = ImUtils.parseBangId(conversationId);
        SendUserRequest request = new SendUserRequest(new GiftMessageListener(this), uid);
        TaskManager.getInstance().submit(request);
    }

    /**
     * Checks run in order: storage, login, then network. Only the first failing check shows a
     * toast.
     */
    final void openPicturePicker() {
        if (!CommonUtils.isSdCardMounted()) { //没有SDcard
            CommonUtils.showShortToastRes(context, R.string.kk_no_sdcard);
        } else if (GamePreferences.getInstance().getUserProfile() == null) {
            CommonUtils.showShortToastRes(context, R.string.kk_login_not_yet);
        } else if (CommonUtils.getNetworkType(context) == 0) {
            CommonUtils.showShortToastRes(context, R.string.kk_error_no_network);
        } else {
            // Before KitKat, a generic GET_CONTENT picker is used; from KitKat on, images are
            // picked straight from the external MediaStore. Both results come back under
            // REQUEST_PICK_IMAGE.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                ((Activity) context).startActivityForResult(
                        Intent.createChooser(intent, "选择图片"), REQUEST_PICK_IMAGE);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                ((Activity) context).startActivityForResult(Intent.createChooser(intent, "选择图片"),
                        REQUEST_PICK_IMAGE);
            }
        }
    }

    /**
     * Inserts an empty MediaStore row and hands its URI to the camera as EXTRA_OUTPUT, so the
     * photo is written into that row.
     */
    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        cameraImageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Only follow results for this conversation's peer are handled. A result code of 0 hides the
     * follow prompt; any other code shows its error message.
     */
    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {
            case 10003001:
                int followRc = msg.getResultCode();
                long uid = ImUtils.parseBangId(conversationId);
                LogUtils2.verbose(TAG, "follow HTTP_FOLLOW_FRIEND" + this + "---followRc" + followRc);
                // The result's int parameter is compared against the peer uid, so follow results
                // for other users are ignored.
                if (msg.getIntParam() == uid) {
                    if (followRc == 0) {

                        switch (followRc) {
                            case 0:
                            case 3170104:
                                recommendedView.setVisibility(View.GONE);
                                break;

                            default:
                                ErrorMessages.getErrorMessage(followRc);
                        }
                    } else {
                        CommonUtils.showShortToast(context, ErrorMessages.getErrorMessage(followRc));
                    }
                }
            default:
                break;
        }
    }

    /**
     * Does nothing without a pending gift. A gift priced above the locally stored balance opens
     * the top-up dialog and is not sent; the send outcome goes to RechargeResultListener.
     */
    void sendGift(long userId, int giftId, int multi) {
        if (pendingGift != null) {
            if (pendingGift.getPrice() * 1 > GamePreferences.getInstance().getMoney()) {
                showNotEnoughMoneyDialog();
            } else {
                GiftRepository.getInstance().sendGift(userId, giftId, multi, new RechargeResultListener(this));
            }
        }
    }

    public void setDisplayOption(boolean isAudience) {
        if (messageAdapter != null)
            messageAdapter.setEnableProfileClick(isAudience);
    }


    /**
     * The positive button leads to the payment page through GiveMoneyClickListener.
     */
    protected void showNotEnoughMoneyDialog() {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setTitle(ResourceUtils.getAppName());
        builder.setMessage(R.string.kk_not_enough_money);
        builder.setPositiveButton(R.string.kk_give_money, new GiveMoneyClickListener(this));
        builder.create().show();
    }

    /**
     * Two independent checks handle the picker and camera results. Either path rejects an empty or
     * missing file, and rejects files over 10 × 1024 × 1024 = 10,485,760 bytes, before sending an
     * ImageMessage through the controller.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) {
                CommonUtils.showShortToastRes(context, R.string.kk_error_file_not_found);
            } else {
                Uri uri = data.getData();
                String picturePath = CommonUtils.getPathFromUri(context, uri);
                File file = new File(picturePath);
                // A file length of 0 counts as missing.
                if (file.exists() && file.length() > 0) {
                    //图片大小限制
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(context, "文件过大，发送失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Message2 message = new ImageMessage(picturePath, true);
                        conversationManager.sendMessage(message.getTimMessage());
                    }
                } else {
                    Toast.makeText(context, "文件不存在，发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Queries the row created in openCamera, reading the DATA column first so getString(0)
        // yields the file path.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraImageUri != null) {
            Cursor c = null;
            try {
                c = context.getContentResolver().query(cameraImageUri, new String[]{
                                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID},
                        null, null, null);
                if (c != null && c.moveToFirst()) {
                    String path = c.getString(0);
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        //图片大小限制
                        if (file.length() > 10 * 1024 * 1024) {
                            Toast.makeText(context, "文件过大，发送失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Message2 message = new ImageMessage(path, true);
                            conversationManager.sendMessage(message.getTimMessage());
                        }
                    } else {
                        Toast.makeText(context, "文件不存在，发送失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading the path or sending
                // throws.
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * Weighted length: each character in the blocks listed in isChineseChar counts 2, and every
     * other character counts 1. For example, "ab中" gives 1 + 1 + 2 = 4.
     */
    private int calculateTextLength(CharSequence text) {
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!isChineseChar(c)) {
                len++;
            } else {
                len += 2;
            }
        }
        return len;
    }

    /**
     * Covers CJK ideographs plus general, CJK and full-width punctuation blocks, so characters
     * such as full-width commas also count double.
     */
    private boolean isChineseChar(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    public void setRightButton(int rid, View.OnClickListener listener) {
        topBar.setRightBtnRes(rid);
        topBar.setRightBtnClick(listener);
    }

    /**
     * The title uses the current profile's nickname. Refreshing the adapter lets rows that show
     * profile data redraw.
     */
    private void refreshTitle() {
        topBar.setTitle(profile.getNickName());
        messageAdapter.notifyDataSetChanged();
    }

    public void resumeConversation() {
        conversationManager.resume();
    }

    /**
     * Undoes what the constructor set up: it stops the controller and removes the MessageCenter
     * listener registered under listenerKey.
     */
    public void destroy() {
        LogUtils2.verbose(TAG, "destroy");
        conversationManager.stop();
        resetInputState();
        MessageCenter.getInstance().removeListener(listenerKey);
    }

    /**
     * Clears only the adapter's rows, then asks the conversation list to refresh its last-message
     * preview for this conversation.
     */
    public void clearMessages() {
        LogUtils2.verbose(TAG, "clear");
        messageAdapter.clear();
        ConversationListManager.getInstance().refreshLastMessage(conversationId);
    }

    /**
     * Gift selection is cleared first so that adjustContentHeight(0) is not cut short by its
     * gift-selected early return.
     */
    public void resetInputState() {
        setGiftSelected(false);
        ImUtils.hideKeyboard(context, inputEdit);
        adjustContentHeight(0);
        if (keyboardLayout != null) {
            keyboardLayout.hideAutoView();
        }
    }

    /**
     * The conversation list is updated before the null check, so it also sees null notifications.
     */
    @Override
    public void onNewMessage(TIMMessage msg) {
        LogUtils2.verbose(TAG, "onMessage " + msg);
        ConversationListManager.getInstance().updateLastMessage(msg);
        if (msg != null) {
            Message2 message = MessageFactory.create(msg);
            messageAdapter.addMessage(message);
            // Jumps to the newest row after each appended message.
            messageList.setSelection(messageAdapter.getCount() - 1);
            if (RoleUtil.isRangeUid(ImUtils.parseBangId(conversationId))) {
                if (!msg.isSelf()) {
                }
            }
        } else {
            // A null message removes this conversation from the shield list if present, with a
            // toast, and then re-sorts the rows.
            if (ShieldManager.getInstance().contains(conversationId)) {
                ShieldManager.getInstance().remove(conversationId, null);
                CommonUtils.showShortToastRes(context, R.string.kk_bang_im_shield_auto_del);
            }
            messageAdapter.sortMessages();
        }
    }

    /**
     * Messages that MessageFactory cannot convert are skipped. Each kept one is inserted at index
     * 0, reversing the order the controller delivered them in.
     */
    @Override
    public void onInitMessages(List<TIMMessage> msgs) {
        LogUtils2.verbose(TAG, "init msgs : " + msgs.size());

        List<Message2> messages = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < msgs.size(); i++) {
            Message2 message = MessageFactory.create(msgs.get(i));
            if (message != null) {
                count++;
                messages.add(0, message);
            }
        }
        messageAdapter.addMessages(messages);

        // Selects the row just after the newly added batch. For example, 6 messages with 5
        // converted selects row 5.
        messageList.setSelection(count);

        // Resumes the conversation after every loaded batch, including the older pages requested
        // by MessageScrollListener.
        resumeConversation();
    }

    @Override
    public void onSendMessageFail(int code, String desc) {
        LogUtils2.verbose(TAG, "onSendMessageFail " + code + " , " + desc);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Empty input sends nothing. Clearing the text afterwards fires InputTextWatcher, which
     * disables the send button again.
     */
    public void sendTextMessage() {
        // Sensitive words are masked with '*' before sending, so the peer receives the masked
        // text.
        String content = SensitiveWordFilter.replace(inputEdit.getText().toString(), '*').getText();
        if (content != null && !content.isEmpty()) {
            Message2 message = new TextMessage(content);
            conversationManager.sendMessage(message.getTimMessage());
            inputEdit.setText("");
        }
    }

    @Override
    public void onUserInfo(UserInfo info) {
        this.profile = info;
        refreshTitle();
    }

    /**
     * Limits typing and pasting to maxLength weighted units, as counted by calculateTextLength
     * over the existing text.
     */
    class MaxLengthFilter implements InputFilter {
        private int maxLength = 240;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Measures the whole current text, including any range that the edit is about to
            // replace.
            int destLen = calculateTextLength(dest);
            int localR = maxLength - destLen;

            // Rejects the new input entirely when the existing text already uses the full
            // allowance.
            if (localR <= 0) {
                return "";
            }

            // Trims only when more characters arrive than units remain. For example, with 236
            // units used, 4 remain, and pasting "abcdef" keeps a, b, c (1, 2, 3), then stops at d
            // because 3 + 1 >= 4.
            if (localR < (end - start)) {
                int length = 0;
                for (int i = 0; i < source.length(); i++) {
                    char c = source.charAt(i);
                    int cLen;
                    if (isChineseChar(c)) {
                        cLen = 2;
                    } else {
                        cLen = 1;
                    }

                    if (length + cLen >= localR) {
                        break;
                    }
                    length += cLen;
                }
                return source.subSequence(start, start + length);
            }

            // Returning null accepts the source unchanged.
            return null;
        }
    }

}
