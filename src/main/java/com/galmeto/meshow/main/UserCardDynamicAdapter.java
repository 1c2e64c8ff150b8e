/*
 * Turns a flat list of DynamicItem into list rows for a name card: an optional section row at the
 * top, image rows of three items each, and one trailing row whose type depends on hasMore and the
 * item count. getCount computes the row count and the header flag, and getItemViewType and getView
 * then read them, so getCount has to run before rows are bound, as ListView does. getView lets the
 * base LoadMoreAdapter build a row first and builds its own only when the base returns null. Image
 * cells are filled by bindDynamicImage and tagged with indexes for the item click listener.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.ItemState;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.dynamic.DynamicItem;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.Iterator;

/**
 * 动态列表适配器。
 */
public class UserCardDynamicAdapter extends LoadMoreAdapter<DynamicItem>
        implements PinnedSectionListView.PinnedSectionAdapter {
    /**
     * Chooses what the add-dynamic row shows: the add layout with its button for the card's owner,
     * or the no-dynamic notice for anyone else.
     */
    private boolean isMyself = false;
    /**
     * Recomputed on every getCount call; it is true when the first item has type 0. The row index
     * math in getView depends on it.
     */
    private boolean hasHeader = false;
    /**
     * Read directly by UserCardDynamicTabClickListener, and stays null until setLoadMoreListener
     * is called.
     */
    public DynamicActionListener listener;
    private View.OnClickListener itemClickListener = null;
    private View.OnClickListener addClickListener = null;

    public UserCardDynamicAdapter(final Context context, boolean ismyself) {
        super(context);
        this.isMyself = ismyself;
    }

    /**
     * Returns 2 to the base class, which is a different value from getLoadMoreViewType's 3.
     */
    @Override
    public int getLoadMoreType() {
        return 2;
    }

    /**
     * Row view types used here are 0 for the section row, 1 for an image row, 3 for the load-more
     * row and 4 for the add-dynamic row.
     */
    public int getLoadMoreViewType() {
        return 3;
    }

    public int getAddDynamicViewType() {
        return 4;
    }

    protected boolean isImageViewType(int viewType) {
        return viewType == 1;
    }

    protected boolean isSectionViewType(int viewType) {
        return viewType == 0;
    }

    protected boolean isLoadMoreViewType(int viewType) {
        return viewType == getLoadMoreViewType();
    }

    protected boolean isAddDynamicViewType(int viewType) {
        return viewType == 4;
    }

    /**
     * Five types cover the values 0 to 4 that getItemViewType can produce.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * The base type is used unless it is -1. In that case, the last row, when nothing more is to
     * be loaded, becomes the add-dynamic row if the list holds exactly one item and the load-more
     * row otherwise. Other rows take the type of the item at the same index, and positions past
     * the list stay -1. The last-row check uses itemCount from the latest getCount.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        if (viewType == -1) {
            if (!hasMore && position == itemCount - 1) {
                if (items.size() == 1) {
                    viewType = getAddDynamicViewType();
                } else {
                    viewType = getLoadMoreViewType();
                }
            } else if (position < items.size()) {
                viewType = items.get(position).type;
            }
        }
        return viewType;
    }

    /**
     * Rows hold three items each, rounded up, plus one row for a header whose first item has type
     * 0, plus one trailing row whenever any row exists. Example: 7 items with a header leave 6
     * image items, giving 2 image rows, 3 rows with the header and 4 with the trailer. 7 items
     * without a header give 3 image rows and 4 rows in all. An empty list gives 0.
     */
    @Override
    public int getCount() {
        // Reset first, so a list that has lost its header item is no longer treated as having one.
        hasHeader = false;
        if (items.size() > 0) {
            DynamicItem item = items.get(0);
            if (item != null && item.type == 0) {
                hasHeader = true;
            }
        }
        if (hasHeader) {
            if ((items.size() - 1) % 3 > 0) {
                itemCount = (items.size() - 1) / 3 + 1;
            } else {
                itemCount = (items.size() - 1) / 3;
            }
            // Adds the header row itself.
            itemCount++;
        } else {
            if (items.size() % 3 > 0) {
                itemCount = items.size() / 3 + 1;
            } else {
                itemCount = items.size() / 3;
            }
        }
        // No trailing row is added when there are no rows, so an empty list reports zero. A list
        // holding only the header reports 2.
        if (itemCount > 0) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    /**
     * Each row covers up to three items, so no single item or id is returned for a position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Stores the listener that the section row's normal tab calls back through.
     */
    public void setLoadMoreListener(DynamicActionListener listener) {
        this.listener = listener;
    }

    /**
     * A selected item shows the play overlay and loads meta.url. An unselected item hides the
     * overlay and loads footer.avatarUrl. A missing meta or footer leaves the image INVISIBLE,
     * which keeps its cell space in the row. Glide uses the same default drawable while loading
     * and on error.
     */
    public void bindDynamicImage(ItemState item, ImageView img, RelativeLayout playView) {
        if (item.selected) {
            playView.setVisibility(View.VISIBLE);
            if (item.meta != null) {
                img.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.meta.url).asBitmap()
                        .placeholder(R.drawable.kk_dynamic_img_default).error(R.drawable.kk_dynamic_img_default).into(img);
            } else {
                img.setVisibility(View.INVISIBLE);
            }
        } else {
            playView.setVisibility(View.GONE);
            if (item.footer != null) {
                img.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.footer.avatarUrl).asBitmap()
                        .placeholder(R.drawable.kk_dynamic_img_default).error(R.drawable.kk_dynamic_img_default).into(img);
            } else {
                img.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAddClickListener(View.OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * Empties the list without calling notifyDataSetChanged, unlike removeItemById.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Removes every item whose ItemState header has the given newsId, removing through the
     * iterator so the loop can delete safely. The list is notified only if at least one item was
     * removed.
     */
    public void removeItemById(long id) {
        boolean changed = false;
        Iterator<DynamicItem> itt = items.iterator();
        while (itt.hasNext()) {
            DynamicItem item = itt.next();
            if (item != null && item.data != null && item.data instanceof ItemState) {
                ItemState d = (ItemState) item.data;
                if (d.header != null && d.header.newsId == id) {
                    itt.remove();
                    changed = true;
                }
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null view from LoadMoreAdapter.getView is returned as is; this adapter builds its
        // own row only when the base returns null.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            convertView = view;
        } else {
            int type = getItemViewType(position);
            if (isImageViewType(type)) {
                DynamicViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            com.tencent.tmgp.meshow.R.layout.kk_meshow_nameusercard_image, parent, false);
                    holder = new DynamicViewHolder();
                    holder.firstImage = (ImageView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.img1);
                    holder.secondImage = (ImageView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.img2);
                    holder.thirdImage = (ImageView) convertView.findViewById(com.tencent.tmgp.meshow.R.id.img3);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each cell's height is a third of the base width less 6dp. For example, a
                    // base width of 1080 with 6dp at 18px gives (1080-18)/3 = 354px. One
                    // LayoutParams instance is shared by all three images.
                    params.height = (AppStorage.baseWidth - CommonUtils.dpToPx(context, 6)) / 3;

                    holder.firstImage.setLayoutParams(params);
                    holder.secondImage.setLayoutParams(params);
                    holder.thirdImage.setLayoutParams(params);

                    holder.firstPlayView = (RelativeLayout) convertView.findViewById(com.tencent.tmgp.meshow.R.id.play_view1);
                    holder.secondPlayView = (RelativeLayout) convertView.findViewById(com.tencent.tmgp.meshow.R.id.play_view2);
                    holder.thirdPlayView = (RelativeLayout) convertView.findViewById(com.tencent.tmgp.meshow.R.id.play_view3);

                    convertView.setTag(holder);
                } else {
                    holder = (DynamicViewHolder) convertView.getTag();
                }
                // Every cell is reset before binding, so a recycled row holding fewer items does
                // not keep earlier images or play overlays.
                holder.firstImage.setVisibility(View.INVISIBLE);
                holder.secondImage.setVisibility(View.INVISIBLE);
                holder.thirdImage.setVisibility(View.INVISIBLE);

                holder.firstPlayView.setVisibility(View.GONE);
                holder.secondPlayView.setVisibility(View.GONE);
                holder.thirdPlayView.setVisibility(View.GONE);

                // Click tags are (position-1)*3 with a header, or position*3 without one, plus 0, 1
                // or 2, and the item click listener reads them as indexes into newsList.
                int tagBase = hasHeader ? (position - 1) * 3 : position * 3;
                // With a header, position 0 would give a base of -3; no tags are set in that case.
                if (tagBase >= 0) {
                    holder.firstImage.setTag(Integer.valueOf(tagBase));
                    holder.secondImage.setTag(Integer.valueOf(tagBase + 1));
                    holder.thirdImage.setTag(Integer.valueOf(tagBase + 2));
                    if (itemClickListener != null) {
                        holder.firstImage.setOnClickListener(itemClickListener);
                        holder.secondImage.setOnClickListener(itemClickListener);
                        holder.thirdImage.setOnClickListener(itemClickListener);
                    }
                }

                // With a header, row p shows items (p-1)*3+1 to (p-1)*3+3, skipping the header at
                // index 0. For example, row 1 shows items 1, 2 and 3, and any cell past the end of
                // the list stays invisible.
                if (hasHeader) {
                    if (position - 1 >= 0) {
                        if ((position - 1) * 3 + 1 < items.size()) {
                            // Item data is cast to ItemState, so every item that lands in an image
                            // row must carry ItemState data.
                            ItemState item = (ItemState) items.get((position - 1) * 3 + 1).data;
                            if (item != null) {
                                holder.firstImage.setVisibility(View.VISIBLE);
                                bindDynamicImage(item, holder.firstImage, holder.firstPlayView);
                            }
                        }
                        if ((position - 1) * 3 + 2 < items.size()) {
                            ItemState item2 = (ItemState) items.get((position - 1) * 3 + 2).data;
                            if (item2 != null) {
                                holder.secondImage.setVisibility(View.VISIBLE);
                                bindDynamicImage(item2, holder.secondImage, holder.secondPlayView);
                            }
                        }
                        if ((position - 1) * 3 + 3 < items.size()) {
                            ItemState item3 = (ItemState) items.get((position - 1) * 3 + 3).data;
                            if (item3 != null) {
                                holder.thirdImage.setVisibility(View.VISIBLE);
                                bindDynamicImage(item3, holder.thirdImage, holder.thirdPlayView);
                            }
                        }
                    }
                } else {
                    // Without a header, row p shows items p*3 to p*3+2.
                    if (position >= 0) {
                        if (position * 3 < items.size()) {
                            ItemState item = (ItemState) items.get(position * 3).data;
                            if (item != null) {
                                holder.firstImage.setVisibility(View.VISIBLE);
                                bindDynamicImage(item, holder.firstImage, holder.firstPlayView);
                            }
                        }
                        if (position * 3 + 1 < items.size()) {
                            ItemState item2 = (ItemState) items.get(position * 3 + 1).data;
                            if (item2 != null) {
                                holder.secondImage.setVisibility(View.VISIBLE);
                                bindDynamicImage(item2, holder.secondImage, holder.secondPlayView);
                            }
                        }
                        if (position * 3 + 2 < items.size()) {
                            ItemState item3 = (ItemState) items.get(position * 3 + 2).data;
                            if (item3 != null) {
                                holder.thirdImage.setVisibility(View.VISIBLE);
                                bindDynamicImage(item3, holder.thirdImage, holder.thirdPlayView);
                            }
                        }
                    }
                }

            } else if (isSectionViewType(type)) {
                LoadMoreAdapter.ViewPair pair = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            com.tencent.tmgp.meshow.R.layout.kk_meshow_nameusercard_section, parent, false);
                    pair = new LoadMoreAdapter.ViewPair();
                    pair.first = convertView.findViewById(com.tencent.tmgp.meshow.R.id.nomal_dynamic);
                    pair.second = convertView.findViewById(com.tencent.tmgp.meshow.R.id.image_dynamic);
                    convertView.setTag(pair);
                } else {
                    pair = (LoadMoreAdapter.ViewPair) convertView.getTag();
                }
                // The image tab is marked selected and the normal tab is not. New listeners are
                // set on every bind: the normal tab calls back through the adapter's listener, and
                // the image tab goes through OwnerClickForwarder.
                pair.first.setSelected(false);
                pair.second.setSelected(true);
                pair.first.setOnClickListener(new UserCardDynamicTabClickListener(this));
                pair.second.setOnClickListener(new OwnerClickForwarder(this));
            } else if (isLoadMoreViewType(type)) {
                DynamicViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            com.galmeto.bangim.R.layout.kk_room_list_loadmore, parent, false);
                    holder = new DynamicViewHolder();
                    holder.loadingProgress = (ProgressBar) convertView.findViewById(com.galmeto.bangim.R.id.loading_more_progress);
                    holder.loadingInfo = (TextView) convertView.findViewById(com.galmeto.bangim.R.id.loading_more_info);
                    holder.loadingProgress.setVisibility(View.GONE);
                    holder.loadingInfo.setVisibility(View.GONE);
                    convertView.setTag(holder);
                } else {
                    holder = (DynamicViewHolder) convertView.getTag();
                }
                // With nothing more to load, the row shows the no-more text. Otherwise both the
                // progress bar and the text stay hidden.
                if (!hasMore) {
                    holder.loadingProgress.setVisibility(View.GONE);
                    holder.loadingInfo.setVisibility(View.VISIBLE);
                    holder.loadingInfo.setText(com.galmeto.bangim.R.string.kk_no_more);
                } else {
                    holder.loadingProgress.setVisibility(View.GONE);
                    holder.loadingInfo.setVisibility(View.GONE);
                }
            } else if (isAddDynamicViewType(type)) {
                DynamicFooterHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            com.tencent.tmgp.meshow.R.layout.kk_meshow_nameusercard_add_dynamic, parent, false);
                    holder = new DynamicFooterHolder();
                    holder.noDynamicLayout = (LinearLayout) convertView.findViewById(com.tencent.tmgp.meshow.R.id.no_dynamic_ll);
                    holder.addDynamicLayout = (LinearLayout) convertView.findViewById(com.tencent.tmgp.meshow.R.id.add_dynamic_ll);
                    holder.addDynamicButton = (Button) convertView.findViewById(com.tencent.tmgp.meshow.R.id.add_dynamic);
                    convertView.setTag(holder);
                } else {
                    holder = (DynamicFooterHolder) convertView.getTag();
                }
                // The owner sees the add layout wired to addClickListener. Others see the
                // no-dynamic notice, and the button's listener is cleared so a recycled row does
                // not keep the owner's handler.
                if (isMyself) {
                    holder.noDynamicLayout.setVisibility(View.GONE);
                    holder.addDynamicLayout.setVisibility(View.VISIBLE);
                    holder.addDynamicButton.setOnClickListener(addClickListener);
                } else {
                    holder.noDynamicLayout.setVisibility(View.VISIBLE);
                    holder.addDynamicLayout.setVisibility(View.GONE);
                    holder.addDynamicButton.setOnClickListener(null);

                }
            } else {
                // Any other type, including -1 from getItemViewType, produces no row view.
                convertView = null;
            }
        }
        return convertView;
    }

    /**
     * Holder shared by image rows and load-more rows; each kind of row fills only its own fields.
     */
    private static class DynamicViewHolder {
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;

        RelativeLayout firstPlayView;
        RelativeLayout secondPlayView;
        RelativeLayout thirdPlayView;


        ProgressBar loadingProgress;
        TextView loadingInfo;
    }

    /**
     * Holder for the add-dynamic row: the empty notice, the add layout and the add button.
     */
    public class DynamicFooterHolder {
        public LinearLayout noDynamicLayout;
        public LinearLayout addDynamicLayout;
        public Button addDynamicButton;
    }

    /**
     * Callbacks for the section row's two tabs; UserCardDynamicTabClickListener invokes
     * onNormalDynamicClick.
     */
    public interface DynamicActionListener {
        public void onNormalDynamicClick();

        public void onImageDynamicClick();
    }

    /**
     * Only row 0 is treated as the pinned section, whether or not the list currently has a header.
     */
    @Override
    public boolean isSectionType(int position) {
        return position == 0;
    }

    /**
     * Leaves the pinned view unchanged.
     */
    @Override
    public void bindSectionView(View pinnedView) {

    }

    /**
     * Returns a pixel height, 40dp converted for the context's display, not a number of rows.
     */
    @Override
    public int getHeaderCount() {
        return CommonUtils.dpToPx(context, 40);
    }

}
