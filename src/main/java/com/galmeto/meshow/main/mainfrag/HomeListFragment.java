/*
 * Drives the home list screen. The constructor wires a progress bar, a pinned-section list backed
 * by HomeFragmentAdapter and a pull-to-refresh layout, and routes retry taps and pulls through
 * helper listeners to the single RefreshListener. Data arrives through the HomeDataView callbacks:
 * each forwards its section to the adapter and, when that section is non-null, swaps the spinner
 * for the visible list and stamps the refresh header with the current time. onAllLoaded instead
 * hides the list behind a retry view, and onNewMessage may reveal a dismissible wireless-plan tip
 * that is inflated on first use.
 */
package com.galmeto.meshow.main.mainfrag;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.GiftStar;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.kkplugin.R;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.List;

public class HomeListFragment extends ScrollRestoreBase implements HomeDataView {
    /**
     * Built during field initialization, so it already exists when the constructor passes it to
     * the progress bar right after super returns.
     */
    private View.OnClickListener retryListener = new RetryClickListener(this);
    PullToRefresh refreshLayout;
    private HomeFragmentAdapter adapter;
    PinnedSectionListView listView;
    AnimProgressBar progressBar;
    private ImageView closeButton;
    View tipView;
    /**
     * Set by the host. While it is null, a retry tap only shows the spinner and a completed pull
     * does nothing.
     */
    RefreshListener refreshListener;

    public interface RefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }


    @Override
    public ListView getListView() {
        return listView;
    }


    public HomeListFragment(Context context, View rootView) {
        super(context, rootView);
        progressBar = (AnimProgressBar) rootView.findViewById(R.id.loading_progress);
        progressBar.setRetryClickListener(retryListener);
        listView = (PinnedSectionListView) findView(com.tencent.tmgp.meshow.R.id.home_list_view);
        // The list stays hidden until the first non-null section arrives; markLoaded then makes it
        // visible.
        listView.setVisibility(View.GONE);
        //adapter for data loaded
        adapter = new HomeFragmentAdapter(context);
        listView.setAdapter(adapter);
        //set listeners of adapter
        adapter.setOnRoomClickListener(new SectionItemClickListener(this, context));
        adapter.setListener(new SectionClickListener(this));
        //set listener of refresh
        refreshLayout = (PullToRefresh) rootView.findViewById(com.tencent.tmgp.meshow.R.id.refresh_root);
        refreshLayout.setUpdateHandle(new PullRefreshHandler(this));
        setupScrollListener();
    }

    /**
     * Shared success path of the data callbacks: hides the spinner, shows the list and resets the
     * pull header with an HH:mm label, e.g. 14:05 for a load finishing at 2:05 pm. It runs once
     * per non-null section, so the label reflects the latest section to arrive.
     */
    private void markLoaded() {
        progressBar.hideLoading();
        listView.setVisibility(View.VISIBLE);
        // SimpleDateFormat uses the device's default locale and time zone here.
        String dateStr = new SimpleDateFormat("HH:mm").format(Long.valueOf(
                System.currentTimeMillis()));
        refreshLayout.setDateAndReset(context.getString(com.galmeto.bangim.R.string.last_update, dateStr));
    }


    @Override
    public void onRelativeRooms(int period, List<RoomNode> rooms) {
        // The adapter receives the section even when it is null; only the switch to the loaded
        // state requires data.
        if (adapter != null)
            adapter.onRelativeRooms(period, rooms);
        if (rooms != null) {
            markLoaded();
        }
    }


    @Override
    public void onDreamRooms(List<RoomNode> rooms, String dream, int period) {
        if (adapter != null)
            adapter.onDreamRooms(rooms, dream, period);
        if (rooms != null) {
            markLoaded();
        }
    }

    @Override
    public void onRecommendRooms(int period, List<RoomNode> rooms) {
        if (adapter != null)
            adapter.onRecommendRooms(period, rooms);
        if (rooms != null) {
            markLoaded();
        }
    }


    @Override
    public void onBanners(List<BannerInfo> banners) {
        if (adapter != null)
            adapter.onBanners(banners);
        if (banners != null) {
            markLoaded();
        }
    }


    @Override
    public void onWeekStars(int period, List<GiftStar> week) {
        if (adapter != null)
            adapter.onWeekStars(period, week);
        if (week != null) {
            markLoaded();
        }
    }

    @Override
    public void onCities(List<RoomNode> cities) {
        if (adapter != null)
            adapter.onCities(cities);
        if (cities != null) {
            markLoaded();
        }
    }

    /**
     * Switches to the failure state: the retry view with the load-failed text replaces the list,
     * and the pull header is still reset with the current time.
     */
    @Override
    public void onAllLoaded() {
        progressBar.setRetryView(com.galmeto.bangim.R.string.kk_load_failed);
        listView.setVisibility(View.GONE);
        String dateStr = new SimpleDateFormat("HH:mm").format(Long.valueOf(
                System.currentTimeMillis()));
        refreshLayout.setDateAndReset(context.getString(com.galmeto.bangim.R.string.last_update, dateStr));
    }

    /**
     * The error feedback is run on the activity's UI thread, which requires context to be an
     * Activity; any other Context fails the cast.
     */
    @Override
    public void onNeedLogin() {
        ((Activity) context).runOnUiThread(new NetworkErrorRunnable(this));
    }

    /**
     * Inflates the stub once and caches the tip view and its close button. After inflation the
     * stub is gone from the hierarchy, which is why showWirelessTip calls this only while tipView
     * is null.
     */
    private void inflateTip() {
        ((ViewStub) itemView.findViewById(com.tencent.tmgp.meshow.R.id.stub_uni_3gnet_tip)).inflate();
        tipView = itemView.findViewById(com.tencent.tmgp.meshow.R.id.uni_3gnet_tip);
        closeButton = (ImageView) itemView.findViewById(com.tencent.tmgp.meshow.R.id.uni3gnet_index_close);
        CharSequence str = context
                .getString(com.galmeto.bangim.R.string.uni3gnet_indexpage_tip);
        TextView view = (TextView) itemView.findViewById(com.tencent.tmgp.meshow.R.id.uni_3gnet_tip_str);
        // The tip string is parsed as HTML so that its markup renders as styled text.
        view.setText(Html.fromHtml((String) str));
    }

    /**
     * Shows the tip only while the plan manager has needRefreshIp set, free traffic is on and the
     * plan status is not 1. Clearing needRefreshIp makes each display a one-shot until the manager
     * raises the flag again.
     */
    private void showWirelessTip() {
        if (tipView == null) {
            inflateTip();
        }
        WirelessPlanManager manager = WirelessPlanManager.getInstance(context);
        if (manager.needRefreshIp && manager.getFreeTrafficOn() && manager.getPlanStatus() != 1) {
            manager.needRefreshIp = false;
            if (manager.getFreeTrafficOn()) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setOnClickListener(new WirelessPlansClickListener(this));
            }
            // The close button is wired whenever the three conditions held; tapping it hides the
            // tip.
            closeButton.setOnClickListener(new TipCloseClickListener(this));
        }
    }


    /**
     * Each new message re-checks the tip conditions, and the tip layout is inflated on the first
     * call even if it then stays hidden.
     */
    @Override
    public void onNewMessage() {
        showWirelessTip();
    }
}
