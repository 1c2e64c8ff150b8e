/*
 * Pure contract with no default behaviour; each page supplies its own view, shown flag, creation
 * step and reload.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

/**
 * A page of a main tab pager (FragmentPage): a MainPage that builds its view on first use, knows
 * whether it is on screen and can reload its data.
 */
public interface PageLifecycle extends MainPage {

    boolean isShown();

    void setShown(boolean isShown);

    View getRootView();

    void onCreate();

    void refresh();
}
