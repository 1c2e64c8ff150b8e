/*
 * Loads the home page sections and pushes the results to a HomeDataView. loadAll submits one
 * request per section to TaskManager. Each request has its own callback object that holds this
 * manager and reads its view, loadCallback and dreamId fields directly. The dream section is
 * requested only when the configured dream id is positive, which also raises expectedLoads from 5
 * to 6. reloadIfLoggedIn starts a new cycle and installs a LoadCounter. Certain AppMessage types
 * trigger that reload, and type 10098 is forwarded to the view as a new-message event.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.request.BannerRequest;
import com.galmeto.meshow.room.sns.request.CategoryRoomRequest;
import com.galmeto.meshow.room.sns.request.CityRequest;
import com.galmeto.meshow.room.sns.request.RecommendRequest;
import com.galmeto.meshow.room.sns.request.UserRelativeRoomsRequest;
import com.galmeto.meshow.room.sns.request.WeekStarRequest;
import com.galmeto.meshow.room.struct.CataCdnType;

public class HomeDataManager extends FragmentPresenter {
    static final String TAG = HomeDataManager.class.getSimpleName();
    /**
     * A positive value enables the dream section and is passed to the view with its rooms.
     */
    int dreamId;

    HomeDataView view;
    /**
     * Step reports counted by LoadCounter since the last resetLoad.
     */
    int loadedCount;
    /**
     * Count at which LoadCounter fires onAllLoaded: 5 sections, or 6 when the dream section is
     * enabled, matching the number of requests loadAll submits.
     */
    int expectedLoads;
    /**
     * Set by reloadIfLoggedIn and cleared by resetLoad; the section callbacks call it when their
     * request fails.
     */
    LoadStepListener loadCallback;
    Context context;

    public void setView(HomeDataView view) {
        this.view = view;
    }

    public HomeDataManager(Context context) {
        super();
        this.context = context;
        // The config value is narrowed to int by the cast.
        dreamId = (int) AppSettings.getInstance().getConfig().getDreamId();
        if (dreamId > 0) {
            expectedLoads = 6;
        } else {
            expectedLoads = 5;
        }
    }

    /**
     * Paging differs per section: relative rooms start 0 count 10, recommend start 0 count 14,
     * dream and city start 0 count 4 each.
     */
    public void loadAll() {
        TaskManager.getInstance().submit(new UserRelativeRoomsRequest(
                new RelativeRoomsCallback(this), 0, 10));
        if (dreamId > 0) {
            TaskManager.getInstance().submit(new CategoryRoomRequest(new DreamCallback(this),
                    dreamId, CataCdnType.CdnState.CDN_HAVE, 0, 4));
        }
        TaskManager.getInstance().submit(new RecommendRequest(new RecommendCallback(this), 0, 14));
        TaskManager.getInstance().submit(new BannerRequest(new BannerCallback(this), BannerRequest.bannerType));
        TaskManager.getInstance().submit(new WeekStarRequest(new WeekStarCallback(this)));
        TaskManager.getInstance().submit(new CityRequest(new CityCallback(this),
                KKCommonApplication.getInstance().city, CataCdnType.CdnState.CDN_HAVE, 0, 4));
    }

    /**
     * Each section callback calls this on success, and reloadIfLoggedIn calls it before starting a
     * new cycle.
     */
    final void resetLoad() {
        loadedCount = 0;
        loadCallback = null;
    }

    public void reloadIfLoggedIn() {
        // A network type of 0 skips the reload and reports onNeedLogin to the view instead.
        if (CommonUtils.getNetworkType(context) == 0) {
            if (view != null) {
                view.onNeedLogin();
            }
            return;
        }
        resetLoad();
        loadAll();
        // The counter is installed after loadAll submits the requests, so any callback that
        // finishes before this line finds loadCallback null and reports no step.
        loadCallback = new LoadCounter(this);
    }

    @Override
    public void onMsg(AppMessage msg) {
        super.onMsg(msg);
        int rc = msg.getResultCode();
        // The listed types reload only when their result code is 0; other types get nothing beyond
        // the superclass handling.
        switch (msg.getMessageType()) {
            case 10001006:
            case 10001025:
            case 40000016:
            case 40001011:
            case 40000010:
            case 21212121:
                if (rc == 0) {
                    reloadIfLoggedIn();
                }
                break;
            // Same reload as the cases above, with an extra log line.
            case 10001013:
                if (rc == 0) {
                    LogUtils2.info(TAG, "liveRoom login ok");
                    reloadIfLoggedIn();
                }
                break;
            // This type ignores the result code.
            case 10098:
                if (view != null) {
                    view.onNewMessage();
                }
                break;
        }
    }

    /**
     * Receives one finished load step; every callback in this package passes true.
     */
    interface LoadStepListener {
        void onStepDone(boolean success);
    }
}
