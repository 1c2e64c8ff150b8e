/*
 * Builds and shows a confirmation dialog for family actions; the dialogType passed to the
 * constructor picks its text and button handlers. The constructor creates the listener objects
 * once. show() inflates the layout and calls bindViews, which sets the title, message and button
 * labels and wires the next and cancel buttons to those listeners. The listener classes read the
 * package-private fields targetId, context and dismissListener, and call dismiss() after acting.
 * Callers construct the dialog, optionally call setOnDismissListener, then call show().
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.meshow.AppSettings;

public class FamilyDialog
{
    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;
    private Button nextButton;
    private Button cancelButton;
    private ImageView lineImageView;
    int targetId;
    private int dialogType;
    DialogInterface.OnDismissListener dismissListener;
    Context context;
    private DialogInterface.OnDismissListener innerDismissListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener quitListener;
    private View.OnClickListener continueListener;
    
    /**
     * targetId is the family id that the quit and join listeners send to HttpManager, and
     * dialogType selects a case in bindViews; no view work happens until show().
     */
    public FamilyDialog(final Context context, final int targetId, final int dialogType) {
        this.targetId = 0;
        this.innerDismissListener = new DialogDismissRelay(this);
        this.cancelListener = new DialogDismissClickListener(this);
        this.quitListener = new ApplyClickListener(this);
        this.continueListener = new CancelApplyClickListener(this);
        this.context = context;
        this.targetId = targetId;
        this.dialogType = dialogType;
    }
    
    /**
     * Each call creates a fresh Dialog that touches outside cannot cancel and inflates the layout
     * without a parent, hence the lint suppression. It replaces the dialog field, so dismiss()
     * only affects the most recently shown dialog.
     */
    @SuppressLint({ "InflateParams" })
    public void show() {
        (this.dialog = new Dialog(this.context, R.style.Theme_KKDialog)).setCanceledOnTouchOutside(false);
        final View inflate = LayoutInflater.from(this.context).inflate(com.tencent.tmgp.meshow.R.layout.kk_family_window, null);
        this.bindViews(inflate);
        this.dialog.setContentView(inflate);
        this.dialog.show();
    }
    
    /**
     * Must run after the dialog exists because it installs innerDismissListener on it. Types 0 and
     * 6 confirm quitting through quitListener, and type 2 is a join conflict whose continue button
     * uses continueListener. Types 1, 3, 4 and 5 are notices whose one button only closes. Any
     * other value leaves the layout's default text and binds no listeners.
     */
    private void bindViews(final View view) {
        this.titleView = (TextView)view.findViewById(R.id.title);
        this.contentView = (TextView)view.findViewById(R.id.text);
        this.nextButton = (Button)view.findViewById(com.tencent.tmgp.meshow.R.id.next_btn);
        this.cancelButton = (Button)view.findViewById(R.id.cancel_btn);
        this.lineImageView = (ImageView)view.findViewById(com.tencent.tmgp.meshow.R.id.line_button_imageview);
        this.dialog.setOnDismissListener(this.innerDismissListener);
        switch (this.dialogType) {
            case 0: {
                this.titleView.setText(com.tencent.tmgp.meshow.R.string.kk_family_quit);
                // The pending room code from AppSettings fills the placeholder in the quit hint.
                this.contentView.setText((CharSequence)this.context.getString(com.tencent.tmgp.meshow.R.string.kk_family_quit_hint, new Object[] { AppSettings.getInstance().getPendingRoomCode() }));
                this.nextButton.setText(R.string.kk_exit);
                this.cancelButton.setText(com.tencent.tmgp.meshow.R.string.kk_cancel);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.nextButton.setOnClickListener(this.quitListener);
                this.cancelButton.setOnClickListener(this.cancelListener);
                break;
            }
            case 1: {
                this.titleView.setText(com.tencent.tmgp.meshow.R.string.kk_family_apply);
                this.contentView.setText(com.tencent.tmgp.meshow.R.string.kk_family_join_repeat_wait);
                this.nextButton.setText(R.string.kk_know);
                this.nextButton.setOnClickListener(this.cancelListener);
                // Hiding both the cancel button and the divider image leaves the next button as
                // the only action.
                this.cancelButton.setVisibility(View.GONE);
                this.lineImageView.setVisibility(View.GONE);
                break;
            }
            case 2: {
                this.titleView.setText(com.tencent.tmgp.meshow.R.string.kk_family_apply);
                final String string = this.context.getString(com.tencent.tmgp.meshow.R.string.kk_family_join_conflict_wait, new Object[] { AppSettings.getInstance().getPendingRoomCode() });
                final SpannableStringBuilder contentView = new SpannableStringBuilder(string);
                final ForegroundColorSpan span = new ForegroundColorSpan(-772483);
                // The highlighted range runs from character 17 to the room code length plus 39.
                // For a 5-character code that is 17 to 44, so the formatted string must be at
                // least that long or setSpan throws.
                contentView.setSpan(span, 17, AppSettings.getInstance().getPendingRoomCode().length() + 39, 33);
                this.contentView.setText((CharSequence)contentView);
                this.nextButton.setText(com.tencent.tmgp.meshow.R.string.kk_family_apply_continue);
                this.cancelButton.setText(com.tencent.tmgp.meshow.R.string.kk_family_apply_cancel);
                this.cancelButton.setVisibility(View.VISIBLE);
                // Continue sends the join request through CancelApplyClickListener, while cancel
                // only closes.
                this.nextButton.setOnClickListener(this.continueListener);
                this.cancelButton.setOnClickListener(this.cancelListener);
                break;
            }
            case 3: {
                this.titleView.setText(com.tencent.tmgp.meshow.R.string.kk_family_apply);
                this.contentView.setText((CharSequence)this.context.getString(com.tencent.tmgp.meshow.R.string.kk_family_join_conflict, new Object[] { AppSettings.getInstance().getPendingRoomCode() }));
                this.nextButton.setText(R.string.kk_know);
                this.cancelButton.setVisibility(View.GONE);
                this.lineImageView.setVisibility(View.GONE);
                this.nextButton.setOnClickListener(this.cancelListener);
                break;
            }
            case 4: {
                this.titleView.setText(com.tencent.tmgp.meshow.R.string.kk_family_create);
                this.contentView.setText(com.tencent.tmgp.meshow.R.string.kk_family_create_apply_enough);
                this.nextButton.setText(R.string.kk_know);
                this.cancelButton.setVisibility(View.GONE);
                this.lineImageView.setVisibility(View.GONE);
                this.nextButton.setOnClickListener(this.cancelListener);
                break;
            }
            case 5: {
                this.titleView.setText(com.tencent.tmgp.meshow.R.string.kk_family_create);
                this.contentView.setText(com.tencent.tmgp.meshow.R.string.kk_family_create_apply_not_enough);
                this.nextButton.setText(R.string.kk_know);
                this.cancelButton.setVisibility(View.GONE);
                this.lineImageView.setVisibility(View.GONE);
                this.nextButton.setOnClickListener(this.cancelListener);
                break;
            }
            case 6: {
                this.titleView.setText(com.tencent.tmgp.meshow.R.string.kk_family_quit);
                final StringBuilder sb = new StringBuilder();
                // Type 6 puts a warning in front of the same hint used by type 0, joining the two
                // strings with no separator.
                sb.append(this.context.getString(com.tencent.tmgp.meshow.R.string.kk_family_quit_warn));
                sb.append(this.context.getString(com.tencent.tmgp.meshow.R.string.kk_family_quit_hint, new Object[] { AppSettings.getInstance().getPendingRoomCode() }));
                this.contentView.setText((CharSequence)sb.toString());
                this.nextButton.setText(R.string.kk_exit);
                this.cancelButton.setText(com.tencent.tmgp.meshow.R.string.kk_cancel);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.nextButton.setOnClickListener(this.quitListener);
                this.cancelButton.setOnClickListener(this.cancelListener);
                break;
            }
        }
    }
    
    /**
     * The listener is read only when the dialog is dismissed, through DialogDismissRelay, so it
     * can be set before or after show().
     */
    public void setOnDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
    
    /**
     * Does nothing before show() has created the dialog or once it is already closed, so the
     * listeners can call it unconditionally after their work.
     */
    final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
