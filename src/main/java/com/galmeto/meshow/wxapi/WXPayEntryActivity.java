/*
 * Charges an amount through WeChat Pay and then checks the user's balance. onCreate registers with
 * MessageCenter and calls onNext, which submits an order through orderHelper. The order reply
 * arrives in onMsg as message 415, and handleOrderError sends the returned PayReq to WeChat.
 * WeChat's result returns through onNewIntent and handleIntent to onResp; on success it shows a
 * progress dialog and calls createAnchorRequest. Message 10005030 goes to handleRechargeResult,
 * which compares the balance in the message with the stored money. payStep allows one retry dialog
 * before a final failure dialog, and onDestroy removes the listener and releases orderHelper.
 */
package com.galmeto.meshow.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.ChannelType;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tmgp.meshow.R;

public class WXPayEntryActivity extends BaseActivity implements MessageCenter.MessageListener2, IWXAPIEventHandler {
    private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    private ProgressDialog progressDialog;
    private String listenerToken;
    // 119 before the first balance check, 120 after the retry was offered
    private int payStep = 119;
    private IWXAPI wxApi;

    /**
     * Read from the "PaymentMethods.roomid" extra, 0 when absent; used for the order and after a
     * successful payment.
     */
    long roomId;
    /**
     * Submits the order request; onDestroy releases it.
     */
    private SnsManager orderHelper = new SnsManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_charging_layout);
        // The returned token is kept so onDestroy can remove exactly this listener.
        listenerToken = MessageCenter.getInstance().addListener(this);
        roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_PAY_APP_ID");
        // Dispatches any WeChat data already in the launching intent before an order is placed.
        wxApi.handleIntent(getIntent(), this);
        TextView titleTv = findViewById(R.id.kk_title_text);
        titleTv.setText(R.string.kk_give_money);
        findViewById(com.galmeto.bangim.R.id.left_bt).setOnClickListener(new WXPayCloseListener(this));
        // A missing "money" extra gives 0.
        onNext(getIntent().getIntExtra("money", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * The field is overwritten here, so callers dismiss any earlier dialog first, as onNext does.
     */
    private void showProgressDialog(int message) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(message));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void onNext(int money) {
        // For the internal autotest channel nothing is ordered, and the screen stays open with no
        // dialog.
        if (ChannelType.CHANNEL_INTERNAL_AUTOTEST.matchesCode(UserSettings.getInstance().getExtraTextA())) {
            return;
        }

        // Network type 0 stops the order with a toast and leaves the screen open.
        if (CommonUtils.getNetworkType(this) == 0) {
            CommonUtils.showShortToastRes(this, R.string.payment_get_order_failed_network);
            return;
        }
        wxApi.registerApp("YOUR_WECHAT_PAY_APP_ID");
        dismissProgressDialog();
        if (!isFinishing()) {
            showProgressDialog(R.string.payment_getting_order);
        }
        // The amount is multiplied by 100 before sending, e.g. money 6 becomes 600. A null request
        // submits nothing, and the progress dialog stays shown.
        PageResult payOrderRequest = HttpManager.getInstance().createChatListRequest(money * 100, roomId, 0);

        if (payOrderRequest != null)
            orderHelper.submitOrder(payOrderRequest);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils2.info(TAG, "wechat requeest!");

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "pay result!---resp.errCode" + resp.errCode);

        // WeChat pay response
        if (resp.getType() == 5) {

            // Code 0 keeps the screen open. Code -2 calls finish() without setResult. Code -4, and
            // any other code after a toast, finish with result -100.
            switch (resp.errCode) {
                case 0:
                    // The progress dialog stays up until message 10005030 reaches onMsg, which
                    // dismisses it.
                    showProgressDialog(R.string.unionpay_is_success_get_meshow_money);
                    HttpManager.getInstance().createAnchorRequest(roomId);
                    LogUtils2.info(TAG, "pay is success，ref money");
                    break;
                case -2:
                    Log.i(TAG, "user cancel");
                    finish();
                    break;
                case -4:
                    Log.i(TAG, "auth denide error");
                    finishWithResult(false);
                    break;
                default:
                    Log.i(TAG, "other error!");
                    CommonUtils.showShortToast(this, getString(R.string.payment_unknown_error));
                    finishWithResult(false);
                    break;
            }
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        int result = msg.getResultCode();
        int key = msg.getMessageType();

        // Result 30001005 on any message shows the relogin dialog and skips the switch, so the
        // progress dialog is not dismissed on that path.
        if (result == 30001005) {

            if (!isFinishing()) {
                RoomUtils.showReloginDialog(this, getString(R.string.app_name), getString(com.galmeto.bangim.R.string.kk_error_http_invalid_token), false);
            }
        } else {

            switch (key) {
                case 415:
                    dismissProgressDialog();
                    handleOrderError(msg);
                    break;

                case 10005030:
                    dismissProgressDialog();
                    handleRechargeResult(msg);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * RESULT_OK on success; failure returns -100 to the caller.
     */
    private void finishWithResult(boolean isSuccess) {
        if (isSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(-100);
            finish();
        }
    }

    private void handleOrderError(AppMessage msg) {
        // On result 0 the message data is a PayReq whose extData is set to the user id before
        // sending. A null prepayId ends the payment with a toast instead of a WeChat call.
        if (msg.getResultCode() == 0) {
            PayReq data = (PayReq) msg.getData();
            data.extData = String.valueOf(
                    AppSettings.getInstance().getUserId());
            if (data.prepayId == null) {
                CommonUtils.showShortToastRes(this, R.string.payment_get_order_failed);
                finishWithResult(false);
            } else
                wxApi.sendReq(data);
        } else {
            // Each error code shows its own toast and then fails the payment; 5040150 formats the
            // message's int parameter into the text.
            switch (msg.getResultCode()) {
                case 5040150:
                    CommonUtils.showLongToast(this, getString(R.string.payment_get_order_failed_limit_amount, msg.getIntParam()));
                    finishWithResult(false);
                    break;
                case 5040151:
                    CommonUtils.showLongToast(this, getString(R.string.payment_get_order_failed_limit_actor));
                    finishWithResult(false);
                    break;
                case 91:
                    CommonUtils.showShortToastRes(this, R.string.payment_req_timeout_network);
                    finishWithResult(false);
                    break;
                default:
                    CommonUtils.showShortToastRes(this, R.string.payment_get_order_failed);
                    finishWithResult(false);
                    break;
            }
        }
    }

    /**
     * Counts the recharge as done only when the string parameter parses as a number above the
     * stored money. Example: stored 500 and "1100" store 1100 and finish with RESULT_OK, while
     * "500", "abc" or an empty string leave tryAgain true.
     */
    private void handleRechargeResult(AppMessage msg) {
        boolean tryAgain = true;

        LogUtils2.info(TAG, "msg.getStrHParam()==" + msg.getStringHParam());
        LogUtils2.info(TAG, "setting money==" + AppSettings.getInstance().getMoney());

        if (msg.getResultCode() == 0 && !TextUtils.isEmpty(msg.getStringHParam())) {
            try {
                long rechargeMoney = Long.parseLong(msg.getStringHParam());

                if (AppSettings.getInstance().getMoney() < rechargeMoney) {
                    AppSettings.getInstance().setMoney(rechargeMoney);
                    CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_fill_money_success);
                    tryAgain = false;
                    finishWithResult(true);
                }

            } catch (NumberFormatException e) {
                LogUtils2.error(TAG, e.getMessage());
            }
        }

        // The first failed check moves payStep to 120 and shows a dialog whose button uses
        // WXPayRetryListener. Every later failed check shows the failure dialog handled by
        // WXPayFinishDialogListener.
        if (tryAgain && payStep == 119) {
            payStep = 120;

            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(com.galmeto.bangim.R.string.kk_fill_money_success));
            builder.setCancelable(false);
            builder.setPositiveButton(com.galmeto.bangim.R.string.kk_fill_money_refresh, new WXPayRetryListener(this));
            builder.create().show();

        } else if (tryAgain && payStep == 120) {
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(com.galmeto.bangim.R.string.kk_get_meshow_money_failed));
            builder.setMessageColor(getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
            builder.setPositiveButton(com.galmeto.bangim.R.string.kk_s_i_know, new WXPayFinishDialogListener(this));
            builder.create().show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The token is cleared after removal, so a second onDestroy pass does not remove it again.
        if (listenerToken != null) {
            MessageCenter.getInstance().removeListener(listenerToken);
            listenerToken = null;
        }

        orderHelper.release();
    }
}
