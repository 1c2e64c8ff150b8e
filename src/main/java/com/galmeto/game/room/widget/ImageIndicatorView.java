/*
 * Auto-playing looping banner: a ViewPager shows one image per BannerInfo, plus a copy of the last
 * item before the first and a copy of the first after the last, while a row of dots marks the real
 * page. When a swipe settles on a copy, the pager jumps without animation to the matching real
 * page, so paging seems endless both ways. A Handler task advances one page every 3 s once data is
 * loaded, and it is stopped on detach and restarted on attach. currentIndex, the pager position of
 * the last settled page, is shared by the dot setup, the auto-play task and the page listener.
 */
package com.galmeto.game.room.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class ImageIndicatorView extends RelativeLayout {


    private static final String logTag = ImageIndicatorView.class.getSimpleName();

    /**
     * Bound to the looper of the thread that builds the view; it runs autoPlayTask.
     */
    Handler handler = new Handler();

    private Context context;
    AdertViewPager viewPager;
    private LinearLayout indicatorLayout;

    /**
     * Number of real banners; the pager holds totalCount + 2 pages, so real items sit at positions
     * 1 to totalCount.
     */
    int totalCount = 0;
    /**
     * Pager position of the last settled page; it starts at 1, the first real banner, and changes
     * only when scrolling goes idle.
     */
    int currentIndex = 1;

    private ItemChangeListener itemChangeListener;
    ItemClickListener itemClickListener;

    private AdPagerAdapter adapter;
    private long refreshTime = 0;
    private PausableTimer playTimer;

    public ImageIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.kk_image_indicator_layout, this);
        viewPager = (AdertViewPager) findViewById(R.id.view_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicater_layout);

        viewPager.setOnPageChangeListener(new PageChangeListener());
        adapter = new AdPagerAdapter(this.context);
        viewPager.setAdapter(adapter);

    }

    public AdertViewPager getViewPager() {
        return viewPager;
    }

    public void setListView(ListView listView){
        if(viewPager != null){
            viewPager.setView(listView);
        }
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    public int getTotalCount(){
        return totalCount;
    }

    public long getRefreshTime(){
        return refreshTime;
    }

    public void setAutoPlayPause(boolean pause){
        LogUtils2.verbose(logTag, "setAutoPlayPause : " + pause);
        if(playTimer != null){
            if(pause){
                playTimer.pause();
            }else{
                playTimer.resume();
            }
        }
    }

    /**
     * Fills the banner only once: if the adapter already has pages, the new list is ignored and
     * the pages are only told to refresh. Otherwise it builds the pages and one dot per banner,
     * jumps to currentIndex without animation and schedules the first auto-play step. An empty
     * list leaves totalCount at 0 and starts no auto-play.
     */
    public void setupLayoutByUrl(ArrayList<BannerInfo> actionList) {
        if (null != adapter) {
            if (adapter.getCount() > 0)
                adapter.notifyDataSetChanged();
            else{
                adapter.setData(actionList);

                final int totalCount = actionList.size();
                this.totalCount = totalCount;
                indicatorLayout.removeAllViews();

                for (int i = 0; i < totalCount; i++) {
                    ImageView imageView = new ImageView(getContext());

                    // 5 dp of right padding spaces the dots apart.
                    imageView.setPadding(0, 0, CommonUtils.dpToPx(context, 5.0f), 0);

                    if (currentIndex == i) {
                        imageView.setImageResource(R.drawable.kk_home_banner_spot_cur);
                    } else {
                        imageView.setImageResource(R.drawable.kk_home_banner_spot);
                    }
                    indicatorLayout.addView(imageView, i);
                }

                if(totalCount > 0){
                    viewPager.setCurrentItem(currentIndex, false);
                    handler.postDelayed(autoPlayTask, 3 * 1000);
                }
            }
        }else {
            throw new NullPointerException("adPagerAdapter null");
        }
    }


    /**
     * Unlike the click listener setter, this one refuses null with a NullPointerException.
     */
    public void setOnItemChangeListener(ItemChangeListener listener){
        if(listener == null)
            throw new NullPointerException();
        itemChangeListener = listener;
    }

    /**
     * Takes a pager position; dot i lights when i == index - 1, so position 1 lights the first dot
     * and the copy pages (0 and totalCount + 1) light none. Example: with 3 banners, position 3
     * lights dot 2, the last. The dot row is hidden when there are fewer than two banners, and
     * exceptions from the change listener are printed and swallowed.
     */
    protected void updateIndicator(int index) {
        // Time of the latest indicator update, read through getRefreshTime.
        refreshTime = System.currentTimeMillis();

        if(totalCount <= 1){
            indicatorLayout.setVisibility(GONE);
        }else{
            indicatorLayout.setVisibility(VISIBLE);
        }
        for (int i = 0; i < totalCount; i++) {
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
            if (i == index - 1) {
                imageView.setImageResource(R.drawable.kk_home_banner_spot_cur);
            } else {
                imageView.setImageResource(R.drawable.kk_home_banner_spot);
            }
        }

        if(itemChangeListener != null) {
            try{
                // Reports the index just selected.
                itemChangeListener.onItemChange(index, totalCount);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * 图片条 ItemClick 回调
     */
    public void setOnItemClickListener(ItemClickListener listener){
        itemClickListener = listener;
    }

    /**
     * Keeps the dots in step with the pager and makes the wrap-around jump once a swipe ends.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageSelected(int i) {
            updateIndicator(i);
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {}

        @Override
        public void onPageScrollStateChanged(int state) {
            // Example with 3 banners (pages 0 to 4): settling on page 0 jumps to page 3, and
            // settling on page 4 jumps to page 1. The jump waits for idle, so the copy slides
            // fully in before the swap.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                /*如果是拖动第一张图片，则要跳到最后一张，反过来还是拖到第一张*/
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(totalCount, false);/*跳过第一张到达倒数第二张(真正的最后一张)*/
                } else if (viewPager.getCurrentItem() == totalCount + 1) {
                    viewPager.setCurrentItem(1, false);/*跳过最后一张(多余的第一张的复制)到达正数第二张(真正的第一张)*/
                }

                // Read after any jump, so it names a real page rather than a copy.
                currentIndex = viewPager.getCurrentItem();/*记住当前页*/
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int clickIndex);
    }

    public interface ItemChangeListener{
        public void onItemChange(int currentIndex, int totalCount);
    }

    /*图片广告自动播放任务*/
    final Runnable autoPlayTask = new Runnable() {
        // Scrolls with animation to the page after currentIndex. From the last real page, that is
        // the copy of the first page, which the page listener then swaps for page 1.
        @Override
        public void run() {
            /*滚到下一页*/
            viewPager.setCurrentItem(currentIndex + 1);
            // Reposts itself every 3 s while the view is attached to a window.
            handler.postDelayed(this, 3 * 1000);
        }
    };

    /**
     * Removing before posting leaves a single pending auto-play task when the view is attached
     * again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (totalCount > 0) {
            handler.removeCallbacks(autoPlayTask);
            handler.postDelayed(autoPlayTask, 3 * 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops auto-play so the task does not keep reposting while the view is off a window.
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    /**
     * Pager adapter over a prebuilt list of count + 2 image views; setData replaces views and
     * items together under lock.
     */
    public class AdPagerAdapter extends PagerAdapter {
        /** The enclosing view, read by the split-out click listener. */
        final ImageIndicatorView indicatorView = ImageIndicatorView.this;
        private List<ImageView> views = new ArrayList<ImageView>();
        private ArrayList<BannerInfo> items = new ArrayList<BannerInfo>();
        private Context context;

        /**
         * Guards views and items in getCount and setData.
         */
        private Object lock = new Object();
        private int pageCount;

        AdPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            synchronized (lock) {
                return views.size();
            }
        }

        /**
         * Rebuilds every page from the given banners. The loop makes count + 2 views: view 0 shows
         * the last banner, view count + 1 shows the first, and each view i in between shows banner
         * i - 1. Example with 3 banners: views 0 to 4 show banners 2, 0, 1, 2, 0. Each view
         * carries its banner's activity URL, image URL, title and id as tags keyed by string
         * resource ids, plus a click listener given its page position. An empty list yields no
         * views.
         */
        public void setData(ArrayList<BannerInfo> bannerInfos) {
            synchronized (lock) {
                items.clear();
                views.clear();
                items.addAll(bannerInfos);

                final int count = items.size();

                for (int i = 0; count > 0 && i <= count + 1; i++) {/*加两个复制页,主要是为了实现两边循环滑动*/
                    ImageView view = new ImageView(context);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setOnClickListener(new ImageIndicatorClickListener(this, i));

                    if (i == 0) {
                        Glide.with(context).load(bannerInfos.get(count - 1).imageUrl).into(view);
                        view.setTag(R.string.kk_activity_url, items.get(count - 1).activityUrl);
                        view.setTag(R.string.kk_activity_img_url, items.get(count - 1).activityImgUrl);
                        view.setTag(R.string.kk_activity_title, items.get(count - 1).title);
                        view.setTag(R.string.kk_activity_id, items.get(count - 1).activityId);
                    } else if (i == count + 1) {
                        Glide.with(context).load(bannerInfos.get(0).imageUrl).into(view);
                        view.setTag(R.string.kk_activity_url, items.get(0).activityUrl);
                        view.setTag(R.string.kk_activity_img_url, items.get(0).activityImgUrl);
                        view.setTag(R.string.kk_activity_title, items.get(0).title);
                        view.setTag(R.string.kk_activity_id, items.get(0).activityId);
                    } else {
                        Glide.with(context).load(bannerInfos.get(i - 1).imageUrl).into(view);
                        view.setTag(R.string.kk_activity_url, items.get(i - 1).activityUrl);
                        view.setTag(R.string.kk_activity_img_url, items.get(i - 1).activityImgUrl);
                        view.setTag(R.string.kk_activity_title, items.get(i - 1).title);
                        view.setTag(R.string.kk_activity_id, items.get(i - 1).activityId);
                    }

                    views.add(view);
                }

                pageCount = count;
                notifyDataSetChanged();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and re-create every page on each
            // notifyDataSetChanged.
            return POSITION_NONE;/*让子view刷新*/
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The bound check skips positions that are no longer in views, for example after
            // setData has built a shorter list.
            if (position >= 0 && position < views.size())
                ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * Adds the prebuilt view for this position instead of creating one, and returns it as the
         * page key that isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No pager state is saved or restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
