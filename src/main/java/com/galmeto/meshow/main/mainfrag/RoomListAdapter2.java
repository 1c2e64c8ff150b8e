/*
 * Base adapter for a list whose rows show two rooms side by side, each with a thumbnail, name,
 * signature, tab, and a member count or play icon. Subclasses say which rooms sit left and right
 * on a row, which view types are item rows, and how row margins change. Any other type gets a null
 * view so a subclass can build it. Each bound room gets a RoomClickListener that reports it to the
 * listener set here.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

public abstract class RoomListAdapter2 extends BaseAdapter {
    public interface OnRoomClickListener {
        void onRoomClick(RoomNode room, int position);
    }

    public Context context;
    protected LayoutInflater inflater;

    protected int itemWidth;
    protected int itemHeight;

    /**
     * Read once in the constructor from getItemViewTypes; isValidViewType checks against it.
     */
    private int[] itemViewTypes;

    private final double scale = 1f;

    /**
     * Also reachable within the package; RoomClickListener reads it and ignores taps while it is
     * null.
     */
    protected OnRoomClickListener listener;

    public RoomListAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Both calls run during construction, before subclass field initializers, so
        // getItemViewTypes must not rely on subclass fields.
        this.itemViewTypes = getItemViewTypes();
        computeItemSize();
    }

    protected abstract RoomNode getLeftItem(int position);
    protected abstract RoomNode getRightItem(int position);
    protected abstract int[] getItemViewTypes();

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }
    protected void computeItemSize() {
        // Each room is a square half of the base width minus 26 dp. For example, with a base width
        // of 1080 px and 26 dp equal to 78 px, each side is 501 px.
        int picContainerWidth = AppStorage.baseWidth - CommonUtils.dpToPx(context, 26);
        int itemWidth = picContainerWidth / 2;
        this.itemHeight = itemWidth;
        this.itemWidth = itemWidth;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        // Only types in itemViewTypes build a room row here; others return null, which
        // LoadMoreAdapter takes as its cue to build its own row.
        if(isValidViewType(itemViewType)) {
            RoomItemHolder holder;
            if(view == null) {
                holder = new RoomItemHolder();
                view = inflater.inflate(R.layout.kk_room_list_item_2, parent, false);
                holder.leftContainer = view.findViewById(R.id.roomitem2_1);
                holder.leftName = (TextView) holder.leftContainer.findViewById(R.id.room_name);
                holder.leftMemCount = (TextView) holder.leftContainer.findViewById(R.id.room_mem_count);
                holder.leftThumb = (ImageView) holder.leftContainer.findViewById(R.id.room_thumb);
                holder.leftMask = (ImageView) holder.leftContainer.findViewById(R.id.room_mask);
                holder.leftCover = (ImageView) holder.leftContainer.findViewById(R.id.room_cover);
                holder.leftTab = (TextView) holder.leftContainer.findViewById(R.id.left_tab);
                holder.leftSignature = (TextView) holder.leftContainer.findViewById(R.id.room_signature);
                // The thumbnail, mask and cover on each side are sized to the computed square
                // once, when the row is inflated; recycled rows keep these sizes.
                ViewGroup.LayoutParams params = holder.leftThumb.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                holder.leftThumb.setLayoutParams(params);

                params = holder.leftMask.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                holder.leftMask.setLayoutParams(params);

                params = holder.leftCover.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                holder.leftCover.setLayoutParams(params);
                holder.leftPlayIcon = (TextView) holder.leftContainer.findViewById(R.id.room_play_icon);

                holder.rightContainer = view.findViewById(R.id.roomitem2_2);
                holder.rightName = (TextView) holder.rightContainer.findViewById(R.id.room_name);
                holder.rightMemCount = (TextView) holder.rightContainer.findViewById(R.id.room_mem_count);
                holder.rightPlayIcon = (TextView) holder.rightContainer.findViewById(R.id.room_play_icon);
                holder.rightThumb = (ImageView) holder.rightContainer.findViewById(R.id.room_thumb);
                holder.rightMask = (ImageView) holder.rightContainer.findViewById(R.id.room_mask);
                holder.rightCover = (ImageView) holder.rightContainer.findViewById(R.id.room_cover);
                holder.rightTab = (TextView) holder.rightContainer.findViewById(R.id.right_tab);
                holder.rightSignature = (TextView) holder.rightContainer.findViewById(R.id.room_signature);
                params = holder.rightThumb.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                holder.rightThumb.setLayoutParams(params);

                params = holder.rightMask.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                holder.rightMask.setLayoutParams(params);

                params = holder.rightCover.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                holder.rightCover.setLayoutParams(params);
                view.setTag(holder);
            } else {
                holder = (RoomItemHolder) view.getTag();
            }
            RoomNode leftRoom = getLeftItem(position);
            RoomNode rightRoom = getRightItem(position);
            if (leftRoom != null) {
                bindItem(holder, leftRoom, true, position);
            }
            if (rightRoom != null) {
                bindItem(holder, rightRoom, false, position);
                holder.rightContainer.setVisibility(View.VISIBLE);
            } else {
                holder.rightContainer.setVisibility(View.INVISIBLE);
            }
            // Margins are applied on every bind, since the row view may be recycled from another
            // position.
            applyRowMargins(position, view, holder.leftContainer, holder.rightContainer);
        } else {
            view = null;
        }
        return view;
    }

    /**
     * A linear search over the subclass types; a null array makes every type invalid.
     */
    private boolean isValidViewType(int viewType) {
        boolean result = false;
        if (itemViewTypes != null) {
            for (int type : itemViewTypes) {
                if (viewType == type) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * i is the row position, passed on so the click listener can compute the room's flat index.
     */
    private void bindItem(final RoomItemHolder roomItemHolder, final RoomNode room, final boolean isLeft, final int i) {
        int roomIcon = room.roomIcon;

        final View container = isLeft ? roomItemHolder.leftContainer : roomItemHolder.rightContainer;
        final TextView regionText = isLeft ? roomItemHolder.leftTab : roomItemHolder.rightTab;
        final ImageView thumb = isLeft ? roomItemHolder.leftThumb : roomItemHolder.rightThumb;
        final TextView memCount = isLeft ? roomItemHolder.leftMemCount : roomItemHolder.rightMemCount;
        final TextView playIcon = isLeft ? roomItemHolder.leftPlayIcon : roomItemHolder.rightPlayIcon;
        final TextView signature = isLeft ? roomItemHolder.leftSignature : roomItemHolder.rightSignature;
        final TextView name = isLeft ? roomItemHolder.leftName : roomItemHolder.rightName;

        // A non-empty region label takes priority over the icon code. Otherwise codes 0, 3 and 9
        // hide the tab, 6 shows the week-star label, and any other code leaves the tab as a
        // recycled row last set it.
        if(!TextUtils.isEmpty(room.region)) {
            regionText.setVisibility(View.VISIBLE);
            regionText.setText(room.region);
            regionText.setBackgroundResource(R.drawable.kk_room_tab_start_bg);
        } else {
            switch (roomIcon) {
                case 0:
                case 3:
                case 9:
                    regionText.setVisibility(View.GONE);
                    break;
                case 6:
                    regionText.setVisibility(View.VISIBLE);
                    regionText.setText(R.string.kk_week_star);
                    regionText.setBackgroundResource(R.drawable.kk_room_tab_start_bg);
                    break;
                default:
                    break;
            }
        }

        final String pic = room.roomThumbSmall;
        // The thumbnail is loaded at 272 by 272 px, center-cropped and without a fade, with the
        // same drawable used as placeholder and on error.
        Glide.with(context).load(pic).centerCrop().placeholder(R.drawable.kk_live_room_bg_4).error(R.drawable.kk_live_room_bg_4).override(272, 272).dontAnimate().into(thumb);

        // A playState of 0 shows the play icon in place of the member count. Otherwise the count
        // is shown, with the flame drawable from 10000 members up: 12000 gets the flame and 9999
        // does not.
        if(room.playState == 0) {
            memCount.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
            memCount.setVisibility(View.VISIBLE);
            if (room.curMembers >= 10000) {
                memCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.kk_room_flame_count_left), null, null, null);
            } else {
                memCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.kk_room_mem_count_left), null, null, null);
            }
            memCount.setText("" + room.curMembers);
        }

        signature.setText(room.roomTheme);

        name.setText(room.roomName);

        // A new listener is attached on each bind so that a recycled side reports the room now
        // shown in it.
        container.setOnClickListener(new RoomClickListener(this, room, isLeft, i));
    }

    protected abstract void applyRowMargins(final int position, final View cell, final View leftContainer, final View rightContainer);

    /**
     * Holds each side's views, found once at inflation; the fields come in left and right pairs
     * that bindItem chooses between by isLeft.
     */
    static class RoomItemHolder {
        public View leftContainer;
        public TextView leftTab;
        public ImageView leftThumb;
        public ImageView leftMask;
        public ImageView leftCover;
        public TextView leftMemCount;
        public TextView leftPlayIcon;
        public TextView leftSignature;
        public TextView leftName;

        public View rightContainer;
        public TextView rightTab;
        public ImageView rightThumb;
        public ImageView rightMask;
        public ImageView rightCover;
        public TextView rightMemCount;
        public TextView rightSignature;
        public TextView rightPlayIcon;
        public TextView rightName;
    }
}
