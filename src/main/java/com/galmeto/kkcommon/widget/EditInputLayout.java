/*
 * Builds a horizontal input row in code: an edit text taking the spare width, a clear icon hidden
 * at the start, and a counter text. A text watcher and a click listener are created with this
 * layout, which is why the child fields are package-visible. The length limit and counter text
 * change only in apply, so setMaxLength must be followed by apply.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input row: the edit text, a clear button shown while there is text, and a "n/max" counter.
 */
public class EditInputLayout extends LinearLayout {

    final EditText editText;
    final ImageView clearButton;
    final TextView counterView;
    /**
     * Default limit, applied by the constructor's apply call.
     */
    int maxLength = 20;

    public EditInputLayout(Context context) {
        this(context, null);
    }

    public EditInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // Gives the inner edit text a fixed id taken from another package's resources.
        editText.setId(com.tencent.tmgp.meshow.R.id.edt_input);
        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setVisibility(GONE);
        counterView = new TextView(context);
        // Zero width with weight 1 lets the edit text take all the width left by the icon and the
        // counter.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(counterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new EditCounterWatcher(this));
        clearButton.setOnClickListener(new ClearTextListener(this));
        apply();
    }

    public EditInputLayout setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /** Applies the maximum length to the edit text and the counter. */
    public EditInputLayout apply() {
        // Replaces any input filters already on the edit text with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Writes the current length over the limit, for example "0/20" when empty.
        counterView.setText(editText.length() + "/" + maxLength);
        return this;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public EditText getEditext() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }
}
