/*
 * Supplies the amount cells for the card grid and tracks which one is selected. setOperator swaps
 * in the list for an operator code and clears the selection. getSelectedMoney turns the selected
 * position into a value, or 0 when nothing valid is selected.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoneyOptionAdapter extends BaseAdapter {
    public List<Integer> mobileOptions = Arrays.asList(20, 30, 50, 100, 300, 500);
    public List<Integer> unicomOptions = Arrays.asList(20, 30, 50, 100, 300, 500);
    public List<Integer> telecomOptions = Arrays.asList(20, 30, 50, 100, 200);
    /**
     * Used only for operator code 3, which the three tabs in CardPayView never pass.
     */
    public List<Integer> cardOptions = Arrays.asList(1, 2, 5, 10);

    private LayoutInflater inflater;
    private List<Integer> items;
    private int operator;
    /**
     * -1 means nothing is selected; setOperator resets it to -1 each time.
     */
    private int selectedPosition;
    private Context context;

    public MoneyOptionAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.context = context;
    }

    public void setOperator(int operator) {
        this.items.clear();
        this.selectedPosition = -1;
        this.operator = operator;

        // An operator code outside 0 to 3 leaves the list empty, so the grid shows no cells.
        if (operator == 0)
            this.items.addAll(mobileOptions);
        else if (operator == 1)
            this.items.addAll(unicomOptions);
        else if (operator == 2)
            this.items.addAll(telecomOptions);
        else if (operator == 3)
            this.items.addAll(cardOptions);

        notifyDataSetChanged();
    }


    /**
     * The position is not checked here; an out-of-range value just makes getSelectedMoney return 0
     * and no cell shows as selected.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * For example, with operator 2 the list is 20, 30, 50, 100, 200: position 4 gives 200, while 5
     * or -1 gives 0.
     */
    public int getSelectedMoney() {
        return this.items.size() > 0 && this.selectedPosition >= 0 && this.selectedPosition < this.items.size()
                ? this.items.get(selectedPosition) : 0;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled cells reuse the holder stored in their tag, so the view lookups run only when a
        // cell is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = this.inflater.inflate(R.layout.kk_money_option_item_mobile, parent, false);

            holder.rootView = convertView.findViewById(com.galmeto.bangim.R.id.root_view);
            holder.amountText = (TextView) convertView.findViewById(R.id.textview);
            holder.unitText = (TextView) convertView.findViewById(R.id.unit);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.amountText.setText(this.items.get(position).toString());

        // Both branches set the background and the selected state, because a recycled cell still
        // shows the state it had for its previous position.
        if (position == this.selectedPosition) {
            holder.rootView.setBackground(context.getResources().getDrawable(com.tencent.tmgp.meshow.R.drawable.kk_money_selected_shape));
            holder.amountText.setSelected(true);
            holder.unitText.setSelected(true);
        } else {
            holder.rootView.setBackground(context.getResources().getDrawable(com.tencent.tmgp.meshow.R.drawable.kk_money_selected_nomal_shape));
            holder.amountText.setSelected(false);
            holder.unitText.setSelected(false);
        }

        return convertView;
    }

    static class ViewHolder {
        public View rootView;
        public TextView amountText;
        public TextView unitText;
    }
}
