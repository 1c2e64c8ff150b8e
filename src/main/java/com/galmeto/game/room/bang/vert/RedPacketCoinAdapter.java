/*
 * Shows red packet coin amounts in an adapter view, marking a row selected when its amount equals
 * the stored selection. Clicks only report the amount to the CoinSelectListener. The highlight
 * changes only after setSelectedCoins is called and the list is redrawn.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.List;

public class RedPacketCoinAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> coins;
    /**
     * Starts at 0, so no row is highlighted until a selection is set, unless the list contains an
     * amount of 0.
     */
    private int selectedCoins;
    CoinSelectListener listener;

    public RedPacketCoinAdapter(Context context, List<Integer> coins, CoinSelectListener listener) {
        this.context = context;
        this.coins = coins;
        this.listener = listener;
    }

    public interface CoinSelectListener {
        void onCoinSelected(int coins);
    }

    @Override
    public int getCount() {
        return coins.size();
    }

    @Override
    public Object getItem(int position) {
        return coins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row and ignores convertView, so no state carries over from a
        // recycled row.
        View view = LayoutInflater.from(context).inflate(R.layout.kk_bang_redpacket_coins_item, null);
        TextView tvCoins = (TextView) view.findViewById(R.id.tv_coins);
        int value = coins.get(position);
        // The amount is passed through CommonUtils.mapSubtypeToNetType before it fills the string
        // resource's format argument.
        tvCoins.setText(String.format(context.getString(R.string.kk_bang_red_package_money), CommonUtils.mapSubtypeToNetType(value)));
        LogUtils2.debug("test","mSelectCoins:"+selectedCoins);
        if (selectedCoins == value ) {
            selectedCoins = value;
            tvCoins.setSelected(true);
        } else {
            tvCoins.setSelected(false);
        }
        tvCoins.setOnClickListener(new CoinClickListener(this, value));
        return view;
    }

    public void setSelectedCoins(int selectCoins) {
        this.selectedCoins = selectCoins;
    }

    public int getSelectedCoins() {
        return selectedCoins;
    }
}
