/*
 * Builds the data behind the emoticon panel's pager. init creates the EmoPagerAdapter and loads
 * the static emoticon file names from assets and the ad list from UserSettings into one
 * EmoCountInfo entry per section. It then attaches the adapter and an EmoPageChangeListener to the
 * given ViewPager. The file names, section list and total page count are pushed into the adapter,
 * and refresh repeats the load and notifies it. setIndexDots draws into the LinearLayout passed to
 * init, so init must run before it or before refresh.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.ConfigInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.struct.FacePack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情滚动控件
 */
@SuppressLint("UseSparseArrays")
public class EmoScroller extends RelativeLayout{
	static final String TAG = EmoScroller.class.getSimpleName();
	private Context context;
	private EmoPagerAdapter adapter;
	
	private ProgressBar progressBar;

	private LinearLayout indexLayout;
	
	/**
	 * Holds one entry per section in load order: emoticons first when the asset listing succeeds,
	 * then gifts when the ad list is non-empty. It is rebuilt by each loadEmoData call and exposed
	 * by getEmoCountList.
	 */
	ArrayList<EmoCountInfo> emoCountList;
	
	private String[] emoFiles;
	private List<FacePack> emoList = new ArrayList<FacePack>();
	private ArrayList<ConfigInfo> giftList = new ArrayList<ConfigInfo>();
	private EmoCountInfo currentCount;
	
	public EmoScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.emoCountList = new ArrayList<EmoCountInfo>();
		this.currentCount = new EmoCountInfo();
	}
	
	
	
	/**
	 * 初始化
	 * @param context
	 */
	public void init(EmoTabController tabController, Context context, ViewPager mPager, LinearLayout indexLayout, ProgressBar progressBar){
		this.context = context;
		this.indexLayout = indexLayout;
		this.progressBar = progressBar;
		
		// The adapter must exist before loadEmoData, which hands it the file names, section list
		// and page count; the pager only receives the adapter afterwards.
		adapter = new EmoPagerAdapter(context);
		loadEmoData();
		mPager.setAdapter(adapter);
		
		// Invisible, so the bar is hidden once data is loaded but keeps its layout
		// space.
		this.progressBar.setVisibility(View.INVISIBLE);
		mPager.setOnPageChangeListener(new EmoPageChangeListener(this,tabController));
	}
	
	
	/**
	 * Draws count dots with the one at position selected. A non-positive count or a negative
	 * position returns before clearing, so the old dots stay. A single page clears the row and
	 * shows no dots, and a position of count or more leaves every dot normal.
	 */
	void setIndexDots(int count, int position){
		LogUtils2.info(TAG, "set index count=" + count + "position=" + position);
		
		if (count <= 0 || position < 0)
			return;
		
		indexLayout.removeAllViews();
		if (count == 1)
			return;
		
		for (int i = 0; i < count; i++){
			ImageView dot = getIdxLayoutDot();
			indexLayout.addView(dot);
			if (position == i){
				dot.setImageResource(R.drawable.kk_muc_emo_idx_selected);
			}else{
				dot.setImageResource(R.drawable.kk_muc_emo_idx_normal);
			}
		}
	}
	
	private ImageView getIdxLayoutDot() {
		ImageView dot = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((int) (7 * AppStorage.scaleFactor), 0, (int) (7 * AppStorage.scaleFactor), 0);
		dot.setLayoutParams(layoutParams);		
		return dot;
	}

	class EmoCountInfo{
		private int type;
		private int pageCount;
		private boolean showTab;
		public void setShowTab(boolean showTab) {
			this.showTab = showTab;
		}
		/**
		 * 获取type
		 * @return type type
		 */
		public int getType() {
			return type;
		}
		/**
		 * 设置type
		 * @param type type
		 */
		public void setType(int type) {
			this.type = type;
		}
		/**
		 * 获取pageCount
		 * @return pageCount pageCount
		 */
		public int getPageCount() {
			return pageCount;
		}
		/**
		 * 设置pageCount
		 * @param pageCount pageCount
		 */
		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}
	}
	
	private void loadEmoData() {
		int pageCount = 0;
		emoCountList.clear();
		
		try {
			// An IOException returns here after emoCountList was already cleared, and the adapter
			// keeps the values from any earlier load.
			emoFiles = context.getResources().getAssets().list("kktv/emo_static");
			LogUtils2.info(TAG, "count=" + emoFiles.length);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		if(emoFiles != null){
			currentCount = new EmoCountInfo();
			currentCount.setType(0);
			// Puts 27 emoticons on a page, rounded up: 60 files give 60 / 27 + 1 = 3 pages, and 54
			// files give exactly 2.
			currentCount.setPageCount((emoFiles.length % 27 == 0) ? (emoFiles.length / 27) : (emoFiles.length / 27 + 1));
			currentCount.setShowTab(false);
			pageCount += currentCount.getPageCount();
			
			emoCountList.add(currentCount);
			adapter.setEmoNames(emoFiles);
		}
		
		giftList = (ArrayList<ConfigInfo>)UserSettings.getInstance().getAdList();
		
		//set gift count
		if(giftList != null && giftList.size() > 0){
			currentCount = new EmoCountInfo();
			currentCount.setType(1);
			currentCount.setShowTab(UserSettings.getInstance().getProfileIntG() != 100004);
			// Puts 8 gifts on a page, rounded up, and adds them to the running total. The gift
			// entry stores that cumulative total rather than its own span, so 3 emoticon pages and
			// 10 gifts give it 3 + 2 = 5.
			pageCount += (giftList.size() % 8 == 0) ? (giftList.size() / 8) : (giftList.size() / 8 + 1);
			currentCount.setPageCount(pageCount);		
			
			emoCountList.add(currentCount);
		} 
		adapter.setEmoCountList(emoCountList);
		
			
		adapter.setPageCount(pageCount);
	}
	
	ArrayList<EmoCountInfo> getEmoCountList(){
		return this.emoCountList;
	}
	
	void refresh(){
		loadEmoData();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Has no effect before init, while adapter is still null.
	 */
	public void setEmoClickListener(EmoTabController.EmoClickListener eListener) {
		if(adapter != null)
			adapter.setEmoClickListener(eListener);
	}
	
}
