/*
 * PopupContent that shows a list of rank labels and reports the position of the tapped row to a
 * ColorSelectListener. getView inflates the layout once and caches it, together with a
 * ColorAdapter that loads its labels from one of two string arrays, chosen by the family-rank
 * flag. Rows whose label matches selectedText, ignoring case, are highlighted in one of two styles
 * chosen by highlightMode, and the other rows are grey on a transparent background. release drops
 * the list, adapter, listener and view, so the next getView builds them again. The position comes
 * from setX and setY, the width fills the parent and the height wraps its content.
 */
package com.galmeto.kkcommon.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;

public class RankColorPop implements PopupContent {

    /**
     * Package-visible so that RankColorClickListener can reach it through the adapter on each
     * click.
     */
    ColorSelectListener listener;

    private Context context;

    private View contentView;
    private ListView listView;
    private ColorAdapter adapter;

    /**
     * Both stay at -1 until setX or setY is called, and getX and getY return them unchanged.
     */
    private int posX = -1;
    private int posY = -1;

    private boolean familyRank = false;
    /**
     * With 2, the selected row's text turns blue; any other value gives it dark text on a light
     * background instead.
     */
    private int highlightMode = 2;

    /**
     * Log tag that RankColorTouchListener also uses.
     */
    static final String TAG = RankColorPop.class.getSimpleName();

    public RankColorPop(Context context) {
        this.context = context;
    }

    public RankColorPop(Context context, boolean bFamilyRank) {
        this.context = context;
        this.familyRank = bFamilyRank;
    }

    public void setHighlightMode(int mode) {
        this.highlightMode = mode;
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        // Later calls return the cached view; only release clears it, so the call after that
        // builds a new one.
        if (contentView != null) {
            return contentView;
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.kk_rank_list_pop_color_font, null);
        contentView.setFocusable(true);

        listView = (ListView) contentView.findViewById(R.id.rank_color_list);

        // The flag comes from the constructor and only the two-argument constructor can set it, so
        // it cannot change after construction.
        adapter = new ColorAdapter(context, this.familyRank);
        listView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void release() {
        // The list's adapter is detached before the references are dropped; adapter is reset
        // without a null check, so getView must have run first.
        if (listView != null) {
            listView.setAdapter(null);
        }
        listView = null;
        adapter.reset();
        listener = null;
        adapter = null;
        contentView = null;
    }

    public void setX(int x) {
        posX = x;
    }

    public void setY(int y) {
        posY = y;
    }

    @Override
    public int getX() {
        return posX;
    }

    @Override
    public int getY() {
        return posY;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRankListPopupAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_me_background);
    }

    /**
     * Compared with each label, ignoring case; when it is null or empty, no row is highlighted.
     */
    private String selectedText;

    public void setSelectedText(String text) {
        this.selectedText = text;
    }

    public interface ColorSelectListener {
        public void onItemSelected(int selected);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    /**
     * Inner class so that rows can read the popup's selectedText and highlightMode; popup is kept
     * for RankColorClickListener.
     */
    class ColorAdapter extends BaseAdapter {
        final RankColorPop popup = RankColorPop.this;

        /**
         * A count of 0 makes the list see no rows after release, and the labels are dropped as
         * well.
         */
        void reset() {
            this.count = 0;
            labels = null;
        }

        private boolean familyRank;
        private Context context;
        private int count;
        private String[] labels;

        ColorAdapter(Context context, boolean familyRank) {
            this.familyRank = familyRank;
            this.context = context;
            // Family rank uses its own label array, and count is fixed here to the length of the
            // chosen array.
            if (familyRank) {
                labels = context.getResources().getStringArray(
                        R.array.kk_familyrank_list_string);
            } else {
                labels = context.getResources().getStringArray(
                        R.array.kk_rank_list_string);
            }
            this.count = labels.length;
        }

        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new TextView(context);
                // With no selection, every row is grey on a transparent background.
                if (TextUtils.isEmpty(RankColorPop.this.selectedText)) {
                    ((TextView) convertView).setTextColor(context.getResources()
                            .getColor(R.color.kk_999999));
                    ((TextView) convertView).setBackgroundResource(android.R.color.transparent);
                } else {
                    // equalsIgnoreCase means a selection of "abc" matches a label "ABC".
                    if (RankColorPop.this.selectedText
                            .equalsIgnoreCase(labels[position])) {
                        // Mode 2 changes only the text colour, while any other mode sets the text
                        // colour and the background.
                        if (RankColorPop.this.highlightMode == 2) {
                            ((TextView) convertView)
                                    .setTextColor(Color.parseColor("#37a7e7"));
                        } else {
                            ((TextView) convertView).setTextColor(context
                                    .getResources().getColor(R.color.kk_333333));
                            ((TextView) convertView)
                                    .setBackgroundResource(R.color.kk_f7f7f7);
                        }
                    } else {
                        ((TextView) convertView).setTextColor(context
                                .getResources().getColor(R.color.kk_999999));
                        ((TextView) convertView)
                                .setBackgroundResource(android.R.color.transparent);
                    }
                }
                ((TextView) convertView).setTextSize(16);
                // The MATCH_PARENT given for the height does not stay, because lp.height is
                // overwritten just below.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The height is 48 scaled by AppStorage.scaleFactor; for example, a factor of 1.5
                // gives 72 pixels.
                lp.height = (int) (48 * AppStorage.scaleFactor);
                convertView.setLayoutParams(lp);
                ((TextView) convertView).setGravity(Gravity.CENTER);
            }
            ((TextView) convertView).setText(labels[position]);
            ((TextView) convertView).setOnClickListener(
                    new RankColorClickListener(this, position)
            );
            ((TextView) convertView).setOnTouchListener(new RankColorTouchListener(this, (TextView) convertView));
            return convertView;
        }
    }
}
