/*
 * Finds its input and its delete button among its direct children after inflation, then wires them
 * with a click listener and a text watcher that both receive this view.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An input row with a delete button: the button (the first ImageView child) clears the input (the
 * first EditText child) and shows only while there is text.
 */
public class EditDeleteButton extends LinearLayout {

    EditText editText;

    View deleteButton;

    public EditDeleteButton(Context context) {
        super(context);
    }

    public EditDeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Done here because the children exist only once inflation has finished; a view built in
        // code without inflation never runs this, so nothing gets wired.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The null checks keep the first match of each kind, and later EditText or ImageView
            // children are left alone.
            if (editText == null && child instanceof EditText) {
                editText = (EditText) child;
            } else if (deleteButton == null && child instanceof ImageView) {
                deleteButton = child;
            }
        }
        // If either child is missing, nothing is wired and the button keeps the visibility it had
        // in the layout.
        if (editText != null && deleteButton != null) {
            // Sets the starting state before the watcher exists, so text "abc" from the layout
            // shows the button; GONE also frees the button's space.
            deleteButton.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
            deleteButton.setOnClickListener(new ClearTextClickListener(this));
            editText.addTextChangedListener(new DeleteButtonVisibilityWatcher(this));
        }
    }
}
