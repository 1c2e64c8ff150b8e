/*
 * Final step of the apply flow. It shows the scanned ID image, lets the user edit the real name
 * and ID number, and submits an ApplyUrlRequest. Both fields are prefilled from GamePreferences,
 * and every edit writes the trimmed text back there, so the stored values follow the inputs. The
 * next button is enabled only when both fields are non-empty. submitApply checks both photo URLs
 * and the network, shows a loading dialog and hands the request to TaskManager with
 * ApplyInfoSureCallback.
 */
package com.galmeto.kkplugin.apply;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.apply.request.ApplyUrlRequest;

import java.util.regex.Pattern;

public class ApplyInfoSureActivity extends BaseActivity {
    private EditText nameInput;
    private EditText numberInput;
    private Button nextButton;
    private ImageView identityView;
    private ImageView backButton;
    private TextView titleText;
    private LoadingDialog loadingDialog;
    /**
     * Message code for a toast. The message's obj carries the text to show.
     */
    private final int MSG_TOAST = 1;
    private Handler handler = new ApplyInfoSureHandler(this);
    private View.OnClickListener clickListener = new ApplyInfoSureClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_apply_identity_sure_activity);
        this.nameInput = (EditText) findViewById(R.id.input_name);
        this.numberInput = (EditText) findViewById(R.id.input_no);
        this.nextButton = (Button) findViewById(R.id.go_next);
        this.identityView = (ImageView) findViewById(R.id.identity_view);
        this.backButton = (ImageView) findViewById(R.id.left_bt);
        this.titleText = (TextView) findViewById(R.id.kk_title_text);
        this.titleText.setText(getString(R.string.main_apply_new_identity_sure_note));
        // The fields are filled before the watchers are attached, so prefilling triggers no
        // update. updateNextButtonState runs once at the end of onCreate instead.
        fillText(GamePreferences.getInstance().getRealName(), this.nameInput);
        fillText(GamePreferences.getInstance().getIdCardNumber(), this.numberInput);
        // The empty pattern string leaves pattern null, so no characters are filtered and only the
        // 100-character limit applies.
        this.numberInput.addTextChangedListener(new TextLimitWatcher(this.numberInput, "", 100));
        this.nameInput.addTextChangedListener(new TextLimitWatcher(this.nameInput, "", 100));
        this.nextButton.setOnClickListener(this.clickListener);
        this.backButton.setOnClickListener(this.clickListener);
        Bitmap bitmap = GamePreferences.getInstance().getBanner();
        // The banner may already have been recycled by the identity confirm screen's
        // recycleBitmap, so it is shown only while still usable.
        if (bitmap != null && !bitmap.isRecycled()) {
            this.identityView.setImageBitmap(bitmap);
        }
        ApplyManager.getInstance().addActivity(this);
        updateNextButtonState();
    }


    @Override
    public void onBackPressed() {
        onBack();
    }


    /**
     * The checks run in order: photo URL, identity photo URL, then network. The first failure
     * shows a toast and stops. A network type of 0 is treated as no connection.
     */
    final void submitApply() {
        String photoUrl = GamePreferences.getInstance().getPhotoUrl();
        if (TextUtils.isEmpty(photoUrl)) {
            this.handler.sendMessage(this.handler.obtainMessage(MSG_TOAST, getString(R.string.main_apply_new_card_check_photo)));
        } else {
            String identityPhotoUrl = GamePreferences.getInstance().getIdentityPhotoUrl();
            if (TextUtils.isEmpty(identityPhotoUrl)) {
                this.handler.sendMessage(this.handler.obtainMessage(MSG_TOAST, getString(R.string.main_apply_new_card_check_identity)));
            } else if (CommonUtils.getNetworkType(this) == 0) {
                CommonUtils.showShortToastRes(this, R.string.kk_plugin_start_live_no_network);
            } else {
                showLoading();
                // Name and number come from GamePreferences, which updateNextButtonState keeps
                // equal to the trimmed input text.
                TaskManager.getInstance().submit(new ApplyUrlRequest(this, GamePreferences.getInstance().getIdCardNumber(), GamePreferences.getInstance().getRealName(), identityPhotoUrl, photoUrl, new ApplyInfoSureCallback(this)));
            }
        }
    }


    /**
     * Null or empty text gives an empty field. Otherwise the cursor is moved to the end of the
     * text.
     */
    private void fillText(String text, EditText editText) {
        if (TextUtils.isEmpty(text)) {
            editText.setText("");
        } else {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }


    @SuppressLint({"NewApi"})
    final void onBack() {
        ApplyManager.getInstance().removeActivity(this);
        finish();
        overridePendingTransition(R.anim.kk_activity_in_no_anim, R.anim.kk_activity_up_to_down);
    }


    private void showLoading() {
        // The dialog is created once and reused. Back can dismiss it, but a touch outside cannot.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.setMessage(getString(R.string.kk_discovery_uploading));
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.setCancelable(true);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }


    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    final void hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Strips characters matching an optional regex and trims the text to maxLength. After each
     * change cursorPos ends up as the full text length, which afterTextChanged compares with the
     * limit.
     */
    class TextLimitWatcher implements TextWatcher {
        private int maxLength = 0;
        private int cursorPos = 0;
        int selectionEnd = 0;
        private Pattern pattern;
        private EditText editText;

        public TextLimitWatcher(EditText editText, String str, int maxLength) {
            if (!TextUtils.isEmpty(str)) {
                this.pattern = Pattern.compile(str);
            }
            this.maxLength = maxLength;
            this.editText = editText;
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int first, int last, int num) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int num, int before) {
            // This value survives only when editText is null. Otherwise it is replaced below by
            // the text length.
            this.cursorPos = num + before;
            if (this.editText != null) {
                String obj = this.editText.getText().toString();
                String filter = filter(obj);
                if (!obj.equals(filter)) {
                    // setText re-enters this watcher with the filtered text. That text already
                    // matches, so it is not set again.
                    this.editText.setText(filter);
                }
                // The cursor is always forced to the end, even when nothing was filtered.
                this.editText.setSelection(this.editText.getText().length());
                this.cursorPos = this.editText.getText().length();
            }
        }

        public String filter(String str) {
            if (this.pattern == null) {
                return str;
            }
            return this.pattern.matcher(str).replaceAll("");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: with maxLength 100 and 103 characters, the cursor sits at 103, so
            // characters 100 to 103 are deleted, leaving 100. This relies on the cursor being past
            // maxLength, which onTextChanged ensures by moving it to the end.
            if (this.maxLength > 0 && this.cursorPos > this.maxLength) {
                this.selectionEnd = this.editText.getSelectionEnd();
                editable.delete(this.maxLength, this.selectionEnd);
            }
            // Runs after every edit, including the truncation, so the stored values and the button
            // reflect the final text.
            updateNextButtonState();
        }
    }

    /**
     * Saves the trimmed values on each call. A name made only of spaces is stored as empty and
     * keeps the button disabled.
     */
    private void updateNextButtonState(){
        String number = numberInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        GamePreferences.getInstance().setIdCardNumber(number);
        GamePreferences.getInstance().setRealName(name);
        boolean numberIsValid = !TextUtils.isEmpty(number) && number.length() > 0;
        boolean isValid = numberIsValid && !TextUtils.isEmpty(name);
        nextButton.setEnabled(isValid);
    }
}
