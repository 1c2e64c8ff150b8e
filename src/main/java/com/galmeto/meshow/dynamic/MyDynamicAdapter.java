/*
 * List adapter for the user's own posts. Besides keeping the activity, it overrides only
 * getCommentStyle, which returns 3.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.meshow.dynamic.adapter.DynamicListAdapter;

class MyDynamicAdapter extends DynamicListAdapter {
    final MyDynamicActivity activity;

    MyDynamicAdapter(MyDynamicActivity myDynamicActivity, Context context) {
        super(context);
        activity = myDynamicActivity;
    }

    @Override
    protected int getCommentStyle() {
        return 3;
    }
}
