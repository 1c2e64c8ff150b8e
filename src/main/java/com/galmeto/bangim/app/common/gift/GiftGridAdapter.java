/*
 * Feeds a GridView with gift cells and sizes each cell at half the grid's height, so two rows fill
 * the grid. getView reuses a recycled cell through a ViewHolder kept in the view's tag. It then
 * sets visibility, background, icon, name and price from the GiftItem at that position. Icon URLs
 * come from the GiftRepository singleton, so its URL parts must have loaded before icons resolve.
 * A selected gift gets the highlighted background and a short bounce, and the bounce's listener
 * then runs a second, smaller scale pass.
 */
package com.galmeto.bangim.app.common.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    private Context context;
    private GridView gridView;
    /**
     * The constructor replaces this with the caller's list reference, so the adapter reads that
     * same list and later changes to it show after notifyDataSetChanged.
     */
    private List<GiftItem> gifts = new ArrayList<>();

    public GiftGridAdapter(Context c, GridView gridView, List<GiftItem> data) {
        context = c;
        gifts = data;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches the child views of one inflated cell, so binding a recycled cell skips the
     * findViewById lookups.
     */
    private class ViewHolder {

        public ImageView thumb;
        public TextView nameView;
        public TextView priceView;
        public RelativeLayout root;
        public ImageView labelView;  //标签
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled cell is available, so a new one is inflated and its holder
        // stored in the tag; otherwise the holder stored at that earlier inflation is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.kk_base_im_gift_item, viewGroup, false);
            holder.root = view.findViewById(R.id.pop_gift_item_root);
            holder.thumb = view.findViewById(R.id.gift_thumb);
            holder.nameView = view.findViewById(R.id.gift_name);
            holder.priceView = view.findViewById(R.id.gift_price);
            holder.labelView =  view.findViewById(R.id.ivLabel);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //set the item height
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is recomputed on every call from the grid's current height: a 600 px grid gives
        // 300 px cells, and a grid not yet laid out (height 0) gives 0 px cells.
        layoutParams.height = gridView.getHeight() / 2; // 2 rows.
        view.setLayoutParams(layoutParams);

        //giftId 为 -1 时隐藏内容
        if(gifts.get(position).getGiftId() == -1){
            // An id of -1 marks a placeholder cell whose content is hidden but still takes up its
            // space.
            holder.thumb.setVisibility(View.INVISIBLE);
            holder.nameView.setVisibility(View.INVISIBLE);
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.labelView.setVisibility(View.INVISIBLE);
        }else{
            // Visibility is restored for every other id because a recycled view may still carry
            // the hidden state of a placeholder.
            holder.thumb.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
            holder.labelView.setVisibility(View.VISIBLE);
        }

        // Only positive ids get a background, icon and text; zero or negative ids go to the else
        // branch, which removes icon and label from layout while name and price keep the state set
        // above.
        if(gifts.get(position).getGiftId()>0) {
            GiftItem gift = gifts.get(position);
            // Background is set on both branches so a recycled cell never keeps the highlight of
            // another gift.
            if(gift.selected){
                holder.root.setBackgroundResource(R.drawable.kk_base_im_gift_sel_bg);
                // The bounce runs on every bind of a selected gift, so each rebind of that
                // position replays it.
                animateBounce(holder.thumb);
            }else{
                holder.root.setBackgroundResource(R.drawable.kk_base_im_gift_item_bg);
            }
            // Joins the repository's prefix, this id and its suffix; see
            // GiftRepository.getIconUrl.
            String url = GiftRepository.getInstance().getIconUrl(gift.getGiftId());
            //noinspection ConstantConditions
            holder.thumb.setVisibility(View.VISIBLE);
            Glide.with(context).load(url).into(holder.thumb);
            holder.nameView.setText(gift.getGiftName());
            holder.nameView.setTextColor(0xff939393);
            // Price text is the formatted send price, a space, then the string resource named
            // kk_money.
            holder.priceView.setText(CommonUtils.formatNumber(gift.getSendPrice()) + " " + ResourceUtils.getStringByName("kk_money"));
            holder.priceView.setTextColor(0xff606060);
        }else{
            holder.thumb.setVisibility(View.GONE);
            holder.labelView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * the animation for gift img
     */
    private void animateBounce(View target) {
        // Four animators play together over 100 ms with an accelerate-decelerate curve: two scale
        // from 1 to 1.2 and two scale from 1.2 back to 1 on the same properties.
        AnimatorSet animset = new AnimatorSet();
        ObjectAnimator anim_sx = ObjectAnimator.ofFloat(target, "scaleX", 1, 1.2f);
        ObjectAnimator anim_sy = ObjectAnimator.ofFloat(target, "scaleY", 1, 1.2f);
        ObjectAnimator anim_sx2 = ObjectAnimator.ofFloat(target, "scaleX", 1.2f, 1);
        ObjectAnimator anim_sy2 = ObjectAnimator.ofFloat(target, "scaleY", 1.2f, 1);
        animset.playTogether(anim_sx, anim_sy, anim_sx2, anim_sy2);
        animset.setInterpolator(new AccelerateDecelerateInterpolator());
        animset.setDuration(100).start();
        // When this set ends, ScaleAnimatorListener starts the smaller 1.1 pass on the same view.
        animset.addListener(new ScaleAnimatorListener(this, target));
    }
}
