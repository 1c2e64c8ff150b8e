/*
 * Base holder for a page's views: it keeps the page root, looks up children inside it, and offers
 * empty onResume and onDestroy hooks that FragmentPage calls.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.view.View;

public abstract class PageHolder {
    public Context context;
    protected View itemView;

    public PageHolder(Context context, View root) {
        this.itemView = root;
        this.context = context;
    }

    protected View findView(int id) {
        return itemView.findViewById(id);
    }

    protected void onDestroy() {

    }

    protected void onResume() {

    }
}
