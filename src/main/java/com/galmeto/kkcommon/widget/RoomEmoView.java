/*
 * Shows the emoticon images listed under an asset folder as swipeable pages of a 7-column grid, 21
 * per page, above a row of page dots. The constructor lists the assets once into emoNames, and
 * both adapters index that list. EmoPagerAdapter builds one GridView per page and gives it an
 * EmoGridAdapter that starts at page × 21. EmoGridAdapter looks each image up in bitmapCache by
 * its index over the whole list, and starts a BitmapLoadTask when the image is missing. The dot
 * row and currentPage are package fields, so PageIndicatorListener can reach them; it is set only
 * after the dots exist.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 房间表情面板: pages of the static emoticons in the assets with a row of page dots; a tap hands
 * the emoticon's file name to the EmoClickListener.
 */
public class RoomEmoView extends LinearLayout {
    private static final String TAG = "RoomEmoView";
    private static final String EMO_DIR = "kktv/emo_static";
    private static final int COLUMNS = 7;
    private static final int PAGE_SIZE = 21;

    /**
     * Keyed by an emoticon's index in emoNames, not by grid position, so a page the pager destroys
     * and rebuilds finds the bitmaps already loaded for it.
     */
    final SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
    EmoClickListener emoClickListener;
    LinearLayout dotLayout;
    int currentPage = 0;
    private String[] emoNames;

    public RoomEmoView(Context context) {
        this(context, null);
    }

    public RoomEmoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A failed listing is only logged. The null check below then leaves an empty list, which
        // gives zero pages and no dots.
        try {
            emoNames = context.getAssets().list(EMO_DIR);
        } catch (Exception e) {
            LogUtils2.error(TAG, "list emo failed " + e);
        }
        if (emoNames == null) {
            emoNames = new String[0];
        }
        ViewPager pager = new ViewPager(context);
        // The pager height is a fixed 150 dp converted with the screen density, e.g. 300 px at
        // density 2.
        int height = (int) (150 * context.getResources().getDisplayMetrics().density);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        dotLayout = new LinearLayout(context);
        dotLayout.setGravity(Gravity.CENTER);
        addView(dotLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        EmoPagerAdapter adapter = new EmoPagerAdapter(this);
        pager.setAdapter(adapter);
        // One dot per page, built after the adapter so the count matches. Dot 0 starts selected
        // because the pager opens on page 0.
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(i == 0 ? R.drawable.kk_gift_pop_idx_selected : R.drawable.kk_gift_pop_idx_normal);
            dotLayout.addView(dot);
        }
        pager.setOnPageChangeListener(new PageIndicatorListener(this));
    }

    public void setEmoClickListener(EmoClickListener listener) {
        emoClickListener = listener;
    }

    public interface EmoClickListener {
        void onEmoClick(String emoName);
    }

    /**
     * 每页一个表情网格
     */
    class EmoPagerAdapter extends PagerAdapter {
        final RoomEmoView outer;

        EmoPagerAdapter(RoomEmoView outer) {
            this.outer = outer;
        }

        @Override
        public int getCount() {
            // Ceiling division: 45 names give (45 + 20) / 21 = 3 pages, 42 give exactly 2, and
            // none gives 0.
            return (emoNames.length + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the GridView itself as the page key, so identity is the
            // whole test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView grid = new GridView(outer.getContext());
            grid.setNumColumns(COLUMNS);
            // A transparent selector, so a tapped cell shows no highlight.
            grid.setSelector(new ColorDrawable(0));
            EmoGridAdapter adapter = new EmoGridAdapter(outer, position * PAGE_SIZE);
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
     * 一页的表情; bitmaps load from the assets in the background into the view's cache.
     */
    class EmoGridAdapter extends BaseAdapter {
        final RoomEmoView outer;
        final Context context;
        private final int start;

        EmoGridAdapter(RoomEmoView outer, int start) {
            this.outer = outer;
            this.context = outer.getContext();
            this.start = start;
        }

        @Override
        public int getCount() {
            // Only the last page is short: with 45 names, page 2 starts at 42 and holds min(21, 3)
            // = 3.
            return Math.min(PAGE_SIZE, emoNames.length - start);
        }

        @Override
        public Object getItem(int position) {
            return getEmoName(position);
        }

        @Override
        public long getItemId(int position) {
            return start + position;
        }

        String getEmoName(int position) {
            int index = start + position;
            // Out-of-range positions give null rather than throwing.
            return index >= 0 && index < emoNames.length ? emoNames[index] : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled ImageView when the grid offers one.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new GridView.LayoutParams(size, size));
            Bitmap bitmap = outer.bitmapCache.get(start + position);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                // Clears a recycled view first so it doesn't show the previous emoticon while the
                // new one loads. The task gets this cell's index over the whole list and the asset
                // path under EMO_DIR.
                image.setImageBitmap(null);
                new BitmapLoadTask(this, start + position, image).execute(EMO_DIR + "/" + getEmoName(position));
            }
            return image;
        }
    }
}
