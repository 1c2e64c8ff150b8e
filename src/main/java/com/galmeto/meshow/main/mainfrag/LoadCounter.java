/*
 * Counts reported steps on the manager and calls the view's onAllLoaded when the count equals
 * expectedLoads exactly; the success flag is not used.
 */
package com.galmeto.meshow.main.mainfrag;

class LoadCounter implements HomeDataManager.LoadStepListener {
    final HomeDataManager owner;

    LoadCounter(HomeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStepDone(boolean success) {
        owner.loadedCount++;
        if (owner.loadedCount == owner.expectedLoads) {
            if (owner.view != null) {
                owner.view.onAllLoaded();
            }
        }
    }
}
