/*
 * Full-screen list of rooms for one section, chosen by the intent extra "section": 0 uses the
 * user-relative rooms request, 1 the recommend request, 2 the category given by "cataId".
 * loadSection picks the request for a page. The adapter gets a SectionLoadCallback as its page
 * loader, and pull-to-refresh and the retry button get their own listeners. onLoadSuccess and
 * onLoadFailed update the views for a response. Category 42 is loaded by city instead of by
 * category id, gets an area button, may prompt once to enable GPS, and resolves the current
 * location to an address.
 */
package com.galmeto.meshow.main.mainfrag;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.util.BaiduGeocoder;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.sns.request.CategoryRoomRequest;
import com.galmeto.meshow.room.sns.request.CityRequest;
import com.galmeto.meshow.room.sns.request.RecommendRequest;
import com.galmeto.meshow.room.sns.request.UserRelativeRoomsRequest;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.tencent.tmgp.meshow.R;

import java.text.SimpleDateFormat;

public class NewSectionActivity extends FromWhereActivity {
    static final String TAG = NewSectionActivity.class.getSimpleName();

    /**
     * Selects the request in loadSection: 0, 1 or 2; any other value loads nothing. Defaults to 1
     * when the extra is absent.
     */
    private int section;

    private ListView listView;
    private PullToRefresh pullToRefresh;
    private AnimProgressBar progressBar;
    /**
     * Set by loadData; onLoadSuccess and onLoadFailed change the views only once it is true.
     */
    boolean dataLoaded = false;

    PairedRoomAdapter adapter;

    /**
     * Category id from the intent, 16 by default; 42 switches to the city request and the location
     * features.
     */
    int cataId;

    String enterFrom;

    /**
     * Response listener that carries the start, count and load-more callback of the category
     * request it answers; prepareRequest fills these in before submission.
     */
    abstract class PendingRequest implements TaskCallback<RoomListParser2> {
        public int start;
        public int count;
        public LoadMoreAdapter.LoadCompleteCallback callback;
    }

    /**
     * One shared instance serves every non-city category request, so its fields hold the arguments
     * of the latest prepareRequest call.
     */
    PendingRequest pendingRequest = new CategoryResponseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_liveroom_acty);
        // The extras must be read before initViews, which builds the title and buttons from
        // section and cataId.
        section = getIntent().getIntExtra("section", 1);
        cataId = getIntent().getIntExtra("cataId", 16);
        enterFrom = getIntent().getStringExtra("enterFrom");
        initViews();

        // loadData needs the adapter that initViews creates, for its page size.
        loadData();
        requestLocation();
    }

    /**
     * Returns false on every path. For category 42 with GPS off, the enable-GPS dialog is shown
     * only once, tracked by the hasShowGps flag in AppSettings. Once that flag is set, the method
     * returns here without any location lookup.
     */
    private boolean requestLocation() {
        if (cataId == 42 && !CommonUtils.isGpsEnabled()) {
            if (AppSettings.getInstance().getHasShowGps()) {
                return false;
            }
            AppSettings.getInstance().setHasShowGps(true);
            CommonUtils.showCustomDialog(this, null, getString(com.tencent.tmgp.meshow.R.string.kk_gps_switch_hint),
                    ResourceUtils.getString2(com.tencent.tmgp.meshow.R.string.kk_come_to_open), new OpenSettingsListener(this),
                    ResourceUtils.getString2(R.string.kk_cancel), new DialogNoopListener(this), true);
        }
        // With no stored longitude (0 or less), it waits for a last-location result through
        // LocationCallback. Otherwise it starts a lookup with the application as callback and
        // geocodes the stored coordinates right away.
        if (KKCommonApplication.getInstance().longitude <= 0) {
            CommonUtils.getLastLocation(new LocationCallback(this));
        } else {
            CommonUtils.getLastLocation((CommonUtils.LocationCallback) KKCommonApplication.getInstance());
            requestByLocation(KKCommonApplication.getInstance().latitude,
                    KKCommonApplication.getInstance().longitude);
        }
        return false;
    }

    final void requestByLocation(double latitude, double longitude) {
        // The address result goes to AddressCallback.
        new BaiduGeocoder().requestAddress(latitude, longitude,
                new AddressCallback(this));
    }

    final void loadData() {
        // Requests the first page: start 0, count from the adapter's page size, and no load-more
        // callback.
        dataLoaded = true;
        loadSection(0, adapter.getPageSize(), null);
    }

    /**
     * request is null when called from loadData; the selected loader hands it to that page's
     * response listener.
     */
    final void loadSection(int start, int count, LoadMoreAdapter.LoadCompleteCallback request) {
            switch (section) {
                case 0:
                    loadMyAnchors(start, count, request);
                    break;
                case 1:
                    loadRecommend(start, count, request);
                    break;
                case 2:
                    loadCategory(cataId, start, count, request);
                    break;
                default:
                    break;
            }
    }

    @Override
    protected void onResume() {
        // Page reporting on resume: section 1 sets the pending page marker, section 2 reports the
        // category, and section 0 reports nothing.
        switch (section) {
            case 1:
                BaseActivityCallback.pendingPage = "49";
                break;
            case 2:
                RemarkReporter.insertCateRemark("900", "99", cataId);
                break;
            default:
                break;
        }
        super.onResume();
    }

    private void initViews() {
        // Section 2 takes its title from the "cataName" extra, which is null if that extra is
        // absent.
        String title = "";
        switch (section) {
            case 0:
                title = getString(R.string.kk_my_anchor);
                break;
            case 1:
                title = getString(R.string.kk_recommend);
                break;
            case 2:
                title = getIntent().getStringExtra("cataName");
                break;
        }

        ((TextView)findViewById(R.id.kk_title_text)).setText(title);

        ((ImageView)findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new BackButtonListener(this));
        ImageView rightButton = (ImageView) findViewById(R.id.right_bt);
        rightButton.setVisibility(View.GONE);
        // Only category 42 shows the area button.
        if (cataId > 0 && cataId == 42) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.kk_area_icon_selector);
            rightButton.setOnClickListener(new AreaSelectListener(this));
        }

        listView = (ListView) findViewById(com.galmeto.bangim.R.id.listview);
        // The list stays hidden until onLoadSuccess shows it; the progress bar is visible until
        // then.
        listView.setVisibility(View.GONE);
        adapter = new PairedRoomAdapter(this);
        listView.setAdapter(adapter);
        adapter.setPageLoader(new SectionLoadCallback(this));
        adapter.setOnRoomClickListener(new SectionItemClickListener2(this));

        pullToRefresh = (PullToRefresh) findViewById(R.id.pulltotefresh);
        pullToRefresh.setUpdateHandle(new SectionRefreshListener(this));

        progressBar = (AnimProgressBar) findViewById(com.galmeto.bangim.R.id.progress);
        progressBar.setRetryClickListener(new SectionRetryListener(this));
    }

    @Override
    public void onBackPressed() {
        // Keeps any page marker already set, such as "49" from onResume in section 1, and
        // otherwise falls back to "900".
        if (BaseActivityCallback.pendingPage == null) {
            BaseActivityCallback.pendingPage = "900";
        }
        super.onBackPressed();
    }

    /**
     * 用户数据加载成功
     */
    final void onLoadSuccess() {
        if (dataLoaded) {
            progressBar.hide();
            listView.setVisibility(View.VISIBLE);
            // Stamps the pull-to-refresh header with the current time as hours and minutes, for
            // example 14:05, and resets the header.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String date = sdf.format(System.currentTimeMillis());
            pullToRefresh.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, date));
        }
    }

    /**
     * 用户数据加载失败
     */
    final void onLoadFailed() {
        if (dataLoaded) {
            // Hides the list and turns the progress bar into a retry view with the load-failed
            // text.
            listView.setVisibility(View.GONE);
            progressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
            // Same timestamp and header reset as on success.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String date = sdf.format(System.currentTimeMillis());
            pullToRefresh.setDateAndReset(getString(com.galmeto.bangim.R.string.last_update, date));
        }
    }

    /**
     * Pages through the user-relative rooms with the given start and count.
     */
    private void loadMyAnchors(int start, int count, LoadMoreAdapter.LoadCompleteCallback request) {
        TaskManager.getInstance().submit(new UserRelativeRoomsRequest(
                new AnchorResponseListener(this, request), start, count));
    }

    private void loadRecommend(int start, int count, LoadMoreAdapter.LoadCompleteCallback request) {
        TaskManager.getInstance().submit(new RecommendRequest(
                new RecommendResponseListener(this, request), start, count));
    }

    private void loadCategory(int cataId, int start, int count, LoadMoreAdapter.LoadCompleteCallback request) {
        // category 42 is loaded by the current city
        if (cataId == 42) {
            // The city request gets a new CategoryDataListener on each call, while other
            // categories share pendingRequest through prepareRequest.
            TaskManager.getInstance().submit(new CityRequest(
                    new CategoryDataListener(this, cataId, request),
                    KKCommonApplication.getInstance().city,
                    CataCdnType.CdnState.CDN_HAVE, start, count));
        } else {
            TaskManager.getInstance().submit(new CategoryRoomRequest(
                    prepareRequest(start, count, request),
                    cataId, CataCdnType.CdnState.CDN_HAVE, start, count));
        }
    }

    /**
     * Overwrites the shared listener's fields, so a second call made before the first response
     * arrives replaces the first call's start, count and callback.
     */
    final PendingRequest prepareRequest(int start, int count, LoadMoreAdapter.LoadCompleteCallback callback) {
        pendingRequest.start = start;
        pendingRequest.count = count;
        pendingRequest.callback = callback;
        return pendingRequest;
    }

}
