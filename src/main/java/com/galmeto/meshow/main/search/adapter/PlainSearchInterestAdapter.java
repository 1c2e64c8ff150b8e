/*
 * SearchInterestAdapter with the base behaviour, in which comment words stay hidden.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;

public class PlainSearchInterestAdapter extends SearchInterestAdapter {

    public PlainSearchInterestAdapter(Context context) {
        super(context);
    }

}
