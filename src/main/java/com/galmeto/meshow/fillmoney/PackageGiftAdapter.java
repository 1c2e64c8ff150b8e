/*
 * Shows a package's gifts, each with a count, a unit text and a thumbnail loaded with Glide.
 * ChargePackageAdapter gives every row its own instance and fills it through replaceGifts while
 * binding that row.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.data.ListItem;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class PackageGiftAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * Owned list that is never reassigned; replaceGifts copies the caller's items into it, so
     * later changes to the caller's list do not reach the adapter.
     */
    List<ListItem> gifts = new ArrayList<>();

    public PackageGiftAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * The argument must be non-null, since addAll throws on null; an empty list clears the gifts.
     */
    public void replaceGifts(List<ListItem> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = inflater.inflate(R.layout.kk_package_gift_subitem,
                    parent, false);
            holder.numView = (TextView) convertView
                    .findViewById(com.galmeto.kkplugin.R.id.gift_num);
            holder.unitView = (TextView) convertView.findViewById(R.id.gift_unit);
            holder.thumbView = (ImageView) convertView.findViewById(com.galmeto.kkplugin.R.id.gift_thumb);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        final ListItem item = gifts.get(position);
        if (item != null) {
            holder.numView.setText(String.valueOf(item.score));
            holder.unitView.setText(item.desc);
            // Sized at 45 times AppStorage.scaleFactor pixels on each side: a factor of 2.0 gives
            // 90 by 90, and the int cast truncates, so 1.5 gives 67.
            Glide.with(context).load(item.avatar).asBitmap()
                    .override((int) (AppStorage.scaleFactor * 45F), (int) (AppStorage.scaleFactor * 45F))
                    .into(holder.thumbView);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    static class GiftViewHolder {
        TextView numView;
        TextView unitView;
        ImageView thumbView;
    }
}
