/*
 * Lists noble tiers from the active config source's schedules, in reverse of their stored order,
 * each with an icon, a tip line and a charge button. The constructor also finds the user's first
 * medal of type 2 in the profile. getView compares that medal's level with each tier's size to
 * decide whether the button is enabled. The button carries the tier's index as an Integer tag for
 * the click listener, which must be set before rows are inflated.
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
import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.data.ChatInfo;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class NobleChargeAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * Holds the schedules last-to-first: schedules A, B, C become C, B, A.
     */
    ArrayList<ChatInfo> items;
    View.OnClickListener clickListener;
    /**
     * Null when the profile has no medal list or no medal of type 2; getView treats null as not
     * yet noble.
     */
    UserMedal nobleMedal;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public NobleChargeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        ConfigData configData = AppSettings.getInstance().getConfig()
                .findActiveSource();
        if (configData != null) {
            final ArrayList<ChatInfo> chats = configData.getSchedules();
            items = new ArrayList<>();
            // Walks from the last index down to 0 to reverse the order; an empty schedule list
            // leaves items empty.
            for (int count = chats.size() - 1; count >= 0; --count) {
                items.add(chats.get(count));
            }

            //当前的贵族等级
            final List<UserMedal> medals = AppSettings.getInstance().getProfile()
                    .getMedalList();
            if (null != medals) {
                for (final UserMedal um : medals) {
                    if (um.getType() == 2) {
                        nobleMedal = um;
                        break;
                    }
                }
            }
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NobleViewHolder holder;
        if (convertView == null) {
            holder = new NobleViewHolder();
            convertView = inflater.inflate(R.layout.kk_charge_noble_item,
                    parent, false);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.noble_icon);
            holder.tipView = (TextView) convertView.findViewById(R.id.noble_tip);
            holder.chargeButton = (TextView) convertView.findViewById(R.id.charge_btn);

            // Set only at inflate time, so a listener assigned after a row is created never
            // reaches that row's button, even when the row is recycled.
            if (clickListener != null)
                holder.chargeButton.setOnClickListener(clickListener);

            convertView.setTag(holder);
        } else {

            holder = (NobleViewHolder) convertView.getTag();
        }

        final ChatInfo item = items.get(position);
        if (item != null) {
            Glide.with(context).load(item.content).asBitmap()
                    .override((int) (AppStorage.scaleFactor * 45F), (int) (AppStorage.scaleFactor * 45F))
                    .into(holder.icon);
            holder.tipView.setText(context.getString(R.string.kk_charge_noble_info,
                    String.valueOf(item.index), item.name));

            //现在不为贵族，或者用户当前等级小于等于此条项目的贵族等级时，可以充值
            boolean hasGivenMoney = !(nobleMedal == null || nobleMedal.getLevel() <= item.size);
            holder.chargeButton.setEnabled(!hasGivenMoney);
            // The tier's index is boxed as Integer because the listeners in this package cast the
            // tag to Integer.
            holder.chargeButton.setTag(Integer.valueOf(item.index));

            if (hasGivenMoney) {
                holder.chargeButton.setText(com.tencent.tmgp.meshow.R.string.kk_given_money);
            } else {
                holder.chargeButton.setText(R.string.kk_give_money);
            }
        }
        return convertView;
    }


    static class NobleViewHolder {
        ImageView icon;
        TextView tipView;
        TextView chargeButton;
    }
}
