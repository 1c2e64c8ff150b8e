/*
 * Lists charge packages by pairing each SimpleInfo from AppSettings.getGiftItems with the channel
 * of the active config source whose total equals the item's code. The constructor builds the
 * entries once, sorted by descending rank. getView binds each row's price, info, charge button and
 * a nested horizontal gift list, which is fed by its own PackageGiftAdapter. The charge button
 * carries the package's pageSize as an Integer tag for whichever click listener was set.
 * setClickListener must run before rows are first inflated, because the listener is attached only
 * when a row view is created.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.data.ResultList;
import com.galmeto.kkcommon.data.SimpleInfo;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.HorizontalListView;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class ChargePackageAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * Attached to each row's charge button only when the row view is inflated, so recycled rows
     * keep the listener they got then.
     */
    View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sorted from highest to lowest priceInfo.rank; gift items with no matching channel are left
     * out.
     */
    private List<PackageEntry> entries;

    public ChargePackageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        List<SimpleInfo> packageInfoList = AppSettings.getInstance()
                .getGiftItems();
        ConfigData configData = AppSettings.getInstance().getConfig()
                .findActiveSource();
        // If either source is missing, entries stays null and getCount returns 0.
        if (packageInfoList != null && configData != null) {
            entries = buildEntries(packageInfoList, configData.getChannels());
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageViewHolder holder;
        if (convertView == null) {
            holder = new PackageViewHolder();
            convertView = inflater.inflate(R.layout.kk_charge_package_item,
                    parent, false);
            holder.valueView = (TextView) convertView
                    .findViewById(R.id.package_value);
            holder.infoView = (TextView) convertView.findViewById(R.id.package_info);
            holder.chargeButton = (TextView) convertView.findViewById(R.id.charge_btn);
            holder.chargeButton.setOnClickListener(clickListener);
            holder.giftList = (HorizontalListView) convertView.findViewById(R.id.gift_list);
            // Each row view owns one gift adapter, so rebinding a recycled row replaces its gifts
            // instead of creating a new adapter.
            holder.giftAdapter = new PackageGiftAdapter(context);
            holder.giftList.setAdapter(holder.giftAdapter);

            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }
        final PackageEntry entry = entries.get(position);
        if (entry != null) {
            // Integer division drops the remainder: a rank of 65000 shows as 6.
            holder.valueView.setText(context.getString(R.string.kk_price_w,
                    String.valueOf(entry.priceInfo.rank / 10000)));
            holder.infoView.setText(context.getString(R.string.kk_package_item_price,
                    String.valueOf(entry.priceInfo.pageSize)));

            // A package whose value is 1 gets a disabled button with the given-money text; any
            // other value re-enables the button, which recycled rows need.
            if (entry.packageInfo.value == 1) {
                holder.chargeButton.setText(com.tencent.tmgp.meshow.R.string.kk_given_money);
                holder.chargeButton.setEnabled(false);
            } else {
                holder.chargeButton.setText(R.string.kk_give_money);
                holder.chargeButton.setEnabled(true);
            }
            // Boxed as Integer because the money listeners in this package cast the clicked view's
            // tag to Integer.
            holder.chargeButton.setTag(Integer.valueOf(entry.priceInfo.pageSize));

            holder.giftAdapter.replaceGifts(entry.priceInfo.items);
        }
        return convertView;
    }

    static class PackageViewHolder {
        TextView valueView;
        TextView infoView;
        TextView chargeButton;
        HorizontalListView giftList;
        PackageGiftAdapter giftAdapter;
    }


    /**
     * Returns null when the channel list is null. For each gift item, the first channel whose
     * total equals the item's code is the one used.
     */
    private List<PackageEntry> buildEntries(
            List<SimpleInfo> packageInfoList, List<ResultList> priceInfoList) {
        if (priceInfoList == null)
            return null;

        final List<PackageEntry> entries = new ArrayList<>();
        for (SimpleInfo packageInfo : packageInfoList) {
            PackageEntry entry = new PackageEntry();
            entry.packageInfo = packageInfo;
            for (ResultList priceInfo : priceInfoList) {
                if (priceInfo.total == packageInfo.code) {
                    entry.priceInfo = priceInfo;
                    break;
                }
            }
            if (entry.priceInfo != null) {
                //从大到小排列
                final int entrySize = entries.size();
                boolean inserted = false;
                // Inserts before the first entry with a strictly lower rank, so equal ranks keep
                // input order: ranks 50, 100a, 100b end up as 100a, 100b, 50.
                for (int i = 0; i < entrySize; i++) {
                    if (entries.get(i).priceInfo.rank < entry.priceInfo.rank) {
                        entries.add(i, entry);
                        inserted = true;
                        break;
                    }
                }
                if (!inserted)
                    entries.add(entry);
            }
        }

        return entries;
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class PackageEntry {
        SimpleInfo packageInfo;
        ResultList priceInfo;
    }
}
