package com.image.loader.request.target;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.image.loader.request.Request2;

/**
 * A target that shows the picture in a view; the view's tag (under tagId when set) keeps the
 * request, and its laid-out size is the size asked for.
 */
public abstract class ViewTarget<T extends View, Z> extends BaseTarget<Z> {

    private static Integer tagId;

    protected final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    /** Keeps requests under this tag id, leaving the view's own tag free. */
    public static void setTagId(int id) {
        tagId = id;
    }

    public T getView() {
        return view;
    }

    @Override
    public void setRequest(Request2 request) {
        if (tagId == null) {
            view.setTag(request);
        } else {
            view.setTag(tagId, request);
        }
    }

    @Override
    public Request2 getRequest() {
        Object tag = tagId == null ? view.getTag() : view.getTag(tagId);
        return tag instanceof Request2 ? (Request2) tag : null;
    }

    @Override
    public void onSizeReady(final SizeReadyCallback cb) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int w = view.getWidth() > 0 ? view.getWidth() : (lp != null ? lp.width : 0);
        int h = view.getHeight() > 0 ? view.getHeight() : (lp != null ? lp.height : 0);
        if (w < 0 || h < 0) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver observer = view.getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.removeOnPreDrawListener(this);
                    }
                    onSizeReady(cb);
                    return true;
                }
            });
            return;
        }
        cb.onSizeReady(w, h);
    }
}
