/*
 * Builds the pages of an emoticon picker for a ViewPager. loadEmoPages lists the built-in
 * emoticons from the assets at 20 per page, then each emoticon group from AppSettings at 8 per
 * page, or a single page when the group's emo.cfg is missing and it still needs download. It hands
 * the page records and the total page count to EmoPagerAdapter. setup must run first, since it
 * stores the context and creates the adapter the other methods use; onDownloadResult rebuilds the
 * pages after a successful download.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.struct.FacePack;
import com.tencent.tmgp.meshow.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class EmoScroller extends RelativeLayout {

	/**
	 * Page record for one emoticon set: startPage holds 0 for the built-in set and the group id
	 * for each group, and pageCount holds the running page total up to and including that set.
	 */
	class EmoPageInfo {
		private int startPage;
		private int pageCount;
		private boolean needDownload;

		public boolean isNeedDownload() {
			return needDownload;
		}

		public void setNeedDownload(boolean needDownload) {
			this.needDownload = needDownload;
		}

		public int getStartPage() {
			return startPage;
		}

		public void setStartPage(int startPage) {
			this.startPage = startPage;
		}

		public int getPageCount() {
			return pageCount;
		}

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}
	}

	private Context context;
	static final String TAG = EmoScroller.class.getSimpleName();
	private List<FacePack> emoGroups = new ArrayList<FacePack>();
	private EmoPagerAdapter pagerAdapter;
	private String[] emoFiles;
    /**
     * One record per set in pager order: the built-in set first when the assets list, then the
     * groups in the order AppSettings returns them.
     */
    ArrayList<EmoPageInfo> emoCountList = new ArrayList<EmoPageInfo>();

	private ProgressBar progressBar;
	private LinearLayout indexLayout;
	private EmoPageInfo currentCount = new EmoPageInfo();

	public EmoScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(EmoTabBar emoTabBar, Context context, ViewPager viewPager, LinearLayout indexLayout,
			ProgressBar progressBar) {
		this.context = context;
		this.indexLayout = indexLayout;
		this.progressBar = progressBar;

		pagerAdapter = new EmoPagerAdapter(context);
		// Pages are built before the adapter is attached, so the pager first reads the final
		// count.
		loadEmoPages();
		viewPager.setAdapter(pagerAdapter);
		this.progressBar.setVisibility(View.INVISIBLE);
		viewPager.setOnPageChangeListener(new EmoPageChangeListener(this, emoTabBar));
	}

	void updateIndexDots(int dotCount, int dotSelected) {
		LogUtils2.info(TAG, "set index count=" + dotCount + "position=" + dotSelected);
		// A count of 0 or a negative selection leaves the current dots alone; a count of 1 clears
		// them and shows none.
		if (dotCount > 0 && dotSelected >= 0) {
			indexLayout.removeAllViews();
			if (dotCount != 1) {
				ImageView icon = null;
				for (int i = 0; i < dotCount; i++) {
					icon = getIdxLayoutDot();
					indexLayout.addView(icon);
					if (dotSelected == i) {
						icon.setImageResource(R.drawable.kk_muc_emo_idx_selected);
					} else {
						icon.setImageResource(R.drawable.kk_muc_emo_idx_normal);
					}
				}
			}
		}
	}

	private ImageView getIdxLayoutDot() {
		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 7 units scaled by AppStorage.scaleFactor on each side, so 14 px per side at a factor of
		// 2.
		lp.setMargins((int)(7.0f * AppStorage.scaleFactor), 0, (int)(7.0f * AppStorage.scaleFactor), 0);
		icon.setLayoutParams(lp);
		return icon;
	}

	private void loadEmoPages() {
		int tab = 0;
        // Cleared because onDownloadResult calls this again to rebuild every record.
        emoCountList.clear();

        try {
			emoFiles = context.getResources().getAssets().list("kktv/emo_static");
			LogUtils2.info(TAG, "count=" + emoFiles.length);
		} catch (IOException e) {
			e.printStackTrace();
			// When listing fails, nothing is rebuilt, and the adapter keeps its previous names,
			// list and count.
			return;
		}

		if (emoFiles != null) {
			currentCount = new EmoPageInfo();
			currentCount.setStartPage(0);
			// Rounds up: 45 files give 45 / 20 = 2 full pages plus one for the remaining 5, so 3.
			currentCount.setPageCount((emoFiles.length % 20) == 0 ? (emoFiles.length / 20) : (emoFiles.length / 20 + 1));
			currentCount.setNeedDownload(false);
			tab += currentCount.getPageCount();
            emoCountList.add(currentCount);
			pagerAdapter.setEmoNames(emoFiles);
		}

		emoGroups = AppSettings.getInstance().getEmoticonTabs();

		for (int i = 0; i < emoGroups.size(); i++) {
			String cfg = AppStorage.emoDir + emoGroups.get(i).getId() + "/emo.cfg";

			currentCount = new EmoPageInfo();
			if (new File(cfg).exists()) {
				String emoDir = AppStorage.emoDir + emoGroups.get(i).getId();
				int count = countEmoFiles(emoDir);

				currentCount.setStartPage(emoGroups.get(i).getId());
				currentCount.setNeedDownload(false);
				
				// tab is cumulative, so setPageCount stores the total up to this group: 3 built-in
				// pages and a group of 17 emoticons add 17 / 8 + 1 = 3, storing 6.
				tab += (count % 8) == 0 ? (count / 8) : (count / 8 + 1);
				currentCount.setPageCount(tab);
				
			} else {
				currentCount.setStartPage(emoGroups.get(i).getId());
				currentCount.setNeedDownload(true);
				// A group without emo.cfg gets one page and is marked for download.
				tab += 1;
				currentCount.setPageCount(tab);
			}

			emoCountList.add(currentCount);
		}

		pagerAdapter.setEmoCountList(emoCountList);
		pagerAdapter.setCount(tab);
	}

	private int countEmoFiles(String dir) {
		// Takes the number of directory entries minus one and halves it with integer division, so
		// 35 entries give 17.
		return (new File(dir).listFiles().length - 1) / 2;
	}

	void selectIndex(int groupPos, int itemPos) {
		pagerAdapter.onDownloadFinished(groupPos, itemPos);
	}

	/**
	 * ret 0 rebuilds every page, and any other value only shows a failure toast; the adapter is
	 * told to redraw in both cases.
	 */
	void onDownloadResult(int ret) {
		// 0 means the download succeeded
		if (ret == 0) {
			loadEmoPages();
		} else {
			CommonUtils.showLongToastRes(context, com.tencent.tmgp.meshow.R.string.kk_muc_to_download_failed);
		}

		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	ArrayList<EmoPageInfo> getEmoCountList() {
		return emoCountList;
	}

	void refresh() {
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	public void setEmoClickListener(EmoTabBar.EmoClickListener emoClickListener) {

		if (pagerAdapter != null) {
			pagerAdapter.setEmoClickListener(emoClickListener);
		}
	}
}
