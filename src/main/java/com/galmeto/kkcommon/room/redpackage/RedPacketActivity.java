/*
 * Screen for sending a room red packet, with a two-tab ViewPager: a send form with amount and
 * count inputs and treasury and horn switches, and a history list. onCreate reads roomId and
 * roomSource from the intent, then initViews inflates both pages, wires listeners, animates a
 * cursor under the active tab and, when roomId is non-zero, submits a RoomInfoTask for the config
 * and a RelationTask for the history. The send page reads the shared config and the isTreasuryOn
 * and isHornOn flags through updateSendPage and getTotalAmount. Progress and state updates go
 * through a StateHandler using message codes 1, 3 and 5, and onDestroy drops any pending messages.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.http.task.request.RelationTask;
import com.galmeto.kkcommon.http.task.request.RoomInfoTask;
import com.galmeto.kkcommon.struct.RedPacketConfig;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkcommon.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class RedPacketActivity extends FromWhereActivity {

    private static final String TAG = RedPacketActivity.class.getSimpleName();
    /**
     * Minimum amount, passed through CommonUtils.mapSubtypeToNetType into the amount input's hint.
     */
    static int minAmount = 1000;
    /**
     * Fixed extra cost that getTotalAmount adds when the horn switch is on.
     */
    private static int bonusAmount = 10000;
    private List<View> pages;
    private ViewPager pager;
    TextView needMoneyText;
    Button sendButton;
    EditText moneyInput;
    EditText numInput;
    private TextView treasuryMoney;
    private TextView treasuryMaxMoney;
    private SwitchButton treasurySwitch;
    private TextView redPacketBox;
    private TextView redPacketBoxHint;
    private TextView hornDelayText;
    private SwitchButton hornSwitch;
    private TextView validTimeText;
    private LinearLayout rootLayout;
    /**
     * Copied from the switches when the send page is bound; getTotalAmount and updateSendPage read
     * these flags, not the switches.
     */
    boolean isTreasuryOn = false;
    boolean isHornOn = false;
    private TextView sendTab;
    private TextView historyTab;
    private ImageView cursor;
    private int currentPage = 0;
    /**
     * offsetStart and offsetEnd are the cursor's x offsets under the send tab and the history tab;
     * setupCursorAnimation computes both.
     */
    private float offsetStart = 0;
    private float offsetEnd = 0;
    private LoadingDialog loadingDialog;
    ListView historyList;
    AnimProgressBar progress;
    LinearLayout emptyLayout;
    TextView noneText;
    RedPacketAdapter historyAdapter;
    private static ArrayList<Object> pool = new ArrayList<>();
    private static Object lock = new Object();
    long roomId;
    int roomSource;
    /**
     * Created empty in onCreate, so getTotalAmount and updateSendPage can read it before any
     * server data arrives.
     */
    RedPacketConfig config;
    String message = "";

    /**
     * Messages sent here are what 1 after binding the send page, what 3 with a string resource in
     * arg1 when history loading starts, and what 5 with a progress value from dispatchProgress.
     */
    Handler handler = new StateHandler(this);


    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_redpacket_acty);
        config = new RedPacketConfig();
        if (getIntent() != null) {
            roomId = getIntent().getLongExtra("roomId", 0);
            // Without the extras, roomId stays 0 and both fetches in initViews do nothing.
            roomSource = getIntent().getIntExtra("roomSource", AppSettings.environment);
        }
        initViews();
    }

    @Override
    protected void onResume() {
        // Sets the same page code "18" that TabClickListener reports when the history tab is
        // tapped.
        BaseActivityCallback.pendingPage = "18";
        super.onResume();

    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // 设置标题
        TextView title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(R.string.kk_redpacket);
        // 设置返回按钮
        ImageView back = (ImageView) findViewById(R.id.left_bt);
        back.setOnClickListener(new BackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        // 设置标签页面
        pager = (ViewPager) findViewById(R.id.viewPager);
        sendTab = (TextView) findViewById(R.id.send_redpacket);
        historyTab = (TextView) findViewById(R.id.redpacket_history);
        cursor = (ImageView) findViewById(R.id.cursor);
        sendTab.setOnClickListener(new TabClickListener(0));
        historyTab.setOnClickListener(new TabClickListener(1));
        setupCursorAnimation();
        setupPager();
        // 设置第一页面
        bindSendPage();
        // 设置第二页面 历史记录
        bindHistoryPage();
        // A network type of 0 shows both a confirm dialog and a toast, but initialisation
        // continues and the fetches below still run.
        if (CommonUtils.getNetworkType(this) == 0) {
            String msg = getString(R.string.kk_net_error_exit_retry);
            CommonUtils.showConfirmDialog(this, msg, new BackDialogListener(this), false);
            CommonUtils.showShortToastRes(this, R.string.kk_net_error_exit_retry);
        }
        // 获取金库数据
        fetchTreasury();
        fetchRecords();
    }

    /** Shows the failure text on the history page; a tap retries. */
    final void showError(int textRes) {
        progress.setRetryView(textRes);
    }

    /**
     * The loading dialog is created once, on first use, and reused after that; it can be dismissed
     * with back but not by touching outside.
     */
    final void showLoading() {
        ensureLoadingDialog();
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.kk_discovery_uploading));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
        }
    }

    /**
     * The cursor moves between two positions half the base width apart, since offsetEnd -
     * offsetStart = 2 * offsetStart + offset = baseWidth / 2. With baseWidth 720 and scaleFactor
     * 2: offset 150, offsetStart (360 - 150) / 2 = 105, offsetEnd 3 * 105 + 150 = 465.
     */
    private void setupCursorAnimation() {
        float offset = 75 * AppStorage.scaleFactor;
        offsetStart = (AppStorage.baseWidth / 2 - offset) / 2;
        LogUtils2.info(TAG, "miXAnimationOffset==" + offsetStart);
        offsetEnd = 3 * offsetStart + offset;
        Animation animation = new TranslateAnimation(0, offsetStart, 0, 0);
        // fillAfter keeps the cursor at offsetStart after this first 200 ms slide from 0; later
        // tab changes start from that position.
        animation.setFillAfter(true);
        animation.setDuration(200);
        cursor.startAnimation(animation);
    }

    private void setupPager() {
        pages = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent; PagerViewAdapter attaches these two views to the pager when
        // they are shown.
        View page1 = inflater.inflate(R.layout.kk_redpacket_page_one, null);
        View page2 = inflater.inflate(R.layout.kk_redpacket_page_two, null);
        pages.add(page1);
        pages.add(page2);
        pager.setAdapter(new PagerViewAdapter(pages));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Binds the send-page widgets held in pages[0], so setupPager must run first; sendButton stays
     * disabled here and message 1 is posted to the handler.
     */
    private void bindSendPage() {
        // 填写红包金额
        View pageOne = pages.get(0);
        rootLayout = (LinearLayout) pageOne.findViewById(R.id.root_ll);
        moneyInput = (EditText) pageOne.findViewById(R.id.redpacket_money);
        numInput = (EditText) pageOne.findViewById(R.id.redpacket_num);
        treasuryMoney = (TextView) pageOne.findViewById(R.id.redpacket_treasury_money);
        treasuryMaxMoney = (TextView) pageOne.findViewById(R.id.redpacket_treasury_max_money);
        treasurySwitch = (SwitchButton) pageOne.findViewById(R.id.redpacket_treasury_btn);
        redPacketBox = (TextView) pageOne.findViewById(R.id.red_packet_box);
        redPacketBoxHint = (TextView) pageOne.findViewById(R.id.red_packet_box_hint);
        hornDelayText = (TextView) pageOne.findViewById(R.id.redpacket_horn_delay);
        hornSwitch = (SwitchButton) pageOne.findViewById(R.id.redpacket_horn_btn);
        validTimeText = (TextView) pageOne.findViewById(R.id.redpacket_validtime);
        needMoneyText = (TextView) pageOne.findViewById(R.id.need_money);
        sendButton = (Button) pageOne.findViewById(R.id.send_btn);
        rootLayout.setOnClickListener(new CopyClickListener(this));
        // The flags take the switches' initial checked state; CheckedChangeListener and
        // HornCheckedListener are registered after this.
        isTreasuryOn = treasurySwitch.isChecked();
        isHornOn = hornSwitch.isChecked();
        // 金额与个数输入框的监听
        moneyInput.setOnFocusChangeListener(new MoneyFocusListener(this));
        moneyInput.addTextChangedListener(new MoneyTextWatcher(this));
        numInput.addTextChangedListener(new NumberTextWatcher(this));
        treasurySwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));
        hornSwitch.setOnCheckedChangeListener(new HornCheckedListener(this));
        sendButton.setEnabled(false);
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    private void bindHistoryPage() {
        View pageTwo = pages.get(1);
        historyList = (ListView) pageTwo.findViewById(R.id.history_listview);
        historyAdapter = new RedPacketAdapter(historyList, this);
        historyList.setAdapter(historyAdapter);
        progress = (AnimProgressBar) pageTwo.findViewById(R.id.progress);
        emptyLayout = (LinearLayout) pageTwo.findViewById(R.id.none_layout);
        noneText = (TextView) pageTwo.findViewById(R.id.none_tv);
    }

    /**
     * The RoomInfoTask is submitted only for a non-zero roomId, with ConfigTaskCallback receiving
     * the result.
     */
    private void fetchTreasury() {
        LogUtils2.verbose(TAG, "getActorEvelopeCoffers");
        if (roomId != 0) {
            TaskManager.getInstance().submit(new RoomInfoTask(roomId, new ConfigTaskCallback(this)));
        }
    }

    private void fetchRecords() {
        LogUtils2.verbose(TAG, "getRoomRedEvelopeRecords");
        if (roomId != 0) {
            // The room id is passed as the actorId of the RelationTask; message 3 is then posted
            // with the loading text in arg1.
            requestRecords(roomId);
            if (handler != null) {
                Message msg = handler.obtainMessage(3);
                msg.arg1 = R.string.kk_loading;
                handler.sendMessage(msg);
            }
        }
    }

    void requestRecords(long actorId) {
        TaskManager.getInstance().submit(new RelationTask(actorId, new HistoryLoadCallback(this)));
    }

    /**
     * Fills the send page from config. Only when roomId equals the signed-in user's id is the
     * treasury switch shown, and then it is enabled and checked only if config.treasuryAmount is
     * non-zero; otherwise the treasury text is greyed and given the only-anchor suffix.
     */
    final void updateSendPage() {
        if (config != null) {
            moneyInput.setHint(getResources().getString(R.string.kk_redpacket_min_amount, CommonUtils.mapSubtypeToNetType(minAmount)));
            numInput.setHint(config.minCount + "~" + config.maxCount);
            if (roomId != UserSettings.getInstance().getUserId()) {
                treasuryMoney.setTextColor(getResources().getColor(R.color.kk_text_disable_gray));
                treasurySwitch.setEnabled(false);
                treasurySwitch.setChecked(false);
                treasurySwitch.setVisibility(View.GONE);
                treasuryMoney.setText(getResources().getString(R.string.kk_redpacket_treasury,
                        CommonUtils.formatNumber(config.treasuryAmount)) + getResources().getString(R.string.kk_redpacket_only_anchor));
            } else {
                treasurySwitch.setVisibility(View.VISIBLE);
                if (config.treasuryAmount == 0) {
                    treasuryMoney.setTextColor(getResources().getColor(R.color.kk_text_disable_gray));
                    treasurySwitch.setEnabled(false);
                    treasurySwitch.setChecked(false);
                } else {
                    treasuryMoney.setTextColor(getResources().getColor(R.color.kk_text_black));
                    treasurySwitch.setEnabled(true);
                    treasurySwitch.setChecked(true);
                }
                treasuryMoney.setText(getResources().getString(R.string.kk_redpacket_treasury,
                        CommonUtils.formatNumber(config.treasuryAmount)));
            }
            treasuryMaxMoney.setText(getResources().getString(R.string.kk_redpacket_max_treasury,
                    CommonUtils.formatNumber(config.treasuryMax)));
            redPacketBox.setText(getResources().getString(R.string.kk_redpacket_box,
                    CommonUtils.formatNumber(config.treasuryAmount)));
            redPacketBoxHint.setText(getResources().getString(R.string.kk_redpacket_box_hint, (CommonUtils.formatNumber(config.treasuryMax))));
            hornDelayText.setText(getResources().getString(R.string.kk_redpacket_delay_horn, config.hornDelay));
            validTimeText.setText(getResources().getString(R.string.kk_redpacket_validity, config.validTime));
            // The cost shown here is computed from the current input and switch flags, so this
            // method must run again after any of them change for the figure to stay current.
            needMoneyText.setText(CommonUtils.formatNumber(getTotalAmount()));
            // 更新按钮  当是否开启喇叭展示
            if (isHornOn) {
                sendButton.setText(getResources().getString(R.string.kk_redpacket_send_delay, config.hornDelay));
            } else {
                sendButton.setText(getResources().getString(R.string.kk_redpacket_send));
            }
            // A new SendClickListener is attached on each call, replacing the previous one.
            sendButton.setOnClickListener(new SendClickListener(this));
        }
    }

    // 跳转登录界面
    public void openLogin() {
        Intent intent;
        try {
            // The login screen is found by class name at run time; if that class cannot be loaded,
            // the method returns without opening anything.
            intent = new Intent(this, Class.forName("com.galmeto.meshow.account.UserLogin"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        startActivity(intent);
    }

    // 余额不足弹窗
    final void showNotEnoughMoney() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(ResourceUtils.getAppName())
            .setMessage(getString(R.string.kk_not_enough_money))
            .setPositiveButton(R.string.kk_give_money, new PaymentDialogListener(this))
            .setNegativeButton(R.string.kk_cancel, null);
        // The dialog is set non-cancelable, and a CancelDialogListener is attached to it as well.
        builder.setCancelable(false);
        builder.setOnCancelListener(new CancelDialogListener(this));
        builder.create().show();
    }

    /**
     * Strips commas from the amount and parses it; blank or unparsable input counts as 0. With the
     * treasury on, the treasury amount is subtracted, and anything below it gives 0; with the horn
     * on, bonusAmount is added. For example, "12,000" with a treasury of 5000 and the horn on
     * gives 7000 + 10000 = 17000, while "3000" with the same treasury and no horn gives 0.
     */
    final Long getTotalAmount() {
        Long number = (long) 0;
        Long money = (long) 0;
        try {
            if (moneyInput.getText() != null && !TextUtils.isEmpty(moneyInput.getText().toString())) {
                if (moneyInput.getText().toString().contains(",")) {
                    money = Long.valueOf(moneyInput.getText().toString().replace(",", ""));
                } else {
                    money = Long.valueOf(moneyInput.getText().toString());
                }
            }
        } catch (Exception e) {
            number = 0L;
        }
        if (isTreasuryOn) {
            // When money is below the treasury amount, number keeps its earlier value, which is
            // always 0 at this point.
            number = money >= config.treasuryAmount ? (money - config.treasuryAmount) : number;
        } else {
            number = money;
        }
        if (isHornOn) {
            number += bonusAmount;
        }
        return number;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // 更新进度条
    private void dispatchProgress(int infect) {
        // dispatchMessage handles the message at once on the calling thread instead of queuing it,
        // so this must be called on the handler's thread.
        Message msg = handler.obtainMessage(5);
        msg.arg1 = infect;
        handler.dispatchMessage(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        if (moneyInput != null) {
            CommonUtils.hideKeyboard(this, moneyInput);
        }
        super.finish();
        // Passing 0, 0 turns off the window transition animation for the close.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes every pending message and callback so none reach the handler after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // Pager 的适配器
    public class PagerViewAdapter extends PagerAdapter {

        /**
         * Holds the same two views that setupPager created; pages are never rebuilt, so position
         * maps directly to a view.
         */
        public List<View> pages;

        public PagerViewAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(pages.get(position));
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(pages.get(position), 0);
            // The page view itself is returned as the key, which is why isViewFromObject compares
            // by identity.
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }
    }


    // tab 标签的监听
    public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // Changing the page triggers PageChangeListener, which moves the cursor and recolours
            // the tabs; only the history tab is reported.
            pager.setCurrentItem(tabIndex);
            if (tabIndex == 1) {
                RemarkReporter.insertNormalPage(RedPacketActivity.this, "18"
                    , "1807");
            }
        }
    }

    // 可滑动的标签 page 滑动事件
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // Reselecting the current page does nothing; currentPage changes only for positions 0
            // and 1, where an animation is created.
            if (position != currentPage) {
                Animation animation = null;
                switch (position) {
                    case 0:
                        animation = new TranslateAnimation(offsetEnd, offsetStart, 0, 0);
                        sendTab.setTextColor(getResources().getColor(R.color.kk_game_orange));
                        historyTab.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
                        break;
                    case 1:
                        // 切换到历史记录时收起键盘
                        if (moneyInput != null) {
                            CommonUtils.hideKeyboard(RedPacketActivity.this, moneyInput);
                        }
                        animation = new TranslateAnimation(offsetStart, offsetEnd, 0, 0);
                        sendTab.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
                        historyTab.setTextColor(getResources().getColor(R.color.kk_game_orange));
                        break;
                }
                if (animation != null) {
                    currentPage = position;
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    cursor.startAnimation(animation);
                }
            }
        }
    }

}
