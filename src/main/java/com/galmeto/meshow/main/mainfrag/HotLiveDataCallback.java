/*
 * Processes one room-list response for HotLiveModel. Failures increment the model's shared error
 * counter; the first failure of a fresh mode-1 load is retried in mode 2, and in other cases two
 * failures notify the listener. Successful pages reset the error count and tolerate up to two
 * consecutive empty pages before reporting emptiness. They then replace or extend the model's
 * items, tag each item with an entry source chosen by list type, and pass the total, the list and
 * the tab index to the listener.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.net.parser.RoomListParser2;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.meshow.room.sns.request.RoomListRequest;
import com.galmeto.meshow.room.struct.StreamInfo;

import java.util.ArrayList;

class HotLiveDataCallback implements TaskCallback<RoomListParser2> {
    final HotLiveModel owner;
    /**
     * listType is the mode read from the listener when the request was built, and append is true
     * for load-more and false for a fresh load.
     */
    final int listType;
    final boolean append;
    final int offset;
    final int tabIndex;

    HotLiveDataCallback(HotLiveModel owner, int listType, boolean append, int offset, int tabIndex) {
        this.owner = owner;
        this.listType = listType;
        this.append = append;
        this.offset = offset;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onResult(RoomListParser2 parser) {
        if (parser.getResultCode() != 0) {
            owner.errorCount++;
            // The first failure of a non-append mode-1 load is retried once in mode 2, reusing
            // this callback; appendPending marks that retry.
            if ((listType == 1) && !append && !owner.appendPending) {
                // Setting errorCount to one means a fallback failure reaches the two-error
                // threshold.
                owner.errorCount = 1;
                owner.appendPending = true;
                TaskManager.getInstance().submit(new RoomListRequest(this, 2, StreamInfo.CdnState.API, offset, 20));
            } else if (owner.errorCount >= 2 && owner.listener != null) {
                owner.listener.onError();
            }
        } else {
            owner.errorCount = 0;
            if (parser.getRoomList() != null &&
                    parser.getRoomList().size() != 0) {
                owner.emptyCount = 0;
            } else {
                // Consecutive empty pages are counted. The first two pass through as data
                // (emptyCount 0 to 1, then 1 to 2), and a third empty page in a row finds 2 and
                // calls onEmpty instead.
                if (owner.emptyCount >= 2) {
                    owner.listener.onEmpty();
                    return;
                } else {
                    owner.emptyCount++;
                }
            }
            // items is created lazily on the model, so later callbacks keep appending to the same
            // list.
            if (owner.items == null) {
                owner.items = new ArrayList<>();
            }
            // A fresh load replaces the list, while load-more keeps the earlier rows and adds the
            // new page after them.
            if (!append) {
                owner.items.clear();
            }
            // On a tolerated empty page, getRoomList() may be null, so nothing is added.
            if (parser.getRoomList() != null) {
                owner.items.addAll(parser.getRoomList());
            }
            String enterFrom = null;
            // Any list type other than 1, 3 or 4 gets the Pop tag.
            switch (listType) {
                case 1:
                    enterFrom = "kktv.Hot.Live.All";
                    break;
                case 3:
                    enterFrom = "kktv.Hot.Live.Star";
                    break;
                case 4:
                    enterFrom = "kktv.Hot.Live.LatestLaunch";
                    break;
                default:
                    enterFrom = "kktv.Hot.Live.Pop";
                    break;
            }
            // Every accumulated item is retagged, including items from earlier pages, with the
            // current list type's source.
            for (int i = 0; i < owner.items.size(); i++) {
                owner.items.get(i).enterFrom = enterFrom;
            }
            int total = parser.getRoomTotal();
            owner.listener.onData(total, owner.items, tabIndex);
        }
    }
}
