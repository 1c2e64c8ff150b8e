/*
 * Runs the recharge page. initViews looks up the views and tags each preset tile with its amount,
 * and the constructor then attaches the amount watcher, the touch listener and the keyboard layout
 * listener. When pay data arrives, refreshPayData loads the banner, fills the method buttons,
 * reads maxMoney and simulates a tap on the 100 tile. In handleClick, tiles and the commit path
 * call updateMethodAvailability and selectMoney, and method buttons keep a single selection. The
 * charge button pays with the selected button's StatusInfo code, while untagged method buttons
 * start a code 4 or 9 payment directly.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.data.StatusInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.fillmoney.newpay.callback.PayActions;
import com.galmeto.meshow.fillmoney.newpay.callback.PayCallback;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Page for choosing a recharge amount and a payment method. Preset amount tiles, a free-entry
 * amount field and up to nine method buttons all feed selectMoney and the charge button inherited
 * from BasePayPanel.
 */
@SuppressLint("NewApi")
public class FillMoneyPage extends BasePayPanel {
    private static final String TAG = FillMoneyPage.class.getSimpleName();

    /**
     * Preset amount tiles; initViews stores 10, 50, 100, 500 or 1000 in each tile's money_tag for
     * handleClick to read back.
     */
    View money10View;
    View money50View;
    View money100View;
    View money500View;
    View money1000View;
    private View thirdLine;
    EditText moneyEdit;
    /**
     * Upper amount limit from payDetail.getMaxPriority(). AmountTextWatcher caps typed text only
     * while it is above zero, and the commit path compares with it directly.
     */
    int maxMoney;
    TextView commitButton;
    /**
     * populatePaymentMethods tags the leading buttons with a StatusInfo; when there are fewer than
     * nine entries, the next one or two buttons get fixed labels and no tag, and the rest are
     * hidden.
     */
    private Button[] payMethodButtons;
    private View moneyEditPanel;
    private View payMethodsLayout;
    private ScrollView scrollView;
    private ImageView bannerImage;
    private View moneyChoiceLayout;

    /**
     * Written by KeyboardLayoutListener on each layout pass.
     */
    boolean keyboardShown;
    private View rewardFlag;
    private TextView rewardTip;
    private PayActions payCallback;

    public FillMoneyPage(Context context, View rootView, PayCallback payCallback) {
        super(context, rootView, payCallback);

        // Instance field initialisers, including the three listener fields below, run only after
        // super returns, so the listeners are attached here in the body; code run from inside the
        // superclass constructor would still see those fields as null.
        bindListeners();
    }

    @Override
    protected void initViews() {
        super.initViews();

        ((TextView) findView(R.id.kk_title_text)).setText(R.string.kk_give_money);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        bannerImage = (ImageView) findView(R.id.banner_img);
        bannerImage.setOnClickListener(clickListener);
        accountText = (TextView) findView(R.id.account);
        leftMoneyText = (TextView) findView(R.id.left_money);
        moneyChoiceLayout = findView(R.id.money_choice_layout);
        money10View = findView(R.id.money_10_view);
        money10View.setTag(R.id.money_tag, 10);
        money50View = findView(R.id.money_50_view);
        money50View.setTag(R.id.money_tag, 50);
        money100View = findView(R.id.money_100_view);
        money100View.setTag(R.id.money_tag, 100);
        money500View = findView(R.id.money_500_view);
        money500View.setTag(R.id.money_tag, 500);
        money1000View = findView(R.id.money_1000_view);
        money1000View.setTag(R.id.money_tag, 1000);

        moneyEditPanel = findView(R.id.money_edit_panel);

        // set listeners
        money10View.setOnClickListener(clickListener);
        money50View.setOnClickListener(clickListener);
        money100View.setOnClickListener(clickListener);
        money500View.setOnClickListener(clickListener);
        money1000View.setOnClickListener(clickListener);

        rewardFlag = findView(R.id.reward_flag);
        rewardTip = (TextView) findView(R.id.reward_tip);
        payMethodButtons = new Button[9];
        payMethodButtons[0] = (Button) findView(R.id.paymethod_1);
        payMethodButtons[1] = (Button) findView(R.id.paymethod_2);
        payMethodButtons[2] = (Button) findView(R.id.paymethod_3);
        payMethodButtons[3] = (Button) findView(R.id.paymethod_4);
        payMethodButtons[4] = (Button) findView(R.id.paymethod_5);
        payMethodButtons[5] = (Button) findView(R.id.paymethod_6);
        payMethodButtons[6] = (Button) findView(R.id.paymethod_7);
        payMethodButtons[7] = (Button) findView(R.id.paymethod_8);
        payMethodButtons[8] = (Button) findView(R.id.paymethod_9);

        for (int i = 0; i < payMethodButtons.length; i++) {
            payMethodButtons[i].setOnClickListener(clickListener);
        }
        // Starts with the first method selected, so getRateConfig already has a selection before
        // any tap.
        payMethodButtons[0].setSelected(true);
        thirdLine = findView(R.id.third_line);

        moneyEdit = ((EditText) findView(R.id.money_edit));
        moneyEdit.setHintTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_text_black));
        commitButton = ((TextView) findView(R.id.commit));
        // Commit and charge stay hidden until an amount is typed or chosen.
        commitButton.setVisibility(View.GONE);
        commitButton.setOnClickListener(clickListener);

        payMethodsLayout = findView(R.id.pay_methods_layout);

        chargeButton.setVisibility(View.GONE);

        if (hideLeftMoney) {
            bannerImage.setVisibility(View.GONE);
        }

        // Taps on the empty root area or the scroll content take focus from the amount field and
        // hide the keyboard.
        rootView.setOnClickListener(new HideKeyboardClickListener(this));
        findView(R.id.scroll_layout).setOnClickListener(new ScrollClickListener(this));
    }

    private void bindListeners() {
        moneyEdit.addTextChangedListener(amountTextWatcher);

        moneyEdit.setOnTouchListener(amountTouchListener);
        // Removed again by releaseLayoutListener.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    private View.OnTouchListener amountTouchListener = new AmountTouchListener(this);

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new KeyboardLayoutListener(this);

    private TextWatcher amountTextWatcher = new AmountTextWatcher(this);

    @Override
    protected void bindCallback(PayCallback payCallback) {
        // The callback must implement PayActions; any other type makes this cast throw
        // ClassCastException.
        this.payCallback = (PayActions) payCallback;
    }

    @Override
    protected boolean refreshPayData() {
        // Stops here when the base class reports no usable data.
        if (!super.refreshPayData()) return false;

        // The room item takes precedence over the account item; the banner case in handleClick
        // opens links in the same order.
        if (roomPayMode && roomPayItem != null) {
            Glide.with(context)
                    .load(roomPayItem.imageUrl).asBitmap()
                    .override(AppStorage.baseWidth, CommonUtils.dpToPx(context, 98.0F))
                    .into(bannerImage);
        } else if (accountPayItem != null) {
            Glide.with(context)
                    .load(accountPayItem.imageUrl).asBitmap()
                    .override(AppStorage.baseWidth, CommonUtils.dpToPx(context, 98.0F))
                    .into(bannerImage);
        }

        populatePaymentMethods(payDetail.getNotices());
        maxMoney = payDetail.getMaxPriority();

        // Any mode amount is applied first; the simulated tap on the 100 tile comes after it, so
        // the tile's click handling runs last.
        if(mode > 0) selectMoney(mode);
        money100View.performClick();
        return true;
    }

    /**
     * Keeps only the entry whose code matches the mode picked by the login platform (39, QQ
     * wallet, when it is 1, QQ; otherwise 22). Null entries are skipped. A null list is returned
     * as it is.
     */
    private List<StatusInfo> filterPaymentMethods(List<StatusInfo> payMethods) {
        if (payMethods != null) {
            List<StatusInfo> displayingInfo = new ArrayList<StatusInfo>();

            int unionPayMode;
            if (AppSettings.getInstance().getLoginPlatform() == 1) {
                unionPayMode = 39;
            } else {
                unionPayMode = 22;
            }

            StatusInfo info;
            // The input order is kept, and every matching entry is kept, not just the first.
            for (int i = 0; i < payMethods.size(); i++) {
                info = payMethods.get(i);
                if (info != null) {
                    if (info.code == unionPayMode) {
                        displayingInfo.add(info);
                    }
                }
            }

            payMethods = displayingInfo;
        }
        return payMethods;
    }

    /**
     * Acts only when the first selected method button has no tag, meaning a fixed-label button. It
     * then re-selects the first button if its StatusInfo allows selectedMoney, or else the first
     * code 2 button from index 1 on. With no selection, or with a tagged selection, nothing
     * changes.
     */
    public void updatePackageInfo() {
        boolean isSunshineSelected = false;

        // only the first selected button is checked
        for (Button b : payMethodButtons)
            if (b.isSelected()) {
                if (b.getTag() == null) {
                    isSunshineSelected = true;
                }
                break;
            }

        if (isSunshineSelected) {
            Button item = payMethodButtons[0];
            StatusInfo payMethodInfo = (StatusInfo) item.getTag();
            // endTime works as the method's highest allowed amount, as in
            // updateMethodAvailability; endTime 200 with selectedMoney 500 skips the first button.
            if (payMethodInfo == null || payMethodInfo.endTime < selectedMoney) {
                // 第一个支付方式不可用，选中支付宝
                for (int i = 1; i < payMethodButtons.length; i++) {
                    Button payMethodButton = payMethodButtons[i];
                    StatusInfo info = (StatusInfo) payMethodButton.getTag();
                    if (info != null && info.code == 2) { // 支付宝
                        payMethodButton.performClick();
                        break;
                    }
                }
            } else {
                item.performClick();
            }
        }
    }

    /**
     * Labels and tags the method buttons from the filtered list, then labels the fixed extra
     * buttons and hides the unused ones. With one entry, count is 1. Button 0 gets the entry and
     * button 1 the select_payment_shenzhoufu label. Button 2 either gets the unicom label or is
     * hidden along with thirdLine, and buttons 3 to 8 are hidden.
     */
    private void populatePaymentMethods(ArrayList<StatusInfo> payMethods) {
        payMethods = (ArrayList<StatusInfo>) filterPaymentMethods(payMethods);

        // The reward tip text comes from the first entry's extra; an empty extra leaves the flag
        // and tip as they were.
        if (TextUtils.isEmpty(payMethods.get(0).extra)) {
            // do nothing
        } else {
            rewardFlag.setVisibility(View.VISIBLE);
            rewardTip.setVisibility(View.VISIBLE);
            rewardTip.setText(payMethods.get(0).extra);
        }

        boolean isSelectDefaultShenzhoufu = false;
        int prevMode = UserSettings.getInstance().getPayModeRemember();
        // A remembered mode of 4 or 9, the codes the untagged fixed buttons pay with, causes a
        // click on button 0 once the labels are set.
        if (prevMode == 4 || prevMode == 9) {
            isSelectDefaultShenzhoufu = true;
        }

        int count = Math.min(payMethods.size(), payMethodButtons.length);
        for (int i = 0; i < count; i++) {
            String buttonText = "";
            // Known codes use localized labels; any other code shows the label sent with the
            // entry.
            switch (payMethods.get(i).code) {
                case 2:
                    buttonText = getStringRes(R.string.fill_money_alipay);
                    break;
                case 22:
                    buttonText = getStringRes(R.string.fill_money_wechat);
                    break;
                case 39:
                    buttonText = getStringRes(R.string.fill_money_qqwallet);
                    break;
                case 8:
                    buttonText = getStringRes(R.string.fill_money_china_union);
                    break;
                case 43:
                    buttonText = getStringRes(R.string.fill_money_payeco);
                    break;
                default:
                    buttonText = payMethods.get(i).label;
            }
            payMethodButtons[i].setText(buttonText);
            // This tag is what getRateConfig, updateMethodAvailability, updatePackageInfo and
            // handleClick read back.
            payMethodButtons[i].setTag(payMethods.get(i));
        }

        if (isSelectDefaultShenzhoufu) {
            payMethodButtons[0].performClick();
        }

        if (count < payMethodButtons.length) {
            payMethodButtons[count].setText(context.getResources().getString(R.string.select_payment_shenzhoufu));
            // The select_payment_unicom label appears when RoomUtils.isUnicomPayEnabled() is true,
            // or when CommonUtils.isUnicomSim holds and payDetail.findNoticeType9() returns an
            // entry.
            if (RoomUtils.isUnicomPayEnabled() || (CommonUtils.isUnicomSim(context) && payDetail.findNoticeType9() != null)) {
                payMethodButtons[count + 1].setText(context.getResources().getString(R.string.select_payment_unicom));
            } else {
                payMethodButtons[count + 1].setVisibility(View.INVISIBLE);
                thirdLine.setVisibility(View.GONE);
            }
            for (int k = count + 2; k < payMethodButtons.length; k++) {
                payMethodButtons[k].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void handleClick(View v) {
        int id = v.getId();

        // While there is no pay data, any click only requests the config and shows loading;
        // onDataLoaded later hides it and refreshes. Without a callback, the switch runs anyway.
        if (payDetail == null && payCallback != null) {
            payCallback.requestPayConfig();
            showLoading();
        } else {
            switch (id) {
                case R.id.charge_btn: {
                    // Null when the selected button is untagged or when no button is selected.
                    StatusInfo payment = getRateConfig();
                    if (payment == null) {
                        LogUtils2.d(TAG, "payment is null!!");
                        return;
                    }
                    if (payCallback != null) {
                        // Pays with the selected method's code and the amount last passed to
                        // selectMoney.
                        payCallback.pay(payment.code, selectedMoney, buildResultBundle());
                        RemarkReporter.insertNormalPage(context, "113", "11306");
                    }
                }
                break;

                case R.id.money_10_view:
                case R.id.money_50_view:
                case R.id.money_100_view:
                case R.id.money_500_view:
                case R.id.money_1000_view: {
                    moneyEdit.clearFocus();
                    // Resets the typed amount first; emptying the field makes AmountTextWatcher
                    // hide the commit button.
                    selectMoneyView(id);

                    int money = (Integer) v.getTag(R.id.money_tag);
                    if(money > 0) {
                        // Disables methods that cannot take this amount before the amount is
                        // selected.
                        updateMethodAvailability(money);
                        chargeButton.setEnabled(true);
                        selectMoney(money);

                        RemarkReporter.insertRechargeRemark(context, "112", "11204", money);
                    }
                }
                break;

                case R.id.paymethod_1:
                case R.id.paymethod_2:
                case R.id.paymethod_3:
                case R.id.paymethod_4:
                case R.id.paymethod_5:
                case R.id.paymethod_6:
                // Cases paymethod_1 to 7 run this block and then fall into the next one, because
                // no break separates them. When the first entry has an extra, a tap on paymethod_3
                // makes the tip visible here and invisible again below. Only paymethod_1 leaves
                // the tip showing.
                case R.id.paymethod_7: {
                    StatusInfo statusInfo = (StatusInfo) payMethodButtons[0].getTag();
                    if (statusInfo != null && !TextUtils.isEmpty(statusInfo.extra)) {
                        rewardTip.setVisibility(View.VISIBLE);
                    }

                    // scroll to bottom
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }
                {
                    StatusInfo statusInfo = (StatusInfo) payMethodButtons[0].getTag();
                    if (R.id.paymethod_1 != id) {
                        if (statusInfo != null && !TextUtils.isEmpty(statusInfo.extra)) {
                            rewardTip.setVisibility(View.INVISIBLE);
                        }
                    }

                    moneyEdit.clearFocus();
                    // Exactly one method button ends up selected: the tapped one.
                    for (Button b : payMethodButtons) {
                        if (b == v) b.setSelected(true);
                        else b.setSelected(false);
                    }

                    // An untagged button has no StatusInfo, so it pays at once: code 9 when its
                    // label is the unicom string, code 4 otherwise, always with amount 0 and no
                    // bundle.
                    if (v.getTag() == null) {
                        if (TextUtils.equals(((TextView) v).getText(), context.getResources().getString(R.string.select_payment_unicom))) {
                            if (payCallback != null) payCallback.pay(9, 0, null);
                        } else {
                            if (payCallback != null) {
                                payCallback.pay(4, 0, null);
                                RemarkReporter.insertNormalPage(context, "112", "11307");
                            }
                        }
                    }
                }
                break;
                case R.id.commit: {
                    String moneyStr = moneyEdit.getText().toString();
                    if (!TextUtils.isEmpty(moneyStr)) {
                        // Removes one trailing character from text carrying the kk_yuan suffix,
                        // the same step AmountTouchListener takes.
                        if (moneyStr.contains(getStringRes(R.string.kk_yuan))) {
                            int inputMoneyLength = moneyStr.length();
                            if (inputMoneyLength > 0) {
                                moneyStr = moneyStr.substring(0, inputMoneyLength - 1);
                            }
                        }

                        try {
                            // Over the limit: shows a toast and returns, keeping the typed text
                            // and the current selection.
                            if(Integer.valueOf(moneyStr) > maxMoney) {
                                CommonUtils.showToast(context, getFormatString(R.string.kk_max_money_tip, maxMoney));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(moneyStr)) {
                        money10View.setSelected(false);
                        money50View.setSelected(false);
                        money100View.setSelected(false);
                        money500View.setSelected(false);
                        money1000View.setSelected(false);

                        moneyEdit.setBackground(context.getResources().getDrawable(com.tencent.tmgp.meshow.R.drawable.kk_money_selected_shape));

                        int money = Integer.valueOf(moneyStr);
                        updateMethodAvailability(money);
                        selectMoney(money);
                        commitButton.setVisibility(View.GONE);

                        // The formatted text contains the suffix, so AmountTextWatcher ignores it
                        // and the commit button stays hidden.
                        moneyEdit.setText(formatAmount(moneyStr));
                        moneyEdit.clearFocus();
                        moneyEdit.setPadding(0, 0, 0, 0);
                        chargeButton.setEnabled(true);

                        RemarkReporter.insertRechargeRemark(context, "112", "11203", money);
                    }
                }

                break;

                case R.id.banner_img: {
                    // Opens the link of the same item whose image refreshPayData loaded into the
                    // banner.
                    if (roomPayMode && payCallback != null && roomPayItem != null) {
                        payCallback.openUrl(roomPayItem.linkUrl);
                        RemarkReporter.insertBannerRemark(context, "112", "11202", (int) roomPayItem.bannerId, roomPayItem.linkUrl);
                    } else if (payCallback != null && accountPayItem != null) {
                        payCallback.openUrl(accountPayItem.linkUrl);
                        RemarkReporter.insertBannerRemark(context, "112", "11202", (int) accountPayItem.bannerId, accountPayItem.linkUrl);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Appends the kk_yuan suffix, then sizes the digits at 15 and the suffix at 12, each times
     * AppStorage.scaleFactor; for "200" the first span covers 0 to 3 and the second covers 3 to
     * the end.
     */
    private Spannable formatAmount(String moneyStr) {
        Spannable amountStr = new SpannableString(moneyStr + getStringRes(R.string.kk_yuan));
        amountStr.setSpan(new AbsoluteSizeSpan((int) (15f * AppStorage.scaleFactor)), 0, moneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountStr.setSpan(new AbsoluteSizeSpan((int) (12f * AppStorage.scaleFactor)), moneyStr.length(), moneyStr.length() + getStringRes(R.string.kk_yuan).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return amountStr;
    }

    /**
     * Enables each tagged button whose endTime is at least the amount and disables the others;
     * untagged buttons are left as they are. If a disabled button was selected, the first code 2
     * button becomes selected instead, as with amount 500 and a selected method whose endTime is
     * 200.
     */
    private void updateMethodAvailability(int amount) {
        boolean hasConflict = false;
        for (int i = 0; i < payMethodButtons.length; i++) {
            Button payMethodButton = payMethodButtons[i];
            StatusInfo info = (StatusInfo) payMethodButton.getTag();
            if (info != null) {
                if (info.endTime < amount) {
                    payMethodButton.setEnabled(false);
                    if (payMethodButton.isSelected()) {
                        payMethodButton.setSelected(false);
                        hasConflict = true;
                    }
                } else {
                    payMethodButton.setEnabled(true);
                }
            }
        }

        if(hasConflict) {
            for (int i = 0; i < payMethodButtons.length; i++) {
                Button payMethodButton = payMethodButtons[i];
                StatusInfo info = (StatusInfo) payMethodButton.getTag();
                if (info != null && info.code == 2) {
                    payMethodButton.setSelected(true);
                    break;
                }
            }
        }
    }

    /**
     * Leaves only the given tile selected, empties the amount field, and restores its normal
     * background and black hint.
     */
    private void selectMoneyView(int moneyViewId) {
        if (money10View.isSelected() && moneyViewId != R.id.money_10) {
            money10View.setSelected(false);
        }

        if (money50View.isSelected() && moneyViewId != R.id.money_50) {
            money50View.setSelected(false);
        }

        if (money100View.isSelected() && moneyViewId != R.id.money_100) {
            money100View.setSelected(false);
        }

        if (money500View.isSelected() && moneyViewId != R.id.money_500) {
            money500View.setSelected(false);
        }

        if (money1000View.isSelected() && moneyViewId != R.id.money_1000) {
            money1000View.setSelected(false);
        }

        moneyEdit.setBackground(context.getResources().getDrawable(com.tencent.tmgp.meshow.R.drawable.kk_money_selected_nomal_shape));
        moneyEdit.setText("");
        moneyEdit.setHintTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_text_black));
        findView(moneyViewId).setSelected(true);
    }

    @Override
    protected StatusInfo getRateConfig() {
        for (Button b : payMethodButtons) {
            if (b.isSelected()) {
                return (StatusInfo) b.getTag();
            }
        }
        return null;
    }

    @Override
    protected void selectMoney(int moneyValue) {
        bannerImage.setVisibility(View.GONE);
        chargeButton.setVisibility(View.VISIBLE);

        CommonUtils.hideSoftInput(context, moneyEdit);

        super.selectMoney(moneyValue);

        RemarkReporter.insertNormalPage(context, "113", "99");
    }

    /**
     * Counterpart of the loading shown in handleClick: on success the page refreshes, otherwise a
     * load-failed toast appears.
     */
    public void onDataLoaded(boolean ok) {
        hideLoading();
        if (ok) {
            refreshPayData();
        } else {
            CommonUtils.showToastById(context, com.galmeto.bangim.R.string.kk_load_failed);
        }
    }

    public void releaseLayoutListener() {
        // API 16 introduced removeOnGlobalLayoutListener; older levels use the earlier name.
        if (Build.VERSION.SDK_INT >= 16) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = null;
    }

    /**
     * Tile amounts become a simulated tile tap. Any other positive amount is written formatted
     * into the field and committed by a simulated tap on the commit button. Zero or negative
     * amounts are ignored.
     */
    public void selectAmount(int amount) {
        if(amount > 0) {
            switch (amount) {
                case 10:
                    money10View.performClick();
                    break;

                case 50:
                    money50View.performClick();
                    break;

                case 100:
                    money100View.performClick();
                    break;

                case 500:
                    money500View.performClick();
                    break;

                case 1000:
                    money1000View.performClick();
                    break;

                default:
                    moneyEdit.setText(formatAmount(String.valueOf(amount)));
                    commitButton.performClick();
                    break;
            }
        }
    }

    public boolean hasChargeActivity() {
        return false;
    }
}
