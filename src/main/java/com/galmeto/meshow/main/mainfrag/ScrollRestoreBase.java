/*
 * PageHolder base that restores a list's scroll position when resumed. setupScrollListener
 * attaches a ListScrollListener built with this holder, and onResume scrolls back to
 * firstPosition, offset restoreOffset pixels from the top.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

public abstract class ScrollRestoreBase extends PageHolder {
    protected int firstPosition = 0;
    int restoreOffset;
    int lastOffset;

    int itemCount;

    public ScrollRestoreBase(Context context, View layoutView) {
        super(context, layoutView);
    }

    protected void setupScrollListener() {
        if (getListView() != null) {
            getListView().setOnScrollListener(new ListScrollListener(this));
        }
    }

    @Override
    protected void onResume() {
        if (getListView() != null) {
            int savedPosition = firstPosition;
            if (firstPosition <= 0 || firstPosition >= itemCount) {
                savedPosition = firstPosition;
            } else {
                savedPosition = firstPosition;
            }

            // Position 0 needs no restore. API 21 and later jump directly with
            // setSelectionFromTop, while older versions call smoothScrollToPositionFromTop with a
            // duration of 0.
            if (savedPosition > 0) {
                if (Build.VERSION.SDK_INT >= 21) {
                    getListView().setSelectionFromTop(firstPosition, restoreOffset);
                } else {
                    getListView().smoothScrollToPositionFromTop(firstPosition, restoreOffset, 0);
                }
            }
        }
        // The superclass resume runs after the scroll position is set.
        super.onResume();
    }


    public abstract ListView getListView();
}
