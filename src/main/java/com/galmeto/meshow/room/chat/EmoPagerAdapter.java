/*
 * Builds the pages of the emoticon ViewPager. The first group of pages holds static emoticons in a
 * seven-column grid, and later groups hold VIP emoticons in a four-column grid. emoCountList
 * carries each group's cumulative page end, so instantiateItem finds a position's group by
 * comparing it with neighbouring ends. Each grid gets an item listener that holds this adapter and
 * forwards taps to the shared emoClickListener. The owner supplies the count list, names and page
 * count through the setters.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.SnsManager;

import java.util.ArrayList;

/**
 * Adapter for the emo ViewPager, emo on page may be static emo or VIP emo
 * 
 */
@SuppressLint("UseSparseArrays")
public class EmoPagerAdapter extends PagerAdapter {
    /**
     * Per-group page info. getPageCount is read as the cumulative end position of the group, and
     * the lookup in instantiateItem relies on that. For example, [3, 5] means static pages 0–2 and
     * VIP pages 3–4.
     */
    private ArrayList<EmoScroller.EmoCountInfo> emoCountList;
    static final String TAG = EmoPagerAdapter.class.getSimpleName();
    /**
     * Type of the group whose page was built last. The pager also builds neighbouring pages ahead
     * of time, so this need not match the page on screen.
     */
    private int currentFaceId;
    private String[] emoNames;
    private int pageCount;
    private Context context;
    /**
     * One cache instance handed to every static page adapter, so all static pages share it.
     */
    private SparseArray<Bitmap> bitmapCache;

    private SparseArray<ProgressBar> progressBars;
    private SnsManager snsManager;
    /**
     * Package-visible so FaceItemClickListener and VipEmoItemClickListener can read it at tap
     * time; while it is null, taps are ignored.
     */
    EmoTabController.EmoClickListener emoClickListener;

    /**
     * Constuctor, param initilization
     * 
     * @param context
     */
    public EmoPagerAdapter(Context context) {
        emoCountList = new ArrayList<>();
        bitmapCache = new SparseArray<>();
        progressBars = new SparseArray<>();
        snsManager = new SnsManager();
        this.context = context;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Only stores the value; the pager sees the new count once the owner notifies it of a data
     * change.
     */
    public void setPageCount(int count) {
        LogUtils2.info(TAG, "set count =" + count);
        pageCount = count;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by the view itself, since instantiateItem returns the same view it adds
        // to the container.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // object is the view returned by instantiateItem, so it can be removed from the pager
        // directly.
        LogUtils2.info(TAG, "destroyItem position=" + position);
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so new counts
        // or names take effect.
        return POSITION_NONE;
    }

    /** 构造表情ViewPager中定义的各Page */
    @Override
    public Object instantiateItem(View container, int position) {
        LogUtils2.info(TAG, "position=" + position + ",emoCountList.size()=" + emoCountList.size());
        // Walks the groups. With counts [3,5], position 1 hits the static branch at i=0. Position
        // 4 goes to the else branch, i jumps to 1, and 3 <= 4 < 5 builds VIP page offset 1.
        for (int i = 0; i < emoCountList.size(); i++) {
            if (i == 0 && position < emoCountList.get(0).getPageCount()) {
                // static emo
                currentFaceId = emoCountList.get(i).getType();
                GridView view = new GridView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                view.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
                view.setLayoutParams(params);
                // A transparent selector hides the grid's pressed highlight.
                view.setSelector(new ColorDrawable(0));
                view.setNumColumns(7);
                // 8 scaled by AppStorage.scaleFactor; a factor of 2.0 gives 16 px of padding.
                int dp = (int) (8 * AppStorage.scaleFactor);
                view.setPadding(dp, dp, dp, dp);
                // Inside the static group, the pager position is also the page index, since the
                // group starts at 0.
                EmoticonAdapter faceAdapter = new EmoticonAdapter(context, emoNames, position, bitmapCache);
                view.setOnItemClickListener(new FaceItemClickListener(this, faceAdapter));
                view.setAdapter(faceAdapter);
                ((ViewPager) container).addView(view);
                return view;
            } else {
                // i is forced to 1 so the range check can read group i-1; if no range matches, the
                // loop continues with i = 2.
                if (i == 0) {
                    i = 1;
                }
                if (position >= emoCountList.get(i - 1).getPageCount()
                        && position < emoCountList.get(i).getPageCount()) {
                    // vip emo on page
                    currentFaceId = emoCountList.get(i).getType();
                    LogUtils2.info(TAG, "init view faceId=" + currentFaceId);
                    // The offset inside the VIP group is the position minus the previous group's
                    // end, so position 3 with counts [3,5] builds VIP page 0.
                    View view = createVipPage(position - emoCountList.get(i - 1).getPageCount());
                    ((ViewPager) container).addView(view);
                    return view;
                }
            }

        }
        // Reached when no group range holds the position; this placeholder is not added to the
        // container.
        LogUtils2.error(TAG, "error add empty view");
        return new View(context);
    }

    /** Builds a VIP emo page; pos is the page offset within the VIP group */
    private View createVipPage(int pos) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.kk_room_vip_emo_page_item, null);
        GridView gridView = (GridView) view.findViewById(R.id.vip_grid);
        // -1 is MATCH_PARENT for both width and height.
        gridView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(4);
        int dp = (int) (8 * AppStorage.scaleFactor);
        gridView.setPadding(dp, dp, dp, dp);

        EmoticonGridAdapter vipAdapter = new EmoticonGridAdapter(context, pos);
        gridView.setOnItemClickListener(new VipEmoItemClickListener(this, vipAdapter));
        gridView.setAdapter(vipAdapter);
        return view;
    }

    /**
     * Kept by reference, so later changes the caller makes to the same list show up in page
     * lookups.
     */
    void setEmoCountList(ArrayList<EmoScroller.EmoCountInfo> emoCountList) {
        this.emoCountList = emoCountList;
    }

    void setEmoNames(String[] names) {
        this.emoNames = names;
    }

    public void setEmoClickListener(EmoTabController.EmoClickListener clickListener) {
        this.emoClickListener = clickListener;
    }

}
