/*
 * Base for a pager page that builds its view lazily, creates its presenter at construction and
 * tracks whether it is shown. getRootView inflates through createView and then builds the holder
 * with bindView, on the first call only. onPause hides the page and remembers its prior shown
 * state, which onResume restores. onDestroy releases the presenter and the holder.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class FragmentPage<T extends FragmentPresenter, K extends PageHolder> implements PageLifecycle {
    protected Context context;
    protected LayoutInflater inflater;
    protected View rootView;
    protected T presenter;
    public K holder;

    private boolean shown;
    private boolean pendingResume;
    private boolean shownBeforePause;

    public FragmentPage(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // createPresenter runs inside this constructor, before any subclass field initializers, so
        // an implementation must not depend on subclass fields.
        presenter = createPresenter();
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void setShown(boolean isShown) {
        shown = isShown;
    }

    @Override
    public View getRootView() {
        if (rootView == null) {
            rootView = createView(inflater);
            holder = bindView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        // Restores the shown flag only after a pause; a resume with no prior pause leaves it
        // unchanged.
        if (pendingResume) {
            setShown(shownBeforePause);
        }
        pendingResume = false;
        if (holder != null) {
            holder.onResume();
        }
    }

    @Override
    public void onPause() {
        pendingResume = true;
        // Captured before setShown(false); otherwise the saved value would always be false.
        shownBeforePause = isShown();
        setShown(false);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        if (holder != null) {
            holder.onDestroy();
        }
    }

    @Override
    public View getView() {
        return getRootView();
    }

    @Override
    public void setUserVisible(boolean visible) {
        setShown(visible);
    }

    /**
     * A page selected in the pager reloads its data through refresh().
     */
    @Override
    public void onSelected() {
        refresh();
    }

    @Override
    public void onUnselected() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void refresh() {
    }

    /**
     * The data is there once the view holder has been built.
     */
    @Override
    public boolean isDataLoaded() {
        return holder != null;
    }

    protected abstract View createView(LayoutInflater inflater);
    protected abstract T createPresenter();
    protected abstract K bindView(View rootView);
}
