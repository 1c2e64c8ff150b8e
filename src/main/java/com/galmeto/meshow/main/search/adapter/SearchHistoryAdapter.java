/*
 * Binds stored search-history strings into kk_search_history_item rows through ViewHolderAdapter.
 * Every row's delete icon shares one click listener and carries its position as a tag, so that
 * single listener can tell which entry to remove.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.main.ViewHolderAdapter;
import com.tencent.tmgp.meshow.R;

import java.util.List;

public class SearchHistoryAdapter extends ViewHolderAdapter<String> {

    private View.OnClickListener deleteListener;

    public SearchHistoryAdapter(Context context, List<String> listInterests) {
        super(context, listInterests);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.kk_search_history_item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View bindView(int i, View view, ViewHolder holder) {
        TextView tv = (TextView) holder.findView(R.id.search_history_item_tv);
        if (i == items.size()) {
            view.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(items.get(i));
        }
        ImageView delButton = (ImageView) holder.findView(R.id.search_history_item_delete);
        // The listener comes from setDeleteListener and must be set before rows are bound. The tag
        // is the Integer position, which the delete listener reads back to find the entry.
        delButton.setOnClickListener(deleteListener);
        delButton.setTag(i);
        return view;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
