/*
 * Feeds a ListView with one red packet's details: row 0 is a header with the sender's avatar,
 * name, send time, total amount and the current user's state, and each later row shows one
 * receiver's rank, name and amount. setAwardInfo copies the receivers into entries and sets the
 * row count to receivers plus one, so the header exists even with no receivers. getView inflates
 * one of two layouts by view type and keeps its views in a ViewHolder tag for reuse. onDestroy
 * detaches the adapter from the list and drops the data.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.TimedEntry;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.util.ArrayList;

public class RedPacketDetailAdapter extends BaseAdapter implements AdapterLifecycle {

    /**
     * Type 0 doubles as the header's position, which getItemViewType relies on by comparing the
     * position with it.
     */
    private final int viewTypeTop = 0;
    private final int viewTypeItem = 1;
    // 全局 Context
    private Context context;
    // 列表
    private ListView listView;
    // 数据
    private AwardInfo awardInfo;
    private ArrayList<TimedEntry> entries;

    /**
     * Starts at 1 so the list reports a header row before any award info is set.
     */
    private int itemCount = 1;

    public RedPacketDetailAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        entries = new ArrayList<>();
    }

    /**
     * A null award is replaced with an empty AwardInfo, so getView has data after this call;
     * receivers are copied into entries, so later changes to the award's list are not seen until
     * the next call.
     */
    public void setAwardInfo(AwardInfo awardInfo) {
        if (awardInfo == null) {
            this.awardInfo = new AwardInfo();
        } else {
            this.awardInfo = awardInfo;
        }

        entries.clear();
        if (this.awardInfo.receivers != null) {
            entries.addAll(this.awardInfo.receivers);
        }
        // Example: three receivers give itemCount 4, with row 0 as the header and rows 1 to 3
        // showing entries 0 to 2.
        itemCount = entries.size() + 1;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Rows are built straight from awardInfo and entries, so no item object or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle header and receiver views separately, so a
        // convertView's tag holds the holder made for its own layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == viewTypeTop) ? viewTypeTop : viewTypeItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching viewType is set below; the other stays null and is not read for
        // this row.
        ViewHolder topHolder = null;
        ViewHolder itemHolder = null;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            if (viewType == viewTypeTop) {
                topHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_detail_item_top,
                        parent, false);
                topHolder.avatar = (CircleImageView) convertView.findViewById(R.id.head);
                topHolder.name = (TextView) convertView.findViewById(R.id.name);
                topHolder.time = (TextView) convertView.findViewById(R.id.time);
                topHolder.state = (TextView) convertView.findViewById(R.id.state);
                topHolder.totalMoney = (TextView) convertView.findViewById(R.id.total_money);

                convertView.setTag(topHolder);
            } else {
                itemHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_details_item,
                        parent, false);
                itemHolder.rank = (TextView) convertView.findViewById(R.id.rank);
                itemHolder.getNameText = (TextView) convertView.findViewById(R.id.get_name);
                itemHolder.getMoneyText = (TextView) convertView.findViewById(R.id.get_money);

                convertView.setTag(itemHolder);
            }
        } else {
            if (viewType == viewTypeTop) {
                topHolder = (ViewHolder) convertView.getTag();
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }
        }

        // awardInfo is null before the first setAwardInfo or after onDestroy; then the row is
        // returned with whatever a recycled view already showed.
        if (awardInfo != null) {
            if (viewType == viewTypeTop) {
                int avatarDefId;
                // sex 1 picks the male default avatar and any other value the female one; the
                // chosen id serves as placeholder, error image and fallback when there is no URL.
                if (awardInfo.sex == 1) {
                    avatarDefId = ResourceUtils.getDrawableResId("kk_head_avatar_men");
                } else {
                    avatarDefId = ResourceUtils.getDrawableResId("kk_head_avatar_women");
                }
                if (!TextUtils.isEmpty(awardInfo.avatarUrl)) {
                    CircleImageView avatarView = topHolder.avatar;
                    // The bitmap is requested at 45 units scaled by AppStorage.scaleFactor on each
                    // side, e.g. 90 by 90 pixels when the factor is 2.
                    Glide.with(context).load(awardInfo.avatarUrl).asBitmap().placeholder(avatarDefId)
                            .error(avatarDefId).override((int) (45 * AppStorage.scaleFactor), (int) (45 * AppStorage.scaleFactor))
                            .into(new AvatarTarget(this, avatarView));
                } else {
                    topHolder.avatar.setImageResource(avatarDefId);
                }

                topHolder.name.setText(
                        context.getResources().getString(R.string.kk_whos_redpacket, awardInfo.nickName));
                // The string is parsed as HTML, so the resource can wrap the count and the
                // formatted total in markup.
                topHolder.totalMoney.setText(Html.fromHtml(context.getResources().getString(
                        R.string.kk_redpacket_detail_total_money, String.valueOf(awardInfo.count),
                        CommonUtils.formatNumber(awardInfo.totalMoney))));
                topHolder.time.setText(CommonUtils.formatTimestamp(awardInfo.sendTime));
                boolean hasExp = false;
                // The state text prefers the current user's own amount: the first receiver whose
                // id equals the logged-in user's id wins, and the state codes below are then
                // skipped.
                int state = awardInfo.state;
                if (entries != null && entries.size() > 0) {
                    for (TimedEntry entry : entries) {
                        // A receiver's startTime field is what is formatted as that user's amount,
                        // here and in the receiver rows.
                        if (entry != null && entry.id == UserSettings.getInstance().getUserId()) {
                            topHolder.state.setText(context.getResources().getString(
                                    R.string.kk_redpacket_get_money, CommonUtils.formatNumber(entry.startTime)));
                            hasExp = true;
                            break;
                        }
                    }
                }
                if (!hasExp) {
                    // Without such an entry, state 1, state 2 and any other value map to three
                    // different messages.
                    if (state == 1) {
                        topHolder.state.setText(context.getResources().getString(R.string.kk_redpacket_getting));
                    } else if (state == 2) {
                        topHolder.state.setText(context.getResources().getString(R.string.kk_redpacket_get_none));
                    } else {
                        topHolder.state.setText(context.getResources().getString(R.string.kk_redpacket_time_none));
                    }
                }
            } else {
                // Positions are shifted by one for the header, so position 1 shows entries[0].
                int index = position - 1;
                // Rows with no matching entry are blanked so a recycled view shows no earlier
                // receiver.
                if (index < entries.size()) {
                    // The first receiver gets a rank badge image instead of a number; others show
                    // their 1-based rank, e.g. index 2 shows "3.", on a white background that also
                    // replaces a badge left on a recycled view.
                    if (index == 0) {
                        itemHolder.rank.setText("");
                        itemHolder.rank.setBackgroundResource(R.drawable.kk_rank1);
                    } else {
                        itemHolder.rank.setText(String.valueOf(index + 1) + ".");
                        itemHolder.rank.setBackgroundResource(R.color.kk_background_white);
                    }
                    itemHolder.getNameText.setText(entries.get(index).name);
                    itemHolder.getMoneyText.setText(context.getResources().getString(R.string.kk_redpacket_much_money,
                            CommonUtils.formatNumber(entries.get(index).startTime)));
                } else {
                    itemHolder.rank.setText("");
                    itemHolder.rank.setBackgroundResource(R.color.kk_background_white);
                    itemHolder.getNameText.setText("");
                    itemHolder.getMoneyText.setText("");
                }
            }
        }

        return convertView;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Drops the context and award, makes getCount return 0, and detaches this adapter from the
        // ListView.
        context = null;
        itemCount = 0;

        listView.setAdapter(null);
        awardInfo = null;
    }

    /**
     * One holder class serves both layouts: the header fills avatar, name, time, state and
     * totalMoney, and a receiver row fills only rank, getNameText and getMoneyText.
     */
    private class ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView time;
        TextView state;
        TextView totalMoney;

        /*以下是item holder*/
        TextView rank;
        TextView getNameText;
        TextView getMoneyText;
    }
}
