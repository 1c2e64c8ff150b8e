/*
 * Reports idle only when HttpManager's request queue holds no requests.
 */
package com.galmeto.meshow.room.check;

import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.statistics.StatIdle;

public class EmptySnsCheck implements StatIdle {

    @Override
    public boolean isIdle() {
        return HttpManager.getInstance().getRequestQueue().size() > 0 ? false : true;
    }
}
