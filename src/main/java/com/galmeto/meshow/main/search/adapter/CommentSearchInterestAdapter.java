/*
 * SearchInterestAdapter variant that turns on the comment flow layout for every row it builds.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;

public class CommentSearchInterestAdapter extends SearchInterestAdapter {

    public CommentSearchInterestAdapter(Context context) {
        super(context);
        showComments = true;
    }


}
