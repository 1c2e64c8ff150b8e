/*
 * Builds and runs a one-field edit dialog for a group card, which editType configures as group
 * name (0), description (1) or nickname (2). show() inflates the layout and initViews sets the
 * title, length limit and layout for the type. initViews then attaches GroupCardEditWatcher and
 * ClearInputClickListener, which read and change the package-visible view fields directly.
 * SaveClickListener sends the change, and showBusy and showIdle swap the confirm button between
 * its loading and idle states. The views exist only after show() has run, so showIdle and showBusy
 * depend on it.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

public class GroupCardEditDialog {
    Context context;
    private Dialog dialog;
    private TextView titleView;
    ImageView clearIcon;
    TextView countView;
    private LinearLayout clearLayout;
    Button confirmButton;
    EditText inputEdit;
    private ProgressBar progressBar;
    private final int mode = 1;
    /**
     * Holds 0, 1 or 2. It selects the layout in initViews, the minimum length in
     * GroupCardEditWatcher and the request SaveClickListener sends; any other value gets none of
     * the per-type setup.
     */
    int editType;
    /**
     * Prefilled text; null or empty leaves the field empty so the hint shows.
     */
    private String initialText;
    /**
     * The group the change request targets; SaveClickListener passes it unchanged to
     * GroupChatManager.
     */
    long groupId;

    @SuppressLint("HandlerLeak")
    private Handler handler = new SoftInputHandler(this);
    /**
     * A single listener instance is kept so showIdle can attach it again after showBusy has
     * removed it.
     */
    private View.OnClickListener saveListener = new SaveClickListener(this);

    public GroupCardEditDialog(Context context, int editType, long groupId, String text) {
        this.context = context;
        this.editType = editType;
        this.groupId = groupId;
        this.initialText = text;
    }

    @SuppressLint("InflateParams")
    public void show() {
        // Each call builds a new Dialog and overwrites the field. A second show() therefore
        // creates a second dialog, and dismiss() then reaches only the newest one.
        dialog = new Dialog(this.context, R.style.Theme_KKDialog);
        dialog.setCanceledOnTouchOutside(true);

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View mainView = inflater.inflate(com.tencent.tmgp.meshow.R.layout.kk_group_card_edit, null);
        initViews(mainView);

        dialog.setContentView(mainView);
        dialog.show();

        // Focus moves to the input only after the dialog is shown. Message 1 is then queued on the
        // SoftInputHandler with a 100 ms delay.
        inputEdit.requestFocus();
        this.handler.sendEmptyMessageDelayed(1, 100);
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        confirmButton = (Button) view.findViewById(com.tencent.tmgp.meshow.R.id.next_btn);
        inputEdit = (EditText) view.findViewById(com.tencent.tmgp.meshow.R.id.username_edit);
        clearIcon = (ImageView) view.findViewById(com.tencent.tmgp.meshow.R.id.clear);
        countView = (TextView) view.findViewById(R.id.num);
        progressBar = (ProgressBar) view.findViewById(com.galmeto.kkplugin.R.id.loading_progress);
        clearLayout = (LinearLayout) view.findViewById(com.tencent.tmgp.meshow.R.id.clear_layout);

        // 界面初始化
        showIdle();
        // The button starts disabled, and only GroupCardEditWatcher enables it, when text is set
        // or typed.
        confirmButton.setEnabled(false);
        InputFilter[] etNickFilters;
        // Name: at most 10 characters through a LengthFilter, on a single line, with no counter.
        // The watcher later requires 3 characters before it enables saving.
        if (this.editType == 0) {
            titleView.setText(com.tencent.tmgp.meshow.R.string.kk_group_card_name_edit);
            etNickFilters = new InputFilter[1];
            etNickFilters[0] = new InputFilter.LengthFilter(10);
            inputEdit.setFilters(etNickFilters);
            inputEdit.setHint(this.context.getString(com.tencent.tmgp.meshow.R.string.kk_contacts_group_name_hint));
            inputEdit.setGravity(Gravity.CENTER_VERTICAL);
            clearIcon.setVisibility(View.GONE);
            countView.setText("");
            countView.setVisibility(View.INVISIBLE);
            inputEdit.setSingleLine(true);
        } else if (this.editType == 1) {
            titleView.setText(com.tencent.tmgp.meshow.R.string.kk_group_card_desc_edit);
            etNickFilters = new InputFilter[1];
            etNickFilters[0] = new InputFilter.LengthFilter(40);
            inputEdit.setFilters(etNickFilters);
            inputEdit.setHint("");
            inputEdit.setGravity(Gravity.TOP);
            inputEdit.setHeight(CommonUtils.dpToPx(this.context, 120.0F));
            // The clear button's container is moved from the top to the bottom-right corner of the
            // tall input, inset 15 dp from the right and 3 dp from the bottom. The cast assumes
            // the container's parent is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clearLayout.getLayoutParams();
            layoutParams.alignWithParent = false;
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, com.tencent.tmgp.meshow.R.id.username_edit);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.tencent.tmgp.meshow.R.id.username_edit);
            layoutParams.rightMargin = CommonUtils.dpToPx(this.context, 15.0F);
            layoutParams.bottomMargin = CommonUtils.dpToPx(this.context, 3.0F);
            clearIcon.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            inputEdit.setSingleLine(false);
        } else if (this.editType == 2) {
            titleView.setText(com.tencent.tmgp.meshow.R.string.kk_group_card_nick_edit);
            etNickFilters = new InputFilter[1];
            etNickFilters[0] = new InputFilter.LengthFilter(10);
            inputEdit.setFilters(etNickFilters);
            inputEdit.setHint(this.context.getString(com.tencent.tmgp.meshow.R.string.kk_group_nickname_hint));
            inputEdit.setGravity(Gravity.CENTER_VERTICAL);
            clearIcon.setVisibility(View.VISIBLE);
            countView.setText("");
            countView.setVisibility(View.INVISIBLE);
            inputEdit.setSingleLine(true);
        }
        // The listeners are attached before the initial text so that setText below fires the
        // watcher. For example, initial text "abcd" with type 0 enables saving at once, whereas
        // setting the text first would leave the button disabled.
        inputEdit.addTextChangedListener(new GroupCardEditWatcher(this));
        clearIcon.setOnClickListener(new ClearInputClickListener(this));
        // 填充初始数据
        if (!TextUtils.isEmpty(this.initialText)) {
            inputEdit.setText(this.initialText);
        }
    }

    /**
     * Hides the spinner, sets the kk_save label and attaches saveListener again. initViews calls
     * this first, and it also undoes showBusy.
     */
    public void showIdle() {
        progressBar.setVisibility(View.GONE);
        confirmButton.setText(R.string.kk_save);
        confirmButton.setOnClickListener(saveListener);
    }

    /**
     * Busy state: the handler is removed so repeated taps cannot send the request twice; showIdle()
     * restores it.
     */
    public void showBusy() {
        progressBar.setVisibility(View.VISIBLE);
        confirmButton.setText("");
        confirmButton.setOnClickListener(null);
    }

    /**
     * Safe to call before show() or after dismissal because of the null and showing checks.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
