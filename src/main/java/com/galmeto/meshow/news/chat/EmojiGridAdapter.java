/*
 * Supplies one page of the static emoji grid. The constructor copies this page's slice of the
 * names array, and getView fills each cell from a shared bitmap cache or starts a BitmapLoadTask
 * to load it from assets. Every page reports 21 cells, the last always shows the delete image, and
 * cells past the copied names are hidden. The cache is passed in and keyed by page * 21 +
 * position, so every cell on every page has its own key.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;

import java.util.ArrayList;

public class EmojiGridAdapter extends BaseAdapter {

    SparseArray<Bitmap> bitmapCache;
    private int page;
    private int count;
    private ArrayList<String> emoticons = new ArrayList<String>();
    Context context;
    private final int pageSize = 21;
    private final String tag = EmojiGridAdapter.class.getSimpleName();

    @Override
    public Object getItem(int arg0) {
        return getEmoticon(arg0);
    }

    EmojiGridAdapter(Context ctx, String[] emos, int page, SparseArray<Bitmap> cache) {
        bitmapCache = new SparseArray<Bitmap>();
        context = ctx;
        this.page = page;
        this.bitmapCache = cache;
        // Each page holds pageSize - 1 emoticons followed by the delete key
        int indexTo = (page + 1) * pageSize - page;
        int indexFrom = page * pageSize - page;
        for (int i = indexFrom; i < indexTo; i++) {
            if (indexTo - 1 == i) {
                emoticons.add("emo_delete");
            } else if (i < 0 || i >= emos.length) {
                // Running out of names stops the loop before the delete entry is added;
                // getEmoticon then returns emo_delete for each missing slot.
                break;
            } else {
                emoticons.add(emos[i]);
            }
        }

        // The count stays 21 even on a short last page, so the grid keeps its shape and the delete
        // key stays in the last cell.
        count = pageSize;
    }

    @Override
    public int getCount() {
        return count;
    }

    public String getEmoticon(int idx) {
        if (idx < 0 || idx >= emoticons.size()) {
            return "emo_delete";
        } else {
            return emoticons.get(idx);
        }
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int idx, View v, ViewGroup parent) {
        ImageView imageView = null;

        if (v == null) {
            imageView = new ImageView(context);
            int width = (int) (30 * AppStorage.scaleFactor);
            int height = (int) (46 * AppStorage.scaleFactor);
            int p = (int) (8 * AppStorage.scaleFactor);
            imageView.setMaxHeight(height);
            imageView.setMinimumHeight(height);
            imageView.setPadding(0, p, 0, p);
            imageView.setMaxWidth(width);
            imageView.setMinimumWidth(width);
        } else {
            imageView = (ImageView) v;
        }
        int realIdx = idx + page * pageSize;
        if (idx == count - 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.kk_muc_emo_delete_normal);
        } else if (idx < emoticons.size()) {
            imageView.setVisibility(View.VISIBLE);

            String assetName = "kktv/emo_static/" + emoticons.get(idx);
            if (bitmapCache.get(realIdx) == null || bitmapCache.get(realIdx).isRecycled()) {
                new BitmapLoadTask(this, realIdx, imageView).execute(assetName);
            } else {
                imageView.setImageBitmap(bitmapCache.get(realIdx));
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space in the grid.
            imageView.setVisibility(View.INVISIBLE);
        }
        return imageView;
    }
}
