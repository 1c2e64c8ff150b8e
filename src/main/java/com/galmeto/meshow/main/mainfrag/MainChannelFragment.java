/*
 * Channel tab page that ties the presenter, the list view and a refresh timer together. The
 * constructor sets up the timer and registers ChannelDataListener on the presenter. bindView
 * lazily creates the ChannelListView and registers SectionNavigationListener on it. Data is
 * reloaded by refresh(), by retry and pull actions, by each timer tick while the page is shown,
 * and on resume after the timer has fired. Every result or explicit refresh restarts the timer.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

public class MainChannelFragment extends FragmentPage {

    static final String logTag = MainChannelFragment.class.getSimpleName();

    /**
     * Shared with ChannelDataListener and TimeUpRefreshListener, which start it and react to its
     * ticks.
     */
    RefreshTimer refreshTimer; // 定时刷新器


    /**
     * 绑定界面
     */
    @Override
    public PageHolder bindView(View contentView) {
        return getPresenter(contentView);
    }

    /**
     * 创建Presenter
     */
    @Override
    protected FragmentPresenter createPresenter() {
        // Returns the existing presenter when there is one, so repeated calls do not replace it.
        return getDataSource();
    }

    /**
     * Channel fragment
     * @param context page context
     */
    public MainChannelFragment(Context context) {
        super(context);

        // data
        initRefreshTimer();
        // The cast and call need presenter to be non-null by the time the constructor body runs.
        bindDataListener();
    }

    @Override
    public void setShown(boolean isShown) {
        super.setShown(isShown);

        // bi
        if (isShown) {
            // The page-view report is sent only when the page becomes shown, not when it is
            // hidden.
            RemarkReporter.insertNormalPage(context, "55", "99");
        }
    }

    /* 绑定数据监听 */
    private void bindDataListener() {
        ((ChannelListPresenter) presenter).setListener(new ChannelDataListener(this));
    }

    /* 绑定界面监听 */
    private void bindPresenterListener() {
        ((ChannelListView) holder).setListener(new SectionNavigationListener(this));
    }

    /* 初始化定时刷新器 */
    private void initRefreshTimer() {
        refreshTimer = new RefreshTimer();
        refreshTimer.setListener(new TimeUpRefreshListener(this));
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.kk_channel_layout, null);
    }

    public ChannelListView getPresenter(View contentView) {
        // The view is built once, and later calls with another content view return the first one.
        if (holder == null) {
            holder = new ChannelListView(context, contentView);
            bindPresenterListener();
        }
        return (ChannelListView) holder;
    }

    protected ChannelListPresenter getDataSource() {
        return presenter == null ? new ChannelListPresenter(context) : (ChannelListPresenter) presenter;
    }

    @Override
    public void refresh() {
        // refresh data
        if (presenter != null) {
            ((ChannelListPresenter) presenter).refresh();
        }
        // continue timing
        if (refreshTimer != null) {
            // Restarting here pushes the next timed refresh back by a full period after a manual
            // refresh.
            refreshTimer.start();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // A timer that fired while the page was paused causes one catch-up refresh on resume, but
        // only if the page is shown.
        if (refreshTimer != null && refreshTimer.isFired()) {
            if (isShown()) {
                refresh();
            }
            LogUtils2.info(logTag, "onActivityResume isShown = " + isShown() + ", needRefresh = " + refreshTimer.isFired());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick arrives after the page is destroyed.
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }
}
