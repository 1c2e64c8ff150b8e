/*
 * Runs one recharge from start to finish. onCreate checks the network and the YSDK login record,
 * then sends an order request through HttpManager; replies arrive through MessageCenter in onMsg.
 * A successful order reply (type 419) stores the order id and callback URL and starts
 * YSDKApi.recharge with mPayListener, plus a 3-second timeout message. A payment result, from
 * mPayListener or a WeChat response through onResp, either ends the activity with a result code
 * through setPayResult or, when msPartnerClientid is empty, asks the server to credit or refresh
 * the balance; refMoney handles the balance reply. mIsDestroyed guards UI work after onDestroy,
 * which also unregisters the listener, clears the timeout and cancels queued tasks.
 */
package com.tencent.tmgp.meshow.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.message.MessageCenter.MessageListener2;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.ChannelType;
import com.galmeto.meshow.refreshmoney.RefreshMoneyDbHelper;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.tmgp.meshow.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 微信支付回调页面
 */
public class WXPayEntryActivity extends Activity implements MessageListener2 {

    /**
     * Message id that recharge() posts with a WAITING_PAY_LOAD_TIME delay of 3000 ms. onPause and
     * onResume both remove it, so it fires only if the activity stays in the foreground for 3 s
     * after recharge starts.
     */
    private final static int WAITING_PAY_LOAD = 16;
    private final static int WAITING_PAY_LOAD_TIME = 3000;
    /**
     * GET_MONEY_FIRST_FAILED and GET_MONEY_SECOND_FAILED are the two values miFileType takes;
     * refMoney uses them to choose the dialog after a failed balance refresh.
     */
    private static final int GET_MONEY_FIRST_FAILED = 119;

    private static final int GET_MONEY_SECOND_FAILED = 120;
    static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private final String WECHAT_DOWLOAD_URL = "http://weixin.qq.com/m";
    private final String QQ_DOWLOAD_URL = "http://im.qq.com";
    /**
     * Set to true in onDestroy. Callbacks that may arrive late check it before showing UI or
     * finishing.
     */
    boolean mIsDestroyed = false;
    /**
     * Read from the intent with a default of 0. It is passed to the order and anchor requests and
     * stored with failed-refresh records.
     */
    long miRoomId;
    /**
     * Key returned by addListener and needed to unregister in onDestroy. It is nulled after
     * removal so removal runs at most once.
     */
    private String mCallbackKey;
    /**
     * Filled by YSDKApi.getLoginRecord in onNext, then reused by paymentCallback and by the
     * RefreshMoneyDbHelper records.
     */
    private UserLoginRet mUserLoginInfo = new UserLoginRet();
    /**
     * Starts at GET_MONEY_FIRST_FAILED, so the first failed refresh in refMoney offers a retry
     * instead of the final failure dialog.
     */
    private int miFileType = GET_MONEY_FIRST_FAILED;
    /**
     * Amount from the "money" extra. It is multiplied by 100 for the order request and
     * paymentCallback, and passed as a string offer id to recharge: for 6, the requests send 600
     * and the offer id is "6".
     */
    private int mMoney;
    /**
     * Defaults to 1 and must equal the platform in the login record, or onNext fails the payment.
     */
    private int mPlatform;
    /**
     * mOrderId and mCallbackUrl are set only by a successful order reply in orderResult, and stay
     * null before that.
     */
    private String mOrderId;
    private String mCallbackUrl;
    /**
     * When non-empty, a successful payment finishes at once with RESULT_OK and skips the server
     * callback and balance refresh. It is also sent with msPartnerOrder in the order request.
     */
    String msPartnerClientid;
    private String msPartnerOrder;
    /**
     * Runs the order request page; onDestroy calls cancelAll on it.
     */
    private SnsManager mTaskManager = new SnsManager();
    private PayListener mPayListener = new PayListener() {

        @Override
        public void OnPayNotify(PayRet ret) {
            LogUtils2.info(TAG, ret.toString());
            // ret.ret of 0 branches on payState; any other value branches on ret.flag, and that
            // whole branch is skipped once the activity is destroyed.
            if (ret.ret == 0) {
                switch (ret.payState) {
                // payState 0 without a partner client id keeps the activity open behind a
                // non-cancelable progress dialog and notifies the server through paymentCallback;
                // the outcome then arrives through onMsg.
                case 0:
                    if (!TextUtils.isEmpty(msPartnerClientid)) {
                        if (!mIsDestroyed) {
                            setPayResult(true);
                        }
                    } else {
                        showProgressDialog(R.string.unionpay_is_success_get_meshow_money);
                        paymentCallback(true);
                        LogUtils2.info(TAG, "pay is success，ref money");

                    }

                    break;
                case 2:
                    LogUtils2.info(TAG, "other error!");
                    if (!mIsDestroyed) {
                        CommonUtils.showShortToast(WXPayEntryActivity.this, getString(R.string.payment_unknown_error));
                        setPayResult(false);
                    }
                    break;
                // payState 1 finishes without setResult, so the caller receives the default
                // RESULT_CANCELED.
                case 1:
                    Log.i(TAG, "user cancel");
                    if (!mIsDestroyed) {
                        finish();
                    }
                    break;
                // payState -1 sends paymentCallback before failing. That call sits outside the
                // mIsDestroyed guard, so it runs even after destruction.
                case -1:
                    paymentCallback(false);
                    if (!mIsDestroyed) {
                        CommonUtils.showShortToast(WXPayEntryActivity.this, getString(R.string.kk_recharge_money_failed));
                        setPayResult(false);
                    }
                    LogUtils2.info(TAG, "pay is unknown，ref money");
                    break;
                }
            } else {
                if (!mIsDestroyed) {
                    switch (ret.flag) {
                    // Flags 2000 and 2001 show the install or update dialog whose confirm button
                    // opens WECHAT_DOWLOAD_URL; 1004 and 1005 show the same dialog with
                    // QQ_DOWLOAD_URL. Both buttons finish the activity.
                    case 2000:
                    case 2001:
                        showDialog(WXPayEntryActivity.this,
                                R.string.wechat_update_install,
                                R.string.wechat_title_tip,
                                R.string.wechat_confirm,
                                R.string.wechat_donfirm,
                                WECHAT_DOWLOAD_URL
                                );
                        break;
                    case 1004:
                    case 1005:
                        showDialog(WXPayEntryActivity.this,
                                R.string.qq_update_install,
                                R.string.wechat_title_tip,
                                R.string.wechat_confirm,
                                R.string.wechat_donfirm,
                                QQ_DOWLOAD_URL
                                );
                        break;
                    // 3100 and 3101 return the same result code, -300, and differ only in the
                    // toast shown.
                    case 3100:
                    case 3101:
                        if (ret.flag == 3101) {
                            CommonUtils.showShortToastRes(WXPayEntryActivity.this, R.string.kk_login_realname_auth_msg);
                        } else {
                            CommonUtils.showShortToastRes(WXPayEntryActivity.this, R.string.kk_login_expire_msg);
                        }
                        setResult(-300); // 扩展错误码
                        finish();
                        break;
                    // 4001 finishes without a result, like a cancel.
                    case 4001:
                        LogUtils2.info(TAG, "user cancel");
                        finish();
                        break;

                    default:
                        LogUtils2.info(TAG, "other error!");
                        CommonUtils.showShortToast(WXPayEntryActivity.this, getString(R.string.payment_unknown_error));
                        setPayResult(false);
                        break;
                    }
                }
            }
        }
    };
    /**
     * Created on the thread that builds the activity, so handleMessage runs there; it only handles
     * the pay-load timeout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Reached only if no onPause or onResume removed the message within 3 s of recharge();
            // the payment is then reported as failed with -100.
            case WAITING_PAY_LOAD:
                CommonUtils.showShortToast(WXPayEntryActivity.this, getString(R.string.payment_unknown_error));
                setPayResult(false);
                LogUtils2.info(TAG, "tencent pay can not be load");
                break;
            }
        }
    };
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charging_layout);
        mCallbackKey = MessageCenter.getInstance().addListener(this);
        miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
        YSDKApi.onCreate(this);
        mIsDestroyed = false;
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_give_money);
        findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMoney = getIntent().getIntExtra("money", 0);
        mPlatform = getIntent().getIntExtra("platform", 1);
        onNext(mMoney);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Does nothing after destruction. Each call builds a new indeterminate dialog that cannot be
     * cancelled by back or outside touches, so only dismissProgressDialog or finishing removes it.
     */
    final void showProgressDialog(int resId) {
        if (!mIsDestroyed) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getResources().getString(resId));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    /**
     * The null check and reset make repeated calls harmless.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 支付金额确定
     * 
     * @param money
     */
    private void onNext(final int money) {
        // On the internal autotest channel no order is requested and the screen stays open.
        if (ChannelType.CHANNEL_INTERNAL_AUTOTEST.equals(CommonUtils.getChannelName(this))) {
            return;
        }

        // When getNetworkType returns 0 the code only shows a toast; the activity stays open and
        // no order is made.
        if (CommonUtils.getNetworkType(this) == 0) {
            CommonUtils.showShortToastRes(this, R.string.payment_get_order_failed_network);
        } else {
            YSDKApi.getLoginRecord(mUserLoginInfo);
            LogUtils2.info(TAG, mUserLoginInfo.toString());
            // The login record must report ret and flag 0 and the same platform as mPlatform; any
            // mismatch fails the payment with -100.
            if (mUserLoginInfo.ret == 0 && mUserLoginInfo.flag == 0 && mUserLoginInfo.platform == mPlatform) {
                dismissProgressDialog();
                if (!isFinishing()) {
                    showProgressDialog(R.string.payment_getting_order);
                }
                // The amount is scaled by 100, for example 10 becomes 1000. If the page is null no
                // request runs.
                PageResult page = HttpManager.getInstance().createChatSendRequest(money * 100, miRoomId, 0, msPartnerClientid, msPartnerOrder);
                if (page != null) {
                    mTaskManager.execute(page);
                }
            } else {
                CommonUtils.showShortToast(this, getString(R.string.payment_req_login_info_error));
                setPayResult(false);
            }
        }
    }

    /**
     * Only logs; WeChat requests need no handling here.
     */
    public void onReq(BaseReq baseReq) {
        LogUtils2.info(TAG, "wechat requeest!");
    }

    public void onResp(BaseResp resp) {
        Log.i(TAG, "pay result!---resp.errCode" + resp.errCode);
        // Only responses whose getType() is 5 are handled; any other response is ignored.
        if (resp.getType() == 5) {
            switch (resp.errCode) {
            case 0:
                // Success without a partner client id requests anchor data directly instead of
                // calling paymentCallback as mPayListener does.
                if (!TextUtils.isEmpty(msPartnerClientid)) {
                    setPayResult(true);
                } else {
                    showProgressDialog(R.string.unionpay_is_success_get_meshow_money);
                    HttpManager.getInstance().createAnchorRequest(miRoomId);
                    LogUtils2.info(TAG, "pay is success，ref money");

                }

                break;
            case -4:
                Log.i(TAG, "auth denide error");
                setPayResult(false);
                break;
            case -2:
                Log.i(TAG, "user cancel");
                finish();
                break;
            default:
                Log.i(TAG, "other error!");
                CommonUtils.showShortToast(this, getString(R.string.payment_unknown_error));
                setPayResult(false);

            }
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        int resultcode = msg.getResultCode();
        int miMsgType = msg.getMessageType();
        // Result code 30001005 is checked before the message type, so it overrides every type: the
        // dialog is dismissed and a relogin dialog shown, without finishing the activity.
        if (30001005 == resultcode) {
            if (!isFinishing()) {
                dismissProgressDialog();
                RoomUtils.showReloginDialog(this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
            }
        } else {
            switch (miMsgType) {
            case 419: {
                dismissProgressDialog();
                orderResult(msg);
                break;
            }
            // Success requests anchor data. Failure ends with -100 and stores the order through
            // RefreshMoneyDbHelper with last argument 1.
            case 10005902:
                if (msg.getResultCode() == 0) {
                    HttpManager.getInstance().createAnchorRequest(miRoomId);
                } else {
                    dismissProgressDialog();
                    CommonUtils.showShortToastRes(this, R.string.kk_recharge_money_failed);
                    setPayResult(false);
                    RefreshMoneyDbHelper.getInstance(this).insertItemAsync(mUserLoginInfo, mMoney, mOrderId, mCallbackUrl,
                            miRoomId, 1);
                }
                break;
            case 10005030: {
                dismissProgressDialog();
                refMoney(msg);
                break;
            }
            }
        }
    }

    /**
     * Always finishes; the result is RESULT_OK on success and -100 on failure.
     */
    final void setPayResult(boolean ret) {
        if (ret) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(-100);
            finish();
        }
    }

    /**
     * Sends the login record, the amount ×100 and the stored order id and callback URL to the
     * server.
     */
    final void paymentCallback(boolean isPaySuccess) {
        LogUtils2.info(TAG, mUserLoginInfo.toString());
        HttpManager.getInstance().createThirdPartyLoginRequest(mUserLoginInfo, mMoney * 100, mOrderId, mCallbackUrl);
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons must be pressed, and both end the
     * activity.
     */
    final void showDialog(Context context, int messageResId, int titleResId, int positiveButtonResId, int negativeButtonResId, final String url) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        dialogBuilder.setMessage(messageResId);
        dialogBuilder.setPositiveButton(positiveButtonResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                startDefaultBrowser(url);
                finish();
            }
        });
        dialogBuilder.setNegativeButton(negativeButtonResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
    }

    /**
     * Any exception from the launch, for example when no app can handle the URL, is caught and
     * printed, so the caller still goes on to finish().
     */
    final void startDefaultBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The offer id is mMoney as a string and the user id comes from AppSettings. The timeout is
     * posted right after recharge is started.
     */
    private void recharge() {
        String offerId = String.valueOf(mMoney);
        YSDKApi.recharge("1", offerId, false, null, String.valueOf(AppSettings.getInstance().getUserId()), mPayListener);
        handler.sendEmptyMessageDelayed(WAITING_PAY_LOAD, WAITING_PAY_LOAD_TIME);
        LogUtils2.info(TAG, "YSDKApi.recharge : " + offerId);
    }

    private void orderResult(AppMessage msg) {
        // The order id (H param) and callback URL (L param) must be stored before recharge(),
        // because paymentCallback and the failure records read them later.
        if (0 == msg.getResultCode()) {
            mOrderId = msg.getStringHParam();
            mCallbackUrl = msg.getStringLParam();
            recharge(); // 开始支付
        } else { // 获取订单失败
            switch (msg.getResultCode()) {
            // Every failure code shows a toast and ends with -100. For 5040150 the message is
            // formatted with msg.getIntParam().
            case 91:
                CommonUtils.showShortToastRes(this, R.string.payment_req_timeout_network);
                setPayResult(false);
                break;
            case 5040150:
                CommonUtils.showLongToast(this,
                        getString(R.string.payment_get_order_failed_limit_amount,
                                msg.getIntParam()));
                setPayResult(false);
                break;
            case 5040151:
                CommonUtils.showLongToast(this, getString(R.string.payment_get_order_failed_limit_actor));
                setPayResult(false);
                break;
            default:
                CommonUtils.showShortToastRes(this, R.string.payment_get_order_failed);
                setPayResult(false);
                break;
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private void refMoney(AppMessage msg) {
        // Stays true unless a valid larger balance arrives; it decides whether a failure dialog is
        // shown.
        boolean showDialog = true;

        LogUtils2.info(TAG, "msg.getStrHParam()==" + msg.getStringHParam());
        LogUtils2.info(TAG, "setting money==" + AppSettings.getInstance().getMoney());
        // A balance counts only if the result is 0 and the string parses and is strictly greater
        // than the stored money. With 500 stored, "800" is saved and the activity finishes with
        // RESULT_OK; "500" or unparseable text falls through as a failed refresh.
        if (msg.getResultCode() == 0 && !TextUtils.isEmpty(msg.getStringHParam())) {
            try {
                long balance = Long.parseLong(msg.getStringHParam());
                if (AppSettings.getInstance().getMoney() < balance) {
                    AppSettings.getInstance().setMoney(balance);
                    showDialog = false;
                    LogUtils2.info(TAG, "showToast R.string.kk_fill_money_success");
                    CommonUtils.showShortToastRes(this, R.string.kk_fill_money_success);
                    setPayResult(true);
                }
            } catch (NumberFormatException e) {
                LogUtils2.error(TAG, e.getMessage());
            }
        }

        // First failure: the state moves to SECOND and a non-cancelable dialog offers a button
        // that calls createAnchorRequest again, leaving the activity open.
        if (showDialog && miFileType == GET_MONEY_FIRST_FAILED) {
            miFileType = GET_MONEY_SECOND_FAILED;
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.kk_fill_money_success));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.kk_fill_money_refresh, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HttpManager.getInstance().createAnchorRequest(miRoomId);
                }
            });
            builder.create().show();
        } else if (showDialog && miFileType == GET_MONEY_SECOND_FAILED) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(getResources().getString(R.string.kk_recharge_money_success));
            builder.setMessage(getResources().getString(R.string.kk_get_meshow_money_failed));
            LogUtils2.info(TAG, "getColor kk_standard_pink start...");
            builder.setMessageColor(R.color.kk_standard_pink);
            LogUtils2.info(TAG, "getColor kk_standard_pink end...");
            builder.setPositiveButton(R.string.kk_s_i_know, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    return;
                }
            });
            builder.create().show();
            RefreshMoneyDbHelper.getInstance(this).insertItemAsync(mUserLoginInfo, mMoney, mOrderId, mCallbackUrl,
                    miRoomId, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YSDKApi.onDestroy(this);
        LogUtils2.info(TAG, "onDestroy ...");
        // Set before the cleanup below so any callback still running sees the activity as
        // destroyed.
        mIsDestroyed = true;
        if (null != mCallbackKey) {
            MessageCenter.getInstance().removeListener(mCallbackKey);
            mCallbackKey = null;
        }
        //停止支付请求超时
        handler.removeCallbacksAndMessages(null);
        // Cancels tasks still queued, such as the order request, after the listener that would
        // receive their replies has been removed.
        mTaskManager.cancelAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YSDKApi.onPause(this);
        // Leaving the foreground, for example when the YSDK pay screen opens, counts as the pay UI
        // having loaded, so the timeout is cancelled.
        handler.removeMessages(WAITING_PAY_LOAD);
        LogUtils2.info(TAG, "onPause ...");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YSDKApi.onRestart(this);
        LogUtils2.info(TAG, "onRestart ...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        YSDKApi.onResume(this);
        // Coming back also cancels the timeout, covering the case where onPause ran before the
        // message was posted.
        handler.removeMessages(WAITING_PAY_LOAD);
        LogUtils2.info(TAG, "onResume ...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        YSDKApi.onStop(this);
        LogUtils2.info(TAG, "onStop ...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // YSDK receives every activity result so its login and pay flows can finish.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
        LogUtils2.info(TAG, "onActivityResult ...");
    }

}
