/*
 * Builds the send-red-packet panel shown inside a PopupManager. Construction inflates and binds
 * the views, warns when there is no network, and requests the config. The amount buttons and the
 * treasury and horn toggles write selectedCoins, treasuryChecked and hornChecked, which
 * getTotalAmount turns into the displayed cost. Async results reach the UI through handler
 * messages: 1 runs updateView and 2 closes the popup. The send button validates and submits
 * through RedPacketSendListener.
 */
package com.galmeto.game.room.infocard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.http.task.request.RoomInfoTask;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.RedPacketConfig;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkcommon.widget.SwitchButton;

/**
 * 游戏房间里的红包弹框
 */
public class RedPacketPopup implements PopupContent {

    private static final String TAG = RedPacketPopup.class.getSimpleName();
    private View contentView;
    private TextView boxText;
    TextView coins1000Button;
    TextView coins10000Button;
    TextView coins30000Button;
    TextView coins100000Button;
    private SwitchButton treasuryToggle;
    private SwitchButton hornToggle;
    TextView needMoneyText;
    Button sendButton;
    boolean treasuryChecked = false;
    boolean hornChecked = false;
    /**
     * Field initializers run before the constructor body, so this listener and the handler already
     * exist when init calls bindViews.
     */
    private View.OnClickListener coinsClickListener = new RedPacketCoinsListener(this);
    /**
     * Created with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that constructs the popup.
     */
    Handler handler = new RedPacketHandler(this);
    private LoadingDialog loadingDialog;
    Context context;
    long targetUserId;
    int roomId;
    // 选中的红包金额
    int selectedCoins;

    /**
     * Added to the cost whenever the horn toggle is on.
     */
    private static int HORN_FEE = 10000;
    static int MIN_AMOUNT = 1000;

    /**
     * Starts as a default RedPacketConfig and is replaced when the config request succeeds;
     * updateView, getTotalAmount and randomAmount read its fields.
     */
    RedPacketConfig redPacketInfo;

    /**
     * Dismissed by the close button, the retry dialog and handler message 2; it may be null, and
     * each of those callers checks for that.
     */
    PopupManager parentPopup;

    public RedPacketPopup(Context context, long targetUserId, int roomId, PopupManager parentPopup) {
        this.context = context;
        this.targetUserId = targetUserId;
        this.roomId = roomId;
        // A default config is set before init, so the updateView queued from bindViews has values
        // to show before the request returns.
        redPacketInfo = new RedPacketConfig();
        this.parentPopup = parentPopup;
        init();
    }

    private void init() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_send_redpacket_pop, null);
            View btnClose = contentView.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new RedPacketCloseListener(this));
            bindViews();
        }

        // When getNetworkType returns 0, a network-error dialog and a toast are shown, and the
        // retry button closes the host popup; the config request below still goes out.
        if (CommonUtils.getNetworkType(context) == 0) {
            DialogInterface.OnClickListener retrySendClickLister = new RedPacketRetryListener(this);
            CommonUtils.showConfirmDialog(context, context.getString(R.string.kk_net_error_exit_retry), retrySendClickLister ,false);
            CommonUtils.showShortToastRes(context, R.string.kk_net_error_exit_retry);
        }

        requestEnvelopeCoffers();
    }

    private void bindViews() {
        coins1000Button = (TextView) contentView.findViewById(R.id.red_package_coins_1000);
        coins10000Button = (TextView) contentView.findViewById(R.id.red_package_coins_10000);
        coins30000Button = (TextView) contentView.findViewById(R.id.red_package_coins_30000);
        coins100000Button = (TextView) contentView.findViewById(R.id.red_package_coins_100000);

        coins1000Button.setOnClickListener(coinsClickListener);
        coins10000Button.setOnClickListener(coinsClickListener);
        coins30000Button.setOnClickListener(coinsClickListener);
        coins100000Button.setOnClickListener(coinsClickListener);
        coins1000Button.setSelected(true);
        selectedCoins = 1000;// 默认1000coins

        boxText = (TextView) contentView.findViewById(R.id.red_packet_box);
        boxText.setText(context.getResources().getString(R.string.kk_redpacket_box_short, 0));

        treasuryToggle = (SwitchButton)contentView.findViewById(R.id.redpacket_treasury_btn);
        hornToggle = (SwitchButton)contentView.findViewById(R.id.redpacket_horn_btn);
        needMoneyText = (TextView) contentView.findViewById(R.id.need_money);
        sendButton = (Button) contentView.findViewById(R.id.send_btn);

        // The toggles' initial states are read before the listeners are attached, so the flags
        // match what is shown even if no change event ever fires.
        treasuryChecked = treasuryToggle.isChecked();
        hornChecked = hornToggle.isChecked();
        treasuryToggle.setOnCheckedChangeListener(new RedPacketTreasuryListener(this));
        hornToggle.setOnCheckedChangeListener(new RedPacketHornListener(this));

        // Queues the first updateView; when the popup is built on the handler's own thread, it
        // runs after the constructor returns.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Builds the loading dialog on first use, then shows it. The send listener calls this before
     * submitting, and the send callback hides it.
     */
    final void showLoading() {
        createLoadingDialog();
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void createLoadingDialog() {
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(context.getString(R.string.kk_discovery_uploading));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
    }

    //红包信息请求
    private void requestEnvelopeCoffers() {
        LogUtils2.verbose(TAG, "getActorEvelopeCoffers");
        // Without a target user id no request is made, and redPacketInfo keeps its default values.
        if (targetUserId == 0) {
            return;
        }
        TaskManager.getInstance().submit(new RoomInfoTask(targetUserId, new RedPacketCoffersCallback(this)));
    }

    final void updateView() {

        if (redPacketInfo == null) {
            return;
        }

        // For another user's packet, the treasury option is hidden and forced off, and the box
        // amount uses the long label. For the current user the toggle is shown, and it is enabled
        // and checked only when boxMoney is nonzero.
        if (targetUserId != UserSettings.getInstance().getUserId()) {
            treasuryToggle.setEnabled(false);
            treasuryToggle.setChecked(false);
            treasuryToggle.setVisibility(View.GONE);;
            boxText.setText(context.getResources().getString(R.string.kk_redpacket_box, CommonUtils.formatNumber(redPacketInfo.boxMoney)));
        }
        else {
            treasuryToggle.setVisibility(View.VISIBLE);
            if (redPacketInfo.boxMoney == 0) {
                treasuryToggle.setEnabled(false);
                treasuryToggle.setChecked(false);
            }
            else {
                treasuryToggle.setEnabled(true);
                treasuryToggle.setChecked(true);
            }

            boxText.setText(context.getResources().getString(R.string.kk_redpacket_box_short, CommonUtils.formatNumber(redPacketInfo.boxMoney)));
        }

        needMoneyText.setText(CommonUtils.formatNumber(getTotalAmount()) + ResourceUtils.getStringByName("kk_money"));
        if (hornChecked)
            sendButton.setText(context.getResources().getString(R.string.kk_redpacket_send_delay_xs, redPacketInfo.delaySeconds));
        else
            sendButton.setText(context.getResources().getString(R.string.kk_redpacket_send));

        // Each refresh replaces the previous send listener with a new one.
        sendButton.setOnClickListener(new RedPacketSendListener(this));
    }

    /**
     * Picks the split count at random in the range from minCount up to, but not including,
     * maxCount: min 5 and max 20 give 5 to 19. Without a positive maxCount it falls back to 5 plus
     * 0 to 44, giving 5 to 49.
     */
    final int randomAmount() {
        if (redPacketInfo != null && redPacketInfo.maxCount > 0) {
            int distance = redPacketInfo.maxCount - redPacketInfo.minCount;
            int random = (int)(Math.random() * distance);
            return redPacketInfo.minCount + random;
        }
        else {
            int distance = 50;
            int random = (int)(Math.random() * (distance - 5));
            return 5 + random;
        }
    }

    final void showNotEnoughMoneyDialog() {
        // The dialog cannot be cancelled. Its positive button opens payment, and the negative
        // button has no listener.
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder (context);
        builder.setTitle(ResourceUtils.getAppName()).setMessage(context.getString(R.string.kk_not_enough_money))
                .setPositiveButton(R.string.kk_give_money, new RedPacketPaymentListener(this))
                .setNegativeButton(R.string.kk_cancel, null);
        builder.setCancelable(false);
        builder.setOnCancelListener(new RedPacketCancelListener(this));

        builder.create().show();
    }

    /**
     * Cost to the sender. With the treasury on, boxMoney is taken off the selected amount without
     * going below 0, and the horn adds HORN_FEE. For example, 10000 selected with boxMoney 3000
     * and the horn on gives 7000 + 10000 = 17000; boxMoney 30000 with 10000 selected gives 0
     * before the fee.
     */
    final Long getTotalAmount() {
        long totalMoney = 0;
        if (treasuryChecked) {
            totalMoney = selectedCoins >= redPacketInfo.boxMoney ? (selectedCoins - redPacketInfo.boxMoney) : 0;
        }
        else {
            totalMoney = selectedCoins;
        }

        if (hornChecked) {
            totalMoney += HORN_FEE;
        }
        return totalMoney;
    }

    public View getView() {
        return contentView;
    }

    public void release() {

    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getHeight() {
        // Fixed height of 324 scaled by AppStorage.scaleFactor, while the width wraps its content.
        return (int)(324 * AppStorage.scaleFactor);
    }

    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    public Drawable getBackground() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    public boolean getOutsideTouchable() {
        return false;
    }

}
