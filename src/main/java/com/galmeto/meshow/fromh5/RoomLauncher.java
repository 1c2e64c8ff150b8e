/*
 * Entry activity that reads a room id from its extras or from a link, starts an automatic login
 * when a non-guest user has no token, then opens that room or, without a valid id, the Loading
 * main screen. It calls finish at the end of onCreate in every case, after routing.
 */
package com.galmeto.meshow.fromh5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;

public class RoomLauncher extends BaseActivity {

    private static final String TAG = RoomLauncher.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_room_launcher);

        Intent intent = getIntent();
        // -1 marks a missing extra; any value of 0 or less falls back to the link's roomid query
        // parameter.
        long roomId = intent.getLongExtra("roomId", -1);

        // The fully qualified name picks the kkcommon AppSettings, not the meshow AppSettings used
        // for login below.
        int roomSource = intent.getIntExtra("roomSource", com.galmeto.kkcommon.config.AppSettings.environment);
        int screenType = intent.getIntExtra("screenType", 1);

        if (roomId <= 0) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                //获取roomId
                String roomIdStr = uri.getQueryParameter("roomid");
                LogUtils2.verbose(TAG, ">>>roomId = " + roomIdStr);

                try {
                    // A missing or non-numeric roomid throws here and is only printed, leaving
                    // roomId at -1; roomid=123 gives 123.
                    roomId = Long.parseLong(roomIdStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String token = AppSettings.getInstance().getToken();
        LogUtils2.verbose(TAG, ">>>>>>>>>start");
        LogUtils2.info(TAG, "token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        //免登录
        if (!AppSettings.getInstance().isGuest() && TextUtils.isEmpty(token)) {
            MessageCenter.getInstance();
            // With a recorded login platform the stored platform token is replayed; with none
            // (-1), the safe-login value is used instead.
            if (AppSettings.getInstance().getLoginPlatform() != -1) {
                int mIntentType = AppSettings.getInstance().getLoginPlatform();
                // Platform code 20 also sends the stored platform extra.
                if (20 == mIntentType) {
                    HttpManager.getInstance().autoLoginToRoomWithExtra(mIntentType, AppSettings.
                            getInstance().getPlatformToken(), AppSettings.getInstance().getPlatformExtra());
                } else {
                    HttpManager.getInstance().autoLoginToRoom(mIntentType, AppSettings.getInstance().getPlatformToken());
                }
            } else {
                HttpManager.getInstance().autoLogin(AppSettings.getInstance().getSafeLogin(), false);
            }
        }

        if (roomId > 0) {
            // Chat-room mode is switched off after the room enter request is made.
            CommonUtils.enterRoomWithNetCheck(this, roomId, roomSource, screenType, null);
            com.galmeto.kkcommon.config.AppSettings.setChatRoomMode(false);
        } else {
            //进入主页
            try {
                Intent mainIntent = new Intent();
                // Loaded by name through reflection; if the class is absent the error is only
                // printed and no screen opens.
                mainIntent.setClass(this,
                        Class.forName("com.galmeto.meshow.main.Loading"));
                startActivity(mainIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        finish();
    }
}
