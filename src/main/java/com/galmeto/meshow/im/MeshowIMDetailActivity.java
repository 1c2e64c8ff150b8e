/*
 * Full-screen chat with one IM contact, named by an identify string from the launching intent or
 * by a userId in its link. The static start helpers store the popup style and optional callbacks
 * in static fields before launching, so every instance shares them; onDestroy fires the close
 * callback once and clears both. When a new intent names a different contact, the chat view is
 * rebuilt.
 */
package com.galmeto.meshow.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.bangim.app.common.view.SettingsPanel;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.util.LogUtils2;

public class MeshowIMDetailActivity extends BaseActivity implements ClickCallback {

    /**
     * Kept statically across the launch; run at most once and then cleared in onDestroy.
     */
    private static ClickCallback closeListener;

    static SettingsPanel.PanelCallback dataListener;

    /**
     * Style applied when the chat view is built; it stays until a later start call replaces it.
     */
    static DanmakuManager.PopupStyle chatMode = DanmakuManager.PopupStyle.DEFAULT;

    public static void start(Context context, String identify, DanmakuManager.PopupStyle style) {
        Intent intent = new Intent(context, MeshowIMDetailActivity.class);
        intent.putExtra("identify", identify);
        context.startActivity(intent);
        // Set after startActivity returns; the new activity reads it when onCreate builds its
        // view, which happens later.
        chatMode = style;
    }

    public static void startWithListeners(Context context, String identify, ClickCallback close, SettingsPanel.PanelCallback data, DanmakuManager.PopupStyle style){
        closeListener = close;
        dataListener = data;
        chatMode = style;
        Intent intent = new Intent(context, MeshowIMDetailActivity.class);
        intent.putExtra("identify", identify);
        context.startActivity(intent);
    }

    String identify;

    ImPopupHolder chatView;

    private final String tag = MeshowIMDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        readIdentify();
        initChatView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String identify = intent.getStringExtra("identify");
        LogUtils2.verbose(tag, "onNewIntent : "+identify);
        // A null or unchanged identify keeps the current chat; otherwise the old view is released
        // before a new one is built.
        if(identify != null && !identify.equals(this.identify)){
            this.identify = identify;
            chatView.release();
            initChatView();
        }
    }



    private void initChatView() {
        // Built from the current identify, which stays null when neither an extra nor a positive
        // userId was found.
        chatView = new ImPopupHolder(identify, this);
        chatView.setContentView(this);
        chatView.setStyle(chatMode);
        chatView.setMoreListener(new DetailMenuListener(this));
        setContentView(chatView.getView());

    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the page code is already in place when the base class runs.
        BaseActivityCallback.pendingPage = "190";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        chatView.destroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatView.release();
        if(closeListener != null){
            closeListener.onClick();
            closeListener = null;
        }
        if(dataListener != null){
            dataListener = null;
        }
    }

    @Override
    public void onClick() {
        // The activity is handed to the chat view in initChatView; this callback finishes it.
        finish();
    }

    /**
     * An identify extra wins even when its value is null; otherwise the link's userId is parsed.
     * userId=42 gives ImUtils.toBangId(42); a missing, non-numeric or non-positive value leaves
     * identify unset.
     */
    private void readIdentify(){
        if(getIntent().hasExtra("identify")){
            identify = getIntent().getStringExtra("identify");
        } else {
            Uri uri = getIntent().getData();
            long userId = 0;
            if(uri != null){
                try {
                    userId = Long.parseLong(uri.getQueryParameter("userId"));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(userId > 0){
                identify = ImUtils.toBangId(userId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once a chat view exists.
        if(chatView != null) {
            chatView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
