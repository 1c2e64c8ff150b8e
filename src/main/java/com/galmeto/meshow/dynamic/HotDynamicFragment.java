/*
 * Hosts the hot feed page. It builds a DynamicListPresenter and a HotDynamicView once each and
 * turns page lifecycle events into loads. The presenter reports back through
 * HotDynamicPresenterListener, which stamps lastRefreshTime when a refresh is reported, and that
 * stamp decides whether selection and resume reload. A MessageCenter subscription lets message
 * type 10001025 with result code 0 zero the stamp, forcing the next check to reload. The
 * subscription key is dropped in onDestroy.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.main.mainfrag.FragmentPage;
import com.galmeto.meshow.main.mainfrag.PageHolder;
import com.galmeto.meshow.main.mainfrag.FragmentPresenter;
import com.tencent.tmgp.meshow.R;

public class HotDynamicFragment extends FragmentPage implements MessageCenter.MessageListener2 {
    /**
     * Wall-clock milliseconds of the last reported refresh. A value of 0 makes isStale true,
     * because now minus 0 far exceeds the window.
     */
    Long lastRefreshTime = 0l;
    /**
     * Key returned by MessageCenter for this listener; onDestroy needs it to unsubscribe.
     */
    private String busKey;

    @Override
    protected PageHolder bindView(View parentView) {
        return createHolder(parentView);
    }

    @Override
    protected FragmentPresenter createPresenter() {
        return getPresenter();
    }

    public HotDynamicFragment(Context context) {
        super(context);
        busKey = MessageCenter.getInstance().addListener(this);
        ((DynamicListPresenter) presenter).setListener(new HotDynamicPresenterListener(HotDynamicFragment.this));
    }

    public void setRefreshTime(long time) {
        lastRefreshTime = time;
    }

    public void loadPage(int pageFrom, int pageSize) {
        if (presenter != null) {
            ((DynamicListPresenter) presenter).loadFeedPage(pageFrom, pageSize);
        }
    }

    @Override
    public void loadData() {
        if (presenter != null) {
            ((DynamicListPresenter) presenter).loadHomeData();
        }
    }

    public void refresh() {
        if (presenter != null) {
            ((DynamicListPresenter) presenter).loadTopics();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the data is stale and the page is visible, for example a resume 200000
        // ms after the stamp. onSelected does the load and onCreate scrolls back to the top.
        if (isStale() && isShown()) {
            onSelected();
            onCreate();
        }
    }

    // the list counts as outdated three minutes after the last successful load
    private boolean isStale() {
        long delta = System.currentTimeMillis() - lastRefreshTime;
        return delta > 180000L;
    }

    /**
     * Applies the same check as onResume, for callers outside the lifecycle.
     */
    public void refreshIfStale() {
        if (isStale() && isShown()) {
            onSelected();
            onCreate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(busKey)) {
            MessageCenter.getInstance().removeListener(busKey);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.kk_dynamic_hot_layout,null);
        return root;
    }

    /**
     * Creates the presenter on the first call; later calls return that same instance.
     */
    protected DynamicListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicListPresenter();
        }
        return (DynamicListPresenter) presenter;
    }

    /**
     * Builds the holder once and links it back to this fragment, so its load, refresh and retry
     * listeners can reach loadData and loadPage.
     */
    protected HotDynamicView createHolder(View parentView) {
        if (holder == null) {
            holder = new HotDynamicView(context, parentView);
            ((HotDynamicView) holder).setFragment(HotDynamicFragment.this);
        }
        return (HotDynamicView) holder;
    }

    @Override
    public void onSelected() {
        LogUtils2.debug("dev", "hotdynamic onPageSelected + " + isStale());
        // When lastRefreshTime is 0, this is always true and home data loads.
        if (isStale()) {
            loadData();
        }
    }

    @Override
    public void onCreate() {
        // Does nothing until bindView has produced the holder.
        if (holder != null) {
            ((HotDynamicView) holder).getListView().setSelection(0);
        }
    }

    @Override
    public void onMsg(AppMessage appMessage) {
        switch (appMessage.getMessageType()) {
            case 10001025:
                // Only result code 0 clears the stamp; any other code leaves the staleness timer
                // running.
                if (appMessage.getResultCode() == 0) {
                    lastRefreshTime = 0l;
                }
                break;
        }
    }
}
