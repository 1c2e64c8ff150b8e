/*
 * SearchInterestAdapter variant whose setData appends each new page to the rows already shown
 * instead of replacing them.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;

import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

public class AppendSearchInterestAdapter extends SearchInterestAdapter {

    public AppendSearchInterestAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(ArrayList<SearchInterestBean> listInterests) {
        // A null or empty page keeps the existing rows and skips the refresh.
        if (listInterests == null || listInterests.size() == 0)
            return;
        items.addAll(listInterests);
        notifyDataSetChanged();
    }
}
