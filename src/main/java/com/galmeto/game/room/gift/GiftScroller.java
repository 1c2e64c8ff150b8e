/*
 * Shows gifts as pages of eight in a ViewPager, with a row of dots below that marks the current
 * page. setData counts pages from the gifts list, installs a new GiftPagerAdapter, chooses the
 * page to show and resizes the dots; each page is a GridView whose GiftAdapter binds its own slice
 * of the list. The selected gift sits in a static field shared by all instances, and every row
 * bind refreshes it and outlines the matching thumbnail through SelectableImageView. The pager and
 * dot container are looked up in onFinishInflate, so the view must come from a layout that holds
 * both.
 */
package com.galmeto.game.room.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.room.GiftBelongsHelper;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.util.image.ImageCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiftScroller extends RelativeLayout {

    final String tag = GiftScroller.class.getSimpleName();
    private ViewPager viewPager;
    private ArrayList<Gift> gifts;
    /**
     * Gifts per page; the page count in setData and the slice bounds in GiftAdapter both use it,
     * so changing it resizes every page.
     */
    private final int pageSize = 8;
    /**
     * Zero-based index of the page whose dot is highlighted; setData may clamp it to the last
     * page.
     */
    int currentPage = 0;
    LinearLayout indexLayout;
    /**
     * Static, so it is shared by all instances and kept across adapters; a selection survives a
     * rebuild of the pages.
     */
    static Gift selectedGift;
    long lastSelectTime;
    private GiftPagerAdapter pagerAdapter;
    Context context;
    private ImageView noDataImage;
    TextView noDataText;
    PreClickListener preClickListener;
    SelectableImageView selectedView;

    public GiftScroller(Context context) {
        super(context);
        LogUtils2.info(tag, "GiftScroller1");
    }

    public GiftScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtils2.info(tag, "GiftScroller2");
        // Inflation from XML calls this constructor, which stores the context later used for the
        // placeholders, dots, grids and image cache.
        this.context = context;
    }

    public void setOnPreClickListener(PreClickListener preClickListener) {
        this.preClickListener = preClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils2.info(tag, "onFinishInflate");
        gifts = new ArrayList<Gift>();
        viewPager = (ViewPager) findViewById(R.id.scroller);
        indexLayout = (LinearLayout) findViewById(R.id.idx_layout);
        viewPager.setOnPageChangeListener(new GiftScrollerPageListener(this));
    }

    public Gift getSelectedGift() {
        return selectedGift;
    }

    private void setData(boolean reset) {
        if (gifts != null) {
            LogUtils2.info(tag, "mViewPager has " + viewPager.getChildCount()
                    + " children");

            int giftSize = gifts.size();
            LogUtils2.info(tag, "giftSize=" + giftSize);
            // The placeholder appears only when the list is empty and reset is true; an empty list
            // with reset false hides it, just as a non-empty list does.
            if (giftSize <= 0 && reset) {
                // The placeholder image and text are created together on first need and afterwards
                // only toggled, so noDataText is non-null whenever noDataImage is.
                if (noDataImage == null) {
                    noDataImage = new ImageView(context);
                    noDataImage.setImageResource(R.drawable.kk_default_picture);
                    noDataImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // The image gets the no_data id so that the text's BELOW rule can place the
                    // text under it.
                    noDataImage.setId(R.id.no_data);
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    // -1 is the value of RelativeLayout.TRUE, so these rules center the image in
                    // this layout and center the text horizontally.
                    layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    noDataText = new TextView(context);
                    noDataText.setText(R.string.kk_data_none);
                    addView(noDataImage, layoutParams1);
                    layoutParams2.addRule(RelativeLayout.BELOW, R.id.no_data);
                    // The 15 here is raw pixels and is not scaled by scaleFactor the way the dot
                    // margins are.
                    layoutParams2.setMargins(0, 15, 0, 0);
                    addView(noDataText, layoutParams2);
                } else {
                    noDataImage.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            } else {
                if (noDataImage != null) {
                    noDataImage.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                }
            }

            int pageCount;
            // Ceiling division: 16 gifts give 2 pages, 17 give 16 / 8 + 1 = 3, and an empty list
            // gives 0.
            if ((giftSize % pageSize) == 0) {
                pageCount = giftSize / pageSize;
            } else {
                pageCount = giftSize / pageSize + 1;
            }
            LogUtils2.info(tag, "pageCount=" + pageCount);

            // A fresh adapter starts with no cached grids, so every page is rebuilt with a
            // GiftAdapter over the current list instead of reusing grids sliced from the old one.
            viewPager.setAdapter(null);
            pagerAdapter = new GiftPagerAdapter();
            pagerAdapter.setCount(pageCount);
            viewPager.setAdapter(pagerAdapter);

            // With reset, the current page is kept but clamped to the last page, so page 3 with 2
            // pages becomes 1; without reset, the view returns to page 0.
            if (reset) {
                if (pageCount <= currentPage)
                    currentPage = pageCount - 1;
                viewPager.setCurrentItem(currentPage, false);
            } else {
                viewPager.setCurrentItem(0, false);
                currentPage = 0;
            }

            // Called after currentPage is settled so that the right dot is highlighted.
            updateIndicator(pageCount);
        }
    }

    private void updateIndicator(int pageCount) {
        // 重新设置底部点
        int idxLayoutCount = indexLayout.getChildCount();
        LogUtils2.info(tag, "reSetIdxLayout:" + idxLayoutCount + "->" + pageCount);

        // Existing dots are reused and changes happen only at the end: growing from 2 dots to 3
        // pages appends one, and shrinking from 5 dots to 3 pages removes the last two; in both
        // branches every remaining dot is then set to selected or normal.
        if (pageCount >= idxLayoutCount) {
            for (int i = 0; i < pageCount; i++) {
                ImageView indexDotImage;
                if (i >= idxLayoutCount) {
                    indexDotImage = getIdxLayoutDot();
                    indexLayout.addView(indexDotImage);
                } else {
                    indexDotImage = (ImageView) indexLayout.getChildAt(i);
                }

                if (i == currentPage) {
                    indexDotImage
                            .setImageResource(R.drawable.kk_gift_pop_idx_selected);
                } else {
                    indexDotImage
                            .setImageResource(R.drawable.kk_gift_pop_idx_normal);
                }
            }
        } else {
            for (int i = idxLayoutCount - pageCount; i > 0; i--) {
                indexLayout.removeViewAt(indexLayout.getChildCount() - 1);
            }

            // Read back after the removals, so it equals pageCount.
            int newPageCount = indexLayout.getChildCount();
            LogUtils2.info(tag, "now pageCount = " + newPageCount);
            // refresh
            for (int i = 0; i < newPageCount; i++) {
                ImageView indexDotImage = (ImageView) indexLayout
                        .getChildAt(i);
                if (i == currentPage) {
                    indexDotImage
                            .setImageResource(R.drawable.kk_gift_pop_idx_selected);
                } else {
                    indexDotImage
                            .setImageResource(R.drawable.kk_gift_pop_idx_normal);
                }
            }
        }
    }

    private ImageView getIdxLayoutDot() {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Horizontal margins are 4 × scaleFactor on each side; no image is set here because
        // updateIndicator assigns one right after adding the dot.
        layoutParams.setMargins((int) (4 * AppStorage.scaleFactor), 0,
                (int) (4 * AppStorage.scaleFactor), 0);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private class GiftPagerAdapter extends PagerAdapter {
        private final String tag = "GiftPagerAdapter";
        /**
         * The page count is supplied by setData rather than derived from gifts.
         */
        private int count;
        /**
         * Grids are cached by page index, possibly with null gaps, and live only as long as this
         * adapter.
         */
        private ArrayList<GridView> gridViews;

        GiftPagerAdapter() {
            gridViews = new ArrayList<GridView>();
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the GridView itself as the page key, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            LogUtils2.info(tag, "instantiateItem:" + arg1);
            GridView gridView;
            // A grid is only created when no grid is cached at index arg1; the list is padded with
            // nulls so each grid is kept at its own page index whatever the request order.
            if (gridViews == null || arg1 >= gridViews.size() || gridViews.get(arg1) == null) {
                gridView = (GridView) LayoutInflater.from(context)
                        .inflate(R.layout.kk_room_pop_gift_grid_fk, null);
                gridView.setAdapter(new GiftAdapter(arg1));
                ((ViewPager) arg0).addView(gridView);
                while (gridViews.size() <= arg1) {
                    gridViews.add(null);
                }
                gridViews.set(arg1, gridView);
            } else {
                gridView = gridViews.get(arg1);
            }

            return gridView;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // Nothing is removed: the grid stays a child of the pager and in gridViews, and
            // instantiateItem hands back the same grid when the page is needed again.
            LogUtils2.info(tag, "destroyItem:" + arg1);
        }
    }

    class GiftAdapter extends BaseAdapter {
        /** The enclosing instance, read by the split-out listeners. */
        final GiftScroller scroller = GiftScroller.this;

        private final String tag = "GiftAdapter";
        private List<Gift> pageGifts;
        private int count = 0;
        private ImageCache imageLoader;
        private final int selectedColor = Color.parseColor("#ffd739");

        GiftAdapter(int page) {
            // Slice for one page: with 17 gifts, page 2 covers 16 to min(17, 24) = 17, which is
            // one gift. subList is a view backed by gifts rather than a copy, so gifts must not be
            // structurally changed while this adapter is bound.
            int startIndex = pageSize * page;
            int endIndex = Math.min(gifts.size(), (page + 1) * pageSize);
            LogUtils2.info(tag, "subList = " + startIndex + "->" + endIndex);
            pageGifts = gifts.subList(startIndex, endIndex);
            count = pageGifts.size();
            LogUtils2.info(tag, "mCount = " + count);
            imageLoader = new ImageCache(context,
                    (int) (40 * AppStorage.scaleFactor));
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int arg0) {
            // Rows are not looked up through the adapter; instead, getView stores each row's gift
            // as a keyed tag on the row.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils2.info(tag, "getView:" + position + " mSelectedGift="
                    + selectedGift);
            ViewHolder holder;
            // The click listener is attached once per inflated row, not once per bind, so the gift
            // a row shows is carried by the keyed tag that is rewritten below on every bind.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.kk_vertfull_pop_gift_item, parent, false);

                holder.thumb = (SelectableImageView) convertView
                        .findViewById(R.id.gift_thumb);
                holder.thumbMask = (ImageView) convertView
                        .findViewById(R.id.gift_thumb_mask);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.gift_name);
                holder.priceText = (TextView) convertView
                        .findViewById(R.id.gift_price);

                convertView.setOnClickListener(new GiftScrollerItemClickListener(this));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Gift gift = pageGifts.get(position);
            // Replaces the shared selection with this list's object for the same gift id, so the
            // equals test below compares against the instance being bound.
            if (selectedGift != null && selectedGift.getGiftId() == gift.getGiftId()) {
                selectedGift = gift;
            }
            convertView.setTag(R.string.kk_room_gift_pop_tag, gift);
            String thumbUrl = GiftManager.getInstance().getCategoryUrl(
                    gift.getGiftId());
            LogUtils2.info(tag, "thumbUrl=" + thumbUrl);
            imageLoader.loadImage(thumbUrl, holder.thumb);
            holder.nameText.setText(gift.getName());

            // Timed gifts show a count in the highlight color instead of a price.
            if (gift instanceof GiftTimer) {
                holder.priceText.setTextColor(selectedColor);
                holder.priceText.setText(context.getString(R.string.kk_send_gift_num) + ((GiftTimer) gift).getCount());
            } else {
                holder.priceText.setTextColor(context.getResources().getColor(R.color.kk_game_orange));
                holder.priceText.setText(ResourceUtils.getStringByName("kk_money") + ":"
                        + formatPrice(gift.getPrice()));
            }

            int giftType = gift.getType();
            // The mask covers gifts whose positive type GiftBelongsHelper reports as limited; a
            // type of 0 or below never gets the mask.
            if (giftType > 0 && GiftBelongsHelper.isGiftLimited(giftType)) {
                holder.thumbMask.setVisibility(View.VISIBLE);
            } else {
                holder.thumbMask.setVisibility(View.GONE);
            }

            // The outline is drawn only when the mask is not showing; selectedView records the
            // thumb that last received it.
            if (gift.equals(selectedGift) && !holder.thumbMask.isShown()) {
                holder.thumb.setGiftSelected(true);
                selectedView = holder.thumb;
            } else {
                holder.thumb.setGiftSelected(false);
            }
            return convertView;
        }

        String formatPrice(long gifPrice) {
            String p;
            // Below 50000 the raw number is shown; from 50000 up, the price is given in units of
            // 10000 through kk_gift_price_w, so 60000 becomes 6.
            if (gifPrice >= 50000) {
                if (gifPrice % 10000 == 0) {
                    p = context.getString(R.string.kk_gift_price_w, String.valueOf(gifPrice / 10000));
                } else {
                    // Uses the default locale for display, so the decimal separator can be a
                    // comma; the value parsed back is formatted with Locale.US.
                    String s = String.format(Locale.getDefault(), "%.1f", gifPrice / 10000f);
                    float f = Float.parseFloat(String.format(Locale.US, "%.1f", gifPrice / 10000f));
                    // Rounding to one decimal can reach a whole number: 59999 gives 5.9999,
                    // formatted as 6.0, so the integer 6 is shown instead; 123456 gives 12.3,
                    // which keeps its decimal.
                    if (f == (int) f) {
                        p = context.getString(R.string.kk_gift_price_w, (int) f + "");
                    } else {
                        p = context.getString(R.string.kk_gift_price_w, s);
                    }
                }
            } else {
                p = String.valueOf(gifPrice);
            }
            return p;
        }

        class ViewHolder {
            SelectableImageView thumb;
            ImageView thumbMask;
            TextView nameText;
            TextView priceText;
        }
    }

    public interface PreClickListener {
        boolean onPreClick();
    }
}
