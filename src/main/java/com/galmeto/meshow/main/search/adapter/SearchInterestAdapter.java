/*
 * Backs a list of search results held as SearchInterestBean rows that setData replaces. getView
 * inflates kk_meshow_search_item_base only when no recycled view is given and keeps the looked-up
 * children in an InterestViewHolder stored as the view's tag. Each bind fills the nickname, live
 * or last-play status, level icon, online count, the Glide-loaded avatar and an avatar tap
 * listener; subclasses set showComments to also fill a flow layout of comment words. The
 * AdapterLifecycle hooks recycle cached bitmaps, and release drops the list, context, cache and
 * presenter.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.base.BasePresenter;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.main.search.presenter.SearchUserPresenter;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.widget.SearchInterestFlowLayout;
import com.tencent.tmgp.meshow.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchInterestAdapter extends BaseAdapter implements AdapterLifecycle {

    /**
     * Rows in display order; getCount and getItem read this list directly, and subclasses may
     * append to it.
     */
    protected List<SearchInterestBean> items;
    Context context;
    /**
     * Subclasses set this in their constructor. It must be fixed before the first getView, because
     * the flow layout is looked up only when a view is first inflated.
     */
    protected boolean showComments = false;
    /**
     * Put in front of each bean's portrait_path_48 to form the avatar URL. It stays empty until
     * setPortraitPrefix is called.
     */
    private String portraitPrefix = "";
    /**
     * Soft references to bitmaps; recycleBitmaps recycles them and empties this map.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;
    private boolean editMode;
    private BasePresenter presenter;

    public SearchInterestAdapter(Context context) {
        this.context = context;
        items = new ArrayList<SearchInterestBean>();
        bitmapCache = new HashMap<>();
        init();
    }

    /**
     * Writes the same presenter field as setPresenter.
     */
    public void setListener(BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces all rows. A null or empty list is ignored, so the previous rows stay on screen
     * instead of being cleared.
     */
    public void setData(ArrayList<SearchInterestBean> listInterests) {
        if (listInterests == null || listInterests.size() == 0)
            return;
        items.clear();
        items.addAll(listInterests);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular user once
        // the rows change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InterestViewHolder holder;
        // A recycled view already carries its holder in the tag, so inflation and findViewById run
        // only for new views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_search_item_base, parent, false);
            holder = new InterestViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(com.galmeto.bangim.R.id.avatar);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.rich_or_actor_lv);
            holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            holder.liveState = (TextView) convertView.findViewById(com.galmeto.kkplugin.R.id.live_state);
            holder.arrow = (ImageView) convertView.findViewById(com.galmeto.kkplugin.R.id.item_arrow);
            holder.onlineCount = (TextView) convertView.findViewById(R.id.online_count);
            holder.lastPlayTime = (TextView) convertView.findViewById(R.id.last_play_time);

            if (showComments) {
                holder.commentsLayout = (SearchInterestFlowLayout) convertView.findViewById(R.id.search_interest_flow_layout);
            }
            convertView.setTag(holder);
        } else {
            holder = (InterestViewHolder) convertView.getTag();
        }

        SearchInterestBean bean = (SearchInterestBean) getItem(position);
        if (bean != null) {
            holder.nickName.setText(bean.nickname);
            if (bean.actorTag == 1) { //明星
                // For actor rows, a live state shows the pink broadcasting label with the yellow
                // arrow. liveType 0 instead shows the last play time formatted relative to now.
                if (bean.liveType > 0) {
                    holder.liveState.setVisibility(View.VISIBLE);
                    holder.lastPlayTime.setVisibility(View.GONE);
                    holder.liveState.setTextColor(context.getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
                    holder.liveState.setText(context.getString(com.galmeto.kkplugin.R.string.kk_broadcasting));
                    holder.arrow.setImageResource(com.tencent.tmgp.meshow.R.drawable.kk_meshow_me_arrow_yellow_icon);
                } else if (bean.liveType == 0) {
                    String lastTime = RoomUtils.formatRelativeTime(context, bean.lastTime);
                    holder.liveState.setVisibility(View.GONE);
                    holder.lastPlayTime.setVisibility(View.VISIBLE);
                    holder.lastPlayTime.setText(String.format(context.getString(R.string.last_play_time), lastTime));
                    holder.arrow.setImageResource(com.galmeto.kkplugin.R.drawable.kk_meshow_me_arrow_icon);
                }
            } else {
                // Non-actor rows hide both status views and use the plain arrow.
                holder.liveState.setVisibility(View.GONE);
                holder.lastPlayTime.setVisibility(View.GONE);
                holder.arrow.setImageResource(com.galmeto.kkplugin.R.drawable.kk_meshow_me_arrow_icon);
            }

            // The level icon is made visible on every bind. Actor rows take it from actorLevel and
            // all other rows from richLevel.
            if (bean.actorTag == 1) {
                int resId = CommonUtils.spToPxInt(bean.actorLevel);
                holder.levelIcon.setVisibility(View.VISIBLE);
                holder.levelIcon.setImageResource(resId);
            } else {
                int resId = CommonUtils.dpToPxInt(bean.richLevel);
                holder.levelIcon.setVisibility(View.VISIBLE);
                holder.levelIcon.setImageResource(resId);
            }

            // The count shows only when the row is live and the count is positive. For example,
            // liveType 1 with onlineCount 0 hides it.
            if (bean.onlineCount > 0 && bean.liveType > 0) {
                holder.onlineCount.setVisibility(View.VISIBLE);
                holder.onlineCount.setText(String.format(context.getString(R.string.online_count),bean.onlineCount));
            } else {
                holder.onlineCount.setVisibility(View.GONE);
            }
            loadAvatar(holder.avatar, bean);

            // A fresh listener is made on every bind so that a recycled row opens the name card of
            // the bean it shows now.
            holder.avatar.setOnClickListener(new ProfileClickListener(this,bean));

            // commentsLayout is non-null only when showComments was already true when the view was
            // inflated.
            if (showComments) {
                if (null != bean.comments && bean.comments.size() > 0) {

                    // Only the text of each comment entry goes to the flow layout, in the original
                    // order.
                    List<String> comList = new ArrayList<>();
                    comList.clear();
                    for (int i = 0; i < bean.comments.size(); i++) {
                        comList.add(bean.comments.get(i).comment);
                    }

                    holder.commentsLayout.setVisibility(View.VISIBLE);
                    holder.commentsLayout.showInterestWords(comList, null);
                } else {
                    holder.commentsLayout.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    class InterestViewHolder {
        ImageView avatar;
        ImageView levelIcon;
        TextView nickName;
        TextView liveState;
        ImageView arrow;
        TextView onlineCount;
        TextView lastPlayTime;

        SearchInterestFlowLayout commentsLayout;
    }

    /**
     * Chooses a placeholder by gender: 0 gives the women image, 1 the men image and any other
     * value the no-sex image. It then loads the avatar as a bitmap, square at 45 times
     * AppStorage.scaleFactor; the int cast truncates, so a factor of 1.5 gives 67 px.
     */
    private void loadAvatar(ImageView iv, SearchInterestBean bean) {
        int placeHolderResId;
        switch (bean.gender) {
            case 0:
                placeHolderResId = com.galmeto.bangim.R.drawable.kk_head_avatar_women;
                break;
            case 1:
                placeHolderResId = com.galmeto.bangim.R.drawable.kk_head_avatar_men;
                break;
            default:
                placeHolderResId = com.galmeto.bangim.R.drawable.kk_head_avatar_nosex;
                break;
        }

        // gender-based placeholder, shown while loading and on error
        String url = portraitPrefix + bean.portrait_path_48;
        Glide.with(context).load(url).asBitmap()
                .placeholder(placeHolderResId)
                .override((int) (AppStorage.scaleFactor * 45), (int) (AppStorage.scaleFactor * 45))
                .error(placeHolderResId).into(iv);
    }

    private void init() {

    }

    @Override
    public void exitEditMode() {
        this.editMode = false;
    }

    /**
     * Recycles the cached bitmaps, then refreshes so that the visible rows bind again.
     */
    @Override
    public void enterEditMode() {
        this.editMode = true;
        recycleBitmaps();
        notifyDataSetChanged();
    }

    /**
     * Recycles the bitmaps and clears the list before dropping the references. After this call the
     * list, context, bitmap cache and presenter are all null.
     */
    @Override
    public void release() {
        this.editMode = true;
        recycleBitmaps();
        if (null != items) {
            items.clear();
        }

        this.items = null;
        this.context = null;
        this.bitmapCache = null;

        this.presenter = null;
    }

    public void setPortraitPrefix(String portraitPrefix) {
        this.portraitPrefix = portraitPrefix;
    }

    public void setPresenter(SearchUserPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Recycles each bitmap that is still reachable and not yet recycled, skipping null or
     * collected references, then empties the map.
     */
    private void recycleBitmaps() {
        Bitmap bitmap;
        for (SoftReference<Bitmap> item : bitmapCache.values()) {
            if (null != item) {
                bitmap = item.get();
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        bitmapCache.clear();
    }
}
