/*
 * Shows a package list that can be built only once a config with a callback exists. onCreate
 * registers this activity with MessageCenter and tries to build the list. If the config has no
 * callback, it sends an account request and shows a loading dialog instead. The reply reaches
 * onMsg, which stores the config data and calls handleLoadResult, and that retries
 * loadPackageList. onDestroy removes the listener by its registration id and releases the
 * presenter.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.config.MeshowConfig;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;

public class ChargePackageGiftActivity extends FromWhereActivity implements MessageCenter.MessageListener2 {
    ListView packageListView;
    ChargePackageAdapter adapter;

    /**
     * Handles the result of each request built here and is released in onDestroy.
     */
    protected SnsManager payPresenter = new SnsManager();
    private String listenerId;
    protected LoadingDialog loadingDialog;
    long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charge_package);
        // The returned id is kept because removeListener needs it. Registering before
        // loadPackageList sends any request means the reply reaches onMsg.
        listenerId = MessageCenter.getInstance().addListener(this);
        initViews();
        loadPackageList();
        // roomId is read after the first load, so it is still 0 while loadPackageList runs from
        // onCreate.
        roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().removeListener(listenerId);
        payPresenter.release();
    }


    private void loadPackageList(){
        MeshowConfig config = ConfigManager.getInstance().getMeshowConfig();
        // With no config at all, nothing is loaded and no dialog is shown.
        if (config != null) {
            if (config.getCallback() == null) {
                updateAccountInfo();
                showLoading();
            }
            else {
                adapter = new ChargePackageAdapter(this);
                packageListView.setAdapter(adapter);
                adapter.setClickListener(new ChargePackageGiftPayListener(this));
            }
        }
    }

    private void updateAccountInfo(){
        PageResult result = HttpManager.getInstance().createGameListRequest();
        payPresenter.handleResult(result);
    }
    private void showLoading() {
        // Any showing dialog is dismissed first. A dialog is created and shown only when none
        // exists yet, so once one exists, later calls only dismiss it.
        dismissLoading();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initViews(){
        ((TextView)findViewById(R.id.kk_title_text)).setText(com.tencent.tmgp.meshow.R.string.kk_charge_title);
        findViewById(com.galmeto.bangim.R.id.left_bt).setOnClickListener(new ChargePackageGiftCloseListener(this));
        packageListView = (ListView) findViewById(R.id.packageList);
    }


    @Override
    public void onMsg(AppMessage msg) {

        // Only message type 10011001 is handled. Success needs result code 0 and non-null data,
        // and any other reply counts as a failure.
        switch (msg.getMessageType()){
            case 10011001:
                if (msg.getResultCode() == 0 && msg.getData() != null) {
                    ConfigData configData = (ConfigData) msg.getData();
                    AppSettings.getInstance().getConfig().setConfigData(configData);
                    handleLoadResult(true);
                } else {
                    handleLoadResult(false);
                }
                break;
        }
    }


    /**
     * Hides the loading dialog, then reloads the list on success or shows a failure toast.
     */
    public void handleLoadResult(boolean isSuccess) {
        dismissLoading();
        if (isSuccess)
            loadPackageList();
        else {
            CommonUtils.showShortToastRes(this, com.galmeto.bangim.R.string.kk_load_failed);
        }
    }
}
