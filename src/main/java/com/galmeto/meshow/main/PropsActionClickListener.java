/*
 * Handles the action button on an item row, whose View tag holds the LuckIdInfo. It acts only for
 * the viewer's own list (activity.isSelf) and picks a presenter or activity call by the item's
 * category. Categories other than 2 to 5 are ignored.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.room.struct.LuckIdInfo;

class PropsActionClickListener implements View.OnClickListener {
    final PropsListActivity activity;

    PropsActionClickListener(PropsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LuckIdInfo prop = (LuckIdInfo) v.getTag();
        if (null != prop && activity.isSelf) {
            switch (prop.category) {
                case 2:
                    activity.mPresenter.fetchProps();
                    break;
                case 3:
                    activity.applyLuckId(prop);
                    break;
                case 4:
                    activity.mPresenter.loadMedals(prop.userId);
                    break;
                case 5:
                    // A car with no user car id (ucId 0) is not owned, so it cannot be equipped or removed.
                    if (prop.ucId == 0) {
                        return;
                    }
                    if (prop.useState == 2) {
                        // useState 2 sends the item's carId and useState 1 sends -1. checkCar
                        // hands that value back through PropsRequestCallback to onCarResult. Any
                        // other useState does nothing.
                        activity.mPresenter.checkCar(prop.carId);
                    } else if (prop.useState == 1) {
                        activity.mPresenter.checkCar(-1);
                    }
                    break;
            }
        }
    }
}
