/*
 * Presenter that fetches pages of dynamic items by submitting a DynamicListRequest to TaskManager.
 * Each request gets a DynamicListCallback built with this presenter and the refresh flag.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.meshow.main.mainfrag.FragmentPresenter;
import com.galmeto.meshow.room.sns.request.DynamicListRequest;

import java.util.List;

public class DynamicListFragment extends FragmentPresenter {

    public interface OnDynamicLoadListener {
        void onDataLoaded(int start, int pageSize, List<DynamicItem> items, boolean hasMore, boolean refresh);
    }

    /**
     * Receiver for loaded pages, set through setListener and null until then.
     */
    OnDynamicLoadListener listener;

    public void setListener(OnDynamicLoadListener listener) {
        this.listener = listener;
    }

    public void loadDynamics(int startIndex, final int pageSize, final boolean refresh) {
        TaskManager.getInstance().submit(new DynamicListRequest(startIndex, pageSize, new DynamicListCallback(this, refresh)));
    }
}
