/*
 * Extends the library camera fragment with a filter bar from its own layout. The bar is looked up
 * lazily in getFilterBar, configured once and wired to a FilterCameraDelegate, which passes
 * selections back to this fragment. loadView binds the bar early, viewDidLoad loads the filters
 * when they are enabled, and the filter button toggles its visibility.
 */
package com.galmeto.meshow.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.meshow.R;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.edit.TuNormalFilterView;

public class FilterCameraFragment extends TuCameraFragment {

    private TuNormalFilterView filterBarView;
    public static int getLayoutId() {
        return R.layout.kk_camera_base_fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses this layout when the option set no root layout id.
        if (getRootViewLayoutId() == 0) setRootViewLayoutId(getLayoutId());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Finds and configures the bar on the first call that succeeds; while the view is missing it
     * returns null and retries on the next call, so every caller checks for null.
     */
    public TuNormalFilterView getFilterBar() {
        if (filterBarView == null) {
            filterBarView = (TuNormalFilterView) getViewById(R.id.demo_group_filter_bar);
            if (filterBarView != null) {
                configGroupFilterView(filterBarView);
                filterBarView.getGroupFilterBar().setBackgroundColor(0);
                filterBarView.setDelegate(filterDelegate);
            }
        }
        return filterBarView;
    }

    @Override
    protected void handleFilterButton() {
        if (getFilterBar() != null) getFilterBar().toggleBarShowState();
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        getFilterBar();
    }

    @Override
    protected void viewDidLoad(ViewGroup view) {
        super.viewDidLoad(view);
        if (getFilterBar() != null && isEnableFilters()) {
            getFilterBar().setDefaultShowState(isShowFilterDefault());
            getFilterBar().loadFilters();
        }
    }

    /** 滤镜栏代理 */
    private TuNormalFilterView.TuNormalFilterViewDelegate filterDelegate = new FilterCameraDelegate(this);
}
