/*
 * Timer task that calls doRefresh on its helper at every tick of the helper's Timer.
 */
package com.galmeto.meshow.refreshmoney;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final RefreshMoneyDbHelper databases;

    RefreshTask(RefreshMoneyDbHelper db) {
        super();
        this.databases = db;
    }

    @Override
    public void run() {
        databases.doRefresh();
    }
}
