/*
 * Builds a swipeable emoticon panel from the image files listed under an asset folder. A ViewPager
 * holds pages that are GridViews of up to 21 icons in 7 columns, with one dot image per page
 * beneath it. EmoPagerAdapter builds a grid per page. Each grid's EmoGridAdapter maps its
 * positions to indices into the shared emoNames array. Bitmaps are looked up by that index in the
 * shared bitmapCache and otherwise loaded by EmoBitmapLoadTask. Showing and hiding go through
 * EmoVisibilityHandler messages; release cancels those and empties the cache.
 */
package com.galmeto.kkplugin.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

/**
 * Emoticon panel of the anchor's chat bar: pages of the static emoticons from the assets, with a
 * row of page dots; a tap hands the emoticon's file name to the EmoClickListener.
 */
public class RoomEmoView extends LinearLayout {
    private static final String TAG = "RoomEmoView";
    static final String EMO_DIR = "kktv/emo_static";
    private static final int COLUMNS = 7;
    /**
     * Three full rows of COLUMNS; page p covers indices p*21 through p*21+20.
     */
    private static final int PAGE_SIZE = 21;

    final Context context;
    /**
     * Keyed by the global emoticon index, not the position within a page, so one cache serves
     * every grid.
     */
    final SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
    EmoClickListener clickListener;
    LinearLayout dotsLayout;
    /**
     * Starts at 0, matching the dot that initViews draws as selected.
     */
    int currentPage = 0;
    private ViewPager pager;
    private String[] emoNames;
    private final Handler handler = new EmoVisibilityHandler(this);

    public RoomEmoView(Context context) {
        this(context, null);
    }

    public RoomEmoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        try {
            // On failure emoNames stays null and is replaced below by an empty array, which gives
            // zero pages and no dots instead of an exception.
            emoNames = context.getAssets().list(EMO_DIR);
        } catch (Exception e) {
            LogUtils2.error(TAG, "list emo failed " + e);
        }
        if (emoNames == null) {
            emoNames = new String[0];
        }
        pager = new ViewPager(context);
        // The pager height is fixed at 150 dp, converted to pixels for this screen.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, PluginUtil.dpToPx(context, 150)));
        dotsLayout = new LinearLayout(context);
        dotsLayout.setGravity(Gravity.CENTER);
        addView(dotsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        EmoPagerAdapter adapter = new EmoPagerAdapter(this);
        pager.setAdapter(adapter);
        // One dot per page, with the first drawn selected; page changes afterwards go to
        // EmoPageChangeListener.
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(i == 0 ? R.drawable.kk_plugin_gift_pop_idx_selected
                    : R.drawable.kk_plugin_gift_pop_idx_normal);
            dotsLayout.addView(dot);
        }
        pager.setOnPageChangeListener(new EmoPageChangeListener(this));
    }

    public void setEmoClickListener(EmoClickListener listener) {
        clickListener = listener;
    }

    /**
     * Shows the panel a moment later, once the soft keyboard has gone.
     */
    public void scheduleRefresh() {
        // Sends what 1 after 200 ms, while hide() sends what 2 at once. A hide issued within those
        // 200 ms is therefore handled before this message.
        handler.sendEmptyMessageDelayed(1, 200);
    }

    public void hide() {
        handler.sendEmptyMessage(2);
    }

    public void release() {
        // Drops any pending show or hide message, so none runs after release.
        handler.removeCallbacksAndMessages(null);
        clickListener = null;
        bitmapCache.clear();
    }

    public interface EmoClickListener {
        void onEmoSelected(String emo);
    }

    /**
     * One grid of PAGE_SIZE emoticons a page.
     */
    class EmoPagerAdapter extends PagerAdapter {
        final RoomEmoView emoView;

        EmoPagerAdapter(RoomEmoView view) {
            emoView = view;
        }

        @Override
        public int getCount() {
            // Ceiling division: 22 names give (22 + 20) / 21 = 2 pages, 21 names give 1, and 0
            // names give 0.
            return (emoNames.length + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView grid = new GridView(context);
            grid.setNumColumns(COLUMNS);
            // A transparent selector, so a tapped cell shows no highlight.
            grid.setSelector(new ColorDrawable(0));
            // Each page's adapter starts at position * 21, so page 2 starts at index 42.
            EmoGridAdapter adapter = new EmoGridAdapter(emoView, position * PAGE_SIZE);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new EmoItemClickListener(this, adapter));
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The emoticons of one page; bitmaps are loaded from the assets in the background and kept in
     * the view's cache by their index.
     */
    class EmoGridAdapter extends BaseAdapter {
        final RoomEmoView emoView;
        final Context context;
        private final int start;

        EmoGridAdapter(RoomEmoView view, int start) {
            emoView = view;
            context = view.context;
            this.start = start;
        }

        @Override
        public int getCount() {
            // On the last page this is the remainder. With 22 names, page 1 starts at 21 and holds
            // min(21, 1) = 1 item.
            return Math.min(PAGE_SIZE, emoNames.length - start);
        }

        @Override
        public Object getItem(int position) {
            return getItemName(position);
        }

        @Override
        public long getItemId(int position) {
            // The global index, the same key bitmapCache uses.
            return start + position;
        }

        String getItemName(int position) {
            int index = start + position;
            // Out-of-range positions give null instead of throwing.
            return index >= 0 && index < emoNames.length ? emoNames[index] : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled ImageViews are reused, so the bitmap is always set or cleared below;
            // otherwise a reused cell would keep the previous icon.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            int size = PluginUtil.dpToPx(context, 32);
            image.setLayoutParams(new GridView.LayoutParams(size, size));
            int index = start + position;
            Bitmap bitmap = emoView.bitmapCache.get(index);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                // Cleared before the load starts. The task gets the adapter, the index and this
                // view along with the asset path.
                image.setImageBitmap(null);
                new EmoBitmapLoadTask(this, index, image).execute(EMO_DIR + "/" + getItemName(position));
            }
            return image;
        }
    }
}
