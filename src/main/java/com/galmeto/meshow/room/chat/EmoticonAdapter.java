/*
 * Supplies one page of an emoticon grid. The constructor slices the full name array into this
 * page's entries. getView draws each cell from a bitmap cache shared across pages and starts an
 * EmoticonLoadTask for uncached cells. Each page has PAGE_SIZE cells, and the delete key is always
 * drawn in the last one.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmeto.kkcommon.AppStorage;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

/**
 * 表情适配器
 */
public class EmoticonAdapter extends BaseAdapter {

    private ArrayList<String> items = new ArrayList<String>();
    private final String TAG = EmoticonAdapter.class.getSimpleName();
    Context context;
    private int count;
    private final int PAGE_SIZE = 28;
    private int page;
    SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

    /**
     * @param context
     * @param items
     * @param page
     * @param bitmapArray 表情位图缓存
     */
    EmoticonAdapter(Context context, String[] items, int page, SparseArray<Bitmap> bitmapArray) {
        this.context = context;
        this.page = page;
        this.bitmapCache = bitmapArray;
        // Each page starts at page * 27 because the delete key takes one cell. Example: page 1
        // covers 27 to 53, and cell 54 (n - 1) is the delete key.
        for (int i = page * PAGE_SIZE - page, n = (page + 1) * PAGE_SIZE - page; i < n; i++) {
            if (n - 1 == i)
                this.items.add("emo_delete");
            else if (i >= 0 && i < items.length)
                this.items.add(items[i]);
            else
                break;
        }
        // The count stays at PAGE_SIZE even on a short last page, and cells beyond items are drawn
        // invisible. Example: 40 names on page 1 give items 27 to 39, the loop breaks at 40, and
        // the delete key never enters items.
        count = PAGE_SIZE;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getEmoticonName(position);
    }

    public String getEmoticonName(int position) {
        // Positions outside items, including the last cell of a short page, fall back to
        // emo_delete, which matches the delete image getView draws there.
        return position >= 0 && position < items.size() ? items.get(position) : "emo_delete";
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            ImageView imageView = new ImageView(context);
            view = imageView;
            // Cells are 30 by 46 dp with 10 dp top and bottom padding, scaled to pixels by the
            // stored density.
            int itemWidth = (int) (30.0f * AppStorage.density);
            int itemHeight = (int) (46.0f * AppStorage.density);
            int paddingTopAndBottom = (int) (10.0f * AppStorage.density);
            imageView.setMaxHeight(itemHeight);
            imageView.setMinimumHeight(itemHeight);
            imageView.setPadding(0, paddingTopAndBottom, 0, paddingTopAndBottom);
            imageView.setMaxWidth(itemWidth);
            imageView.setMinimumWidth(itemWidth);
        }
        ImageView imageView = (ImageView) view;
        // The cache key uses a stride of 28 per page while item indices use 27, so page 1 cell 0
        // is key 28 even though it shows name 27.
        int mPosition = position + page * PAGE_SIZE;
        if (position == count - 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.kk_muc_emo_delete_normal);
        } else if (position < items.size()) {
            imageView.setVisibility(View.VISIBLE);
            String path = "kktv/emo_static/" + items.get(position);
            // A recycled cached bitmap counts as missing and is loaded again.
            if (bitmapCache != null && bitmapCache.get(mPosition) != null && !bitmapCache.get(mPosition).isRecycled()) {
                imageView.setImageBitmap(bitmapCache.get(mPosition));
            } else {
                EmoticonLoadTask loadTask = new EmoticonLoadTask(this, mPosition, imageView);
                loadTask.execute(new String[]{path});
            }
        }else{
        	imageView.setVisibility(View.INVISIBLE);
        }
        return view;
    }


}
