/*
 * Hosts a dynamic list page backed by a DynamicListFragment presenter and a DynamicFragment
 * holder, each created once. Every selection reloads the first ten items with no staleness check,
 * and onCreate scrolls the list back to the top. The presenter reports through a
 * DynamicListForwarder, and the holder calls back into this page through setListener.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.meshow.main.mainfrag.FragmentPage;
import com.galmeto.meshow.main.mainfrag.FragmentPresenter;
import com.galmeto.meshow.main.mainfrag.PageHolder;
import com.tencent.tmgp.meshow.R;

public class MyDynamicFragment extends FragmentPage {
    @Override
    protected PageHolder bindView(View parentView) {
        return createHolder(parentView);
    }

    @Override
    protected FragmentPresenter createPresenter() {
        return getPresenter();
    }

    public MyDynamicFragment(Context context) {
        super(context);
        ((DynamicListFragment) presenter).setListener(new DynamicListForwarder(MyDynamicFragment.this));
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.kk_dynamic_hot_layout,null);
        return root;
    }

    public void loadDynamics(int pageFrom, int pageSize, boolean loadMore) {
        if (presenter != null) {
            ((DynamicListFragment) presenter).loadDynamics(pageFrom, pageSize, loadMore);
        }
    }

    @Override
    public void loadData() {
        // Always requests the first page, from 0 with size 10, with load-more false.
        loadDynamics(0, 10, false);
    }

    protected DynamicListFragment getPresenter() {
        if (presenter == null) {
            presenter = new DynamicListFragment();
        }
        return (DynamicListFragment) presenter;
    }

    protected DynamicFragment createHolder(View parentView) {
        // Created once and linked to this page, so the holder can call its loads.
        if (holder == null) {
            holder = new DynamicFragment(context, parentView);
            ((DynamicFragment) holder).setListener(this);
        }
        return (DynamicFragment) holder;
    }

    @Override
    public void onSelected() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate() {
        // Does nothing until bindView has produced the holder.
        if (holder != null) {
            ((DynamicFragment) holder).getListView().setSelection(0);
        }
    }
}
