/*
 * Clickable span that logs the click and, when the host UserCars screen has an adapter, asks it to
 * load the cars for the host's userId; without an adapter it only logs.
 */
package com.galmeto.meshow.room;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class CarSpan extends ClickableSpan {
    final UserCars.CarsHandler callback;
    final UserCars host;


    CarSpan(UserCars.CarsHandler callback, UserCars host) {
        this.callback = callback;
        this.host = host;
    }

    @Override
    public void onClick(View widget) {
        LogUtils2.info(UserCars.TAG, "txt onClick");
        if (host.adapter != null)
            host.adapter.loadCar(host.userId);
    }
}
