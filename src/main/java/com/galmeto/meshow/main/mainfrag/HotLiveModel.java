/*
 * Data model behind HotFragment. It submits banner and room-list requests through TaskManager,
 * each with a callback that writes results back into this object's counters and item list and then
 * notifies the single HotLiveListener. errorCount, emptyCount and appendPending are shared between
 * those callbacks and requestPage. A listener must be set before requestPage runs, because the
 * current mode is read from it.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;

import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.room.sns.request.BannerListRequest;
import com.galmeto.meshow.room.sns.request.RoomListRequest;
import com.galmeto.meshow.room.struct.StreamInfo;

import java.util.ArrayList;

public class HotLiveModel extends FragmentPresenter {
    final String logTag = HotLiveModel.class.getSimpleName();

    /**
     * errorCount counts consecutive failures across both banner and room-list callbacks, and
     * emptyCount counts consecutive empty room pages.
     */
    int errorCount = 0;
    int emptyCount = 0;
    /**
     * Set when a fresh mode-1 load has fallen back to mode 2.
     */
    boolean appendPending = false;

    protected interface HotLiveListener {
        public void onEmpty();

        public void onData(int total, ArrayList<RoomNode> list, int pos);

        public void onAds(ArrayList<BannerInfo> list);

        public void onError();

        public int getMode();

    }

    public void setListener(HotLiveListener listener) {
        this.listener = listener;
    }

    HotLiveListener listener;
    ArrayList<RoomNode> items;
    private Context context;

    public HotLiveModel(Context context) {
        this.context = context;
    }

    /**
     * A full refresh reloads the banners and requests the first page at offset 0 with no tab index
     * (-1).
     */
    public void refresh() {
        loadAds();
        requestPage(false, 0, -1);
    }

    /**
     * The refresh parameter is the append flag: load-more passes true, while fresh loads and sort
     * changes pass false. Pages are requested 20 rows at a time.
     */
    public void requestPage(boolean refresh, int position, int tabPos) {
        int currentMode = listener.getMode();
        HotLiveDataCallback callback = new HotLiveDataCallback(this, currentMode, refresh, position, tabPos);
        // While appendPending is set, mode-1 load-more keeps using mode 2. Any other request
        // clears the flag and uses the listener's current mode.
        if (currentMode == 1 && appendPending && refresh) {
            TaskManager.getInstance().submit(new RoomListRequest(callback, 2, StreamInfo.CdnState.API, position, 20));
        } else {
            appendPending = false;
            TaskManager.getInstance().submit(new RoomListRequest(callback, currentMode, StreamInfo.CdnState.API, position, 20));
        }
    }

    public void loadAds() {
        TaskManager.getInstance().submit(
                new BannerListRequest(new AdListCallback(this), BannerListRequest.DEFAULT_TYPE));

    }

    @Override
    public void release() {
        super.release();
    }

}
