/*
 * Runs a phone-card top-up panel. The user picks one of three operator tabs, picks an amount from
 * a grid, types a card account and password, and presses charge. initViews wires the views, and
 * the constructor then attaches the text watchers. The listener classes in this package read and
 * change the package-visible fields (payHandler, moneyAdapter, operatorIndex, selectedMoney2 and
 * the two edits) directly. While the tip setting is on, charging opens a confirm dialog first;
 * otherwise the request goes straight to the CardPayHandler.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.kkcommon.data.StatusInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.fillmoney.newpay.callback.CardPayHandler;
import com.galmeto.meshow.fillmoney.newpay.callback.PayCallback;
import com.tencent.tmgp.meshow.R;

public class CardPayView extends BasePayPanel {
    CardPayHandler payHandler;
    /**
     * Operator code: 0 mobile, 1 unicom, 2 telecom, matching the tabs and the lists that
     * MoneyOptionAdapter.setOperator loads.
     */
    int operatorIndex = 0;
    private TextView mobileTab;
    private TextView unicomTab;
    private TextView telecomTab;
    private GridView moneyGrid;
    MoneyOptionAdapter moneyAdapter;
    EditText cardAccountEdit;
    EditText cardPwdEdit;
    /**
     * Amount captured when charge is pressed; ConfirmPayClickListener reads it later, after the
     * dialog closes.
     */
    int selectedMoney2;

    public CardPayView(Context c, View rootView, PayCallback callback) {
        super(c, rootView, callback);
        // By this point the super constructor and the field initializers have run, so
        // accountWatcher and pwdWatcher are non-null. cardAccountEdit and cardPwdEdit must already
        // be assigned by initViews, or this throws NullPointerException.
        updatePackageInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();

        mobileTab = (TextView) findView(R.id.kk_mobile);
        // Mobile starts selected to match operatorIndex 0 and the setOperator(0) call below.
        mobileTab.setSelected(true);
        unicomTab = (TextView) findView(R.id.kk_unicom);
        telecomTab = (TextView) findView(R.id.kk_telecom);
        mobileTab.setOnClickListener(clickListener);
        unicomTab.setOnClickListener(clickListener);
        telecomTab.setOnClickListener(clickListener);
        nobleTipText.setVisibility(View.VISIBLE);
        chargeBarNameText.setText(R.string.kk_pay_card_money);

        moneyGrid = (GridView) findView(R.id.grid_money_choise);
        moneyAdapter = new MoneyOptionAdapter(context);
        // Loads the mobile amounts with no selection (position -1), so getSelectedMoney returns 0
        // until a grid item is tapped.
        moneyAdapter.setOperator(0);
        moneyGrid.setOnItemClickListener(new MoneyItemClickListener(this));
        moneyGrid.setAdapter(moneyAdapter);

        cardAccountEdit = (EditText) findView(R.id.card_account_edit);
        cardAccountEdit.setOnClickListener(clickListener);

        cardPwdEdit = (EditText) findView(R.id.card_account_pwd);
        cardPwdEdit.setOnClickListener(clickListener);

        // Starts disabled; nothing in this panel turns it back on in the lines shown here.
        chargeButton.setEnabled(false);
        // Tapping the panel background hides the keyboard (see InputToggleListener).
        rootView.setOnClickListener(new InputToggleListener(this));
    }

    private void updatePackageInfo() {
        cardAccountEdit.addTextChangedListener(accountWatcher);
        cardPwdEdit.addTextChangedListener(pwdWatcher);
    }

    @Override
    protected void bindCallback(PayCallback callback) {
        // Throws ClassCastException if the callback passed to the constructor is not a
        // CardPayHandler.
        payHandler = (CardPayHandler) callback;
    }

    @Override
    protected StatusInfo getRateConfig() {
        return payDetail != null ? payDetail.findNoticeType4() : null;
    }

    @Override
    protected boolean refreshPayData() {
        super.refreshPayData();
        // Re-applies the current amount after the base refresh, passing 0 when nothing is
        // selected; the null check covers a refresh that runs before initViews has built the
        // adapter.
        if (moneyAdapter != null)
            selectMoney(moneyAdapter.getSelectedMoney());
        return true;
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.charge_btn:
                // A value of 0 means no grid cell is selected, for example right after an operator
                // switch.
                selectedMoney2 = moneyAdapter.getSelectedMoney();
                if (selectedMoney2 <= 0) {
                    CommonUtils.showShortToastRes(context, R.string.set_money_no_card_selected);
                    return;
                }
                // Despite its name, cardAmount holds the text of the card account field, not a
                // money value.
                String cardAmount = cardAccountEdit.getText().toString();
                if (TextUtils.isEmpty(cardAmount)) {
                    CommonUtils.showShortToastRes(context, R.string.card_account);
                    return;
                }

                String cardPwd = cardPwdEdit.getText().toString();
                if (TextUtils.isEmpty(cardPwd)) {
                    CommonUtils.showShortToastRes(context, R.string.card_pwd);
                    return;
                }
                // Both keyboards are hidden before any dialog or request, whichever field had
                // focus.
                CommonUtils.hideKeyboard(context, cardPwdEdit);
                CommonUtils.hideKeyboard(context, cardAccountEdit);

                if (AppSettings.getInstance().isShowMobileCardPayTip()) {
                    final CustomDialog.AlertDialogBuilder dialog = new CustomDialog.AlertDialogBuilder(context);
                    SpannableString messageSpan = new SpannableString(getStringRes(com.tencent.tmgp.meshow.R.string.kk_mobile_card_pay_tip));
                    // Colours characters 7 to 18 of the tip text; setSpan throws
                    // IndexOutOfBoundsException if that string is shorter than 19 characters.
                    messageSpan.setSpan(new ForegroundColorSpan(getColorRes(com.galmeto.bangim.R.color.kk_f52359)), 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dialog.setMessage(messageSpan);
                    dialog.setCancelable(Boolean.valueOf(false));
                    dialog.setCanceledOnTouchOutside(false);
                    // The checkbox starts checked, so pressing either button without touching it
                    // turns the tip off (see ConfirmPayClickListener and DialogCancelListener).
                    dialog.setCheckBox(Boolean.valueOf(true), context.getString(com.tencent.tmgp.meshow.R.string.kk_no_more_tip));
                    dialog.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_return_modify, new DialogCancelClickListener(this));
                    dialog.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_continue_pay,new ConfirmPayClickListener(this, cardAmount, cardPwd, dialog));
                    dialog.setOnCancelListener(new DialogCancelListener(this, dialog));
                    dialog.create().show();
                } else {
                    // With no handler bound, the press does nothing; selectedMoney2 and
                    // getSelectedMoney() give the same value here.
                    if(payHandler != null)
                        payHandler.requestCardPay(selectedMoney2, moneyAdapter.getSelectedMoney(), operatorIndex,cardAmount, cardPwd, buildResultBundle());
                }
                break;
            case R.id.kk_mobile:
                // Switching operator also clears the amount selection, so the user must tap an
                // amount again before charging.
                selectOperator(0);
                mobileTab.setSelected(true);
                unicomTab.setSelected(false);
                telecomTab.setSelected(false);
                RemarkReporter.insertNormalPage(context, "114", "11402");
                break;
            case R.id.kk_unicom:
                selectOperator(1);
                mobileTab.setSelected(false);
                unicomTab.setSelected(true);
                telecomTab.setSelected(false);
                RemarkReporter.insertNormalPage(context, "114", "11403");
                break;
            case R.id.kk_telecom:
                selectOperator(2);
                mobileTab.setSelected(false);
                unicomTab.setSelected(false);
                telecomTab.setSelected(true);
                RemarkReporter.insertNormalPage(context, "114", "11404");
                break;
            default:
                break;
        }
    }

    /**
     * Resets the grid to operator i's amounts with nothing selected, then empties both fields and
     * makes them unfocusable. MoneyItemClickListener makes them focusable again only once an
     * amount is tapped, so details for one operator are never kept for another.
     */
    private void selectOperator(int i) {
        operatorIndex = i;
        moneyAdapter.setOperator(i);
        cardAccountEdit.setFocusable(false);
        cardAccountEdit.setText("");
        cardPwdEdit.setFocusable(false);
        cardPwdEdit.setText("");
        // Always passes 0 here, because setOperator has just reset the selection to -1.
        selectMoney(moneyAdapter.getSelectedMoney());
    }

    private TextWatcher accountWatcher = new CardAccountWatcher(this);

    private TextWatcher pwdWatcher = new CardPasswordWatcher(this);
}
