/*
 * Collects PageResult requests in a list guarded by a private lock; cancelPending asks the
 * HttpManager singleton to cancel each collected request whose state is below
 * PageResult.STATE_DONE, then empties the list.
 */
package com.galmeto.game.room.api;

import com.galmeto.kkcommon.net.PageResult;

import java.util.ArrayList;

public class RequestQueue2 {
    private final static String TAG = RequestQueue2.class.getSimpleName();

    private Object lock;

    private ArrayList<PageResult> requests;

    public RequestQueue2() {
        requests = new ArrayList<PageResult>();
        lock = new Object();
    }

    public void add(PageResult result) {
        synchronized (lock) {
            // Null results are dropped, so this method never puts null into the list.
            if (requests != null && result != null) {
                requests.add(result);
            }
        }
    }

    public void cancelPending() {
        if (requests != null) {
            synchronized (lock) {
                for(int i = 0;i < requests.size();i++)
                {
                    PageResult result = requests.get(i);
                    if (result != null && result.getState() < PageResult.STATE_DONE)
                        HttpManager.getInstance().cancelRequest(result);
                }
                // The list is cleared whether or not each entry needed cancelling, so finished
                // requests are forgotten too.
                requests.clear();
            }
        }
    }
}
