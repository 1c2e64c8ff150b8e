/*
 * Home page fragment that wires together a HomeDataManager presenter, a HomeListFragment holder
 * and a RefreshTimer. The constructor creates the timer and hands the presenter a
 * HomeDataForwarder, so data events reach the holder. createContentView builds the holder on first
 * bind and hooks a HomeRefreshBridge into it once. Reloads go through the presenter's
 * reloadIfLoggedIn, called from refresh(), from timer ticks while the page is shown, and from
 * onResume after the timer has fired.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

public class HomeFragment extends FragmentPage {
    static final String TAG = HomeFragment.class.getSimpleName();
    private HomeListFragment.RefreshListener dataListener;
    private RefreshListener refreshListener;
    RefreshTimer refreshTimer;


    @Override
    protected PageHolder bindView(View root) {
        return createContentView(root);
    }

    @Override
    protected FragmentPresenter createPresenter() {
        return createDataManager();
    }

    public HomeFragment(Context context) {
        super(context);
        initTimer();
        // Casts presenter to HomeDataManager and gives it the forwarder as its view.
        bindDataListener();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.kk_home_layout, null);
    }

    private void initTimer() {
        refreshTimer = new RefreshTimer();
        refreshTimer.setListener(new RefreshTimerListener(this));
    }

    @Override
    public void setShown(boolean shown) {
        super.setShown(shown);
        if (shown) {
            // Each time the page becomes visible, a page remark with codes "43" and "99" is
            // recorded.
            RemarkReporter.insertNormalPage(context, "43", "99");
        }
    }

    private void bindDataListener() {
        ((HomeDataManager) presenter).setView(new HomeDataForwarder(this));
    }

    private void attachDataListener() {
        // The dataListener check makes the bridge attach only once, even if bindView runs again; a
        // holder must exist to attach to.
        if (dataListener == null && holder != null) {
            dataListener = new HomeRefreshBridge(this);
            ((HomeListFragment) holder).setRefreshListener(dataListener);
            // A RefreshListener registered beforehand is triggered right after the bridge is
            // attached.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when the timer reports it has fired and the page is visible; the
        // log records both flags.
        if (refreshTimer != null && refreshTimer.isFired()) {
            if (isShown()) {
                refresh();
            }
            LogUtils2.info(TAG, "onActivityResume isShown = " + isShown() + ", needRefresh = " + refreshTimer.isFired());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            // Stops the timer together with the fragment.
            refreshTimer.stop();
        }
    }

    public void onRefreshed() {
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    protected HomeDataManager createDataManager() {
        // Reuses an existing presenter instead of creating a second manager.
        return presenter == null ? new HomeDataManager(context) : (HomeDataManager) presenter;
    }

    protected HomeListFragment createContentView(View root) {
        // The holder is created only once; later binds reuse it and ignore the new root view.
        if (holder == null) {
            holder = new HomeListFragment(context, root);
        }
        attachDataListener();
        return (HomeListFragment) holder;
    }

    @Override
    public void refresh() {
        // The timer is started even when there is no presenter to reload.
        if (presenter != null) {
            ((HomeDataManager) presenter).reloadIfLoggedIn();
        }
        if (refreshTimer != null) {
            refreshTimer.start();
        }
    }
}
