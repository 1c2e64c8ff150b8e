/*
 * Feeds the emoticon ViewPager one flat run of pages that spans all tabs. emoCountList, set by the
 * owner, holds per-tab running page totals, and instantiateItem maps a pager position to a tab and
 * a page inside it. The first tab is built-in emoji in a seven-column EmojiGridAdapter grid. Later
 * tabs show either a download prompt or a four-column ChatEmoGridAdapter grid. startDownload
 * queues the archive download and marks the FacePack's download state. onDownloadFinished either
 * starts that download or reports failure and rebuilds every page.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.struct.FacePack;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that provides the emoticon tabs with an associated emoticon page to
 * display in the view pager.
 * 
 */
@SuppressLint("UseSparseArrays")
public class EmoPagerAdapter extends PagerAdapter {

    /**
     * Page total reported to the ViewPager; it changes only through setCount.
     */
    private int count;
    /**
     * Each entry's getPageCount is used as a running total. Tab k covers positions from entry
     * k-1's total up to, but not including, entry k's total.
     */
    private ArrayList<EmoScroller.EmoPageInfo> emoCountList = new ArrayList<EmoScroller.EmoPageInfo>();
    Context context;
    static final String TAG = EmoPagerAdapter.class.getSimpleName();
    private String[] emoNames;
    @SuppressLint("UseSparseArrays")
    private SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
    /**
     * Progress bars keyed by package id. onDownloadFinished starts a download only when this map
     * holds an entry for that id.
     */
    SparseArray<ProgressBar> progressBars = new SparseArray<ProgressBar>();
    /**
     * Overwritten on each instantiateItem call with the id of the tab just built.
     */
    private int packageId;
    private List<FacePack> emoPackages = new ArrayList<FacePack>();
    private ImageCache imageLoader;
    SnsManager emoSource = new SnsManager();

    AlertDialogBuilder notEnoughDialog;
    public EmoPagerAdapter(Context c) {
        context = c;
        emoPackages = AppSettings.getInstance().getEmoticonTabs();
        createImageLoader();
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Sets the number of pages.
     * 
     * @param count
     */
    public void setCount(int count) {
        LogUtils2.info(TAG, "set count =" + count);
        this.count = count;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View pager, int position, Object view) {
        LogUtils2.info(TAG, "destroyItem position=" + position);
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every object as gone makes notifyDataSetChanged destroy and recreate all
        // pages. This is how download-state changes reach the screen.
        return POSITION_NONE;
    }

    private GridView createEmoGrid(int packageId, int pageInFace) {
        GridView grid = new GridView(context);
        int horizontalSpacing;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        grid.setBackgroundColor(Color.parseColor("#f5f5f5"));
        grid.setLayoutParams(params);
        grid.setSelector(new ColorDrawable(0));
        // Four columns here, against seven for built-in emoji. pageInFace is the page inside this
        // package, not the pager position.
        grid.setNumColumns(4);
        horizontalSpacing = (int) (8 * AppStorage.scaleFactor);
        grid.setPadding(horizontalSpacing, horizontalSpacing / 2, horizontalSpacing, 0);
        ChatEmoGridAdapter gridAdapter = new ChatEmoGridAdapter(context, pageInFace, packageId);
        grid.setOnItemClickListener(new ChatItemClickListener(this,gridAdapter));
        grid.setAdapter(gridAdapter);
        return grid;
    }

    @Override
    public Object instantiateItem(View pager, int i) {
        LogUtils2.info(TAG, "position=" + i + ",emoCountList.size()=" + emoCountList.size());
        int index = 0;
        View view;
        // Walks the tabs to find the one that contains pager position i. For example, with totals
        // 3, 5, 8: position 2 is emoji page 2, position 4 is page 1 of tab 1 (4 - 3), and position
        // 7 is page 2 of tab 2 (7 - 5).
        while (index < emoCountList.size()) {
            // Positions below the first total belong to the built-in emoji tab, whose adapter
            // takes the pager position directly as its page.
            if (index == 0 && i < emoCountList.get(0).getPageCount()) {
                packageId = emoCountList.get(index).getStartPage();
                GridView gridview = new GridView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                gridview.setBackgroundColor(Color.parseColor("#f5f5f5"));
                gridview.setLayoutParams(params);
                gridview.setSelector(new ColorDrawable(0));
                gridview.setNumColumns(7);
                int horizontalSpacing = (int) (8 * AppStorage.scaleFactor);
                gridview.setPadding(horizontalSpacing, horizontalSpacing * 2, horizontalSpacing, 0);
                EmojiGridAdapter gridAdapter = new EmojiGridAdapter(context, emoNames, i, bitmapCache);
                gridview.setOnItemClickListener(new EmojiItemClickListener(this, gridAdapter));
                gridview.setAdapter(gridAdapter);
                view = gridview;
                ((ViewPager) pager).addView(view);
                return view;
            }
            // From here on, index points at a package tab and index - 1 at the tab before it,
            // whose total is this tab's first position.
            if (index == 0) {
                index++;
            }
            if (i >= emoCountList.get(index - 1).getPageCount() && i < emoCountList.get(index).getPageCount()) {
                packageId = emoCountList.get(index).getStartPage();
                LogUtils2.info(TAG, "init view faceId=" + packageId);
                // Packages not yet on disk get a download prompt instead of a grid.
                if (emoCountList.get(index).isNeedDownload()) {
                    view = createDownloadView(packageId);
                    ((ViewPager) pager).addView(view);
                    return view;
                } else {
                    view = createEmoGrid(packageId, i - emoCountList.get(index - 1).getPageCount());
                    ((ViewPager) pager).addView(view);
                    return view;
                }
            }
            index++;
        }
        // Reached when no tab range contains i, including when emoCountList is empty. The plain
        // View returned here is not added to the pager.
        LogUtils2.error(TAG, "error add empty view");

        view = new View(context);
        return view;
    }

    private void createImageLoader() {
        imageLoader = new ImageCache(context, (int)(90 * AppStorage.scaleFactor));
    }

    private View createDownloadView(int packageId) {
        // A missing package is only logged. The view is still inflated and its button still gets a
        // click listener, with the texts left as inflated.
        FacePack packageTemp = findPackageById(packageId);
        if (packageTemp == null) {
            LogUtils2.error(TAG, "get MucEmoInfo error==null");
        }
        View downloadView = LinearLayout.inflate(context, R.layout.kk_muc_emo_todownload_layout, null);
        ImageView emoImage = (ImageView) downloadView.findViewById(R.id.to_download_image);
        TextView emoTitle = (TextView) downloadView.findViewById(R.id.to_download_emo_title);
        TextView emoTip = (TextView) downloadView.findViewById(R.id.to_download_emo_introduce);
        Button downloadButton = (Button) downloadView.findViewById(R.id.to_download_btn);
        ProgressBar downloadProgress = (ProgressBar) downloadView.findViewById(R.id.to_download_progress);
        if (packageTemp != null) {
            emoTitle.setText(packageTemp.getTitle());
            emoTip.setText(packageTemp.getIntroduction());
            // Paid packages in state 0 show the price followed by the money string. Every other
            // case shows the free-download label.
            if (packageTemp.getPrice() > 0 && packageTemp.getState() == 0) {
                String price = "" + packageTemp.getPrice() + context.getString(com.tencent.tmgp.meshow.R.string.kk_money);
                downloadButton.setText(price);
            } else if (packageTemp.getState() == 1) {
                downloadButton.setText(context.getString(R.string.kk_muc_to_download_free));

            } else {
                downloadButton.setText(context.getString(R.string.kk_muc_to_download_free));
            }
            downloadButton.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.INVISIBLE);
            // The FacePack travels in the button tag. The click listener, built below, also
            // receives the progress bar.
            downloadButton.setTag(packageTemp);
            imageLoader.displayImage(packageTemp.getPreviewUrl(), emoImage);
        }
        downloadButton.setOnClickListener(new EmojiClickListener(this,downloadProgress));
        return downloadView;
    }

    final void showNotEnoughMoneyDialog() {
        // A fresh dialog is built on each call. The positive button uses RechargeDialogListener,
        // and the negative button gets no listener.
        notEnoughDialog = new AlertDialogBuilder(context);
        notEnoughDialog.setTitle(com.tencent.tmgp.meshow.R.string.app_name);
        notEnoughDialog.setMessage(com.tencent.tmgp.meshow.R.string.kk_not_enough_money);

        notEnoughDialog.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_give_money,new RechargeDialogListener(this));
        notEnoughDialog.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
        notEnoughDialog.create().show();
    }

    private FacePack findPackageById(int packageId) {
        FacePack resultPackage = null;
        // Linear search by id. The first match wins; when nothing matches, null is returned and
        // the miss is logged.
        for (int i = 0; i < emoPackages.size(); i++) {
            if (emoPackages.get(i).getId() == packageId) {
                resultPackage = emoPackages.get(i);
                break;
            }
        }
        if (resultPackage == null) {
            LogUtils2.info(TAG, "getMucEmoInfoById return null packageid==" + packageId);
        } else {
            LogUtils2.info(TAG, "getMucEmoInfoById packageid==" + packageId + ",return=" + resultPackage.getDownloadUrl());
        }
        return resultPackage;
    }

    /**
     * Attaches a new instances of a count list associated with its owning emoticon adapter.
     * 
     * @param c
     */
    void setEmoCountList(ArrayList<EmoScroller.EmoPageInfo> c) {
        emoCountList = c;
    }

    /**
     * Attaches a new instances of an emoticon names list associated with its owning emoticon adapter.
     * 
     * @param names
     */
    void setEmoNames(String[] names) {
        emoNames = names;
    }

    void onDownloadFinished(int result, int faceId) {
        // Only a result of 0 or 10013006 leads to startDownload, and only when a progress bar is
        // registered for faceId. Any other result shows the failure toast and rebuilds every page
        // through POSITION_NONE.
        if (result == 0 || result == 10013006) {
            if (progressBars.get(faceId) != null) {
                startDownload(faceId);
            }
        } else {
            CommonUtils.showLongToastRes(context, R.string.kk_muc_to_download_failed);
            notifyDataSetChanged();
        }
    }

    /**
     * 开始下载表情包，根据表情包id查找下载路径和文件名
     * 
     * @param emoDownloadPackageId
     */
    final void startDownload(int emoDownloadPackageId) {
        String downLoadUrl = null;
        String packageName = null;
        String saveFileUrl = null;
        // Only the first package with a matching id is touched. Its download state is set to 1 and
        // the current time is recorded.
        for (int i = 0; i < emoPackages.size(); i++) {
            if (emoDownloadPackageId == emoPackages.get(i).getId()) {
                packageName = emoPackages.get(i).getDownloadUrl();
                downLoadUrl = emoPackages.get(i).getDownloadUrl();
                emoPackages.get(i).setDownloadState(1);
                emoPackages.get(i).setDownloadTime(System.currentTimeMillis());
                // The archive is saved under emoDir/<id>/ with the URL's hashCode as its file
                // name. EmoTabBar.onDownloadResult unzips and deletes that same name.
                saveFileUrl = AppStorage.emoDir + emoDownloadPackageId + "/" + downLoadUrl.hashCode();
                break;
            }
        }

        // The task takes the download URL as its source and the hash-named path as its target. The
        // progress bar registered for this id, if any, is attached before the task is queued on
        // the shared downloader.
        ImageDownloadTask downloadTask = new ImageDownloadTask(packageName, saveFileUrl);
        downloadTask.setProgressBar(progressBars.get(emoDownloadPackageId), context);
        ImageDownloader.getInstance().addTask(downloadTask);
    }

    /**
     * Click callback, set only through setEmoClickListener.
     */
    EmoTabBar.EmoClickListener mListener;
    
    public void setEmoClickListener(EmoTabBar.EmoClickListener clickListener){
        this.mListener = clickListener;
    }

}
