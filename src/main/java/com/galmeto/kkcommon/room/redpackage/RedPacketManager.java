/*
 * Manages a floating panel window that shows the newest of a list of pending red packets, with the
 * sender's name, a count badge and a grab button. List changes are posted as messages to
 * FloatHandler. refreshView redraws the panel from the list and, when asked, moves it to a random
 * spot chosen by mode. The constructor builds and adds the hidden window at once, grab submits a
 * GrabRequest through TaskManager, and release removes the window and drops its references, after
 * which the posting methods do nothing.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.popup.RedPacketResultPop;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows a floating red packet grab button in its own panel window over the room, holding a stack
 * of pending packets.
 */
public class RedPacketManager implements AdapterLifecycle {

    /**
     * Fixed once at class load, from the app environment at that moment.
     */
    static final boolean isTestEnvironment;
    // 随机位置的范围
    private static final int RANGE_Y_SMALL;
    /**
     * Every RANGE value is a bound for Random.nextInt, which throws IllegalArgumentException for a
     * bound of zero or less, so each must stay positive after scaling.
     */
    private static final int RANGE_X_SMALL;
    private static final int RANGE_Y_MODE10;
    private static final int RANGE_X_MODE10;
    private static final int RANGE_Y_MODE16;
    private static final int RANGE_X_MODE16;
    // 位置偏移
    private static final int OFFSET_X_MODE10;
    private static final int OFFSET_Y_MODE16;

    static {
        // These values are computed once, at class load, so a later change to
        // AppStorage.scaleFactor does not move them. The cast truncates: with scaleFactor 1.5,
        // RANGE_Y_SMALL is 150 and OFFSET_X_MODE10 is 570.
        isTestEnvironment = AppSettings.environment == 1;
        RANGE_Y_SMALL = (int) (100 * AppStorage.scaleFactor);
        RANGE_X_SMALL = (int) (200 * AppStorage.scaleFactor);

        RANGE_Y_MODE10 = (int) (220 * AppStorage.scaleFactor);
        RANGE_X_MODE10 = (int) (120 * AppStorage.scaleFactor);

        RANGE_Y_MODE16 = (int) (100 * AppStorage.scaleFactor);
        RANGE_X_MODE16 = (int) (240 * AppStorage.scaleFactor);
        OFFSET_X_MODE10 = (int) (380 * AppStorage.scaleFactor);
        OFFSET_Y_MODE16 = (int) (390 * AppStorage.scaleFactor);
    }

    // root
    private RelativeLayout rootLayout;

    // windows manager
    private WindowManager windowManager;
    /**
     * One LayoutParams object is reused for every move; randomizePosition edits its x and y and
     * hands it back to updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    final String TAG = RedPacketManager.class.getSimpleName();
    // 红包的数量
    private TextView numText;
    // 玩家名字
    private TextView nameText;
    // 抢红包按钮
    ImageView grabButton;
    // 红包开始动画
    ImageView openAnim;
    /**
     * Mode picks the random placement area; only 4, 10 and 16 have rules, so other modes keep the
     * current position.
     */
    private int mode = 4;
    // 玩家 ID
    long userId;
    // 上下文
    Context context;
    // 抢红包事件回调
    Callback listener;
    // Handler
    @SuppressLint("HandlerLeak")
    Handler handler = new FloatHandler(this);
    // 所有红包
    List<AwardInfo> redPackets;
    // 当前正在处理的红包
    private AwardInfo currentInfo;
    String extraText;
    // pop manager
    PopupManager popupManager;
    // pop menu click listener
    RedPacketResultPop.ResultCallback menuListener = new MenuCallback(this);
    // Destroyed
    boolean destroyed = false;

    /**
     * Field initialisers have already created handler and menuListener when this body runs.
     * redPackets is created here before init, and userId can be changed later with setRoomId.
     */
    public RedPacketManager(Context context, Callback listener, int mode,
                                PopupManager manager, long userId) {
        redPackets = new ArrayList<>();
        this.context = context;
        this.userId = userId;
        this.listener = listener;
        this.popupManager = manager;
        this.mode = mode;
        // init needs context and mode to be set first, because it inflates and adds the window.
        init();
    }

    public RedPacketResultPop createResultPop(int from, AwardInfo info) {
        return new RedPacketResultPop(context, from, info);
    }

    /**
     * A non-null listener takes the detail. Only without one is RedPacketDetailsActivity started,
     * with the packet under the extra key "redPacketDetail". For this putExtra call to compile,
     * AwardInfo has to be Parcelable or Serializable.
     */
    public void showDetail(AwardInfo redPacket) {
        if (listener != null) {
            listener.onRedPacketDetail(redPacket);
        } else {
            Intent intent = new Intent(context, RedPacketDetailsActivity.class);
            intent.putExtra("redPacketDetail", redPacket);
            context.startActivity(intent);
        }
    }

    /**
     * Each findViewById below searches the layout that createWindow inflates into rootLayout, so
     * createWindow has to run first. The close button is looked up once and not kept in a field.
     */
    @SuppressLint("InflateParams")
    private void init() {
        // 创建全局窗口
        createWindow();

        nameText = (TextView) rootLayout.findViewById(R.id.name);
        numText = (TextView) rootLayout.findViewById(R.id.num);
        openAnim = (ImageView) rootLayout.findViewById(R.id.open_anim);

        grabButton = (ImageView) rootLayout.findViewById(R.id.grab_btn);
        initRedPackageView(grabButton);

        grabButton.setOnClickListener(new GrabClickListener(this));
        // 关闭抢红包动画
        rootLayout.findViewById(R.id.red_close_btn).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * initRedPackageView, startOpenAnim, stopOpenAnim and onGrab have empty bodies here. They are
     * public and not final, so a subclass can supply their behaviour.
     */
    public void initRedPackageView(ImageView button) {

    }

    public void startOpenAnim(ImageView grabBtn, ImageView openAnim) {

    }

    public void stopOpenAnim(ImageView button) {

    }

    public void onGrab() {

    }

    public void grab(String url) {
        // Each call submits a new GrabRequest carrying this manager, the context, the current
        // userId and the url, with a GrabResultCallback for the outcome.
        TaskManager.getInstance().submit(new GrabRequest(this, context, userId, url, new GrabResultCallback(this)));
    }

    /**
     * Only the button turns visible; the panel's own visibility is unchanged, so nothing shows
     * while rootLayout is GONE.
     */
    void showGrabButton() {
        if (grabButton != null) {
            grabButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Differs from showShopDialogAndClear only in its listeners: here the shop button gets
     * DismissDialogListener and cancel gets RetryDialogListener.
     */
    void showShopDialog(String info) {
        AlertDialogBuilder mBuilder = new AlertDialogBuilder(context);
        mBuilder.setMessage(info);
        mBuilder.setPositiveButton(R.string.kk_redpacket_goto_shop, new DismissDialogListener(this));
        mBuilder.setNegativeButton(R.string.kk_cancel, new RetryDialogListener(this));
        mBuilder.setCancelable(false);

        mBuilder.create().show();
    }

    /**
     * Here the shop button gets DismissRetryListener and cancel gets ClearDialogListener. Being
     * final, this variant cannot be overridden.
     */
    final void showShopDialogAndClear(String info) {
        AlertDialogBuilder mBuilder = new AlertDialogBuilder(context);
        mBuilder.setMessage(info);
        mBuilder.setPositiveButton(R.string.kk_redpacket_goto_shop, new DismissRetryListener(this));
        mBuilder.setNegativeButton(R.string.kk_cancel, new ClearDialogListener(this));
        mBuilder.setCancelable(false);

        mBuilder.create().show();
    }

    /**
     * createWindow calls this from the constructor, so an override runs before the subclass's own
     * fields are set and must not read them.
     */
    public int getLayoutId() {
        return R.layout.kk_redpacket_pop;
    }

    // 获取最上层视图
    public View getContentView() {
        // Returns null after release, because release clears rootLayout.
        return rootLayout;
    }

    /**
     * Returns the packet last picked by refreshView, or null before the first non-empty refresh.
     * release does not clear it.
     */
    public AwardInfo getRedPacket() {
        return currentInfo;
    }

    /**
     * With gravity TOP|LEFT, x and y are pixel offsets from the top-left corner. The scaled start
     * point (120, 60) becomes (180, 90) with scaleFactor 1.5.
     */
    private void createWindow() {
        rootLayout = new RelativeLayout(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // A panel window does not focus and does not block touches outside its bounds, so the room
        // behind it stays usable.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = (int) (120 * AppStorage.scaleFactor);
        layoutParams.y = (int) (60 * AppStorage.scaleFactor);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // 添加View
        LayoutInflater.from(context).inflate(getLayoutId(), rootLayout);
        // The window is added hidden and only becomes visible once refresh finds packets.
        rootLayout.setVisibility(View.GONE);
        // The window is added while the constructor runs, so it exists from construction on until
        // release removes it.
        windowManager.addView(rootLayout, layoutParams);
    }

    /**
     * Modes other than 4, 10 and 16 leave x and y as they were, but updateViewLayout is still
     * called at the end.
     */
    private void randomizePosition() {
        Random mRandom = new Random();
        if (mode == 10) {
            // Mode 10 places the button in a left or right band, the right one starting
            // OFFSET_X_MODE10 further along.
            boolean onLeft = (new Random().nextInt(2) == 0);
            // With scaleFactor 1, the left band gives x 0 to 119 and the right band x 380 to 499,
            // with y 0 to 219 in both.
            if (onLeft) {
                layoutParams.x = mRandom.nextInt(RANGE_X_MODE10);
                layoutParams.y = mRandom.nextInt(RANGE_Y_MODE10);
            } else {
                layoutParams.x = OFFSET_X_MODE10 + mRandom.nextInt(RANGE_X_MODE10);
                layoutParams.y = mRandom.nextInt(RANGE_Y_MODE10);
            }
        }
        else if (mode == 4) {
            // With scaleFactor 1, the final position is x 10 to 209 and y 20 to 119.
            int x = mRandom.nextInt(RANGE_X_SMALL);
            int y = mRandom.nextInt(RANGE_Y_SMALL);
            // Mode 4 adds a small fixed margin, so x is at least 10 and y at least 20, both
            // scaled.
            layoutParams.x = x + (int) (10 * AppStorage.scaleFactor);
            layoutParams.y = y + (int) (20 * AppStorage.scaleFactor);
        }
        else if (mode == 16) {
            // Mode 16 places the button in a top or bottom band, the bottom one starting
            // OFFSET_Y_MODE16 lower.
            boolean onLeft = (new Random().nextInt(2) == 0);
            // With scaleFactor 1, x is 0 to 239, and y is 0 to 99 in the top band or 390 to 489 in
            // the bottom one.
            if (onLeft) {
                layoutParams.x = mRandom.nextInt(RANGE_X_MODE16);
                layoutParams.y = mRandom.nextInt(RANGE_Y_MODE16);
            } else {
                layoutParams.x = mRandom.nextInt(RANGE_X_MODE16);
                layoutParams.y = OFFSET_Y_MODE16 + mRandom.nextInt(RANGE_Y_MODE16);
            }
        }

        // 修改坐标
        windowManager.updateViewLayout(rootLayout, layoutParams);
    }

    // 刷新红包显示
    public void refreshView(boolean animation) {
        // 清理动画
        openAnim.clearAnimation();
        // The open animation and its background are reset before every redraw, whether or not
        // packets remain.
        openAnim.setBackgroundResource(0);

        // Only animated refreshes move the panel; setLogEnabled refreshes with false, so showing
        // the panel again keeps its position.
        if (animation) {
            randomizePosition();
        }

        // An empty list hides the window, and currentInfo then keeps the last packet it held.
        if (redPackets.isEmpty()) {
            rootLayout.setVisibility(View.GONE);
        } else {
            grabButton.setVisibility(View.VISIBLE);

            if (redPackets.size() > 0) {
                // The packet is taken from the end of the list. With three pending, index 2
                // supplies the name while the badge reads 3.
                currentInfo = redPackets.get(redPackets.size() - 1);
            }

            nameText.setText(currentInfo.nickName);
            // Outside the test environment the button image is never set here, so it keeps
            // whatever image it already has.
            if (isTestEnvironment) {
                boolean needLogin = UserSettings.getInstance().needsLogin();
                boolean hasShop = UserSettings.getInstance().hasProfileFlag(userId);
                boolean isSelfKing = UserSettings.getInstance().isCurrentUser(userId);
                // In the test environment only, a 88888 packet gets its own button when the viewer
                // is not this user and is not logged in or lacks the profile flag.
                if (currentInfo.packetType == 88888L && !isSelfKing && (needLogin || !hasShop)) {
                    grabButton.setImageResource(R.drawable.kk_room_redpacket_btn_selector_88888);
                } else {
                    grabButton.setImageResource(R.drawable.kk_room_redpacket_btn_selector_normal);
                }
            }
            // The badge hides for a single packet, shows the count up to 99, and shows "99+" at a
            // smaller size above that.
            int redCount = redPackets.size();
            if (redCount <= 0) {
                numText.setVisibility(View.GONE);
            } else {
                numText.setVisibility(View.VISIBLE);
                // setTextSize(float) works in scaled pixels. With 150 packets the badge shows
                // "99+" at 11; with 42 it shows "42" at 16.
                if (redCount > 99) {
                    numText.setText("99+");
                    numText.setTextSize(11f);
                } else if (redCount == 1) {
                    numText.setVisibility(View.GONE);
                } else {
                    numText.setText("" + redCount);
                    numText.setTextSize(16f);
                }
            }
            rootLayout.setVisibility(View.VISIBLE);
        }

        // Even with packets present, the window stays hidden while the listener reports it is not
        // attached.
        if (listener != null && !listener.isLogEnabled()) {
            // This check runs after the list branch, so it overrides the VISIBLE just set.
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Within this class only isLogEnabled and onRedPacketDetail are called: the first gates
     * visibility in refreshView, and the second takes over showDetail.
     */
    public interface Callback {

        void checkLoginState();

        void onRedPacketFinished();

        boolean isLogEnabled();

        void onMarqueeStateChanged(boolean show);

        void onOpenShop(int count);

        void onRedPacketReceived(AwardInfo info);

        void onRedPacketDetail(AwardInfo info);
    }

    /**
     * Adds go through the handler, so changes to the list and the UI happen on the handler's
     * thread in posting order.
     */
    public void handleRedPacket(AwardInfo info) {
        // A null info is dropped. The packet travels as the message's obj with what 2, and once
        // release has cleared the handler this does nothing.
        if (info != null && handler != null) {
            Message message = handler.obtainMessage(2, info);
            handler.sendMessage(message);
        }
    }

    /**
     * Drops the pending packet with this id; goes through the handler like the other list changes.
     */
    public void handleRedPacketId(long awardId) {
        if (handler != null) {
            // The long id is autoboxed to a Long for the message's obj, with what 5.
            handler.sendMessage(handler.obtainMessage(5, awardId));
        }
    }

    /**
     * Clearing posts an empty message with what 4, and removeLastPacket posts one with what 3.
     * Like the other posts, both do nothing after release.
     */
    public void clearPackets() {
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    public void removeLastPacket() {
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Replaces userId, which later grab requests and the test-environment checks in refreshView
     * read.
     */
    public void setRoomId(long userId) {
        this.userId = userId;
    }

    /**
     * Showing goes through refresh, so the window stays hidden if there are no packets.
     */
    public void setLogEnabled(boolean visible) {
        // After release rootLayout is null, so this call does nothing.
        if (rootLayout != null) {
            if (visible) {
                refreshView(false);
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * start and stop are empty; this class does its setup in the constructor and its teardown in
     * release.
     */
    public void start() {
    }

    public void stop() {
    }

    /**
     * Each step checks its field first, so a second call skips the parts already done. destroyed
     * is set true at the end, and nothing in this class sets it back.
     */
    @Override
    public void release() {
        if (rootLayout != null) {
            // The view is removed before the references are dropped, so the window does not stay
            // on screen.
            windowManager.removeView(rootLayout);
            this.windowManager = null;
            this.rootLayout = null;
        }
        // openAnim is reset the same way refreshView does it, then dropped.
        if (openAnim != null) {
            openAnim.clearAnimation();
            openAnim.setBackgroundResource(0);
            openAnim = null;
        }

        nameText = null;
        numText = null;

        if (handler != null) {
            // Pending messages are dropped before the handler is set to null, so queued adds and
            // clears no longer run against null fields.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // popupManager is only set to null when it was showing.
        if (popupManager != null && popupManager.isShowing()) {
            popupManager.dismiss();
            popupManager = null;
        }
        // The list is emptied before the field is set to null, so any other holder of the same
        // list object also sees it empty.
        if (redPackets != null) {
            redPackets.clear();
            redPackets = null;
        }

        listener = null;
        context = null;
        destroyed = true;
    }
}
