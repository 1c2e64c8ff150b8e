/*
 * Plain Activity base that hands each lifecycle step to an ActivityCallback built at construction,
 * calling it before the framework method. It tags explicit intents with their target class name.
 * It also offers chainable helpers for a title bar whose views come from the content layout. The
 * default left-button listeners flag the callback, so back presses from the button are reported
 * apart from system back.
 */
package com.galmeto.kkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

public class BaseActivity extends Activity {

    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Extra key under which startActivity stores the target component's class name.
     */
    public static final String TAG_TARGET = "target";

    /**
     * initCallback is called from the constructor, so an override runs before its subclass's own
     * field initializers and must not rely on them.
     */
    public BaseActivity() {
        super();
        callback = initCallback();
    }

    protected BaseActivityCallback initCallback() {
        return new BaseActivityCallback(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Implicit intents have no component, so getComponent() is null and the exception is
        // swallowed; those intents start without the extra.
        try {intent.putExtra(TAG_TARGET, intent.getComponent().getClassName());
        } catch (Exception ignored) { }
        super.startActivity(intent);
    }

    /**
     * The title-bar back listeners cast this to BaseActivityCallback, which is the return type of
     * initCallback.
     */
    public ActivityCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first, so the activity is added to the application's list before the framework's
        // onCreate.
        callback.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        callback.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        callback.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        callback.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        callback.onBackPressed();
        super.onBackPressed();
    }

    public void initTitleBar(CharSequence title){
        initTitleBar(title, new BackClickListener(this), null);
    }

    public BaseActivity title(int id){
        initTitleBar(id);
        return this;
    }

    public BaseActivity title(String string){
        initTitleBar(string);
        return this;
    }

    /**
     * Null or empty text leaves the current label as it is.
     */
    public BaseActivity right(String string){
        if(!TextUtils.isEmpty(string)){
            TextView rightBts = findViewById(R.id.right_bt_text);
            rightBts.setText(string);
        }
        return this;
    }

    /**
     * A null listener is ignored; otherwise both the icon view and the text view react to clicks.
     */
    public BaseActivity rightListener(View.OnClickListener listener){
        if(listener != null){
            View button = findViewById(R.id.right_bt);
            View textButton = findViewById(R.id.right_bt_text);
            button.setOnClickListener(listener);
            textButton.setOnClickListener(listener);
        }
        return this;
    }

    public void initTitleBar(int titleId) {
        initTitleBar(getString(titleId), new TitleBackClickListener(this), null);
    }

    /**
     * Needs a content view that holds kk_title_text, left_bt and right_bt; null listeners leave
     * the existing ones in place.
     */
    public void initTitleBar(CharSequence text, View.OnClickListener onLeftClick, View.OnClickListener onRightClick) {
        TextView view = findViewById(R.id.kk_title_text);
        view.setText(text);
        if(onLeftClick != null){
            findViewById(R.id.left_bt).setOnClickListener(onLeftClick);
        }
        if(onRightClick != null){
            findViewById(R.id.right_bt).setOnClickListener(onRightClick);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callback.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ids of zero or less are treated as no text and skipped.
     */
    public BaseActivity right(int title_content) {
        if(title_content>0){
            TextView rightBts = findViewById(R.id.right_bt_text);
            rightBts.setText(title_content);
        }
        return this;
    }
}
