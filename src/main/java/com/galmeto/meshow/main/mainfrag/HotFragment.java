/*
 * Page for the hot live list. The constructor attaches HotModelListener to the presenter so model
 * results reach the RoomListHost view. ensureView builds that view lazily and attaches
 * HotViewListener, so sort, load-more and refresh gestures reach the model. refresh delegates to
 * HotLiveModel.refresh, and loadData does nothing.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

public class HotFragment extends FragmentPage {
    public HotFragment(Context context) {
        super(context);
        // bindModelListener calls through presenter, so presenter must already be set when the
        // superclass constructor returns.
        bindModelListener();
    }

    @Override
    public void setShown(boolean shown) {
        super.setShown(shown);
        if (shown) {
            // Reports a page view with fixed codes each time the page becomes visible.
            RemarkReporter.insertNormalPage(context, "54", "99");
        }
    }

    @Override
    public PageHolder bindView(View v) {
        return ensureView(v);
    }

    @Override
    protected FragmentPresenter createPresenter() {
        return getModel();
    }

    @Override
    public void loadData() {

    }

    private void bindModelListener() {
        ((HotLiveModel) presenter).setListener(new HotModelListener(this));
    }

    private void bindViewListener() {
        ((RoomListHost) holder).setListener(new HotViewListener(this));
    }

    @Override
    protected View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.kk_hot_layout, null);
    }

    protected HotLiveModel getModel() {
        // Reuses an existing presenter instead of building a second model.
        return presenter == null ? new HotLiveModel(context)
                : (HotLiveModel) presenter;
    }

    public RoomListHost ensureView(View rootView) {
        // The holder is built only once, so the view listener is bound a single time however often
        // bindView runs.
        if (holder == null) {
            holder = new RoomListHost(context, rootView);
            bindViewListener();
        }
        return (RoomListHost) holder;
    }

    @Override
    public void refresh() {
        if (presenter != null)
            ((HotLiveModel) presenter).refresh();
    }
}
