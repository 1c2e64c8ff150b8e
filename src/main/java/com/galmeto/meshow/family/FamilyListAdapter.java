/*
 * Paged list adapter for families. Rows 0 to families.size()-1 show family cards. While more pages
 * remain, two footer rows follow: a progress row that starts the next page request when drawn, and
 * a text row showing loading or failure text. Pages arrive through appendList, which recomputes
 * itemCount, and failures through showLoadFailed. Requests go through familyRequester so release()
 * can cancel them.
 */
package com.galmeto.meshow.family;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.ShareInfo2;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class FamilyListAdapter extends BaseAdapter implements AdapterLifecycle
{
    private static final String TAG = FamilyListAdapter.class.getSimpleName();
    private final int typeItem = 0;
    private final int typeLoadingProgress = 1;
    private final int typeLoadingText = 2;
    private final int imageWidth = 300;
    private final int imageHeight = 200;
    private SnsManager familyRequester;
    ArrayList<ShareInfo2> families;
    Context context;
    /**
     * Guards against a second page request while one is outstanding; appendList and showLoadFailed
     * clear it.
     */
    private boolean loadingMore;
    /**
     * Switches the progress footer off and the text footer to the failure message; the text footer
     * clears it once shown.
     */
    private boolean loadFailed;
    /**
     * Equals families.size() plus the 2 footer rows while more pages remain, or exactly
     * families.size() once the total is reached.
     */
    private int itemCount;
    private DeviceInfo screenInfo;
    private int posterHeight;
    private int posterWidth;
    private ViewGroup.LayoutParams layoutParams;
    
    public FamilyListAdapter(final Context context) {
        this.familyRequester = new SnsManager();
        this.context = context;
        this.families = new ArrayList<ShareInfo2>();
        this.screenInfo = new DeviceInfo(this.context);
        try {
            // Half the screen width after a 35-unit margin scaled by AppStorage.scaleFactor. Width
            // 1080 and factor 3 give (1080 - 105) / 2 = 487 and height ceil(487 * 2 / 3) = 325. If
            // the width cannot be parsed, both stay 0.
            this.posterWidth = (int) ((Integer.valueOf(this.screenInfo.screenWidth) - 35 * AppStorage.scaleFactor) / 2.0f);
            this.posterHeight = (int)Math.ceil(this.posterWidth * 2.0 / 3.0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    
    public int getCount() {
        return this.itemCount;
    }
    
    /**
     * Returns the position, not the ShareInfo2; FamilyItemClickListener reads families directly.
     */
    public Object getItem(final int position) {
        return position;
    }
    
    public long getItemId(final int position) {
        return position;
    }
    
    public int getViewTypeCount() {
        return 3;
    }
    
    /**
     * With 20 families, position 20 is the progress footer (type 1) and position 21 the text
     * footer (type 2).
     */
    public int getItemViewType(final int position) {
        int viewType;
        if (position == this.families.size()) {
            viewType = 1;
        }
        else if (position >= this.families.size()) {
            viewType = 2;
        }
        else {
            viewType = 0;
        }
        return viewType;
    }
    
    /**
     * An empty page while loadingMore means no more data, so both footer rows are removed.
     * Otherwise a null list, or one whose items are all already in families (including an empty
     * list when not loading), is ignored, which drops a repeated delivery of the same page.
     */
    public void appendList(final ArrayList<ShareInfo2> list, final int total) {
        if (list != null && list.size() == 0 && this.loadingMore) {
            this.itemCount -= 2;
            this.loadingMore = false;
            this.notifyDataSetChanged();
        }
        else {
            if (list == null || this.families.containsAll(list)) {
                return;
            }
            LogUtils2.info(FamilyListAdapter.TAG, "appendList->" + list.size());
            this.families.addAll(list);
            // With total 50 and 40 families held, itemCount becomes 42 with both footers; once 50
            // or more are held it equals the list size and the footers disappear.
            if (this.families.size() >= total) {
                this.itemCount = this.families.size();
            }
            else {
                this.itemCount = this.families.size() + 2;
            }
            this.loadingMore = false;
            this.notifyDataSetChanged();
        }
    }
    
    /**
     * Logs the position and list size on each call; true for both footer positions.
     */
    final boolean isFooterPosition(final int i) {
        LogUtils2.info(TAG, "pos==" + i + ",size=" + families.size());
        return i >= families.size();
    }
    
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        LoadMoreTextHolder loadMoreTextHolder = null;
        FamilyItemHolder familyItemHolder = null;
        LoadMoreProgressHolder loadMoreProgressHolder = null;
        final int itemViewType = this.getItemViewType(position);
        // A new view is inflated for its view type and its holder stored as the tag; the item
        // click listener is attached only here, capturing this position.
        if (view == null) {
            if (itemViewType == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.kk_family_list_item, viewGroup, false);
                (familyItemHolder = new FamilyItemHolder()).clickArea = view.findViewById(R.id.click_area);
                familyItemHolder.actorNumText = (TextView)view.findViewById(R.id.actor_num_text);
                familyItemHolder.familyNameText = (TextView)view.findViewById(R.id.family_name);
                familyItemHolder.leaderText = (TextView)view.findViewById(R.id.leader_text);
                familyItemHolder.memberNumText = (TextView)view.findViewById(R.id.member_num_text);
                familyItemHolder.posterImage = (ImageView)view.findViewById(R.id.poster_image);
                view.setTag((Object)familyItemHolder);
                familyItemHolder.clickArea.setTag(com.galmeto.bangim.R.string.kk_family_idx_tag, (Object)position);
                familyItemHolder.clickArea.setOnClickListener((View.OnClickListener)new FamilyItemClickListener(this, position));
            }
            else if (itemViewType == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.kk_family_item_loadmore_progress, viewGroup, false);
                loadMoreProgressHolder = new LoadMoreProgressHolder();
                loadMoreProgressHolder.progressBar = (ProgressBar)view.findViewById(com.galmeto.bangim.R.id.loading_more_progress);
                view.setTag((Object)loadMoreProgressHolder);
            }
            else if (itemViewType == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.kk_family_item_loadmore_text, viewGroup, false);
                (loadMoreTextHolder = new LoadMoreTextHolder()).infoText = (TextView)view.findViewById(com.galmeto.bangim.R.id.loading_more_info);
                view.setTag((Object)loadMoreTextHolder);
            }
        }
        else if (itemViewType == 0) {
            familyItemHolder = (FamilyItemHolder)view.getTag();
            familyItemHolder.clickArea.setTag(com.galmeto.bangim.R.string.kk_family_idx_tag, (Object)position);
        }
        else if (itemViewType == 1) {
            loadMoreProgressHolder = (LoadMoreProgressHolder)view.getTag();
        }
        else {
            loadMoreTextHolder = (LoadMoreTextHolder)view.getTag();
        }
        // Drawing the progress footer starts the next page load, only once per outstanding request
        // because of loadingMore; after a failure the spinner is hidden and no request is made.
        if (itemViewType == 1) {
            LogUtils2.info(TAG, "loading more item->" + position);
            if (this.loadFailed) {
                loadMoreProgressHolder.progressBar.setVisibility(View.GONE);
            }
            else {
                loadMoreProgressHolder.progressBar.setVisibility(View.VISIBLE);
                if (!this.loadingMore) {
                    this.loadingMore = true;
                    this.loadMore();
                }
            }
        }
        else if (itemViewType == 2) {
            LogUtils2.info(TAG, "loading more item->" + position);
            // After a failure the text footer shows the failure message and clears loadFailed, so
            // the next draw of the progress footer shows the spinner and requests the page again.
            if (this.loadFailed) {
                this.loadFailed = false;
                loadMoreTextHolder.infoText.setVisibility(View.VISIBLE);
                loadMoreTextHolder.infoText.setText(com.galmeto.bangim.R.string.kk_load_failed);
            }
            else {
                loadMoreTextHolder.infoText.setVisibility(View.VISIBLE);
                loadMoreTextHolder.infoText.setText(com.galmeto.bangim.R.string.kk_loading);
                if (!this.loadingMore) {
                    this.loadingMore = true;
                }
            }
        }
        else {
            // A family row fills the leader, actor count and member count from HTML-formatted
            // strings and applies the poster size computed in the constructor.
            final ShareInfo2 shareinfo2 = this.families.get(position);
            familyItemHolder.leaderText.setText(Html.fromHtml(this.context.getString(com.tencent.tmgp.meshow.R.string.kk_family_shaikh_pre, shareinfo2.leaderName)));
            familyItemHolder.actorNumText.setText(Html.fromHtml(this.context.getString(com.tencent.tmgp.meshow.R.string.kk_family_actor_number, shareinfo2.actorCount)));
            familyItemHolder.memberNumText.setText(Html.fromHtml(this.context.getString(com.tencent.tmgp.meshow.R.string.kk_family_member_number, shareinfo2.memberCount)));
            familyItemHolder.familyNameText.setText((CharSequence)shareinfo2.name);
            LogUtils2.debug(TAG, ">>>>>>>>>>>>>>>>>>width = " + this.screenInfo.screenWidth + ", height = " + this.screenInfo.screenHeight);
            this.layoutParams = familyItemHolder.posterImage.getLayoutParams();
            this.layoutParams.width = this.posterWidth;
            this.layoutParams.height = this.posterHeight;
            familyItemHolder.posterImage.setLayoutParams(this.layoutParams);
            // An empty poster URL shows the default bill image; otherwise Glide loads a bitmap
            // requested at 300x200 with that image as placeholder.
            if (TextUtils.isEmpty((CharSequence)shareinfo2.posterUrl)) {
                familyItemHolder.posterImage.setVisibility(View.VISIBLE);
                familyItemHolder.posterImage.setImageResource(R.drawable.kk_family_bill_bg);
            }
            else {
                familyItemHolder.posterImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(shareinfo2.posterUrl).asBitmap().placeholder(R.drawable.kk_family_bill_bg).override(300, 200).into(familyItemHolder.posterImage);
            }
        }
        return view;
    }
    
    /**
     * Requests 20 families starting at offset families.size(), so each page continues after the
     * rows already held; a null request is not queued.
     */
    private void loadMore() {
        final PageResult request = HttpManager.getInstance().getFamilyList(this.families.size(), 20);
        if (request != null) {
            this.familyRequester.addRequest(request);
        }
    }
    
    /**
     * Marks the page request as failed: clearing loadingMore allows a retry, and the redraw shows
     * the footers in their failure state.
     */
    public void showLoadFailed() {
        this.loadingMore = false;
        this.loadFailed = true;
        this.notifyDataSetChanged();
    }
    
    public boolean isLoadingMore() {
        return this.loadingMore;
    }
    
    @Override
    public void refresh() {
        this.notifyDataSetChanged();
    }
    
    @Override
    public void pause() {
    }
    
    /**
     * Afterwards the adapter holds no context or list, getCount returns 0, and every request
     * queued in familyRequester is cancelled.
     */
    @Override
    public void release() {
        this.context = null;
        this.itemCount = 0;
        if (this.families != null) {
            this.families.clear();
        }
        this.families = null;
        this.familyRequester.cancelAll();
    }
    
    private class LoadMoreTextHolder
    {
        TextView infoText;
    }
    
    private class LoadMoreProgressHolder
    {
        ProgressBar progressBar;
    }
    
    private class FamilyItemHolder
    {
        ImageView posterImage;
        View clickArea;
        TextView actorNumText;
        TextView familyNameText;
        TextView leaderText;
        TextView memberNumText;
    }
}
