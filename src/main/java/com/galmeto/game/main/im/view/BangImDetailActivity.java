/*
 * Activity wrapper around BangImDetailView. It reads the peer id and the full-screen flag from the
 * intent, builds the view, and wires the back action and the more button. It then forwards resume,
 * destroy and activity results to the view. open always asks for full screen, while
 * openWithFullScreen lets the caller choose.
 */
package com.galmeto.game.main.im.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.tmgp.meshow.R;

/**
 * Page holding one private chat (BangImDetailView), keyed by the "identify" extra; the more
 * button opens the menu that can clear the local history.
 */
public class BangImDetailActivity extends BaseActivity {

    /**
     * Peer id from the "identify" extra; it is also the key of the C2C conversation whose local
     * messages are deleted.
     */
    String identify;

    BangImDetailView chatView;

    public static void open(Context context, String identify) {
        openWithFullScreen(context, identify, true);
    }

    public static void openWithFullScreen(Context context, String identify, boolean fullScreen) {
        Intent intent = new Intent(context, BangImDetailActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("fullScreen", fullScreen);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the page first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        identify = getIntent().getStringExtra("identify");
        // A missing fullScreen extra falls back to true, the same value open passes.
        chatView = new BangImDetailView(this, identify, getIntent().getBooleanExtra("fullScreen", true));
        chatView.setCloseListener(new DetailBackPressListener(this));
        chatView.setRightButton(R.drawable.kk_game_vertical_more, new ClearHistoryClickListener(this));
        setContentView(chatView.getView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, not only the first, so the chat resumes after any
        // other activity closes.
        chatView.resumeConversation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the view unchanged, with the same request code, result code and
        // data.
        chatView.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletes this conversation's messages stored on the device; the list is cleared once that
     * succeeds.
     */
    void deleteLocalMessages() {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, identify)
                .deleteLocalMessage(new DeleteLocalMessageCallback(this));
    }
}
