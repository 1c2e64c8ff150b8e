/*
 * Supplies the content of a bottom popup where the user types a video comment. getView inflates
 * the layout and wires the send button, editor action, touch and text listeners to this object.
 * Both send paths go through sendText to dispatchSend. The optional inputGuard is checked before
 * touches and button sends, but not before the keyboard's send action. The popup spans the full
 * width, wraps its height, has a transparent background and reports itself as outside-touchable.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.game.room.BaseRoomFragment;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.util.CommonUtils;

public class DanmuInputPopup implements PopupContent {
    private static final String TAG = DanmuInputPopup.class.getSimpleName();

    private Context context;
    /**
     * When non-empty at getView, this text is restored into the field with the cursor at its end
     * and the send button enabled.
     */
    String draft;
    private View rootView;
    TextView sendButton;
    EditText inputEdit;

    private DanmuInputPopup.SendCallback sendListener;
    /**
     * 发送前的检查，返回 false 时不发送
     */
    BaseRoomFragment.ClickCallback inputGuard;

    /**
     * Static entry point the listener classes use to reach the private dispatchSend.
     */
    static void sendText(DanmuInputPopup popup, String text) {
        popup.dispatchSend(text);
    }

    DanmuInputPopup(Context cont) {
        context = cont;
    }

    /**
     * Inflates a new view on every call, replacing rootView and the widget fields, so every
     * listener is attached to the fresh widgets.
     */
    @Override
    public View getView() {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.kk_video_chat_pop, null);
        sendButton = (TextView) rootView.findViewById(R.id.btn_send_top);
        inputEdit = (EditText) rootView.findViewById(R.id.edit_content);

        sendButton.setOnClickListener(new SendClickListener(this));
        inputEdit.setOnTouchListener(new InputTouchListener(this));
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        inputEdit.setOnEditorActionListener(new EditorActionListener(this));

        inputEdit.addTextChangedListener(new InputTextWatcher(this));

        // The send button starts disabled unless a draft is restored.
        if (!TextUtils.isEmpty(draft)) {
            inputEdit.setText(draft);
            inputEdit.setSelection(draft.length());
            sendButton.setEnabled(true);
        } else
            sendButton.setEnabled(false);


        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard's state: it shows the keyboard when hidden and
            // hides it when shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return rootView;
    }

    @Override
    public void release() {

    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Non-empty text reaches the listener only if one is set, and with no listener it is dropped.
     * Null or "" shows the kk_danma_tip toast instead.
     */
    private void dispatchSend(String txt) {
        if (!TextUtils.isEmpty(txt) && sendListener != null) {
            sendListener.onTextSend(txt);
        }

        if (TextUtils.isEmpty(txt)) {
            CommonUtils.showShortToastRes(context, R.string.kk_danma_tip);
        }
    }

    public void setSendListener(SendCallback sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.transparent);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    /**
     * A guard whose handle() returns false blocks button sends and consumes touch-downs on the
     * field. A null guard allows both.
     */
    public void setInputGuard(BaseRoomFragment.ClickCallback inputGuard) {
        this.inputGuard = inputGuard;
    }

    /**
     * 用户发送消息的回调
     *
     * @see DanmuInputPopup#sendListener
     */
    public interface SendCallback {
        /**
         * Receives only non-empty text, because dispatchSend filters out empty input.
         */
        public void onTextSend(String text);
    }
}
