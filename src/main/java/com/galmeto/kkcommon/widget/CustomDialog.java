/*
 * A dialog whose whole content is built in code by its builder. Setters only record title,
 * message, check box, buttons and cancel rules; create() assembles a vertical layout from those
 * that are set and wires the buttons. show() builds on first use and reuses that dialog later. The
 * dialog itself only carries an optional JSON object for the caller.
 */
package com.galmeto.kkcommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The app's alert dialog: optional title, a message, an optional check box and up to two buttons,
 * put together by {@link AlertDialogBuilder}.
 */
public class CustomDialog extends Dialog {

    /**
     * Stored and returned as given; the dialog never reads it.
     */
    private JSONObject extra;

    public CustomDialog(Context context) {
        super(context);
        // Must run before content is set, which is why it is in the constructor; the builder's
        // title is drawn as an ordinary TextView instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Extra data the caller keeps with the dialog (for example the network state it was shown for).
     */
    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public JSONObject getExtra() {
        return extra;
    }

    /**
     * Collects the parts of a {@link CustomDialog}; create() builds it, show() builds and shows it.
     */
    public static class AlertDialogBuilder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * When set, the message view gets LinkMovementMethod so links inside the text can be
         * clicked.
         */
        private boolean richMessage;
        private int messageColor = Color.DKGRAY;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * 0 means no colour was set, and the button keeps its default text colour.
         */
        private int positiveColorRes;
        private int negativeColorRes;
        private boolean showCheckBox;
        private String checkBoxText;
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = true;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Created in setCheckBox and placed in the dialog as is, so isChecked reads the live state
         * the user set, even after the dialog is closed.
         */
        private CheckBox checkBox;
        /**
         * The dialog from the last create call; show, isShowing and dismiss act on it.
         */
        private CustomDialog dialog;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public AlertDialogBuilder setHeader(int resId) {
            return setTitle(resId);
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public AlertDialogBuilder setMessageRes(int resId) {
            return setMessage(resId);
        }

        public AlertDialogBuilder setMessageId(int resId) {
            return setMessage(resId);
        }

        public AlertDialogBuilder setMessageText(String message) {
            return setMessage(message);
        }

        /**
         * A rich message keeps its spans and lets links in it be clicked.
         */
        public AlertDialogBuilder setRichMessage(boolean rich, String message) {
            this.richMessage = rich;
            return setMessage(message);
        }

        /**
         * The colour value (not a resource id) of the message text.
         */
        public AlertDialogBuilder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        public AlertDialogBuilder setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(resId, listener);
        }

        /** Colour resource of the positive button text. */
        public AlertDialogBuilder setPositiveButtonColor(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        public AlertDialogBuilder setPositiveButtonTextColor(int colorRes) {
            return setPositiveButtonColor(colorRes);
        }

        /** Colour resource of the negative button text. */
        public AlertDialogBuilder setNegativeButtonColor(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        /** Colour resource of both button texts. */
        public AlertDialogBuilder setButtonColor(int colorRes) {
            this.positiveColorRes = colorRes;
            this.negativeColorRes = colorRes;
            return this;
        }

        public AlertDialogBuilder setButtonTextColor(int colorRes) {
            return setButtonColor(colorRes);
        }

        public AlertDialogBuilder setTextColor(int colorRes) {
            return setButtonColor(colorRes);
        }

        /**
         * Shows a check box under the message with the given label, checked or not at the start.
         */
        public AlertDialogBuilder setCheckBox(Boolean checked, String text) {
            this.showCheckBox = true;
            this.checkBoxText = text;
            this.checkBox = new CheckBox(context);
            // A null argument counts as unchecked.
            this.checkBox.setChecked(checked != null && checked);
            return this;
        }

        public boolean isChecked() {
            return checkBox != null && checkBox.isChecked();
        }

        public boolean isCheckBoxChecked() {
            return isChecked();
        }

        public AlertDialogBuilder setCancelable(Boolean cancelable) {
            // A null argument makes the dialog not cancelable, unlike the default of true.
            this.cancelable = cancelable != null && cancelable;
            return this;
        }

        public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }

        public AlertDialogBuilder setTouchOutsideCancelable(Boolean cancel) {
            return setCanceledOnTouchOutside(cancel != null && cancel);
        }

        public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Builds the dialog from the parts set so far; a button without a listener only closes it.
         */
        public CustomDialog create() {
            final CustomDialog d = new CustomDialog(context);
            // 16 dp in pixels, for example 32 px at density 2; the bottom padding and the gaps use
            // half of it.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad / 2);
            // A null or empty title or message adds no view at all, so no blank space is left.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTextColor(Color.BLACK);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(0, 0, 0, pad / 2);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(15);
                messageView.setTextColor(messageColor);
                messageView.setGravity(Gravity.CENTER);
                if (richMessage) {
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                root.addView(messageView);
            }
            // setCheckBox must have been called; checkBoxText may still be null, which leaves the
            // label empty.
            if (showCheckBox && checkBox != null) {
                checkBox.setText(checkBoxText);
                // The same CheckBox instance is reused if create runs again. A view with a parent
                // cannot be added to another, so it is detached from the earlier dialog's layout
                // first.
                if (checkBox.getParent() != null) {
                    ((ViewGroup) checkBox.getParent()).removeView(checkBox);
                }
                root.addView(checkBox);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setPadding(0, pad / 2, 0, 0);
            // Negative is added before positive, so it sits on the left. A button appears only
            // when its text is non-null.
            if (negativeText != null) {
                buttons.addView(makeButton(d, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE,
                        negativeColorRes));
            }
            if (positiveText != null) {
                buttons.addView(makeButton(d, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE,
                        positiveColorRes));
            }
            // With no buttons the row is left out, and the dialog closes only by cancelling.
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }
            d.setContentView(root);
            d.setCancelable(cancelable);
            // Touching outside can close the dialog only when it is cancelable at all.
            d.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
            if (cancelListener != null) {
                d.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null) {
                d.setOnDismissListener(dismissListener);
            }
            // Kept so that show reuses this instance. Setters called after create change nothing
            // on it unless create is called again.
            dialog = d;
            return d;
        }

        public CustomDialog build() {
            return create();
        }

        private Button makeButton(final CustomDialog d, CharSequence text,
                                  final DialogInterface.OnClickListener listener, final int which, int colorRes) {
            Button button = new Button(context);
            button.setText(text);
            if (colorRes != 0) {
                button.setTextColor(context.getResources().getColor(colorRes));
            }
            // Zero width with weight 1 splits the row equally between one or two buttons.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener is called with the dialog and the button constant and must
                    // dismiss the dialog itself; only a button without a listener closes it.
                    if (listener != null) {
                        listener.onClick(d, which);
                    } else {
                        d.dismiss();
                    }
                }
            });
            return button;
        }

        /**
         * Builds the dialog when needed and shows it.
         */
        public CustomDialog show() {
            // Builds only once; later calls show the same dialog again.
            if (dialog == null) {
                create();
            }
            dialog.show();
            return dialog;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
