/*
 * Checkable row view that shows a text label and one of two indicator views for its checked state.
 * The two-argument constructor inflates the layout, finds the indicators and applies the checked
 * and txt attributes. setChecked swaps indicator visibility and notifies a CheckedListener. Clicks
 * on the left and right areas go to LeftAreaClickListener and UncheckOnClickListener, which are
 * each given this view.
 */
package com.galmeto.kkplugin.screen;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.kkplugin.R;

public class ScreemSettingItem extends FrameLayout {
    private boolean checked = false;
    private String text;
    private View checkedView;
    private View uncheckedView;

    public ScreemSettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScreemSettingItem(Context context) {
        super(context);
    }

    /**
     * setChecked and setText rely on views that only this constructor inflates and looks up; the
     * other two constructors do neither.
     */
    public ScreemSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater.from(context).inflate(
                R.layout.kk_plugin_screen_select_item, this, true);
        initViews();
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.ScreemSettingItem);
        // Runs before any listener can be set, so the initial state from XML notifies nobody; a
        // missing attribute means unchecked.
        this.setChecked(array.getBoolean(
                R.styleable.ScreemSettingItem_checked, false));
        this.setText(array.getString(R.styleable.ScreemSettingItem_txt));
        // recycle returns the TypedArray to the framework, so it must follow every read from it.
        array.recycle();
    }

    private void initViews() {
        checkedView = findViewById(R.id.checked);
        uncheckedView = findViewById(R.id.unchecked);
        findViewById(R.id.left_rl).setOnClickListener(
                new LeftAreaClickListener(this));
        findViewById(R.id.right_rl).setOnClickListener(
                new UncheckOnClickListener(this));
    }

    /**
     * The listener fires on every call, even when the state does not change; for example, two
     * calls of setChecked(true) fire onChecked twice.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            checkedView.setVisibility(View.VISIBLE);
            uncheckedView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onChecked();
            }
        } else {
            checkedView.setVisibility(View.GONE);
            uncheckedView.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onUnchecked();
            }
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        ((TextView) findViewById(R.id.text)).setText(text);
    }

    CheckedListener listener;

    public interface CheckedListener {
        void onChecked();

        void onUnchecked();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnCheckedListener(CheckedListener listener) {
        this.listener = listener;
    }

}
