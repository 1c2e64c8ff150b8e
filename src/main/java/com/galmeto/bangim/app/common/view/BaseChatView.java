/*
 * Base for a one-to-one chat screen: it inflates the subclass layout and binds a message list
 * adapter, an input box, a paged gift panel and picture buttons, and it drives a
 * ConversationController for the peer. Messages flow in through the MessageListener callbacks,
 * which add them to the adapter and decide whether to scroll or count them as unread. Outgoing
 * text and pictures go out through the controller, and gifts through GiftRepository. The
 * constructor starts the controller and marks the app as in chat, and onDestroy must be called to
 * stop it and clear that flag.
 */
package com.galmeto.bangim.app.common.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.gift.GiftGridAdapter;
import com.galmeto.bangim.app.common.gift.GiftItem;
import com.galmeto.bangim.app.common.gift.GiftRepository;
import com.galmeto.bangim.chat.conversation.presenter.ConversationController;
import com.galmeto.bangim.chat.conversation.view.MessageListener;
import com.galmeto.bangim.im.util.IMSettings;
import com.galmeto.bangim.message.ImageMessage;
import com.galmeto.bangim.message.Message2;
import com.galmeto.bangim.message.MessageFactory;
import com.galmeto.bangim.message.TextMessage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单聊详情界面基类：消息列表、输入栏、礼物面板、发图片；子类给出布局与头像等
 */
public abstract class BaseChatView implements MessageListener {

    final String TAG = "BaseChatView";

    /**
     * Input limit in bytes as byteLength counts them.
     */
    private static final int MAX_INPUT_BYTES = 240;

    /**
     * Gifts on one page of the gift panel.
     */
    private static final int GIFTS_PER_PAGE = 8;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private static final int REQUEST_CAMERA = 2;

    /**
     * 10 MB, the largest picture that is sent.
     */
    private static final long MAX_IMAGE_SIZE = 10 * 1024 * 1024;

    public Context context;

    protected String peerId;

    protected ConversationController conversation;

    protected BaseMessageAdapter messageAdapter;

    public EditText inputEdit;

    protected View sendButton;

    protected View giftButton;

    public ClickCallback listener;

    View giftLayer;

    GiftItem giftInfo;

    List<GiftGridAdapter> gridAdapters = new ArrayList<>();

    List<ImageView> dots = new ArrayList<>();

    TextView moneyView;

    private View rootView;

    private ListView listView;

    private ViewPager giftPager;

    private LinearLayout indicatorLayout;

    private TextView unreadView;

    /**
     * Messages that arrived while the list was not near the bottom; reset by updateUnread(0).
     */
    private int unreadCount;

    /**
     * False until the first page arrives; decides whether onInitMessages jumps to the bottom or
     * keeps the reading position.
     */
    private boolean firstPageLoaded;

    /**
     * Content URI inserted for the camera to write into, read back in onActivityResult.
     */
    private Uri cameraImageUri;

    public BaseChatView(Context context, String identify) {
        this.context = context;
        this.peerId = identify;
        // The controller and adapter are built before initViews because the list view is given the
        // adapter there.
        this.conversation = new ConversationController(this, identify, TIMConversationType.C2C);
        // createAdapter, getLayoutId and getHintText are called from this constructor, before a
        // subclass's own field initializers have run, so they must not depend on subclass fields.
        this.messageAdapter = createAdapter();
        initViews();
        onCreateExtra();
        IMSettings.getInstance().setInChat(true);
        // Started last, after the views and subclass extras exist, since its callbacks touch the
        // list and the adapter.
        conversation.start();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        // Normal transcript mode follows new data to the bottom only when the last item is already
        // visible.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setAdapter(messageAdapter);
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnItemClickListener(new ResendItemClickListener(this));

        inputEdit = (EditText) rootView.findViewById(R.id.input);
        inputEdit.setHint(getHintText());
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        inputEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        inputEdit.setOnTouchListener(new TouchListener(this));

        sendButton = rootView.findViewById(R.id.send_btn);
        // Disabled until updateSendButton finds text or a selected gift.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new SendGiftClickListener(this));

        giftButton = rootView.findViewById(R.id.ivGift);
        giftButton.setOnClickListener(new TogglePanelClickListener(this));
        rootView.findViewById(R.id.ivPicture).setOnClickListener(new HidePanelClickListener(this));
        rootView.findViewById(R.id.ivCamera).setOnClickListener(new ShowPanelClickListener(this));

        giftLayer = rootView.findViewById(R.id.llGiftLayer);
        giftPager = (ViewPager) rootView.findViewById(R.id.vpGift);
        giftPager.setOnPageChangeListener(new PageChangeListener(this));
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.llIndicator);
        moneyView = (TextView) rootView.findViewById(R.id.xiubi_tv);
        rootView.findViewById(R.id.get_money).setOnClickListener(new ReportClickListener(this));

        unreadView = (TextView) rootView.findViewById(R.id.msg_unread);
        unreadView.setOnClickListener(new RefreshClickListener(this));
        // Hides the unread tip until a message arrives off-screen.
        updateUnread(0);
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 布局资源id
     */
    public abstract int getLayoutId();

    /**
     * 输入框提示文字资源id
     */
    public abstract int getHintText();

    protected abstract BaseMessageAdapter createAdapter();

    /**
     * Called once the views exist, before the first messages load.
     */
    protected abstract void onCreateExtra();

    public void setListener(ClickCallback listener) {
        this.listener = listener;
    }

    /**
     * 是否允许点头像打开名片
     */
    public void setAdapterVisible(boolean visible) {
        messageAdapter.setProfileEnabled(visible);
    }

    /**
     * 打开/收起礼物面板；打开时加载礼物并显示余额
     */
    protected void toggleGiftLayer(boolean click) {
        if (click) {
            giftLayer.setVisibility(View.VISIBLE);
            giftButton.setSelected(true);
            hideKeyboard();
            // The balance is formatted from the profile's long value and followed by the kk_money
            // string.
            moneyView.setText(CommonUtils.formatNumber(UserSettings.getInstance().getProfileLong()) + " "
                    + ResourceUtils.getStringByName("kk_money"));
            GiftRepository.getInstance().loadGifts(new ListDataCallback(this));
        } else {
            giftLayer.setVisibility(View.GONE);
            giftButton.setSelected(false);
        }
    }

    /**
     * 礼物按页显示，每页 8 个
     */
    void loadGiftPages(ArrayList<GiftItem> list) {
        gridAdapters.clear();
        dots.clear();
        indicatorLayout.removeAllViews();
        // Selection is cleared on every gift first, so a reopened panel starts with nothing
        // chosen.
        for (GiftItem gift : list) {
            gift.selected = false;
        }
        final List<View> pages = new ArrayList<>();
        // Pages hold up to 8 gifts: with 19 gifts, start takes 0, 8 and 16, giving pages of 8, 8
        // and 3 and three indicator dots, the first one selected.
        for (int start = 0; start < list.size(); start += GIFTS_PER_PAGE) {
            // subList is a view of list, so the page adapters and click listeners see the same
            // GiftItem objects, and list must not be structurally changed while the pages are
            // shown.
            List<GiftItem> pageGifts = list.subList(start, Math.min(start + GIFTS_PER_PAGE, list.size()));
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.kk_base_im_gift_grid, null);
            GiftGridAdapter adapter = new GiftGridAdapter(context, gridView, pageGifts);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new GridItemClickListener(this, gridView, list, pageGifts));
            gridAdapters.add(adapter);
            pages.add(gridView);

            ImageView dot = new ImageView(context);
            dot.setImageResource(R.drawable.kk_base_im_gift_dot);
            dot.setSelected(start == 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(CommonUtils.dpToPx(context, 5), 0, CommonUtils.dpToPx(context, 5), 0);
            dots.add(dot);
            indicatorLayout.addView(dot, params);
        }
        // Pages are created up front; the adapter only attaches and detaches the existing grid
        // views.
        giftPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * 发送按钮：礼物面板选中礼物时，或有输入文字时可点
     */
    void updateSendButton() {
        boolean enable;
        // With the gift panel open, the button depends only on a gift being chosen; otherwise it
        // depends on any input text, whitespace included.
        if (giftButton.isSelected()) {
            enable = giftInfo != null;
        } else {
            enable = inputEdit.getText().length() > 0;
        }
        sendButton.setEnabled(enable);
    }

    /**
     * Length with every non-ASCII character counted as 2 bytes, e.g. "ab中" gives 4.
     */
    int byteLength(String text) {
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            len += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return len;
    }

    /**
     * The longest prefix whose byteLength is at most 240.
     */
    String truncateBytes(String text) {
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            // Example: 239 ASCII characters followed by "中" reach 241 at index 239, so the first
            // 239 characters are returned.
            len += text.charAt(i) > 0x7f ? 2 : 1;
            if (len > MAX_INPUT_BYTES) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    /**
     * 键盘弹出(shown)或收起
     */
    public void onExtraEvent(boolean shown, int keyboardHeight) {
        // Only the shown case acts: the list jumps to its last item.
        if (shown) {
            scrollToBottom();
        }
    }

    /**
     * 输入框失去焦点或面板操作后收起键盘
     */
    void onInputFocused() {
        hideKeyboard();
    }

    /**
     * 输入框获得焦点：收起礼物面板，弹出键盘
     */
    void resetInput() {
        // Closing the panel first lets updateSendButton judge the button by the text rather than
        // the gift selection.
        if (giftButton.isSelected()) {
            toggleGiftLayer(false);
        }
        updateSendButton();
        showKeyboard((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /**
     * A touch on the input closes the gift panel; the input still gets the touch.
     */
    boolean onInputTouch(View v, MotionEvent event) {
        // Only the release of a touch closes the panel, and only while the panel is visible.
        if (event.getAction() == MotionEvent.ACTION_UP && giftLayer.getVisibility() == View.VISIBLE) {
            toggleGiftLayer(false);
            updateSendButton();
        }
        return false;
    }

    public void hideKeyboard() {
        ImUtils.hideKeyboard(context, inputEdit);
    }

    protected void showKeyboard(InputMethodManager imm) {
        imm.showSoftInput(inputEdit, 0);
    }

    /**
     * 显示或收起键盘
     */
    public void showSystemTip(boolean show) {
        if (show) {
            showKeyboard((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        } else {
            hideKeyboard();
        }
    }

    protected void scrollToBottom() {
        listView.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * 列表不在底部时收到的新消息数；0 时隐藏提示
     */
    void updateUnread(int count) {
        unreadCount = count;
        // The count is inserted into the kk_im_detail_unread_tip format string.
        if (count > 0) {
            unreadView.setText(String.format(context.getString(R.string.kk_im_detail_unread_tip), String.valueOf(count)));
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    /**
     * 打开相册选图
     */
    void pickImage() {
        if (!checkCanSendImage()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 拍照
     */
    void takePhoto() {
        if (!checkCanSendImage()) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // An empty MediaStore row is inserted so the camera has a URI to save into; its file path
        // is looked up after the result comes back.
        cameraImageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Only the first failing check is shown.
     */
    private boolean checkCanSendImage() {
        // Checks run in order: storage, login, network. The last step guards the Activity casts in
        // pickImage and takePhoto, and returns false without a toast when the context is not an
        // Activity.
        if (!CommonUtils.isSdCardMounted()) {
            CommonUtils.showShortToastRes(context, R.string.kk_no_sdcard);
        } else if (UserSettings.getInstance().getUserId() <= 0) {
            CommonUtils.showShortToastRes(context, R.string.kk_login_not_yet);
        } else if (CommonUtils.getNetworkType(context) == 0) {
            CommonUtils.showShortToastRes(context, R.string.kk_error_no_network);
        } else {
            return context instanceof Activity;
        }
        return false;
    }

    /**
     * 选图或拍照的结果：存在且不超过 10MB 的图片才发送
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored without a message.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data == null || data.getData() == null) {
                CommonUtils.showShortToastRes(context, R.string.kk_error_file_not_found);
                return;
            }
            path = CommonUtils.getPathFromUri(context, data.getData());
        } else if (requestCode == REQUEST_CAMERA && cameraImageUri != null) {
            Cursor c = context.getContentResolver().query(cameraImageUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            try {
                if (c != null && c.moveToFirst()) {
                    path = c.getString(0);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        // An unknown request code, or a row with no path, ends here silently.
        if (path == null) {
            return;
        }
        File file = new File(path);
        // Empty files, missing files and files over MAX_IMAGE_SIZE all show the same not-found
        // toast.
        if (!file.exists() || file.length() == 0 || file.length() > MAX_IMAGE_SIZE) {
            CommonUtils.showShortToastRes(context, R.string.kk_error_file_not_found);
            return;
        }
        conversation.sendMessage(new ImageMessage(path, true).getTimMessage());
    }

    /**
     * 发送输入的文字
     */
    void sendText() {
        String content = inputEdit.getText().toString();
        // Whitespace-only input is not sent and stays in the box; sent text keeps its surrounding
        // spaces.
        if (content.trim().length() > 0) {
            conversation.sendMessage(new TextMessage(content).getTimMessage());
            inputEdit.setText("");
        }
    }

    /**
     * 送礼：余额不足时提示充值
     */
    void sendGift(long userId, int giftId, int count) {
        // The product is taken as a long so a large price times count cannot overflow int; for
        // example, price 100 and count 99 cost 9900, which is compared with the profile balance.
        // With no gift chosen, the check is skipped and the request goes out.
        if (giftInfo != null && (long) giftInfo.getPrice() * count > UserSettings.getInstance().getProfileLong()) {
            showNotEnoughMoney();
        } else {
            GiftRepository.getInstance().sendGift(userId, giftId, count, new MoneyResultCallback(this));
        }
    }

    void showNotEnoughMoney() {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setTitle(ResourceUtils.getAppName());
        builder.setMessage(R.string.kk_not_enough_money);
        builder.setPositiveButton(R.string.kk_give_money, new DialogCancelListener(this));
        builder.create().show();
    }

    /**
     * 清空界面上的聊天记录
     */
    public void clearHistory() {
        messageAdapter.clear();
        // The unread tip is reset since nothing is left to scroll to.
        updateUnread(0);
    }

    /**
     * 本会话消息置为已读
     */
    public void markMessagesRead() {
        conversation.resume();
    }

    public void refreshMessages() {
        messageAdapter.sortMessages();
    }

    public void onDestroy() {
        LogUtils2.verbose(TAG, "onDestroy " + peerId);
        // Reverses the constructor: the controller stops, the in-chat flag drops and the keyboard
        // is hidden.
        conversation.stop();
        IMSettings.getInstance().setInChat(false);
        hideKeyboard();
    }

    @Override
    public void onNewMessage(TIMMessage msg) {
        // A null message is a signal to re-sort what is shown rather than add anything.
        if (msg == null) {
            refreshMessages();
            return;
        }
        Message2 message = MessageFactory.create(msg);
        // Messages the factory cannot convert are dropped without scrolling or counting.
        if (message == null) {
            return;
        }
        messageAdapter.addMessage(message);
        conversation.resume();
        // The check runs after adding, so count - 2 is the previous last item: with 20 items and
        // position 18 visible, the reader was at the bottom and the list follows; otherwise the
        // unread tip grows by one. Own messages always scroll.
        if (msg.isSelf() || listView.getLastVisiblePosition() >= messageAdapter.getCount() - 2) {
            scrollToBottom();
        } else {
            updateUnread(unreadCount + 1);
        }
    }

    /**
     * A page of older messages, newest first; they go above the ones shown.
     */
    @Override
    public void onInitMessages(List<TIMMessage> msgs) {
        List<Message2> items = new ArrayList<>();
        for (TIMMessage msg : msgs) {
            Message2 message = MessageFactory.create(msg);
            if (message != null) {
                // Inserting each at index 0 reverses the page, so items end up oldest first;
                // messages the factory rejects are skipped.
                items.add(0, message);
            }
        }
        messageAdapter.prependMessages(items);
        if (!firstPageLoaded) {
            firstPageLoaded = true;
            // The first page jumps to the newest message and marks the conversation read.
            scrollToBottom();
            conversation.resume();
        } else {
            // Later pages select the old first row, now at position items.size(), so the reader
            // stays on the message they were looking at.
            listView.setSelection(items.size());
        }
    }

    @Override
    public void onSendMessageFail(int code, String desc) {
        LogUtils2.error(TAG, "send failed " + code + " , " + desc);
        // Only logs and redraws; nothing is removed from the adapter here.
        messageAdapter.notifyDataSetChanged();
    }
}
