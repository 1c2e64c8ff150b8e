/*
 * Loads the channel list: refresh and requestChannels both submit a ChannelListRequest to the
 * shared TaskManager, with a ChannelListCallback that holds this presenter as its way back.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;

import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.meshow.room.sns.request.ChannelListRequest;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.struct.ChannelGroup;

import java.util.ArrayList;

public class ChannelListPresenter extends FragmentPresenter {
    /**
     * Not assigned here; it has package access, as does listener, so other classes in this package
     * such as ChannelListCallback can read and set it.
     */
    ArrayList<ChannelGroup> channels;

    private Context context;
    ChannelListListener listener;

    public ChannelListPresenter(Context context) {
        this.context = context;
    }

    public void setListener(ChannelListListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        requestChannels();
    }

    public void requestChannels() {
        TaskManager.getInstance().submit(new ChannelListRequest(new ChannelListCallback(this), CataCdnType.CdnState.CDN_HAVE));
    }

    protected interface ChannelListListener {
        void onRequestStart();
        void onChannelsLoaded(ArrayList<ChannelGroup> data);
    }
}
