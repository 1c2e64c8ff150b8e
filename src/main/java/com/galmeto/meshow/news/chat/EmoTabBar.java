/*
 * Builds and drives the tab strip of the emoticon panel. Tab 0 is the built-in emoji set, and tabs
 * 1..n mirror the FacePack list in AppSettings, each tab tagged with its index. Selecting a tab
 * highlights it, may scroll the strip, clears its "new" badge, and saves both the read package ids
 * and the default tab. scrollPagerTo then moves the ViewPager to the tab's first page using
 * EmoScroller's running page totals. After a package download succeeds, onDownloadResult unpacks
 * it, rebuilds all tabs with resetTabs and jumps to tab 1.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.struct.FacePack;
import com.galmeto.meshow.room.util.RoomUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板
 * 
 */
public class EmoTabBar {

    private static final String TAG = EmoTabBar.class.getSimpleName();
    private LinearLayout indexLayout;
    private ViewPager viewPager;
    private ProgressBar loadingProgress;
    private LinearLayout rootLayout;
    private Context context;
    private EmoManager chatEmoManager;
    LinearLayout tabLayout;
    private View tabTemplate;

    private ImageCache imageLoader;
    private Drawable tabDrawable;
    private String emoCfgPath;

    private List<FacePack> emoPackages = new ArrayList<FacePack>();
    /**
     * Ids of packages whose tab has been opened, stored as strings. loadNewIds reloads them from
     * AppSettings on each rebuild, and selectTab writes them back as one comma-joined string.
     */
    private ArrayList<String> readPackageIds = new ArrayList<String>();
    private EmoScroller emoScroller;
    private Handler scrollHandler;
    /**
     * Set when a package that is not yet downloaded has no cached icon to gray. It makes
     * selectDefaultTab rebuild the tabs.
     */
    private boolean bitmapMissing = false;
    private ArrayList<String> viewedIds = new ArrayList<String>();

    HorizontalScrollView tabScroll;

    /**
     * -1 means no tab is selected, so the next selectTab always applies, even for index 0.
     */
    private int currentIndex = -1;
    
    /**
     * Callback for picking an emoticon. setEmoClickListener forwards it to EmoScroller.
     */
    public interface EmoClickListener{
        public void onEmoClick(String packageName, String emoName, int packageId, String emoFileName);
    }

    public EmoTabBar(Context context, LinearLayout layout) {
        this.context = context;
        this.rootLayout = layout;
        initImageLoader();
        bindViews();
        // Created after bindViews. selectTab skips its scrolling while this is still null.
        scrollHandler = new TabScrollHandler(this);

    }

    private void initImageLoader() {
        imageLoader = new ImageCache(context, (int)(30 * AppStorage.scaleFactor));
    }

    /**
     * 点击某个tab或通过切换表情页或横屏竖屏恢复时，改变tab选中状态
     * 
     * @param index
     * @param needScroll
     *            是否需要滚动tab以显示选中状态
     */
    void selectTab(final int index, boolean needScroll) {

        LogUtils2.info(TAG, "setChoiceTab index=" + index + ",needScroll=" + needScroll);
        // Reselecting the current tab does nothing: no highlight change, no scroll and no settings
        // write.
        if (currentIndex == index) {
            LogUtils2.info(TAG, "currentIndex=" + currentIndex);
            return;
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {

            if (i == index) {
                tabLayout.getChildAt(index).setBackgroundColor(Color.parseColor("#e2e2e2"));
                if (needScroll) {

                    // 子视图尚未布局完成时 left 为 0，延迟后再滚动
                    if (scrollHandler != null) {
                        // Tabs below index 5 scroll the strip back to 0. From index 5 on, the
                        // strip scrolls to the tab's left edge, and a zero left edge sends message
                        // 5 with the index to TabScrollHandler after 500 ms.
                        int left = tabLayout.getChildAt(index).getLeft();
                        if (left == 0 && index >= 5) {
                            Message message = scrollHandler.obtainMessage(5);
                            message.arg1 = index;
                            scrollHandler.sendMessageDelayed(message, 500);
                        } else if (index >= 5) {

                            tabScroll.smoothScrollTo(left, 0);
                        } else {
                            tabScroll.smoothScrollTo(0, 0);
                        }
                    }
                } else {
                    LogUtils2.info(TAG, "not scroll");
                }
                // Tab 0 and indices beyond the package list have no package to mark as read. Tab i
                // maps to package i - 1.
                if (index <= 0 || emoPackages.size() <= index - 1) {

                } else if (!readPackageIds.contains(String.valueOf(emoPackages.get(index - 1).getId()))) {

                    tabLayout.getChildAt(index).findViewById(R.id.emo_new).setVisibility(View.INVISIBLE);
                    readPackageIds.add(String.valueOf(emoPackages.get(index - 1).getId()));
                    // Saves every read id followed by a comma; for example, ids 3 and 7 become
                    // "3,7,". loadNewIds skips the empty piece after the last comma.
                    String newEmoId = "";
                    for (int j = 0; j < readPackageIds.size(); j++) {
                        newEmoId = newEmoId + readPackageIds.get(j) + ",";
                    }
                    AppSettings.getInstance().setEmoNewString(newEmoId);
                }
            } else {
                tabLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#f5f5f5"));
            }
        }
        // The chosen index is saved so selectDefaultTab can restore it later.
        AppSettings.getInstance().setMucEmoDefaultTabId(index);
        currentIndex = index;
    }

    private void bindViews() {
        emoScroller = (EmoScroller) rootLayout.findViewById(com.galmeto.kkplugin.R.id.giftscroller);
        viewPager = (ViewPager) rootLayout.findViewById(com.tencent.tmgp.meshow.R.id.viewpager);
        indexLayout = (LinearLayout) rootLayout.findViewById(com.galmeto.kkplugin.R.id.idx_layout);
        loadingProgress = (ProgressBar) rootLayout.findViewById(com.galmeto.kkplugin.R.id.loading_progress);
        tabScroll = (HorizontalScrollView) rootLayout.findViewById(com.galmeto.bangim.R.id.tab_layout);

        initTabs();
        // Tabs are built before EmoScroller is set up with this bar and the pager views.
        emoScroller.setup(this, context, viewPager, indexLayout, loadingProgress);

    }

    private void initTabs() {
        chatEmoManager = EmoManager.getStaticInstance(context);
        tabLayout = new LinearLayout(context);
        tabTemplate = LinearLayout.inflate(context, R.layout.kk_muc_emo_tab_item, null);
        resetTabs();
    }

    @SuppressLint("CutPasteId")
    private void resetTabs() {
        LogUtils2.info(TAG, "resetTabs");

        // Reset so the next selectTab highlights again after the views are recreated.
        currentIndex = -1;
        // Both containers are emptied first. tabTemplate may still be a child of tabLayout from
        // the last build, tabLayout a child of tabScroll, and a view that has a parent cannot be
        // added again.
        tabLayout.removeAllViews();
        tabScroll.removeAllViews();
        // Whatever view tabTemplate holds becomes tab 0, with the "01good" emoji icon, the
        // highlight color and no badge.
        ImageView tabImage = (ImageView) tabTemplate.findViewById(com.tencent.tmgp.meshow.R.id.emo_image);
        tabImage.setImageBitmap(chatEmoManager.loadEmoBitmap("01good"));
        tabTemplate.setBackgroundColor(Color.parseColor("#e2e2e2"));
        tabTemplate.findViewById(R.id.emo_new).setVisibility(View.INVISIBLE);
        tabLayout.addView(tabTemplate);
        tabTemplate.setTag(0);
        tabTemplate.setOnClickListener(tabClickListener);
        emoPackages = AppSettings.getInstance().getEmoticonTabs();
        // With no packages, only the emoji tab is attached before returning.
        if (emoPackages.size() == 0) {
            // 重新获取表情资源
            HttpManager.getInstance().sendHeartbeat();
            tabScroll.addView(tabLayout);
            return;

        }

        loadNewIds();

        // Each package gets a freshly inflated tab tagged i + 1, so tags match selectTab indices
        // and EmoScroller's list positions.
        for (int i = 0; i < emoPackages.size(); i++) {
            tabTemplate = LinearLayout.inflate(context, R.layout.kk_muc_emo_tab_item, null);
            ImageView imageTab = (ImageView) tabTemplate.findViewById(com.tencent.tmgp.meshow.R.id.emo_image);
            ImageView emoNew = (ImageView) tabTemplate.findViewById(R.id.emo_new);
            imageLoader.displayImage(emoPackages.get(i).getTabIconUrl(), imageTab);
            // The badge shows unless the id is among the read ids or the package state is 1.
            emoNew.setVisibility(View.VISIBLE);
            for (int j = 0; j < readPackageIds.size(); j++) {
                if (TextUtils.equals(String.valueOf(emoPackages.get(i).getId()), readPackageIds.get(j))) {

                    emoNew.setVisibility(View.INVISIBLE);
                }
            }
            if (emoPackages.get(i).getState() == 1) {
                emoNew.setVisibility(View.INVISIBLE);
            }
            emoCfgPath = AppStorage.emoDir + emoPackages.get(i).getId() + "/emo.cfg";
            File cfgFile = new File(emoCfgPath);
            // A missing emo.cfg marks the package as not downloaded. Its icon is taken from the
            // memory cache, then the disk cache, and grayed. If neither cache has it, the tab
            // keeps whatever displayImage shows and bitmapMissing is set.
            if (!cfgFile.exists()) {
                Bitmap bitmap = imageLoader.getCache().get(emoPackages.get(i).getTabIconUrl());
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = imageLoader.getCache().getDiskBitmap(emoPackages.get(i).getTabIconUrl());
                }

                if (bitmap == null || bitmap.isRecycled()) {
                    LogUtils2.info(TAG, "bitmap is empty");
                    bitmapMissing = true;
                } else {
                    tabDrawable = new BitmapDrawable(context.getResources(), bitmap); // 得到缓存里的图片
                    CommonUtils.applyGrayFilter(tabDrawable); // 置灰
                    imageTab.setImageDrawable(tabDrawable);
                }
            }
            tabLayout.addView(tabTemplate);
            tabTemplate.setTag(i + 1);
            tabTemplate.setOnClickListener(tabClickListener);
        }
        tabScroll.addView(tabLayout);
    }

    private void loadNewIds() {
        readPackageIds = new ArrayList<String>();
        String storedNewIds = AppSettings.getInstance().getEmoNewString();
        if (!TextUtils.isEmpty(storedNewIds)) {
            // Empty pieces, such as the one after the trailing comma, are skipped.
            String[] newIdNumbers = storedNewIds.split(",");
            for (int i = 0; i < newIdNumbers.length; i++) {

                if (!TextUtils.isEmpty(newIdNumbers[i])) {
                    readPackageIds.add(newIdNumbers[i]);
                }
            }
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the index set in resetTabs. Clicks pass false, so the strip is not
            // scrolled.
            int tag = (Integer) v.getTag();
            selectTab(tag, false);
            scrollPagerTo(tag);
        }

    };

    /**
     * Moves the view pager to the first page of the tab at the given index.
     */
    private void scrollPagerTo(final int index) {
        // Uses EmoScroller's running totals. An index past the end of the list does nothing.
        final ArrayList<EmoScroller.EmoPageInfo> countList = emoScroller.getEmoCountList();

        if (countList.size() > index) {
            int itemCount = countList.get(index).getPageCount();

            if (index == 0) {
                viewPager.setCurrentItem(0, false);
            } else {
                // This simplifies to the previous tab's total, which is this tab's first pager
                // position. For example, totals 3, 5, 8 and index 2 give page 5, and the move
                // happens only when the result is below the last total, 8.
                itemCount = itemCount - (itemCount - (countList.get(index - 1).getPageCount()));
                if (itemCount < countList.get(countList.size() - 1).getPageCount()) {
                    viewPager.setCurrentItem(itemCount, false);
                }
            }
           
        }
    }

    /**
     * Forwards the download progress for package faceId to EmoScroller.
     */
    void updateEmoProgress(int faceId, int progress) {
        emoScroller.selectIndex(faceId, progress);
    }

    void refreshEmoScroller() {
        emoScroller.refresh();
    }

    void onDownloadResult(int result, String url) {
        if (result == 0) {
            for (int i = 0; i < emoPackages.size(); i++) {
                // Matches the finished URL against each package's download URL. Only the first
                // match is processed.
                if (url.equals(emoPackages.get(i).getDownloadUrl())) {
                    // The archive was saved under the URL's hashCode by
                    // EmoPagerAdapter.startDownload and is extracted into the package directory.
                    boolean unPackZip = CommonUtils.unzipFile(AppStorage.emoDir + emoPackages.get(i).getId(),
                            String.valueOf(url.hashCode()));
                    LogUtils2.info(TAG, "unpackZip res=" + unPackZip);
                    // A failed unzip leaves the archive and the tabs as they were and does not
                    // notify EmoScroller.
                    if (unPackZip) {
                        // 下载删除文件
                        File zipFile = new File(AppStorage.emoDir + emoPackages.get(i).getId() + "/"
                                + url.hashCode());
                        zipFile.delete();
                        // Records "<id>_<md5>" in the stored md5 list. Then the tabs are rebuilt,
                        // and the bar selects tab 1 and shows its first page and dots.
                        addNewId(emoPackages.get(i).getId() + "_" + emoPackages.get(i).getMd5());
                        emoScroller.onDownloadResult(result);
                        resetTabs();
                        selectTab(1, true);
                        scrollPagerTo(1);
                        scrollEmoScroller(1);
                    }
                    break;
                }
            }
        } else {
            // Failures only reach EmoScroller; the tabs are untouched.
            emoScroller.onDownloadResult(result);
        }
    }

    private void addNewId(String newId) {
        // Starts from the list that RoomUtils.getSplitList returns and appends the id only if
        // absent. The whole list is then stored comma-joined, with a trailing comma.
        viewedIds = (ArrayList<String>) RoomUtils.getSplitList();
        if (!viewedIds.contains(newId)) {
            viewedIds.add(newId);
        }
        String viewedEmosString = "";
        for (int i = 0; i < viewedIds.size(); i++) {
            viewedEmosString += viewedIds.get(i) + ",";
        }
        AppSettings.getInstance().setEmoMd5String(viewedEmosString);
    }

    /**
     * 选择默认tab
     */
    public void selectDefaultTab() {
        // Tabs built while a gray icon was unavailable are rebuilt, so the cache can supply the
        // icon now.
        if (bitmapMissing) {
            resetTabs();
        }
        LogUtils2.info(TAG, "choiceDefaultPage==" + AppSettings.getInstance().getMucEmoDefaultTabId());
        int defaultTab = AppSettings.getInstance().getMucEmoDefaultTabId();
        // The strip scrolls only for saved tabs 5 and up. Here the index dots are updated only for
        // tab 0.
        selectTab(defaultTab, defaultTab >= 5);
        scrollPagerTo(defaultTab);
        if (defaultTab == 0) {
            scrollEmoScroller(0);
        }
    }

    private void scrollEmoScroller(int index) {
        ArrayList<EmoScroller.EmoPageInfo> countList = emoScroller.getEmoCountList();
        // Ignored when the list is null, empty or no longer than index.
        if (countList == null || countList.size() <= 0 || index >= countList.size()) {

        } else {
            if (index == 0) {
                // The dot count is the tab's own page count, its total minus the previous total.
                // For example, totals 3, 5, 8 give 2 dots for tab 1 and 3 for tab 2, with dot 0
                // selected.
                emoScroller.updateIndexDots(countList.get(0).getPageCount(), 0);
            } else {
                int itemCount = countList.get(index - 1).getPageCount();
                emoScroller.updateIndexDots(countList.get(index).getPageCount() - itemCount, 0);
            }
        }
    }
    
    public void setEmoClickListener(EmoClickListener l){
        emoScroller.setEmoClickListener(l);
    }
}
